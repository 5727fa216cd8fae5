/*
 * Drives a deployed review process through the process controller: start, open, submit with form
 * values and an upload, recall, pass, the process key's listener, cancel, delete, project viewer
 * roles, diagrams and lookups. Before each test, reviewers() runs, then admin logs in and the
 * process of key is deployed. start returns the instance id at [0] and the first task id at [1].
 * Each test reads results from the Activiti runtime and history tables through SQL, and from the
 * JSON lists the controller returns.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixvavex.controller.tag.DoTaskPage;
import com.ixvavex.controller.tag.ViewTaskPage;

import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.activiti.engine.RuntimeService;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Running processes: start, open, complete with form values and files (the process key's flow
 * listener runs), recall, cancel, delete, diagram; the task and history lists.
 */
public class ProcessBusinessControllerTest extends ProcessTestSupport {

	/**
	 * Used only to set a process variable directly, bypassing the controller.
	 */
	@Resource
	private RuntimeService runtimeService;

	/**
	 * The admin session, logged in before each test and used by every call made as admin.
	 */
	private MockHttpSession admin;

	@Before
	public void setUpProcess() throws Exception {
		reviewers();
		admin = login();
		deploy(admin, key);
	}

	/**
	 * Puts the paging pair first and the filter pairs after it: a filter {"processKey", k} gives
	 * {"page","1","rows","10","processKey",k}; only ten rows are returned, so counts are read from
	 * total.
	 */
	private JSONObject list(String url, MockHttpSession session, String... filter) throws Exception {
		String[] params = new String[filter.length + 4];
		System.arraycopy(new String[] { "page", "1", "rows", "10" }, 0, params, 0, 4);
		System.arraycopy(filter, 0, params, 4, filter.length);
		return JSONObject.fromObject(text(url, session, params));
	}

	/**
	 * Reads a variable's string value from history; a date variable is kept in LONG_ instead,
	 * which is why needDate is read separately below.
	 */
	private String variable(String processInstanceId, String name) {
		return id("select TEXT_ from ACT_HI_VARINST where PROC_INST_ID_ = ? and NAME_ = ?", processInstanceId, name);
	}

	@Test
	public void startOpenAndCompleteWithFormValuesAndAttachment() throws Exception {
		String[] p = start(admin, key);
		JSONObject mine = list("/process/myOwnerTasks.do", admin, "processKey", key);
		assertEquals(1, mine.getInt("total"));
		// The new instance is one task in admin's own list, at the Apply node.
		assertEquals("Apply", mine.getJSONArray("rows").getJSONObject(0).get("nowflow"));
		Map<String, Object> opened = call("/process/initCompleteTask.do", admin, "taskId", p[1]).getModelAndView().getModel();
		assertEquals("Apply", opened.get("name"));
		// Opening the task through initCompleteTask marks it read in the task's DESCRIPTION_ JSON.
		assertTrue(id("select DESCRIPTION_ from ACT_RU_TASK where ID_ = ?", p[1]).contains("\"read\":true"));
		DoTaskPage form = new DoTaskPage();
		form.setTaskId(p[1]);
		String html = render(form);
		// The rendered task page posts to completeTask.do and holds the needDate and attach
		// fields.
		assertTrue(html, html.contains("action=\"process/completeTask.do\"") && html.contains("name = 'needDate'") && html.contains("name = 'attach'"));

		// An upload is passed as a {file name, bytes} pair; BOB is given as the next step's
		// assignee.
		assertEquals("{\"flag\":true}", submit(admin, p[1], BOB, "title", "买书", "amount", "12", "needDate", "2024-05-01",
				"businessKey", "T5 申请一", "sysOperationDescriber", "请审", "attach", new Object[] { "t5-note.txt", "hello".getBytes() }));
		assertEquals("买书", variable(p[0], "title"));
		// The date is stored as epoch milliseconds and formatted back in the local time zone, so
		// the same day string comes out.
		assertEquals("2024-05-01", new java.text.SimpleDateFormat("yyyy-MM-dd").format(
				db.queryForObject("select LONG_ from ACT_HI_VARINST where PROC_INST_ID_ = ? and NAME_ = 'needDate'", Long.class, p[0])));
		// The attach variable holds the stored path of the uploaded file, recorded against
		// usertask1.
		assertEquals(variable(p[0], "attach"), id("select path from file_table where procinstid = ? and name = 't5-note.txt' and taskkey = 'usertask1'", p[0]));
		assertEquals(BOB, id("select ASSIGNEE_ from ACT_RU_TASK where PROC_INST_ID_ = ? and TASK_DEF_KEY_ = 'usertask2'", p[0]));
		MockHttpSession bob = login("t5_bob", "pw");
		// The businessKey shows as the task name in the next assignee's list.
		assertEquals("T5 申请一", list("/process/myOwnerTasks.do", bob).getJSONArray("rows").getJSONObject(0).get("taskName"));
		assertEquals(0, list("/process/myOwnerTasks.do", admin, "processKey", key).getInt("total"));
		// A task id that names no task gives flag false rather than an exception.
		assertEquals("false", JSONObject.fromObject(submit(admin, "85999", BOB)).getString("flag"));
	}

