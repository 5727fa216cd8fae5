/*
 * Takes a web flow through its lifecycle via the /jsflow/ controller as admin. Two designer JSON
 * flows, T6leave and T6trip, are saved, listed, edited and deployed. The test then reads the
 * deployed T6leave back as designer JSON and marks a running instance's node. T6trip is deployed
 * straight from the designer with a menu, a broken flow is rejected, and a stored flow is deleted.
 * cleanUp deletes T6-prefixed stored flows and menus, and every deployment of both keys.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvavex.common.util.WebFlowUtilTest;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.activiti.engine.IdentityService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.repository.ProcessDefinition;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Web flows: the designer's JSON saved, listed, edited, deployed (also with a menu), shown again from the deployed
 * BPMN and for a running instance, deleted.
 */
public class WebFlowControllerTest extends WorkflowTestSupport {

	/**
	 * Prefix of every web flow URL in this test.
	 */
	private static final String J = "/jsflow/";

	@Resource
	private RepositoryService repositoryService;

	@After
	public void cleanUp() {
		db.update("delete from process_flow_defintion where processCode like 'T6%'");
		db.update("delete from menu_table where displayName like 'T6%'");
		for (String key : new String[] { "T6leave", "T6trip" }) {
			for (ProcessDefinition pd : repositoryService.createProcessDefinitionQuery().processDefinitionKey(key).list()) {
				// true cascades, so the T6leave instance started in the test goes with its
				// deployment.
				repositoryService.deleteDeployment(pd.getDeploymentId(), true);
			}
		}
	}

	/**
	 * Derives a second flow from the shared designer JSON by changing only its key and name, so
	 * both flows share nodes and paths.
	 */
	private static JSONObject trip() throws Exception {
		JSONObject flow = WebFlowUtilTest.designerJson();
		flow.getJSONObject("props").getJSONObject("key").put("value", "T6trip");
		flow.getJSONObject("props").getJSONObject("name").put("value", "T6出差");
		return flow;
	}

