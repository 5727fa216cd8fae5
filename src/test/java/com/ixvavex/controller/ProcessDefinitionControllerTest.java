/*
 * Deploys the review process twice through the definition controller, checks the paged list and
 * the XML that deployment rewrote, renders the start form tag, rejects a file that is not BPMN,
 * then deletes the first deployment. Deleting leaves only the second deployment's definition of
 * the key.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvavex.controller.tag.InitStartPage;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Process definitions: a BPMN upload is rewritten (assignees, multi-instance) and deployed, listed by
 * name, and deleted with its instances.
 */
public class ProcessDefinitionControllerTest extends ProcessTestSupport {

	@Test
	public void deployListAndDelete() throws Exception {
		MockHttpSession admin = login();
		String definition = deploy(admin, key);
		// The second deployment makes version 2 of the same key.
		deploy(admin, key);
		assertEquals("definition/list", call("/processDefinition/listlayout.do", admin).getModelAndView().getViewName());

		JSONObject list = JSONObject.fromObject(text("/processDefinition/list.do", admin, "page", "1", "rows", "10", "processName", "T5 Rev"));
		// At least two, since the filter is a partial name and other deployments may match it too.
		assertTrue(list.getInt("total") >= 2);
		assertTrue(list.toString(), list.toString().contains("\"key\":\"" + key + "\",\"name\":\"T5 Review\",\"version\":2"));
		// 部署时改写：首个任务给发起人，其余任务按选定的人多实例
		String xml = IOUtils.toString(repositoryService.getResourceAsStream(
				id("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where ID_ = ?", definition), key + ".bpmn"), "UTF-8");
		assertTrue(xml, xml.contains("activiti:initiator=\"applyUserId\"") && xml.contains("activiti:assignee=\"${applyUserId}\"")
				&& xml.contains("activiti:collection=\"${bean.getUser(execution,SYS_TASKID)}\""));
		// 首个任务的表单成为启动表单
		InitStartPage startForm = new InitStartPage();
		startForm.setProcessDefineId(definition);
		String html = render(startForm);
		// The first task's fields and the next-operation field appear on the start form.
		assertTrue(html, html.contains("name = 'title'") && html.contains("name=\"sysNextOperation\""));

		// An upload that does not parse as BPMN answers the plain text "false".
		assertEquals("false", multipart("/processDefinition/deploy.do", admin, "myfiles", new Object[] { key + "x.bpmn", "<not bpmn".getBytes() })
				.getResponse().getContentAsString());

		String deployment = id("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where ID_ = ?", definition);
		assertEquals("/processDefinition/listlayout.do",
				call("/processDefinition/delete.do", admin, "deploymentId", deployment).getModelAndView().getViewName().substring(9));
		assertEquals(1, (int) db.queryForObject("select count(*) from ACT_RE_PROCDEF where KEY_ = ?", Integer.class, key));
	}
}