	@Test
	public void recallWhileTheNextStepIsUnread() throws Exception {
		String[] p = start(admin, key);
		submit(admin, p[1], BOB, "businessKey", "T5 申请一");
		JSONObject handled = list("/process/myAssigneeHistory.do", admin, "processKey", key).getJSONArray("rows").getJSONObject(0);
		// isreturn is true while the next assignee has not opened the step, so a recall is
		// offered.
		assertEquals(true, handled.get("isreturn"));
		assertEquals("/process/myAssigneeHistorylayout.do", call("/process/returnTask.do", admin, "taskId", handled.getString("taskId"),
				"activityId", handled.getString("activityId")).getResponse().getRedirectedUrl());
		// The recall puts usertask1 back as a running task and removes usertask2 from history.
		assertEquals("1", id("select ASSIGNEE_ from ACT_RU_TASK where PROC_INST_ID_ = ? and TASK_DEF_KEY_ = 'usertask1'", p[0]));
		assertEquals(0, (int) db.queryForObject("select count(*) from ACT_HI_TASKINST where PROC_INST_ID_ = ? and TASK_DEF_KEY_ = 'usertask2'",
				Integer.class, p[0]));

		submit(admin, task(p[0]), BOB, "businessKey", "T5 申请一");
		// The next assignee opening the task marks it read, after which the recall is no longer
		// offered.
		call("/process/initCompleteTask.do", login("t5_bob", "pw"), "taskId", task(p[0]));
		assertEquals(false, list("/process/myAssigneeHistory.do", admin, "processKey", key).getJSONArray("rows").getJSONObject(0).get("isreturn"));
	}

	@Test
	public void passingTheReviewEndsTheProcessAndTheHistoryListsShowIt() throws Exception {
		String[] p = start(admin, key);
		submit(admin, p[1], BOB, "businessKey", "T5 申请一");
		MockHttpSession bob = login("t5_bob", "pw");
		call("/process/initCompleteTask.do", bob, "taskId", task(p[0]));
		// The approver variable is set when the reviewer opens the task.
		assertEquals("Bob", variable(p[0], "approver"));
		// OperateOpinion 2 with an empty next assignee ends the process, giving it an END_TIME_ in
		// history.
		assertEquals("{\"flag\":true}", submit(bob, task(p[0]), "", "OperateOpinion", "2", "sysOperationDescriber", "同意"));
		assertNotNull(db.queryForObject("select END_TIME_ from ACT_HI_PROCINST where ID_ = ?", java.util.Date.class, p[0]));

		JSONObject started = list("/process/myStartHistory.do", admin, "processKey", key).getJSONArray("rows").getJSONObject(0);
		assertEquals("流程结束", started.get("state"));
		assertEquals(p[0], started.get("processInstanceId"));
		// The processState and taskName filters narrow the assignee history; a task name that
		// matches nothing gives zero.
		assertEquals(1, list("/process/myAssigneeHistory.do", bob, "processKey", key, "processState", "2", "taskName", "申请").getInt("total"));
		assertEquals(0, list("/process/myAssigneeHistory.do", bob, "processKey", key, "taskName", "没有").getInt("total"));
		assertEquals(1, list("/process/getAllProcessHistory.do", admin, "processKey", key).getInt("total"));
		assertEquals("/flow/viewTask", call("/process/viewTask.do", admin, "processInstanceId", p[0]).getModelAndView().getViewName());
		// 已结束流程的流程图
		String png = new String(call("/process/getImage.do", admin, "processInstanceId", p[0]).getResponse().getContentAsByteArray(), "ISO-8859-1");
		assertTrue(png.startsWith("\u0089PNG"));
		ViewTaskPage view = new ViewTaskPage();
		view.setProcessId(p[0]);
		String html = render(view);
		// The view page lists the ended flow with its outcome, opinion and approver.
		assertTrue(html, html.contains(">Pass<") && html.contains(">同意<") && html.contains(">Bob<"));
	}

