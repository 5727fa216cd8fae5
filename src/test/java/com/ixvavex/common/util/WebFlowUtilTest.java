/*
 * Round-trips the designer fixture through conversion, deployment and read-back, then shows that
 * the read-back JSON can itself be deployed and run, and that a broken path is rejected before
 * anything is deployed. cleanUp deletes every T6leave deployment with cascade after each test, so
 * the two deploys in this test become versions 1 and 2.
 */
package com.ixvavex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvavex.controller.WorkflowTestSupport;

import java.io.InputStream;
import java.util.Iterator;

import javax.annotation.Resource;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.activiti.engine.IdentityService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

/**
 * The web-flow designer's converter on the paths of WebFlowController and ProcessDefinitionServiceImpl: designer JSON
 * to BPMN, rewritten by XMLParserUtil and deployed in Activiti, then the deployed resource back to designer JSON.
 */
public class WebFlowUtilTest extends WorkflowTestSupport {

	@Resource
	private RepositoryService repositoryService;
	@Resource
	private RuntimeService runtimeService;
	@Resource
	private IdentityService identityService;

	/**
	 * Public and static, so it can be used without a test instance; the file is read as UTF-8 so
	 * the Chinese names match the values asserted below.
	 */
	public static JSONObject designerJson() throws Exception {
		return JSONObject.fromObject(IOUtils.toString(WebFlowUtilTest.class.getResourceAsStream("/webflow/leave.json"), "UTF-8"));
	}

	/** 如 ProcessDefinitionServiceImpl.deployProcessDefinition(xml, depId) */
	public static ProcessDefinition deploy(RepositoryService repositoryService, JSONObject flow) throws Exception {
		// The rewritten BPMN is turned back into UTF-8 text before deployment; the .bpmn resource
		// name is what makes Activiti parse the resource as a process.
		String xml = XMLParserUtil.updateBpmnFile(WebFlowUtil.analyzeJsonToActivityString(flow).toString()).toString("UTF-8");
		String id = repositoryService.createDeployment().name("T6leave.bpmn")
				.addInputStream("T6leave.bpmn", IOUtils.toInputStream(xml, "UTF-8")).deploy().getId();
		// singleResult fits because the deployment holds a single process resource.
		return repositoryService.createProcessDefinitionQuery().deploymentId(id).singleResult();
	}

	/** 如 WebFlowController.getWebFlowData */
	private JSONObject readBack(ProcessDefinition pd) throws Exception {
		InputStream in = repositoryService.getResourceAsStream(pd.getDeploymentId(), pd.getResourceName());
		return WebFlowUtil.analyzeActivityXMLToWebFlowJson(in);
	}

	@After
	public void cleanUp() {
		// Cascade true also removes instances and history, so the process started in the test does
		// not block the deletion.
		for (ProcessDefinition pd : repositoryService.createProcessDefinitionQuery().processDefinitionKey("T6leave").list()) {
			repositoryService.deleteDeployment(pd.getDeploymentId(), true);
		}
	}

	@Test
	public void designerJsonDeploysAndComesBack() throws Exception {
		JSONObject flow = designerJson();
		ProcessDefinition pd = deploy(repositoryService, flow);
		assertEquals("T6请假", pd.getName());
		assertEquals("T6leave.bpmn", pd.getResourceName());

		JSONObject back = readBack(pd);
		assertEquals(flow.getJSONObject("props"), back.getJSONObject("props"));
		assertEquals(flow.getJSONObject("paths"), back.getJSONObject("paths"));
		JSONObject states = flow.getJSONObject("states"), backStates = back.getJSONObject("states");
		assertEquals(states.keySet(), backStates.keySet());
		for (Iterator<?> it = states.keys(); it.hasNext();) {
			String id = (String) it.next();
			assertEquals(id, states.getJSONObject(id).getString("type"), backStates.getJSONObject(id).getString("type"));
			assertEquals(id, states.getJSONObject(id).get("text"), backStates.getJSONObject(id).get("text"));
			assertEquals(id, states.getJSONObject(id).get("attr"), backStates.getJSONObject(id).get("attr"));
		}
		// Props are compared only for usertask1, because the rewrite changes the start event's
		// props, as checked next.
		assertEquals(states.getJSONObject("usertask1").get("props"), backStates.getJSONObject("usertask1").get("props"));
		// XMLParserUtil gave the start event the first task's form, with its fields optional
		String startForm = backStates.getJSONObject("start1").getJSONObject("props").toString();
		// Matches the serialized text, so both the key order and the string "false" for required
		// matter.
		assertTrue(startForm, startForm.contains("\"id\":\"days\",\"name\":\"天数\",\"type\":\"long\",\"required\":\"false\""));

		// the JSON read back deploys again, and its nodes are the running process' task keys
		ProcessDefinition second = deploy(repositoryService, back);
		// The same key deployed twice in one test after cleanUp gives version 2.
		assertEquals(2, second.getVersion());
		// Activiti keeps the authenticated user per thread; the assertion below expects the first
		// task to be assigned to this starter.
		identityService.setAuthenticatedUserId("T6user");
		try {
			String instance = runtimeService.startProcessInstanceByKey("T6leave").getId();
			org.activiti.engine.task.Task task = wac.getBean(org.activiti.engine.TaskService.class).createTaskQuery()
					.processInstanceId(instance).singleResult();
			assertEquals("usertask1", task.getTaskDefinitionKey());
			assertEquals("T6user", task.getAssignee());
		} finally {
			identityService.setAuthenticatedUserId(null);
		}

		// a path to a node that is not in the JSON is refused before anything is deployed
		flow.getJSONObject("paths").getJSONObject("flow6").put("to", "nowhere");
		try {
			// fail() throws AssertionError, not JSONException, so a conversion that accepted the
			// bad path fails the test instead of being caught.
			WebFlowUtil.analyzeJsonToActivityString(flow);
			fail();
		} catch (JSONException e) {
			// The count staying at 2 shows that no third version was deployed.
			assertEquals(2, repositoryService.createProcessDefinitionQuery().processDefinitionKey("T6leave").count());
		}
	}
}
