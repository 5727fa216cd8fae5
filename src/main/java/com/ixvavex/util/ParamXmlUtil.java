/*
 * Uses dom4j to turn a process parameter XML into a variable map, and a string map into a flat
 * result XML.
 */
package com.ixvavex.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 流程 Web Service 的参数 XML 与结果 XML
 *
 */
public class ParamXmlUtil {

	/**
	 * 解析流程参数：root/fields/field{key,type,data}。类型为 File 的字段是文件 id，
	 * 放入 SYS_FILE_TYPE 列表；其它字段以 key 为变量名
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseToMap(String xml) throws Exception {
		SAXReader reader = new SAXReader();
		// Rejects any DOCTYPE, so input that contains one fails to parse and the method throws.
		reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document document = reader.read(new StringReader(xml));
		Map<String, Object> data = new HashMap<String, Object>();
		List<String> files = new ArrayList<String>();
		Element fields = document.getRootElement().element("fields");
		if (fields != null) {
			for (Element field : (List<Element>) fields.elements("field")) {
				if ("File".equalsIgnoreCase(field.elementText("type"))) {
					files.add(field.elementText("data"));
				} else {
					// A repeated key keeps the data of the last such field.
					data.put(field.elementText("key"), field.elementText("data"));
				}
			}
		}
		// Example: fields (type file, data f1) and (type text, key amount, data 5) give {amount=5,
		// SYS_FILE_TYPE=[f1]}; the type match ignores case.
		if (!files.isEmpty()) {
			data.put("SYS_FILE_TYPE", files);
		}
		return data;
	}

	/**
	 * 结果 XML：每一项为 root 下的一个元素
	 */
	public static String initTemplateXml(Map<String, String> map) {
		Document document = DocumentHelper.createDocument();
		Element root = document.addElement("root");
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// A null value is written as an element with empty text.
			root.addElement(entry.getKey()).setText(entry.getValue() == null ? "" : entry.getValue());
		}
		return document.asXML();
	}
}