	@Test
	public void theFlowListenerOfTheProcessKeyRuns() throws Exception {
		deploy(admin, "ProjectTest");
		String[] p = start(admin, "ProjectTest");
		submit(admin, p[1], BOB, "businessKey", "T5 申请二");
		// ProjectTest 的监听器：审核退回时记下结果与下一步处理人
		assertEquals("{\"flag\":true}", submit(login("t5_bob", "pw"), task(p[0]), "1", "OperateOpinion", "1"));
		// OperateOpinion 1 is a send-back: the listener records the result and next user, and the
		// task returns to usertask1.
		assertEquals("1", variable(p[0], "OperateOpinionResult"));
		assertEquals("1", variable(p[0], "sysUserNext"));
		assertEquals("usertask1", id("select TASK_DEF_KEY_ from ACT_RU_TASK where PROC_INST_ID_ = ?", p[0]));
	}

	@Test
	public void cancelOnlyWhileUnsubmittedAndDeleteWithFormAndFiles() throws Exception {
		String[] p1 = start(admin, key), p2 = start(admin, key);
		// An instance not yet submitted is cancelled completely, leaving no history row.
		assertEquals("myOwnerTasklayout.do", call("/process/cancelApplication.do", admin, "processInstanceId", p1[0], "taskId", p1[1])
				.getResponse().getRedirectedUrl());
		assertEquals(0, (int) db.queryForObject("select count(*) from ACT_HI_PROCINST where ID_ = ?", Integer.class, p1[0]));

		submit(admin, p2[1], BOB, "businessKey", "T5 申请一", "attach", new Object[] { "t5-x.txt", "x".getBytes() });
		// After a submit the cancel has no effect, and the running task remains.
		call("/process/cancelApplication.do", admin, "processInstanceId", p2[0], "taskId", task(p2[0]));
		assertEquals(1, (int) db.queryForObject("select count(*) from ACT_RU_TASK where PROC_INST_ID_ = ?", Integer.class, p2[0]));
		db.update("insert into extend_form (processInstanceId, val) values (?, '{\"note\":\"T5\"}')", p2[0]);
		// extendForm returns the stored form JSON with flag true appended.
		assertEquals("{\"note\":\"T5\",\"flag\":true}", text("/process/extendForm.do", admin, "processInstanceId", p2[0]));
		// The file path is read before the delete so that the file's removal can be checked
		// afterwards.
		String file = id("select path from file_table where procinstid = ?", p2[0]);

		// Another user's delete request leaves the instance in place.
		call("/process/deleteProcessInstance.do", login("t5_bob", "pw"), "id", p2[0]);
		assertEquals("only the starter deletes", 1, (int) db.queryForObject("select count(*) from ACT_HI_PROCINST where ID_ = ?", Integer.class, p2[0]));
		assertEquals("/process/myStartHistorylayout.do", call("/process/deleteProcessInstance.do", admin, "id", p2[0], "url",
				"/process/myStartHistorylayout.do").getResponse().getRedirectedUrl());
		// The three counts are added, so a single zero shows history, form and file rows were all
		// removed.
		assertEquals(0, (int) db.queryForObject("select (select count(*) from ACT_HI_PROCINST where ID_ = ?) + (select count(*) from extend_form"
				+ " where processInstanceId = ?) + (select count(*) from file_table where procinstid = ?)", Integer.class, p2[0], p2[0], p2[0]));
		// The uploaded file is also removed from the upload directory.
		assertTrue(!new java.io.File(com.ixvavex.common.util.FileUtil.getUploadFilePath() + file).exists());
	}

