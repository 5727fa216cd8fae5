package com.ixvavex.common.util;

import java.util.Iterator;

import net.sf.json.JSONObject;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 流程设计器 JSON 与 Activiti BPMN XML 之间的转换。
 * JSON：props.key.value、props.name.value 为流程 key 与名称；states 按节点 id 存节点
 * （type 为 start、end、task、decision、fork/join，名称在 text.text）；paths 存连线（from、to，
 * 名称在 text.text，条件在 props.expr.value）。
 */
public class WebFlowUtil {

	private static final String BPMN_NS = "http://www.omg.org/spec/BPMN/20100524/MODEL";

	/**
	 * 设计器 JSON 转为 BPMN XML
	 */
	public static StringBuilder analyzeJsonToActivityString(JSONObject flow) {
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("definitions", BPMN_NS);
		root.addNamespace("activiti", "http://activiti.org/bpmn");
		root.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.addAttribute("targetNamespace", "http://www.activiti.org/test");
		JSONObject props = flow.getJSONObject("props");
		Element process = root.addElement("process", BPMN_NS);
		process.addAttribute("id", props.getJSONObject("key").getString("value"));
		process.addAttribute("name", props.getJSONObject("name").getString("value"));
		process.addAttribute("isExecutable", "true");
		JSONObject states = flow.optJSONObject("states");
		for (Iterator<?> it = states == null ? null : states.keys(); it != null && it.hasNext();) {
			String id = (String) it.next();
			JSONObject state = states.getJSONObject(id);
			String type = state.optString("type");
			String tag = "start".equals(type) ? "startEvent" : "end".equals(type) ? "endEvent"
					: "decision".equals(type) ? "exclusiveGateway"
					: "fork".equals(type) || "join".equals(type) ? "parallelGateway" : "userTask";
			Element node = process.addElement(tag, BPMN_NS).addAttribute("id", id);
			node.addAttribute("name", state.optJSONObject("text") == null ? null : state.getJSONObject("text").optString("text"));
		}
		JSONObject paths = flow.optJSONObject("paths");
		for (Iterator<?> it = paths == null ? null : paths.keys(); it != null && it.hasNext();) {
			String id = (String) it.next();
			JSONObject path = paths.getJSONObject(id);
			Element line = process.addElement("sequenceFlow", BPMN_NS).addAttribute("id", id)
					.addAttribute("sourceRef", path.getString("from")).addAttribute("targetRef", path.getString("to"));
			if (path.optJSONObject("text") != null && path.getJSONObject("text").optString("text").length() > 0) {
				line.addAttribute("name", path.getJSONObject("text").getString("text"));
			}
			JSONObject expr = path.optJSONObject("props") == null ? null : path.getJSONObject("props").optJSONObject("expr");
			if (expr != null && expr.optString("value").length() > 0) {
				line.addElement("conditionExpression", BPMN_NS).addAttribute("xsi:type", "tFormalExpression")
						.addText(expr.getString("value"));
			}
		}
		return new StringBuilder(doc.asXML());
	}
}
