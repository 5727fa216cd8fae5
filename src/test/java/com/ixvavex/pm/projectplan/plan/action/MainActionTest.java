/*
 * Drives MainAction for project 81001 through the calls the gantt client makes, with a new action
 * instance per call. plan rebuilds the project rows with PlanTestProject.create and binds the
 * admin session and a temporary web root. It then switches to the project and adds four nodes,
 * whose default names are renamed so that find and shape can address them. Every check reads the
 * plan back with getProjectPlanGantt, so it sees what was stored rather than the dtos that were
 * passed in. release unbinds, deletes the web root and removes every row the test wrote.
 */
package com.ixvavex.pm.projectplan.plan.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.mspdi.MSPDIReader;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectplan.PlanTestProject;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskUpdateValueDto;

/**
 * The gantt of a project as BlazeDS calls MainAction for tenant 1's admin, who
 * switched to the test's project 81001 (standard calendar: Monday to Friday). Every test builds the
 * plan 设计(编码) 测试 上线 through the action: two tasks, a child that makes 设计 a WBS, a milestone.
 */
public class MainActionTest {

	/**
	 * Kept numeric because the session holds the project id as an Integer. P is the same id as a
	 * String for SQL parameters and dto fields.
	 */
	private static final int PID = 81001;
	private static final String P = "" + PID;
	private static MockHttpSession admin;
	/**
	 * A new folder for each test. exportXML writes its temporary file below it, and release
	 * deletes the whole tree.
	 */
	private File webRoot;

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void plan() throws Exception {
		// create first calls remove, so leftovers of an interrupted run are cleared before the
		// rows are inserted again.
		PlanTestProject.create(PID);
		PmTestSupport.bindFlexSession(admin);
		webRoot = PlanTestProject.bindWebRoot();
		// changeSession answers 1 and makes 81001 the session project that every later call reads.
		assertEquals(1, action().changeSession(PID));
		// Default names are numbered in order of adding: task_1, task_2, mileStone_3, then task_4
		// as the child of task_1. That child turns task_1 into type 0, a WBS. The milestone has
		// duration 0 and the tasks have 1.
		add("4", null);
		add("4", null);
		add("2", null);
		add("4", find("task_1"));
		assertEquals("task_1[0 03-02..03-02 1](task_4[4 03-02..03-02 1]) task_2[4 03-02..03-02 1] mileStone_3[2 03-02..03-02 0]", shape());
		// The renames run after the shape check, because find matches on these names.
		rename("task_1", "设计");
		rename("task_4", "编码");
		rename("task_2", "测试");
		rename("mileStone_3", "上线");
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		PlanTestProject.deleteTree(webRoot);
		PlanTestProject.remove(PID);
	}

	@Test
	public void tasksAreAddedRenamedCheckedLinkedAndShown() throws Exception {
		TaskDto twin = new TaskDto();
		twin.setName("测试");
		// checkTaskName is true when the name is already taken among tasks with the same parent. A
		// top-level 测试 exists; under 设计 only 编码 does.
		assertTrue("a top-level task of that name exists", action().checkTaskName(twin));
		twin.setParentId(find("设计").getuID());
		assertFalse("not below 设计", action().checkTaskName(twin));
		twin.setName("编码");
		assertTrue(action().checkTaskName(twin));

		TaskDto code = find("编码");
		// Three working days starting on Monday end on Wednesday.
		code.setOriginalDuration(new BigDecimal(3));
		assertEquals("03-02..03-04", span(action().updateTaskByDatafield(code, "originalDuration")));
		// The finish-to-start link pushes 测试 to the Thursday after 编码 ends. 设计 spans its child's
		// three days, and the project runs from Monday to Thursday.
		link("编码", "测试");
		assertEquals("设计[0 03-02..03-04 3](编码[4 03-02..03-04 3]) 测试[4 03-05..03-05 1] 上线[2 03-02..03-02 0]", shape());
		assertEquals("the project spans its tasks", "03-02..03-05", span(action().getProjectPlanGantt()));
		assertEquals("编码", find("测试").getPredecessorLinks().get(0).getTaskName());

		TaskDto test = find("测试");
		test.setExpectStart(day("2026-03-02"));
		// The refused update returns null and leaves 测试 where the link put it.
		assertNull("a start before its predecessor's finish is refused", action().updateTaskByDatafield(test, "expectStart"));
		assertEquals("设计[0 03-02..03-04 3] 上线[2 03-02..03-02 0]", shape(action().getProjectCriticalPathTree().getChildren()));
		assertEquals("上线", action().getMilestoneInfo().get(0).getName());

		// The pair is successor first, then predecessor. The second call finds no link left
		// (该对作业节点无连接), and a single id is answered with the request to choose two nodes (请选择两个节点).
		String[] pair = { test.getuID(), code.getuID() };
		assertEquals("删除成功", action().delLinkTask(pair));
		assertEquals("该对作业节点无连接", action().delLinkTask(pair));
		assertEquals("请选择两个节点", action().delLinkTask(new String[] { test.getuID() }));
	}

