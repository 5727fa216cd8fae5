/*
 * Converts between the web designer's flow JSON and Activiti BPMN 2.0 XML, in both directions.
 * When reading, it first indexes the diagram section by element id. It then walks the process
 * children: a sequenceFlow becomes a path whose inner waypoints are its dots and whose condition
 * is its expr, and every other child with an id becomes a state with its bounds and form
 * properties. When writing, it emits states before paths, because each edge needs the bounds of
 * both end states, and it places the end waypoints on node borders. Small helpers wrap values in
 * the designer's value and text objects and print whole numbers without a decimal part.
 */
package com.ixvavex.common.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 网页流程设计器的 JSON 与 Activiti 的 BPMN 2.0 XML 互转。设计器 JSON：
 * <pre>
 * {"props":{"name":{"value":流程名},"key":{"value":流程 key}},
 *  "states":{节点 id:{"type":BPMN 元素名（startEvent、userTask、exclusiveGateway、parallelGateway、endEvent…），
 *                   "text":{"text":名称},"attr":{"x":..,"y":..,"width":..,"height":..},
 *                   "props":{"forms":{"value":[表单字段：formProperty 的各属性，枚举项在 "values":[{"id","name"}]]}}}},
 *  "paths":{连线 id:{"from":节点 id,"to":节点 id,"text":{"text":名称},"dots":[折点 {"x","y"}],
 *                  "props":{"expr":{"value":条件表达式}}}}}
 * </pre>
 * 节点 id 即 BPMN 元素 id（用户任务的 taskDefinitionKey）；位置存入 BPMN 的图形信息（BPMNShape、BPMNEdge）。
 */
public class WebFlowUtil {

	/**
	 * The root is created in this default namespace, and dom4j gives unprefixed children such as
	 * process and sequenceFlow the root's default namespace.
	 */
	private static final String BPMN_NS = "http://www.omg.org/spec/BPMN/20100524/MODEL";
	private static final String ACTIVITI_NS = "http://activiti.org/bpmn";

