/*
 * Starts small processes under the five report keys with chosen variables, then queries each
 * gather endpoint as admin and checks totals, filters and how values are rendered. run deploys a
 * one-task process once per key and caches the deployment id, and cleanUp deletes those
 * deployments with cascade after each test; JUnit creates a new instance for each test, so the
 * cache starts empty every time.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.activiti.engine.IdentityService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Gather reports over the process history: each report lists the instances of its process key with
 * the variables spread out, filtered by applicant, state and dates.
 */
public class GatherControllerTest extends WorkflowTestSupport {

	@Resource
	private RepositoryService repositoryService;
	@Resource
	private RuntimeService runtimeService;
	@Resource
	private TaskService taskService;
	@Resource
	private IdentityService identityService;

	/**
	 * Maps each key to its deployment id, so a key used several times in a test is deployed only
	 * once.
	 */
	private final Map<String, String> deployments = new HashMap<String, String>();

	@After
	public void cleanUp() {
		for (String deployment : deployments.values()) {
			repositoryService.deleteDeployment(deployment, true);
		}
	}

	// 开始 → 审批 → 结束；done 为 true 时完成审批
	private void run(String key, String userId, boolean done, Object... vars) {
		if (!deployments.containsKey(key)) {
			deployments.put(key, repositoryService.createDeployment().addString(key + ".bpmn20.xml",
					"<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='wt'><process id='" + key
							+ "'><startEvent id='s'/><sequenceFlow id='f1' sourceRef='s' targetRef='t'/><userTask id='t'/>"
							+ "<sequenceFlow id='f2' sourceRef='t' targetRef='e'/><endEvent id='e'/></process></definitions>")
					.deploy().getId());
		}
		Map<String, Object> variables = new HashMap<String, Object>();
		// vars alternates name and value, so an odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < vars.length; i += 2) {
			variables.put((String) vars[i], vars[i + 1]);
		}
		// Activiti records userId as the starter; the user is reset right after, so later starts
		// on this thread are not attributed to it.
		identityService.setAuthenticatedUserId(userId);
		String id = runtimeService.startProcessInstanceByKey(key, variables).getId();
		identityService.setAuthenticatedUserId(null);
		if (done) {
			// The process has one user task, so singleResult finds it, and completing it ends the
			// instance.
			taskService.complete(taskService.createTaskQuery().processInstanceId(id).singleResult().getId());
		}
	}

	@Test
	public void reportsOfTheFiveProcesses() throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// Vacation dates are stored as strings that include a time, while Receivables and
		// Assessment below pass Date objects parsed in the local time zone.
		run("Vacation", "1", true, "Applicant", "wt_甲", "startDate", "2024-03-01 09:00", "endDate", "2024-03-02 18:00");
		run("Vacation", "wtNobody", false, "Applicant", "wt_乙", "startDate", "2024-04-01 09:00", "endDate", "2024-04-01 18:00");
		run("Receivables", "1", false, "Applicant", "wt_甲", "startDate", day.parse("2024-01-01"),
				"endDate", day.parse("2024-01-31"), "custom", "wt_客户");
		run("Assessment", "1", true, "Applicant", "wt_甲", "deadLine", day.parse("2024-12-31"), "annual", "2024");
		run("Evection", "wtNobody", false, "Applicant", "wt_乙", "address", "上海");
		run("AgreementApprove", "wtNobody", false, "Applicant", "wt_乙", "contractName", "wt_合同");
		MockHttpSession admin = login();

		JSONObject vacations = JSONObject.fromObject(text("/gather/listVacation.do", admin, "userName", "wt_"));
		// Both vacations have an applicant starting with wt_.
		assertEquals(2, vacations.getInt("total"));
		JSONObject pending = JSONObject.fromObject(text("/gather/listVacation.do", admin, "userName", "wt_", "status", "0"));
		// status 0 keeps only the uncompleted instance, started by wtNobody and shown as 待处理.
		assertEquals("wt_乙", pending.getJSONArray("rows").getJSONObject(0).get("applicant"));
		assertEquals("待处理", pending.getJSONArray("rows").getJSONObject(0).get("status"));
		// Only the March vacation falls inside this range; the April one does not.
		assertEquals(1, JSONObject.fromObject(text("/gather/listVacation.do", admin, "userName", "wt_",
				"startDate", "2024-03-01", "endDate", "2024-03-31")).getInt("total"));
		assertEquals(1, JSONObject.fromObject(text("/gather/listVacation.do", admin, "userName", "wt_",
				"departmentId", "rootDept00000000001")).getInt("total"));

		JSONObject receivable = JSONObject.fromObject(text("/gather/listReceivables.do", admin, "userName", "wt_",
				"startDate", "2024-01-01", "endDate", "2024-01-31")).getJSONArray("rows").getJSONObject(0);
		// A Date variable is rendered as yyyy-MM-dd.
		assertEquals("2024-01-31", receivable.get("endDate"));
		assertEquals("wt_客户", receivable.get("custom"));
		assertEquals("2024-12-31", JSONObject.fromObject(text("/gather/listAssessment.do", admin, "userName", "wt_",
				"status", "1", "startTime1", "2000-01-01")).getJSONArray("rows").getJSONObject(0).get("deadLine"));
		// A startTime1 far in the future leaves nothing.
		assertEquals(0, JSONObject.fromObject(text("/gather/listAssessment.do", admin, "userName", "wt_",
				"startTime1", "2999-01-01")).getInt("total"));
		assertEquals("上海", JSONObject.fromObject(text("/gather/listEvection.do", admin, "userName", "wt_"))
				.getJSONArray("rows").getJSONObject(0).get("address"));
		assertEquals(1, JSONObject.fromObject(text("/gather/listAgreementApprove.do", admin, "contractName", "wt_合")).getInt("total"));
		// a date the controller cannot parse ends on the error page
		assertEquals("errors/default", call("/gather/listVacation.do", admin, "startTime1", "2024/01/01").getModelAndView().getViewName());
	}
}