	@Test
	public void theWindowSavesLinksResourcesCodesAndDocumentsOnTheCalendar() throws Exception {
		TaskDto code = find("编码");
		code.setOriginalDuration(new BigDecimal(3));
		action().updateTaskByDatafield(code, "originalDuration");
		TaskDto test = find("测试");
		// The link carries only the predecessor, the FS type (1) and the predecessor's
		// Monday-to-Wednesday span. updateTaskByWindow saves it together with the rest of the dto.
		LinkDto after = new LinkDto();
		after.setPreTaksId(code.getuID());
		after.setPreTaskType(1);
		after.setExpectStart(day("2026-03-02"));
		after.setExpectFinish(day("2026-03-04"));
		test.getPredecessorLinks().add(after);
		// Three days after a Wednesday finish: Thursday, Friday, then Monday, with the weekend
		// skipped on the standard calendar.
		test.setOriginalDuration(new BigDecimal(3));
		test.getResourceList().add(resource());
		TaskCodeDto phase = new TaskCodeDto();
		phase.setTaskCodeId("tc1-phase-03");
		test.getTaskCodeList().add(phase);
		AssignDocDto doc = new AssignDocDto();
		doc.setStructure_id("T8-doc2-" + PID);
		test.getTaskDocs().add(doc);
		// An empty TaskUpdateValueDto means there is nothing to remove on this save.
		assertEquals("after 编码, Thursday to Monday", "03-05..03-09", span(action().updateTaskByWindow(new TaskUpdateValueDto(), test)));

		test = find("测试");
		assertEquals("03-05..03-09", span(test));
		assertEquals("编码 FS", test.getPredecessorLinks().get(0).getTaskName() + " " + (test.getPredecessorLinks().get(0).getPreTaskType() == 1 ? "FS" : "?"));
		// The budget of 24 set in resource() reads back as 24.0, and the main-resource flag is
		// kept.
		assertEquals("T8 人员 24.0 true", test.getResourceList().get(0).getName() + " " + test.getResourceList().get(0).getBugetNum() + " " + test.getResourceList().get(0).getMainResource());
		assertEquals("03 T8 需求", test.getTaskCodeList().get(0).getCode() + " " + test.getTaskDocs().get(0).getStructName());
		// The resource's role list gives user 1 the member role in the project, in addition to the
		// manager role that create inserted.
		assertEquals("the resource's role in the project", "1", sqlValue("select count(*) from sys_user_role where project_id=? and role_id='r1-member' and user_id='1'", P));

		// The resource is listed for deletion and taken off the dto. The code and the link are
		// still on the dto, so they are kept.
		TaskUpdateValueDto removals = new TaskUpdateValueDto();
		removals.getDeleteResourceList().addAll(test.getResourceList());
		test.getResourceList().clear();
		action().updateTaskByWindow(removals, test);
		assertTrue(find("测试").getResourceList().isEmpty());
		assertEquals("03 编码", find("测试").getTaskCodeList().get(0).getCode() + " " + find("测试").getPredecessorLinks().get(0).getTaskName());
	}

