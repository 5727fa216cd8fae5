/*
 * Exercises the Activiti modeler controller with the RepositoryService alongside to check what it
 * stored: the create and list pages, creating two models, the paged model list, deploying,
 * converting a deployed definition into a model, and deleting. Models are named "T6…" and the
 * converted process uses key T6leave. The cleanup after each test removes models with that name
 * prefix and every deployment of that key, so runs do not pile up versions.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvavex.common.util.WebFlowUtilTest;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Activiti models: create (editor redirect), list, deploy, delete, and a deployed definition converted back to a model.
 */
public class ModelerControllerTest extends WorkflowTestSupport {

	/**
	 * The redirect prefix for the model editor; the model id follows it.
	 */
	private static final String EDITOR = "/modeler/service/editor?id=";

	@Resource
	private RepositoryService repositoryService;

	@After
	public void cleanUp() {
		for (Model m : repositoryService.createModelQuery().modelNameLike("T6%").list()) {
			repositoryService.deleteModel(m.getId());
		}
		for (ProcessDefinition pd : repositoryService.createProcessDefinitionQuery().processDefinitionKey("T6leave").list()) {
			// true also removes the instances and history of the deployment, so deletion does not
			// fail on running processes.
			repositoryService.deleteDeployment(pd.getDeploymentId(), true);
		}
	}

	/**
	 * Returns the model id from an editor redirect, failing with the redirect text as the message
	 * when the prefix is absent.
	 */
	private String editedModel(String redirect) {
		assertTrue(redirect, redirect.startsWith(EDITOR));
		return redirect.substring(EDITOR.length());
	}

	@Test
	public void modelsCreatedListedDeployedAndConverted() throws Exception {
		MockHttpSession admin = login();
		assertEquals("modeler/create", call("/modeler/createUI.do", admin).getModelAndView().getViewName());
		assertEquals("modeler/modeler-list", call("/modeler/list.do", admin).getModelAndView().getViewName());
		String first = editedModel(call("/modeler/create.do", admin, "name", "T6模型甲", "description", "说明").getResponse().getRedirectedUrl());
		String second = editedModel(call("/modeler/create.do", admin, "name", "T6模型乙", "description", "").getResponse().getRedirectedUrl());
		// A new model starts with the editor source held in the classpath resource /source.
		assertEquals(IOUtils.toString(getClass().getResourceAsStream("/source"), "UTF-8"),
				new String(repositoryService.getModelEditorSource(first), "UTF-8"));
		assertEquals("{\"name\":\"T6模型甲\",\"description\":\"说明\"}", repositoryService.getModel(first).getMetaInfo());

		JSONObject list = JSONObject.fromObject(text("/modeler/modelList.do", admin, "page", "1", "rows", "1000"));
		// With 1000 rows per page, total must match the engine's count of all models.
		assertEquals(repositoryService.createModelQuery().count(), list.getLong("total"));
		assertTrue(list.getString("rows"), list.getString("rows").contains("\"id\":\"" + first + "\",\"name\":\"T6模型甲\""));

		// a model still empty holds no process: it cannot become BPMN, and nothing is deployed
		long deployments = repositoryService.createDeploymentQuery().count();
		assertEquals("errors/default", call("/modeler/deploy.do", admin, "modelId", second).getModelAndView().getViewName());
		assertEquals(deployments, repositoryService.createDeploymentQuery().count());

		// a definition drawn in the web-flow designer becomes a model once, then deploys as its next version
		ProcessDefinition pd = WebFlowUtilTest.deploy(repositoryService, WebFlowUtilTest.designerJson());
		// Converting the same definition again must return the model it made the first time, not a
		// second one.
		String converted = editedModel(call("/modeler/convertToModel.do", admin, "processDefinitionId", pd.getId()).getResponse().getRedirectedUrl());
		assertEquals(converted, editedModel(call("/modeler/convertToModel.do", admin, "processDefinitionId", pd.getId()).getResponse().getRedirectedUrl()));
		Model model = repositoryService.getModel(converted);
		assertEquals("T6leave", model.getKey());
		// The converted model stays linked to the deployment it came from.
		assertEquals(pd.getDeploymentId(), model.getDeploymentId());
		// The editor JSON keeps the BPMN task ids as overrideid values.
		assertTrue(new String(repositoryService.getModelEditorSource(converted), "UTF-8").contains("\"overrideid\":\"usertask3\""));
		assertEquals("/processDefinition/listlayout.do", call("/modeler/deploy.do", admin, "modelId", converted).getResponse().getRedirectedUrl());
		ProcessDefinition latest = repositoryService.createProcessDefinitionQuery().processDefinitionKey("T6leave").latestVersion().singleResult();
		// Deploying the converted model adds version 2 under the same key.
		assertEquals(2, latest.getVersion());
		assertEquals("T6请假.bpmn20.xml", latest.getResourceName());
		assertEquals(pd.getName(), latest.getName());

		// Delete forwards back to the model list, and the model is gone afterwards.
		assertEquals("list.do", call("/modeler/delete.do", admin, "modelId", first).getResponse().getForwardedUrl());
		assertNull(repositoryService.getModel(first));
	}
}