	@Test
	public void flowsSavedDeployedAndShownAgain() throws Exception {
		MockHttpSession admin = login();
		MvcResult create = call(J + "toCreate.do", admin, "workflowName", "T6请假", "workflowCode", "T6leave");
		assertEquals("/webflow/webflowEdit", create.getModelAndView().getViewName());
		// toCreate builds the starting designer JSON from just the name and key, and names the
		// file key.bpmn.
		assertEquals("{\"props\":{\"name\":{\"value\":\"T6请假\"},\"key\":{\"value\":\"T6leave\"}}}", create.getRequest().getAttribute("webFlowData"));
		assertEquals("T6leave.bpmn", create.getRequest().getAttribute("flowName"));

		String leave = WebFlowUtilTest.designerJson().toString();
		assertEquals("{\"flag\":true}", text(J + "saveProcessDefintion.do", admin, "flowdata", leave, "flowName", "T6leave.bpmn"));
		assertEquals("{\"flag\":true}", text(J + "saveProcessDefintion.do", admin, "flowdata", trip().toString(), "flowName", "T6trip.bpmn"));
		String id = id("select id from process_flow_defintion where processCode = 'T6leave'");
		// rows 1000 lets both T6 flows appear on one page whatever else is stored.
		JSONObject list = JSONObject.fromObject(text(J + "listDefintion.do", admin, "page", "1", "rows", "1000"));
		assertTrue(list.getString("rows"), list.getString("rows").contains("\"id\":\"" + id + "\",\"name\":\"T6请假\",\"key\":\"T6leave\""));
		assertTrue(list.getString("rows"), list.getString("rows").contains("\"name\":\"T6出差\",\"key\":\"T6trip\""));

		MvcResult edit = call(J + "editDefintion.do", admin, "defintionId", id);
		assertEquals("/webflow/webflowEdit", edit.getModelAndView().getViewName());
		// Compared as JSONObject, so the stored flow must equal the saved one in content, not in
		// text.
		assertEquals(JSONObject.fromObject(leave), edit.getRequest().getAttribute("webFlowData"));
		assertEquals(id, edit.getRequest().getAttribute("processDefintionId"));
		String renamed = leave.replace("T6请假", "T6休假");
		// Passing processDefintionId makes the save update the stored row instead of adding one.
		assertEquals("{\"flag\":true}", text(J + "saveProcessDefintion.do", admin, "flowdata", renamed, "flowName", "T6leave.bpmn",
				"processDefintionId", id));
		assertEquals("T6休假", id("select processName from process_flow_defintion where processCode = 'T6leave'"));

		// the stored definition deploys; its BPMN shows again as the same designer JSON
		assertEquals("{\"flag\":true}", text(J + "depolyDefintion.do", admin, "defintionId", id));
		// singleResult needs exactly one T6leave definition, so this deploy is the only one of
		// that key.
		ProcessDefinition pd = repositoryService.createProcessDefinitionQuery().processDefinitionKey("T6leave").singleResult();
		assertEquals("T6休假", pd.getName());
		MvcResult shown = call(J + "getWebFlowData.do", admin, "processDefinitionId", pd.getId());
		assertEquals("/webflow/webflowEdit", shown.getModelAndView().getViewName());
		JSONObject back = JSONObject.fromObject(shown.getRequest().getAttribute("webFlowData"));
		// Only paths and usertask3 are compared, not the whole JSON read back from the BPMN.
		assertEquals(JSONObject.fromObject(renamed).get("paths"), back.get("paths"));
		assertEquals(JSONObject.fromObject(renamed).getJSONObject("states").getJSONObject("usertask3"),
				back.getJSONObject("states").getJSONObject("usertask3"));

		// a running instance marks the node it waits on
		IdentityService identity = wac.getBean(IdentityService.class);
		// Activiti keeps the authenticated user per thread; it is set for the start and cleared so
		// later calls on this thread run without it.
		identity.setAuthenticatedUserId("T6user");
		String instance = wac.getBean(RuntimeService.class).startProcessInstanceByKey("T6leave").getId();
		identity.setAuthenticatedUserId(null);
		MvcResult img = call(J + "showWebflowImg.do", admin, "processInstanceId", instance);
		assertEquals("/webflow/imgView", img.getModelAndView().getViewName());
		// usertask1 is the node the new instance waits on, so only it should carry selected.
		assertEquals(true, JSONObject.fromObject(img.getRequest().getAttribute("webFlowData")).getJSONObject("states")
				.getJSONObject("usertask1").getBoolean("selected"));

		// deployed straight from the designer, once with a new menu under 流程管理, then the menu already exists
		assertEquals("{\"flag\":true}", text(J + "deployProcessDefintion.do", admin, "flowdata", trip().toString(), "flowName", "T6trip.bpmn"));
		assertEquals("{\"flag\":true,\"msg\":\"菜单添加成功\"}", text(J + "deployWebFlowProcessDefinitionAndGenerateMenu.do", admin,
				"flowdata", trip().toString(), "flowName", "T6trip.bpmn", "workflowName", "T6出差"));
		assertEquals("{\"flag\":false,\"msg\":\"菜单已经存在\"}", text(J + "deployWebFlowProcessDefinitionAndGenerateMenu.do", admin,
				"flowdata", trip().toString(), "flowName", "T6trip.bpmn", "workflowName", "T6出差"));
		assertEquals("/process/flowInstaceList.do?processKey=T6trip", id("select resource from menu_table where displayName = 'T6出差'"));
		// Three T6trip definitions: one from deployProcessDefintion and two from the menu variant,
		// which still deploys when it reports that the menu exists.
		assertEquals(3, repositoryService.createProcessDefinitionQuery().processDefinitionKey("T6trip").count());
		JSONObject broken = trip();
		// Pointing flow1 at a node that does not exist makes the deploy fail with the generic
		// error message.
		broken.getJSONObject("paths").getJSONObject("flow1").put("to", "nowhere");
		assertEquals("{\"flag\":false,\"msg\":\"系统错误请联系管理员\"}", text(J + "deployProcessDefintion.do", admin, "flowdata",
				broken.toString(), "flowName", "T6trip.bpmn"));

		assertEquals("{\"flag\":true}", text(J + "delDefintion.do", admin, "defintionId", id));
		// delDefintion removed the T6leave row, leaving only T6trip's.
		assertEquals(1, (int) db.queryForObject("select count(*) from process_flow_defintion where processCode like 'T6%'", Integer.class));
		assertEquals("/webflow/defintion-list", call(J + "toListDefintion.do", admin).getModelAndView().getViewName());
	}
}