	@Test
	public void resourcesOfTheProjectAreQuickAssignedAndTimesheetsStopDeletes() throws Exception {
		assertTrue(ids(action().queryAllResourceInProject()).contains("T8-res-" + PID));
		List<PmResourceDto> named = action().resourceList("T8 人员");
		// The resource is stored as PERSON by create but is reported here as 人工.
		assertEquals("1 人工", named.size() + " " + named.get(0).getResource_type());
		assertEquals("1", action().getUserIdByProject().get(0).getUserId());
		TaskDto test = find("测试");
		// An empty list still answers true.
		assertTrue(action().quickAddResourceToTask(new ArrayList<ResourceDto>(), test.getuID()));
		assertTrue(action().quickAddResourceToTask(Arrays.asList(resource()), test.getuID()));
		// The client type 人工 is stored as PERSON.
		assertEquals("PERSON", sqlValue("select res_type from pm_task_resources_plan where task_id=?", test.getuID()));

		assertTrue(action().canDeleteTaskOrResources(test));
		// An approved timesheet of 8 on 测试 blocks deletion. Its id starts with T8-ts-81001, so
		// PlanTestProject.remove deletes it.
		sql("insert into pm_timesheets (id, task_id, approval_status, normal_duration) values (?, ?, '1', 8)", "T8-ts-" + PID, test.getuID());
		assertFalse("an approved timesheet", action().canDeleteTaskOrResources(test));
		assertTrue(action().publishProjectPlan());
		// This dto has no task id, only the person resource, so the check runs on the resource
		// alone against the now-published task.
		TaskDto byResource = new TaskDto();
		ResourceDto person = resource();
		person.setType("PERSON");
		byResource.getResourceList().add(person);
		assertFalse("the person has a timesheet on a published task", action().canDeleteTaskOrResources(byResource));
	}

	@Test
	public void movesRightLeftAndDownAndTheCascadeDelete() throws Exception {
		TaskDto design = find("设计"), test = find("测试");
		// The Monday of the following week, as a one-day task.
		test.setExpectStart(day("2026-03-09"));
		assertEquals("03-09..03-09", span(action().updateTaskByDatafield(test, "expectStart")));
		assertTrue(action().quickAddResourceToTask(Arrays.asList(resource()), design.getuID()));

		// The arrays are parallel, one slot per node: id, sequence, new parent id, gantt type. 测试
		// goes under 设计 at sequence 3, and 设计 stays type 0.
		assertTrue(action().updateNodeMoveByTaskId("RIGHT", new String[] { test.getuID(), design.getuID() }, new int[] { 3, 1 },
				new String[] { design.getuID(), null }, new String[] { "4", "0" }));
		// After the move, 测试 is back on the first Monday as 设计's second child.
		assertEquals("设计[0 03-02..03-02 1](编码[4 03-02..03-02 1] 测试[4 03-02..03-02 1]) 上线[2 03-02..03-02 0]", shape());
		assertEquals("a WBS keeps no resource", "0", sqlValue("select count(*) from pm_task_resources_plan where task_id=?", design.getuID()));

		// LEFT with null parents lifts 测试 back to the top. DOWN then swaps 测试 and 上线 through their
		// sequences 4 and 3.
		assertTrue(action().updateNodeMoveByTaskId("LEFT", new String[] { test.getuID(), design.getuID() }, new int[] { 3, 1 },
				new String[] { null, null }, new String[] { "4", "0" }));
		assertTrue(action().updateNodeMoveByTaskId("DOWN", new String[] { test.getuID(), find("上线").getuID() }, new int[] { 4, 3 },
				new String[] { null, null }, new String[] { "4", "2" }));
		assertEquals("设计[0 03-02..03-02 1](编码[4 03-02..03-02 1]) 上线[2 03-02..03-02 0] 测试[4 03-02..03-02 1]", shape());

		// The link moves 测试 to Tuesday. It keeps that date after the link disappears with 编码 in
		// the cascade delete.
		link("编码", "测试");
		assertTrue(action().quickAddResourceToTask(Arrays.asList(resource()), find("编码").getuID()));
		// The delete answers 1. An unknown id answers -1.
		assertEquals(1, action().cascadeDeleteTaskByTaskId(design.getuID()));
		assertEquals("上线[2 03-02..03-02 0] 测试[4 03-03..03-03 1]", shape());
		assertEquals("its child, link and resource went with it", "0 0 0", sqlValue("select concat((select count(*) from pm_task_plan where parent_id=?),' ',"
				+ "(select count(*) from pm_task_logic_plan where project_id=?),' ',(select count(*) from pm_task_resources_plan where project_id=?))", design.getuID(), P, P));
		assertEquals(-1, action().cascadeDeleteTaskByTaskId("T8-no-such-task"));
	}

