/*
 * Rewrites an Activiti BPMN process definition so that task assignees come from process variables.
 * Both updateBpmnFile overloads parse the XML with external entities disabled, pass the tree to
 * updateBpmn and serialize the edited tree into a byte buffer. updateBpmn stores the starter in
 * applyUserId and assigns the task reached by the start event's first matching outgoing flow to
 * that starter. It turns every other user task into a multi-instance task over a bean-supplied
 * user collection. The first task's extension elements are then moved onto the start event as its
 * start form.
 */
package com.ixvavex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.tools.ant.filters.StringInputStream;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/**
 * @Description Actviti工作流部署流程XML时修改XML里的assign{}
 */
public class XMLParserUtil {

	/**
	 * Failures are printed and swallowed, so the caller gets the buffer as it stood, which may be
	 * empty or partly written.
	 */
	public static ByteArrayOutputStream updateBpmnFile(InputStream inputStream) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
		SAXReader reader = new SAXReader();
		reader.setEncoding("UTF-8");
		XMLWriter writer = null;
		Document doc = null;
		try {
			// This must run before read so the settings apply to this parse. A parser that rejects
			// either feature throws SAXException, which ends up in the catch.
			disableExternalEntities(reader);
			doc = reader.read(inputStream);
			writer = new XMLWriter(outputStream);
			doc = XMLParserUtil.updateBpmn(doc);
			writer.write(doc);
			// Closing the writer flushes its buffered output into outputStream.
			writer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					// Closing a ByteArrayOutputStream has no effect, so the returned buffer still
					// holds the written bytes.
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return outputStream;
	}

	/**
	 * 禁止解析外部实体
	 */
	private static void disableExternalEntities(SAXReader reader) throws SAXException {
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}

	/**
	 * @Description: 更改节点assignee内容
	 */
	@SuppressWarnings("unchecked")
	private static Document updateBpmn(Document doc) {
		String innerCollection = "user";
		String outerCollection = "applyUserId";
		Element root = doc.getRootElement();
		// Only the first process element under the root is edited.
		Element process = root.element("process");
		Element firstTaskFormElement = null;
		
		Element startEvent = process.element("startEvent");
		String startEventId = startEvent.attributeValue("id");
		String firstUserTask = "";
		List<Element> sequenceFlowList = process.elements("sequenceFlow");
		// The target of the first flow whose source is the start event becomes the first task. If
		// no flow leaves the start event, firstUserTask stays empty and tasks with real ids all
		// take the else branch below.
		for (Element flow : sequenceFlowList) {
			if (flow.attributeValue("sourceRef").equals(startEventId)) {
				firstUserTask = flow.attributeValue("targetRef");
				break;
			}
		}
		if (startEvent.attribute("initiator") == null) {
			// applyUserId is the same variable that the first task's assignee expression reads.
			startEvent.addAttribute("activiti:initiator", outerCollection);
		} else {
			startEvent.attribute("initiator").setValue(outerCollection);
		}

		List<Element> userTaskList = process.elements("userTask");
		for (int i = 0; i < userTaskList.size(); i++) {
			Element userTask = userTaskList.get(i);		
			
			// The first task keeps a single assignee, the process starter, and its
			// extensionElements are kept for the start form.
			if (userTask.attributeValue("id").equals(firstUserTask)) {
				if (userTask.element("extensionElements") != null) {
					firstTaskFormElement = userTask.element("extensionElements");
				}								
				if (userTask.attribute("assignee") == null) {
					userTask.addAttribute("activiti:assignee", "${" + outerCollection + "}");
				} else {
					userTask.attribute("assignee").setValue("${" + outerCollection + "}");
				}
			} else {
				// ${user} resolves per loop instance because elementVariable below is also user.
				// The loop runs once for each entry that bean.getUser(execution,SYS_TASKID)
				// returns.
				if (userTask.attribute("assignee") == null) {
					userTask.addAttribute("activiti:assignee", "${" + innerCollection + "}");
				} else {
					userTask.attribute("assignee").setValue("${" + innerCollection + "}");
				}
				Element multiInstance = userTask.element("multiInstanceLoopCharacteristics");

				if (multiInstance == null) {
					multiInstance = userTask.addElement("multiInstanceLoopCharacteristics");
					multiInstance.addAttribute("activiti:collection", "${bean.getUser(execution,SYS_TASKID)}");
					multiInstance.addAttribute("activiti:elementVariable", innerCollection);
				} else {
					// An existing loop element keeps its other settings; only collection and
					// elementVariable are added or overwritten.
					if (multiInstance.attribute("collection") == null) {
						multiInstance.addAttribute("activiti:collection", "${bean.getUser(execution,SYS_TASKID)}");
					} else {
						multiInstance.attribute("collection").setValue("${bean.getUser(execution,SYS_TASKID)}");
					}

					if (multiInstance.attribute("elementVariable") == null) {
						multiInstance.addAttribute("activiti:elementVariable", innerCollection);
					} else {
						multiInstance.attribute("elementVariable").setValue(innerCollection);
					}
				}
			}
		}
		Element extensionEl = startEvent.element("extensionElements");
		if(extensionEl!=null){
			// Extension elements already on the start event are removed first, so the start form
			// comes from the first task.
			startEvent.remove(extensionEl);
		}
		if( firstTaskFormElement!=null){
			startEvent.addElement("extensionElements").appendContent(firstTaskFormElement);
			Element startForm=startEvent.element("extensionElements");
			List<Element> formProperties = startForm.elements("formProperty");
				// Each start-form property that declares required is made optional, and each that
				// declares readable is made readable. Properties without those attributes are left
				// as they are.
				for (Element form : formProperties) {
                       if(	form.attribute("required")!=null){
                    		form.attribute("required").setValue("false");//启动表单属性设为非必填
                       }
                       if(	form.attribute("readable")!=null){
                    	   form.attribute("readable").setValue("true");
                       }
				}
				return doc;
		}				
		else
			return doc;	
	}
	
	/**
	 * Same steps as the stream overload, but the text is read as UTF-8 and any failure is rethrown
	 * to the caller instead of printed.
	 */
	public static ByteArrayOutputStream updateBpmnFile(String xmlstring) throws Exception{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
		SAXReader reader = new SAXReader();
		reader.setEncoding("UTF-8");
		XMLWriter writer = null;
        
		Document doc = null;
		try {
			disableExternalEntities(reader);
			doc = reader.read(new StringInputStream(xmlstring,"UTF-8"));
			writer = new XMLWriter(outputStream);
			doc = XMLParserUtil.updateBpmn(doc);
			writer.write(doc);
			writer.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return outputStream;
	}
}