	/**
	 * BPMN XML 转设计器 JSON
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject analyzeActivityXMLToWebFlowJson(InputStream in) throws DocumentException {
		// The whole stream is parsed up front; malformed XML surfaces as DocumentException.
		Element root = new SAXReader().read(in).getRootElement();
		// Only the first process child is converted, and one must exist because its attributes are
		// read unconditionally.
		Element process = root.element("process");
		// 图形信息：元素 id -> Bounds 或 BPMNEdge
		Map<String, Element> shapes = new HashMap<String, Element>();
		Element diagram = root.element("BPMNDiagram");
		if (diagram != null) {
			// Every child of the first BPMNPlane is indexed by its bpmnElement; a later entry with
			// the same id replaces an earlier one.
			for (Element di : (List<Element>) diagram.element("BPMNPlane").elements()) {
				// A shape maps to its Bounds child and any other entry, such as a BPMNEdge, maps
				// to itself, so readers below get x/y/width/height or waypoint children directly.
				shapes.put(di.attributeValue("bpmnElement"), "BPMNShape".equals(di.getName()) ? di.element("Bounds") : di);
			}
		}
		JSONObject props = new JSONObject();
		// A missing name or id becomes "" through value().
		props.put("name", value(process.attributeValue("name")));
		props.put("key", value(process.attributeValue("id")));
		JSONObject states = new JSONObject();
		JSONObject paths = new JSONObject();
		// Children are visited in document order, and paths and states go into separate maps keyed
		// by element id.
		for (Element el : (List<Element>) process.elements()) {
			String id = el.attributeValue("id");
			JSONObject item = new JSONObject();
			item.put("text", text(el.attributeValue("name")));
			JSONObject itemProps = new JSONObject();
			if ("sequenceFlow".equals(el.getName())) {
				item.put("from", el.attributeValue("sourceRef"));
				item.put("to", el.attributeValue("targetRef"));
				JSONArray dots = new JSONArray();
				Element edge = shapes.get(id);
				if (edge != null) {
					List<Element> points = edge.elements("waypoint");
					// 首尾两点在节点边上，由节点位置算出，不是折点
					for (int i = 1; i < points.size() - 1; i++) {
						// With waypoints A, B, C, D only B and C become dots; with two or fewer
						// points the dots array stays empty.
						dots.add(point(number(points.get(i), "x"), number(points.get(i), "y")));
					}
				}
				item.put("dots", dots);
				// The condition text is trimmed; a flow without one gets an empty props object and
				// no expr.
				Element condition = el.element("conditionExpression");
				if (condition != null) {
					itemProps.put("expr", value(condition.getTextTrim()));
				}
				item.put("props", itemProps);
				paths.put(id, item);
			} else if (id != null) {
				// The local element name is kept as type, and the writer uses it as the element
				// name unchanged.
				item.put("type", el.getName());
				Element bounds = shapes.get(id);
				// A node without a BPMNShape gets no attr, so the writer emits no shape for it and
				// no edge for flows touching it.
				if (bounds != null) {
					JSONObject attr = point(number(bounds, "x"), number(bounds, "y"));
					attr.put("width", number(bounds, "width"));
					attr.put("height", number(bounds, "height"));
					item.put("attr", attr);
				}
				Element ext = el.element("extensionElements");
				if (ext != null && ext.elements("formProperty").size() > 0) {
					JSONArray forms = new JSONArray();
					for (Element field : (List<Element>) ext.elements("formProperty")) {
						JSONObject form = new JSONObject();
						// Each formProperty attribute is copied as a string under its own name, so
						// the writer can turn them back into attributes.
						for (Attribute a : (List<Attribute>) field.attributes()) {
							form.put(a.getName(), a.getValue());
						}
						if (field.elements("value").size() > 0) {
							JSONArray values = new JSONArray();
							for (Element v : (List<Element>) field.elements("value")) {
								JSONObject o = new JSONObject();
								o.put("id", v.attributeValue("id"));
								o.put("name", v.attributeValue("name"));
								values.add(o);
							}
							form.put("values", values);
						}
						forms.add(form);
					}
					itemProps.put("forms", value(forms));
				}
				item.put("props", itemProps);
				states.put(id, item);
			}
		}
		JSONObject flow = new JSONObject();
		flow.put("props", props);
		flow.put("states", states);
		flow.put("paths", paths);
		return flow;
	}

	/**
	 * 设计器 JSON 转 BPMN XML（部署前再经 XMLParserUtil 设置办理人）
	 */
	@SuppressWarnings("unchecked")
	public static StringBuilder analyzeJsonToActivityString(JSONObject flow) {
		// props and props.key are required; json-lib's getJSONObject throws when either is
		// missing.
		JSONObject props = flow.getJSONObject("props");
		String key = props.getJSONObject("key").getString("value");
		JSONObject states = flow.getJSONObject("states");
		// states is required, paths is optional.
		JSONObject paths = flow.has("paths") ? flow.getJSONObject("paths") : new JSONObject();

		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("definitions", BPMN_NS);
		// These are declared before any prefixed element is added, because dom4j resolves names
		// like bpmndi:BPMNDiagram against the namespaces in scope and rejects an undeclared
		// prefix.
		root.addNamespace("activiti", ACTIVITI_NS);
		root.addNamespace("bpmndi", "http://www.omg.org/spec/BPMN/20100524/DI");
		root.addNamespace("omgdc", "http://www.omg.org/spec/DD/20100524/DC");
		root.addNamespace("omgdi", "http://www.omg.org/spec/DD/20100524/DI");
		root.addNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		root.addAttribute("targetNamespace", "http://www.activiti.org/processdef");
		Element process = root.addElement("process");
		process.addAttribute("id", key);
		if (props.has("name")) {
			process.addAttribute("name", props.getJSONObject("name").optString("value", null));
		}
		process.addAttribute("isExecutable", "true");
		// The key also names the diagram and plane; for example, key leave gives BPMNDiagram_leave
		// and BPMNPlane_leave.
		Element plane = root.addElement("bpmndi:BPMNDiagram").addAttribute("id", "BPMNDiagram_" + key)
				.addElement("bpmndi:BPMNPlane").addAttribute("bpmnElement", key).addAttribute("id", "BPMNPlane_" + key);

		// States are written before paths because each edge looks up the attr of both of its end
		// states.
		for (Iterator<String> it = states.keys(); it.hasNext();) {
			String id = it.next();
			JSONObject state = states.getJSONObject(id);
			// The element name is the state's type as given and its id is the map key, so both
			// round-trip with the reader.
			Element el = process.addElement(state.getString("type")).addAttribute("id", id);
			// A name attribute is always written, as "" when the state has no text.
			el.addAttribute("name", textOf(state));
			JSONObject stateProps = state.optJSONObject("props");
			if (stateProps != null && stateProps.has("forms")) {
				Element ext = el.addElement("extensionElements");
				for (Object f : stateProps.getJSONObject("forms").getJSONArray("value")) {
					JSONObject form = (JSONObject) f;
					Element field = ext.addElement("activiti:formProperty");
					for (Iterator<String> names = form.keys(); names.hasNext();) {
						String name = names.next();
						if (!"values".equals(name)) {
							// getString turns non-string values into text, so numbers or booleans
							// become attribute text.
							field.addAttribute(name, form.getString(name));
						}
					}
					// Each enum entry becomes an activiti:value child; a form without values gets
					// none.
					for (Object v : form.optJSONArray("values") == null ? new JSONArray() : form.getJSONArray("values")) {
						field.addElement("activiti:value").addAttribute("id", ((JSONObject) v).getString("id"))
								.addAttribute("name", ((JSONObject) v).getString("name"));
					}
				}
			}
			// A state without attr gets no BPMNShape, and flows to or from it get no BPMNEdge.
			JSONObject attr = state.optJSONObject("attr");
			if (attr != null) {
				// Bounds values go through num, so 100.0 is written as "100".
				plane.addElement("bpmndi:BPMNShape").addAttribute("bpmnElement", id).addAttribute("id", "BPMNShape_" + id)
						.addElement("omgdc:Bounds").addAttribute("height", num(attr.getDouble("height")))
						.addAttribute("width", num(attr.getDouble("width"))).addAttribute("x", num(attr.getDouble("x")))
						.addAttribute("y", num(attr.getDouble("y")));
			}
		}
		for (Iterator<String> it = paths.keys(); it.hasNext();) {
			String id = it.next();
			JSONObject path = paths.getJSONObject(id);
			Element el = process.addElement("sequenceFlow").addAttribute("id", id);
			el.addAttribute("name", textOf(path));
			el.addAttribute("sourceRef", path.getString("from")).addAttribute("targetRef", path.getString("to"));
			JSONObject pathProps = path.optJSONObject("props");
			// Only a non-blank expression is written, and the untrimmed text is used; an empty or
			// whitespace-only expr leaves the flow without a conditionExpression.
			if (pathProps != null && pathProps.has("expr")
					&& pathProps.getJSONObject("expr").optString("value").trim().length() > 0) {
				el.addElement("conditionExpression").addAttribute("xsi:type", "tFormalExpression")
						.addText(pathProps.getJSONObject("expr").getString("value"));
			}
			// Both endpoints must be keys of states, otherwise getJSONObject throws.
			JSONObject from = states.getJSONObject(path.getString("from")).optJSONObject("attr");
			JSONObject to = states.getJSONObject(path.getString("to")).optJSONObject("attr");
			if (from != null && to != null) {
				JSONArray dots = path.optJSONArray("dots") == null ? new JSONArray() : path.getJSONArray("dots");
				Element edge = plane.addElement("bpmndi:BPMNEdge").addAttribute("bpmnElement", id)
						.addAttribute("id", "BPMNEdge_" + id);
				// 首点为起点节点边上朝第一个折点（或终点节点中心）的点，末点同理
				JSONObject first = dots.isEmpty() ? center(to) : dots.getJSONObject(0);
				JSONObject last = dots.isEmpty() ? center(from) : dots.getJSONObject(dots.size() - 1);
				// For example, with no dots the edge has two points: from's border toward to's
				// center, then to's border toward from's center. With dots, they sit between the
				// two border points in array order.
				waypoint(edge, border(from, first));
				for (Object d : dots) {
					waypoint(edge, (JSONObject) d);
				}
				waypoint(edge, border(to, last));
			}
		}
		// asXML serializes the whole document, including the XML declaration.
		return new StringBuilder(doc.asXML());
	}