	@Test
	public void publishCopiesThePlanAndARepublishDropsWhatThePlanLost() throws Exception {
		// "0" before publishing. After publishing it reads "3", the same value as the project's
		// status in pm_eps.
		assertEquals("0", action().canEditGantt());
		link("编码", "测试");
		assertTrue(action().quickAddResourceToTask(Arrays.asList(resource()), find("编码").getuID()));
		assertTrue(action().publishProjectPlan());
		assertEquals("3", action().canEditGantt());
		assertEquals("3", sqlValue("select status from pm_eps where id=?", P));
		// The published task and its resource start with start and complete status 0 and no actual
		// use.
		assertEquals("to be reported: not started, not done, nothing used", "0/0 0.0000", sqlValue("select concat(t.start_status, '/', t.complete_status, ' ', r.actual_number)"
				+ " from pm_task t join pm_task_resources r on r.task_id=t.id where t.project_id=?", P));

		TaskDto progress = action().getProjectProgressGantt();
		assertEquals("设计[0 03-02..03-02 1](编码[4 03-02..03-02 1]) 测试[4 03-03..03-03 1] 上线[2 03-02..03-02 0]", shape(progress.getChildren()));
		// Searches the progress tree rather than the plan tree.
		TaskDto test = find(progress, "测试");
		assertEquals("noStartExtended 编码", test.getStatus() + " " + test.getPredecessorLinks().get(0).getTaskName());
		assertEquals("T8 人员", find(progress, "编码").getResourceList().get(0).getName());
		TaskDto milestone = action().getMilestoneInfoProcess().get(0);
		// The percentage is written to the published pm_task row.
		milestone.setProcessPercentCompleteNum(100);
		assertEquals(1, action().changePercentOfmileStone(milestone));
		assertEquals("100", sqlValue("select process_percent_complete_num from pm_task where id=?", milestone.getuID()));

		// 设计 is deleted from the plan only. The republish then drops 编码, its link and its resource
		// from the published tables, and 测试 keeps its Tuesday.
		assertEquals(1, action().cascadeDeleteTaskByTaskId(find("设计").getuID()));
		assertTrue(action().publishProjectPlan());
		progress = action().getProjectProgressGantt();
		assertEquals("测试[4 03-03..03-03 1] 上线[2 03-02..03-02 0]", shape(progress.getChildren()));
		assertTrue("no link to the removed 编码", find(progress, "测试").getPredecessorLinks().isEmpty());
		assertEquals("0 0", sqlValue("select concat((select count(*) from pm_task_logic where project_id=?),' ',(select count(*) from pm_task_resources where project_id=?))", P, P));
	}