	@Test
	public void viewerRolesSeeTheInstancesOfTheirPriorityProjects() throws Exception {
		db.update("insert into role_table (id, roleName, roleKey, status, type, catalog) values ('T5Role000000000001', 'T5 审核员', 't5_reviewer', '1', '1', 'sysCatalog000000001')");
		// Only BOB gets the viewer role, so CAROL serves as the user without it.
		db.update("insert into user_role (id, userId, roleId) values ('T5UserRole00000001', ?, 'T5Role000000000001')", BOB);
		try {
			// The config makes the role a viewer of instances started under the priority project.
			text("/config/addConfig.do", admin, "processdefineid", key, "viewer", "T5Role000000000001", "priorityProjectId", "T5Proj000000000001");
			admin.setAttribute("CurrProjectId", "T5Proj000000000001");
			start(admin, key);
			admin.removeAttribute("CurrProjectId");
			// One instance starts with CurrProjectId set and one without, so the viewer may see
			// exactly one.
			start(admin, key);
			assertEquals(1, list("/process/getAllProcessHistory.do", login("t5_bob", "pw"), "processKey", key).getInt("total"));
			assertEquals(0, list("/process/getAllProcessHistory.do", login("t5_carol", "pw"), "processKey", key).getInt("total"));
			// The task count for a project covers only instances started under it; without a
			// projectId the count is zero.
			assertEquals("{\"total\":1}", text("/process/myProjectInfoOwnerTaskNum.do", admin, "projectId", "T5Proj000000000001"));
			assertEquals("{\"total\":0}", text("/process/myProjectInfoOwnerTaskNum.do", admin));
		} finally {
			db.update("delete from role_table where id = 'T5Role000000000001'");
		}
	}

	@Test
	public void diagramPagesAndLookups() throws Exception {
		String[] p1 = start(admin, key), p2 = start(admin, key);
		byte[] png = call("/process/getImage.do", admin, "processInstanceId", p1[0]).getResponse().getContentAsByteArray();
		// Bytes 1 to 3 of a PNG file spell "PNG", after the non-ASCII first byte.
		assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
		// Each pair maps a layout action to the view name it must return.
		String[][] pages = { { "myOwnerTasklayout", "/flow/myOwnerTask-list" }, { "myAssigneeHistorylayout", "/flow/myAssigneeHistory-list" },
				{ "myStartHistorylayout", "/flow/myStartHistory-list" }, { "queryDocument", "/flow/queryDocument-list" },
				{ "myProjectInfolayout", "/flow/projectInfo" } };
		for (String[] page : pages) {
			assertEquals(page[1], call("/process/" + page[0] + ".do", admin).getModelAndView().getViewName());
		}
		// 首个节点的办理人不含本人时提示
		text("/config/addConfig.do", admin, "processdefineid", key, "content", "{\"usertask1\":{\"type\":\"1\",\"userId\":\"" + CAROL + "\"}}");
		// The flow list then flags isRelation, since admin is not the configured first-node user.
		assertEquals("isRelation", call("/process/flowInstaceList.do", admin, "processKey", key).getModelAndView().getModel().get("isRelation"));

		// The project row lives only inside the try, and finally removes it even when an assertion
		// fails.
		db.update("insert into project_table (id, parentId, proCode, proName, type) values ('T5Proj000000000001', '', 'T5-001', 'T5 项目', '1')");
		try {
			assertEquals("{\"flag\":\"1\",\"projectId\":\"T5Proj000000000001\"}", text("/process/getProjectTable.do", admin, "projectNum", "T5-001"));
			// flag 1 with the id answers a known project code; flag 2 answers an unknown one.
			assertEquals("{\"flag\":\"2\"}", text("/process/getProjectTable.do", admin, "projectNum", "T5-002"));
		} finally {
			db.update("delete from project_table where id = 'T5Proj000000000001'");
		}
		// 同一项目已有另一个申请
		runtimeService.setVariable(p2[0], "sysProjectId", "T5-001");
		// Asked for p1, the report finds p2 under the same project and answers true; asked for p2,
		// it finds no other instance and answers false.
		assertEquals("{\"flages\":true}", text("/process/getStandApplyReport.do", admin, "processKey", key, "procode", "T5-001", "procId", p1[0]));
		assertEquals("{\"flages\":false}", text("/process/getStandApplyReport.do", admin, "processKey", key, "procode", "T5-001", "procId", p2[0]));
	}
}