	/**
	 * Wraps v as {"value": v}, the shape the designer uses for properties; null becomes "".
	 */
	private static JSONObject value(Object v) {
		JSONObject o = new JSONObject();
		o.put("value", v == null ? "" : v);
		return o;
	}

	/**
	 * Wraps t as {"text": t}; null becomes "".
	 */
	private static JSONObject text(String t) {
		JSONObject o = new JSONObject();
		o.put("text", t == null ? "" : t);
		return o;
	}

	private static String textOf(JSONObject item) {
		// Returns "" when the text object or its inner text key is missing.
		return item.has("text") ? item.getJSONObject("text").optString("text", "") : "";
	}

	private static Number number(Element el, String name) {
		// A missing attribute makes parseDouble throw. Whole values become Integer so JSON shows
		// 100 rather than 100.0, while 12.5 stays a Double.
		double d = Double.parseDouble(el.attributeValue(name));
		return d == Math.rint(d) ? (Number) Integer.valueOf((int) d) : (Number) Double.valueOf(d);
	}

	private static String num(double d) {
		// Formats numbers for XML attributes: 100.0 gives "100" and 12.5 gives "12.5".
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static JSONObject point(Object x, Object y) {
		JSONObject p = new JSONObject();
		p.put("x", x);
		p.put("y", y);
		return p;
	}

	private static JSONObject center(JSONObject attr) {
		// For example, x=100, width=80, y=50, height=40 gives (140, 70).
		return point(attr.getDouble("x") + attr.getDouble("width") / 2, attr.getDouble("y") + attr.getDouble("height") / 2);
	}

	/**
	 * 节点中心到 toward 的连线与节点边框的交点
	 */
	private static JSONObject border(JSONObject attr, JSONObject toward) {
		// s is how many half-sizes away the target lies along its dominant axis, so dividing the
		// offset by s lands on the box edge. For example, a box at x=100, y=50, 80 wide and 40
		// high has center (140, 70); toward (300, 80) gives dx=160, dy=10, s=max(4, 0.5)=4, so the
		// point is (180, 72.5) on the right edge. A target inside or on the box returns the
		// center.
		double w = attr.getDouble("width") / 2, h = attr.getDouble("height") / 2;
		double cx = attr.getDouble("x") + w, cy = attr.getDouble("y") + h;
		double dx = toward.getDouble("x") - cx, dy = toward.getDouble("y") - cy;
		double s = Math.max(Math.abs(dx) / w, Math.abs(dy) / h);
		return s <= 1 ? point(cx, cy) : point(cx + dx / s, cy + dy / s);
	}

	private static void waypoint(Element edge, JSONObject p) {
		// Waypoints appear in call order, which is the order the edge is drawn in.
		edge.addElement("omgdi:waypoint").addAttribute("x", num(p.getDouble("x"))).addAttribute("y", num(p.getDouble("y")));
	}
}