	@Test
	public void theExportIsMsProjectXmlOfThePlan() throws Exception {
		link("编码", "测试");
		// The XML is read back with MPXJ's MSPDI reader. Outline 0 is the project summary, named
		// after the pm_eps row, and 1.1 is 编码 under 设计.
		String xml = action().exportXML(P);
		ProjectFile file = new MSPDIReader().read(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		StringBuilder tasks = new StringBuilder();
		for (Task task : file.getTasks()) {
			tasks.append(task.getOutlineNumber()).append(' ').append(task.getName()).append(task.getMilestone() ? " milestone" : "")
					.append(task.getPredecessors().isEmpty() ? "" : " after " + task.getPredecessors().get(0).getTargetTask().getName()).append("; ");
		}
		assertEquals("0 T8 项目 81001; 1 设计; 1.1 编码; 2 测试 after 编码; 3 上线 milestone; ", tasks.toString());
		// The export writes into webRoot/projectXML and leaves that folder empty afterwards.
		assertEquals("the temporary file is gone", 0, new File(webRoot, "projectXML").list().length);
	}

	@Test
	public void theHeaderAccessLevelAndReportType() {
		// Two Wednesdays a week apart widen to the Sunday before the first and the Saturday after
		// the second: two whole weeks.
		assertEquals("2026-03-01 2026-03-14", action().getHead("2026-03-04", "2026-03-11").getFirstDate() + " " + action().getHead("2026-03-04", "2026-03-11").getLastDate());
		assertEquals(7, action().returnAccessLevel());
		// Matches the timereportway '2' and mailreportway '1' that PlanTestProject.create stores
		// in pm_project_info.
		assertEquals("[2, 1]", Arrays.toString(action().returnReportType()));
	}

	/** BlazeDS makes a new instance for every call (scope request). */
	private static MainAction action() {
		return new MainAction();
	}

	/** Adds a task (type 4) or milestone (type 2) on 2026-03-02 at the end, or as the last child of parent. */
	private static void add(String type, TaskDto parent) throws Exception {
		TaskDto task = new TaskDto();
		task.setExpectStart(day("2026-03-02"));
		task.setGanttType(type);
		if (parent != null) {
			task.setParentId(parent.getuID());
			task.setParentTask(parent);
			task.setSequence(parent.getSequence());
		}
		// Each add must answer "success", otherwise the fixture fails before any test runs.
		assertEquals("success", action().addTaskOrMilieStone(task, null));
	}

	private static void rename(String name, String newName) {
		TaskDto task = find(name);
		task.setName(newName);
		// updateTaskByDatafield returns the stored dto, so the name is checked on what was saved.
		assertEquals(newName, action().updateTaskByDatafield(task, "name").getName());
	}

	/** An FS link from the task named pre to the task named post, as the client draws it. */
	private static void link(String pre, String post) {
		TaskDto before = find(pre), task = find(post);
		LinkDto link = new LinkDto();
		link.setCurrentTaskId(task.getuID());
		link.setPreTaksId(before.getuID());
		link.setProjectId(P);
		link.setPreTaskType(1);
		// The link carries the predecessor's start and finish, as the client sends them.
		link.setExpectStart(before.getExpectStart());
		link.setExpectFinish(before.getExpectFinish());
		task.getPredecessorLinks().add(link);
		assertTrue(action().linkTask(task, link));
	}

	/** The project's person resource as the client assigns it, with the member role. */
	private static ResourceDto resource() {
		ResourceDto resource = new ResourceDto();
		resource.setuID("T8-res-" + PID);
		resource.setType("人工");
		resource.setMainResource(true);
		// A budget of 24 is what the window test reads back as 24.0. The role r1-member is what
		// adds the member row to sys_user_role.
		resource.setBugetNum(24);
		resource.setUserId("1");
		SysRoleDto member = new SysRoleDto();
		member.setId("r1-member");
		resource.setRoleList(Arrays.asList(member));
		return resource;
	}

	/**
	 * Loads a fresh gantt on each call, so it reflects the database after the previous action. It
	 * searches depth first, returns the first node with that name, and returns null when none
	 * matches.
	 */
	private static TaskDto find(String name) {
		return find(action().getProjectPlanGantt(), name);
	}

	private static TaskDto find(TaskDto node, String name) {
		if (name.equals(node.getName())) {
			return node;
		}
		for (TaskDto child : node.getChildren()) {
			TaskDto found = find(child, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String shape() {
		return shape(action().getProjectPlanGantt().getChildren());
	}

	/** name[type start..finish duration](children) in tree order */
	private static String shape(List<TaskDto> nodes) {
		StringBuilder text = new StringBuilder();
		for (TaskDto task : nodes) {
			// The duration is truncated with intValue, and a milestone shows 0.
			text.append(text.length() == 0 ? "" : " ").append(task.getName()).append('[').append(task.getGanttType()).append(' ').append(span(task)).append(' ')
					.append(task.getOriginalDuration().intValue()).append(']');
			if (!task.getChildren().isEmpty()) {
				text.append('(').append(shape(task.getChildren())).append(')');
			}
		}
		return text.toString();
	}

	private static String span(TaskDto task) {
		// Only month and day are printed; the year is dropped.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		return format.format(task.getExpectStart()) + ".." + format.format(task.getExpectFinish());
	}

	private static Date day(String date) throws Exception {
		// Parsed in the JVM's default time zone, the same zone span uses to print dates.
		return new SimpleDateFormat("yyyy-MM-dd").parse(date);
	}

	private static List<String> ids(List<PmResourceDto> resources) {
		List<String> ids = new ArrayList<String>();
		for (PmResourceDto resource : resources) {
			ids.add(resource.getId());
		}
		return ids;
	}
}
