/*
 * Runs the planing hour actions against a real database, switching between reporter and approver
 * sessions. A class fixture creates three users, the project with report way '0', two roles of
 * which only the approver's holds menu 11, role links, and a person and a car resource. Before
 * each test three tasks with resource links are inserted, and after each all hours of T11 tasks
 * are deleted, so every test starts without timesheets. Reported weeks become batches that the
 * approver reads through getPendingTimesheets and decides with updateApprovalStatusOfTimesheets,
 * and the review action lists their history. Results are checked through action returns and raw
 * rows read by sqlValue.
 */
package com.ixvavex.pm.planing;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.planing.reviewtaskhours.action.TimeSheetsReviewAction;
import com.ixvavex.pm.planing.reviewtaskhours.dto.FilterReturnObjectDto;
import com.ixvavex.pm.planing.reviewtaskhours.dto.FilterUsersDto;
import com.ixvavex.pm.planing.reviewtaskhours.dto.TimesheetsHistoryDto;
import com.ixvavex.pm.planing.taskapproval.action.TaskApprovalAction;
import com.ixvavex.pm.planing.taskapproval.dto.NoTaskUserTreeDto;
import com.ixvavex.pm.planing.taskapproval.dto.PendingTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.ReportTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.SubmitTimesheetsDto;
import com.ixvavex.pm.planing.taskreport.action.NoTaskReportAction;
import com.ixvavex.pm.planing.taskreport.action.TaskReportAction;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskReportStatusDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskReportTimeDto;
import com.ixvavex.pm.planing.taskreport.dto.TimeSheetsDto;

/**
 * Hours as BlazeDS calls the planing actions, on project 84100 of tenant 1: a reporter (84001)
 * reports tasks and non-task hours, an approver (84002, role with the reviewer menu 11) approves and reviews.
 */
public class HoursActionsTest {

	private static final String P = "84100";
	/**
	 * The cleanup repeats these ids and 84003 as literals, so changing them means changing those
	 * strings too.
	 */
	private static final String REP = "84001", APP = "84002";
	private static MockHttpSession reporter, approver;
	/** start/complete status, actual start and completion, approved percent of a task */
	private static final String TASK_STATE = "select concat_ws('/', start_status, complete_status, actual_start_date, ifnull(actual_complete_date, 'null'), process_percent_complete_num) from pm_task where id=?";
	/**
	 * JUnit builds a new instance per test, so each test gets fresh action objects.
	 */
	private final TaskReportAction report = new TaskReportAction();
	private final TaskApprovalAction approval = new TaskApprovalAction();
	private final TimeSheetsReviewAction review = new TimeSheetsReviewAction();
	private final NoTaskReportAction noTask = new NoTaskReportAction();

	@BeforeClass
	public static void fixture() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clears leftovers of an aborted run before inserting the fixed ids.
		cleanUp();
		String user = "insert into sys_user (id, login_id, password, user_name, is_enabled, access_level, currentproject_id, tenant_id) values (?,?,?,?,'1',1,?,'1')";
		sql(user, REP, "t11rep", MD5Util.MD5("pwt11rep"), "T11报告人", P);
		sql(user, APP, "t11app", MD5Util.MD5("pwt11app"), "T11审批人", P);
		sql(user, "84003", "t11mem", MD5Util.MD5("pwt11mem"), "T11成员", P);
		sql("insert into pm_eps (id, eps_type, code, name, parent_id, tenant_id) values (?, 'PROJECT', 'T11-P', 'T11项目', 'eps1-root', '1')", P);
		// Report way '0' for this project; loadReportWay returns it as stored.
		sql("insert into pm_project_info (id, project_id, timereportway) values ('T11-pi', ?, '0')", P);
		sql("insert into sys_role (id, name, isManager, tenant_id) values ('T11-r-rep', 'T11成员', 0, '1'), ('T11-r-app', 'T11审批', 0, '1')");
		// Only the approver's role gets menu 11, and getUserListForFilter later returns the
		// approver alone.
		sql("insert into sys_role_menu (id, role_id, menu_id) values ('T11-rm-app', 'T11-r-app', '11')");
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T11-ur1', ?, 'T11-r-rep', ?), ('T11-ur2', ?, 'T11-r-app', ?), ('T11-ur3', '84003', 'T11-r-rep', ?)",
				REP, P, APP, P, P);
		// The car is a NONLABOR resource with no user; it is the one "other" resource of task one.
		sql("insert into pm_resource (id, name, resource_type, user_id, tenant_id) values ('T11-res-rep', 'T11人员', 'PERSON', ?, '1'), ('T11-res-car', 'T11车辆', 'NONLABOR', null, '1')", REP);
		reporter = PmTestSupport.login("t11rep", "pw");
		approver = PmTestSupport.login("t11app", "pw");
	}

	/** Fresh tasks for each test: task one not started, two started, three done; the reporter works on all three, a car on task one. */
	@Before
	public void tasks() throws Exception {
		// Parameters are id, name, project, complete status, start status, expected start and end,
		// and sequence; the completion percent starts at 0.
		String task = "insert into pm_task (id, name, task_type, project_id, complete_status, start_status, expect_start_date, expect_complete_date, percent_complete_num, sequence, tenant_id) values (?,?,'4',?,?,?,?,?,0,?,'1')";
		sql(task, "T11-t1", "T11任务一", P, "0", "0", "2026-03-02", "2026-03-13", 1);
		sql(task, "T11-t2", "T11任务二", P, "0", "1", "2026-03-02", "2026-03-06", 2);
		// Task three is complete and ended in February, so the reporter's open-task lists leave it
		// out.
		sql(task, "T11-t3", "T11任务三", P, "1", "1", "2026-02-02", "2026-02-27", 3);
		// The reporter is the main resource of each task; the car on task one is not main and
		// starts with an actual number of 2.
		sql("insert into pm_task_resources (id, task_id, resource_id, main_resource, actual_number) values ('T11-tr1', 'T11-t1', 'T11-res-rep', '1', 0), "
				+ "('T11-tr2', 'T11-t2', 'T11-res-rep', '1', 0), ('T11-tr3', 'T11-t3', 'T11-res-rep', '1', 0), ('T11-tr4', 'T11-t1', 'T11-res-car', '0', 2)");
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		clearTasks();
	}

	/**
	 * Deletes hour rows of T11 tasks from every child table before the tasks themselves; batches
	 * and non-task rows are left for the class cleanup.
	 */
	private static void clearTasks() throws Exception {
		for (String table : new String[] {"pm_timesheets", "pm_timesheets_history", "pm_task_report_time", "pm_task_report_status", "pm_task_resources"}) {
			sql("delete from " + table + " where task_id like 'T11-%'");
		}
		sql("delete from pm_task where id like 'T11-%'");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		clearTasks();
		// Batch rows carry no task id, so they are deleted by their responsible users.
		sql("delete from pm_task_report_batch where responsible_user in ('84001','84002')");
		sql("delete from pm_notask_timesheet where project_id=?", P);
		sql("delete from pm_notask_timesheet_history where project_id=?", P);
		sql("delete from pm_resource where id like 'T11-%'");
		sql("delete from sys_user_role where id like 'T11-%'");
		sql("delete from sys_role_menu where id like 'T11-%'");
		sql("delete from sys_role where id like 'T11-%'");
		sql("delete from pm_project_info where id like 'T11-%'");
		sql("delete from pm_eps where id=?", P);
		sql("delete from sys_user where id in ('84001','84002','84003')");
	}

	@Test
	public void reporterSeesTasksSubmitsAWeekAndItsBatch() throws Exception {
		PmTestSupport.bindFlexSession(reporter);
		// Lists tasks one and two, not the completed task three; ids are sorted before comparing.
		assertEquals(Arrays.asList("T11-t1", "T11-t2"), ids(report.selectTaskByStatus("0", "0", null, null, P)));
		assertEquals("0", report.loadReportWay(P));
		// A project with no settings row falls back to "1", reporting by day.
		assertEquals("a project without settings reports by day", "1", report.loadReportWay("T11-none"));
		// Only the car is listed, because the reporter is the main resource.
		List<PmResourceDto> others = report.getOtherResourcList("T11-t1");
		assertEquals(1, others.size());
		assertEquals("T11车辆", others.get(0).getName());

		// a week of both tasks, and the car's use on task one
		TimeSheetsDto car = new TimeSheetsDto();
		// This DTO only carries the task id and the car with 1.5 more units for that task.
		car.setTaskId("T11-t1");
		others.get(0).setActualNumber(new BigDecimal("1.5"));
		car.setOtherResourceList(others);
		// Four rows: task one gets 4 and 3 hours on March 2 and 3, and task two gets 2 and 1.
		assertEquals(1, report.insertTimeSheets(Arrays.asList(car), week(10, "4", "3", "2", "1"), "SINGLE", day(7), day(1), 0, P));
		String batch = sqlValue("select batchid from pm_timesheets where task_id='T11-t1' limit 1");
		// The generated batch id begins with the reporter's user id.
		assertTrue(batch.startsWith(REP));
		// All four rows are stored pending, with approval status '0', and each also gets a history
		// row.
		assertEquals("4", sqlValue("select count(*) from pm_timesheets where batchid=? and approval_status='0'", batch));
		assertEquals("4", sqlValue("select count(*) from pm_timesheets_history where batchid=?", batch));
		// The car's actual number grows from 2 by the 1.5 reported: 3.5.
		assertEquals("3.5000", sqlValue("select actual_number from pm_task_resources where id='T11-tr4'"));
		List<TimeSheetsDto> current = report.getCurrentTimeSheets(day(7), day(1), 0);
		List<String> days = new ArrayList<String>();
		for (TimeSheetsDto dto : current) {
			days.add(dto.getReportTimeString() + " " + dto.getNormalDuration());
		}
		Collections.sort(days);
		assertEquals("[2026-03-02 2.0000, 2026-03-02 4.0000, 2026-03-03 1.0000, 2026-03-03 3.0000]", days.toString());

		// the batch again, with other hours: its rows are replaced
		assertEquals(1, report.reInsertTimeSheets(week(11, "5", "5", "1", "1"), batch));
		// Replacing the batch with 5, 5, 1 and 1 hours leaves 12 in total.
		assertEquals("12.0000", sqlValue("select sum(normal_duration) from pm_timesheets where batchid=?", batch));

		// a row without its percent is refused and nothing of the call stays
		List<TimeSheetsDto> broken = week(12, "8", "8", "8", "8");
		// The fourth row loses its percent, so the whole call must fail.
		broken.get(3).setTaskCompletePercent(null);
		assertEquals(0, report.insertTimeSheets(new ArrayList<TimeSheetsDto>(), broken, "SINGLE", day(7), day(1), 0, P));
		// The refused call would have added 32 hours, yet the total stays 12; the unchanged 4
		// history rows also show that reInsertTimeSheets added none.
		assertEquals("12.0000", sqlValue("select sum(normal_duration) from pm_timesheets where task_id like 'T11-%'"));
		assertEquals("4", sqlValue("select count(*) from pm_timesheets_history where task_id like 'T11-%'"));

		// a report batch saved through Hibernate marks its tasks started and completed
		TaskReportTimeDto time = new TaskReportTimeDto();
		// One day of 8 regular and 1 overtime hours on March 2 for task two, with a status at 100
		// percent.
		time.setTaskId("T11-t2");
		time.setReportTime(day(2));
		time.setRegularTime(new BigDecimal("8"));
		time.setOvertime(new BigDecimal("1"));
		TaskReportStatusDto status = new TaskReportStatusDto();
		status.setTaskId("T11-t2");
		status.setExamStatus("0");
		status.setPercentage(new BigDecimal("100"));
		assertTrue(report.insertTaskReportBatch(Arrays.asList(time), Arrays.asList(status)));
		String saved = sqlValue("select batch_id from pm_task_report_time where task_id='T11-t2'");
		// The reporter is stored as both the responsible user and the check user of the batch.
		assertEquals(Arrays.asList(REP, REP), Arrays.asList(sqlValue("select responsible_user from pm_task_report_batch where id=?", saved),
				sqlValue("select check_user from pm_task_report_batch where id=?", saved)));
		assertEquals("100.0000", sqlValue("select percentage from pm_task_report_status where batch_id=?", saved));
		// The 100 percent status leaves task two both started and complete.
		assertEquals("1/1", sqlValue("select concat(start_status, '/', complete_status) from pm_task where id='T11-t2'"));
	}

	@Test
	public void approvalOfABatchMovesTheTasksAndARejectedResubmissionKeepsTheApprovedHours() throws Exception {
		PmTestSupport.bindFlexSession(reporter);
		// Task one gets 4 and 3 hours and task two 0 and 2, 9 hours in all over two days.
		assertEquals(1, report.insertTimeSheets(new ArrayList<TimeSheetsDto>(), week(10, "4", "3", "0", "2"), "SINGLE", day(7), day(1), 0, P));
		PmTestSupport.bindFlexSession(approver);
		List<PendingTimesheetsDto> pending = approval.getPendingTimesheets(P);
		assertEquals(1, pending.size());
		assertEquals(Arrays.asList(REP, "T11报告人"), Arrays.asList(pending.get(0).getReportUserId(), pending.get(0).getReportUserName()));
		String batch = pending.get(0).getBatchId();
		// The approver's call reads the batch's day count and first and last days back from its
		// rows.
		assertEquals(Arrays.asList(2, "2026-03-02", "2026-03-03"), Arrays.asList(approval.getDateCountofTimesheets(batch),
				approval.getFirstDateByBatchid(batch).toString(), approval.getLastDateByBatchid(batch).toString()));
		List<ReportTimesheetsDto> rows = approval.listReportTimesheetsByBatchid(batch, "0");
		assertEquals(4, rows.size());
		// The first row is expected to be task one on its first day with 4 hours.
		assertEquals(Arrays.asList("T11任务一", "2026-03-02", "4.0000"), Arrays.asList(rows.get(0).getTaskName(), rows.get(0).getReportDateTime().toString(),
				rows.get(0).getNormalDuration().toString()));

		assertTrue(decide(batch, "1"));
		// TASK_STATE joins its fields with concat_ws, so a missing completion date shows as
		// 'null': task one started on the first reported day, is not complete, and has 50 percent.
		assertEquals("1/0/2026-03-02 00:00:00/null/50", sqlValue(TASK_STATE, "T11-t1"));
		assertEquals("task two is done on its last reported day at 100 %", "1/1/2026-03-03 00:00:00/2026-03-03 00:00:00/100", sqlValue(TASK_STATE, "T11-t2"));
		assertEquals("4", sqlValue("select count(*) from pm_timesheets where batchid=? and approval_status='1' and approval_user=?", batch, APP));
		// Once approved, the batch leaves the pending list and has no rows left in status "0".
		assertEquals(0, approval.getPendingTimesheets(P).size());
		assertEquals(0, approval.listReportTimesheetsByBatchid(batch, "0").size());

		// more hours on the approved days are added to them; their rejection gives back the approved hours
		PmTestSupport.bindFlexSession(reporter);
		// Task one gets 2 more hours on an approved day.
		assertEquals(1, report.insertTimeSheets(new ArrayList<TimeSheetsDto>(), week(20, "2", "1", "0", "0"), "SINGLE", day(7), day(1), 0, P));
		// The 2 hours are added to the approved row: 4 + 2 = 6, not a new row.
		assertEquals("6.0000", sqlValue("select normal_duration from pm_timesheets where task_id='T11-t1' and report_date_time='2026-03-02'"));
		PmTestSupport.bindFlexSession(approver);
		String again = approval.getPendingTimesheets(P).get(0).getBatchId();
		assertTrue(decide(again, "2"));
		// Rejecting the second batch takes the row back to its approved 4 hours, still in status
		// "1", while its history rows record status '2'.
		assertEquals("4.0000/1", sqlValue("select concat(normal_duration, '/', approval_status) from pm_timesheets where task_id='T11-t1' and report_date_time='2026-03-02'"));
		assertEquals("4", sqlValue("select count(*) from pm_timesheets_history where batchid=? and approval_status='2'", again));
		PmTestSupport.bindFlexSession(reporter);
		// Only task one is listed, because task two is complete after the first approval.
		assertEquals("the rejected open task is to be reported again", Arrays.asList("T11-t1"), ids(report.selectTaskByStatus("0", "1", null, null, P)));
	}

	@Test
	public void reviewShowsTheHistoryPerBatchTheReviewersAndWithdrawsAPendingBatch() throws Exception {
		PmTestSupport.bindFlexSession(reporter);
		report.insertTimeSheets(new ArrayList<TimeSheetsDto>(), week(10, "4", "3", "0", "2"), "SINGLE", day(7), day(1), 0, P);
		PmTestSupport.bindFlexSession(approver);
		String approved = approval.getPendingTimesheets(P).get(0).getBatchId();
		decide(approved, "1");
		PmTestSupport.bindFlexSession(reporter);
		report.insertTimeSheets(new ArrayList<TimeSheetsDto>(), week(20, "1", "1", "1", "1"), "SINGLE", day(7), day(1), 0, P);
		// One history line per batch, with task names joined by commas.
		List<TimesheetsHistoryDto> mine = review.getMyTimesheetsHistory(P);
		assertEquals(2, mine.size());
		String pending = approved.equals(mine.get(0).getBatchId()) ? mine.get(1).getBatchId() : mine.get(0).getBatchId();
		for (TimesheetsHistoryDto batch : mine) {
			boolean first = approved.equals(batch.getBatchId());
			// The pending batch shows 13 hours: its 1-hour rows land on approved rows, so 4+1,
			// 3+1, 0+1 and 2+1 add up.
			assertEquals(Arrays.asList(first ? "1" : "0", first ? "9.0000" : "13.0000", "T11任务一,T11任务二"),
					Arrays.asList(batch.getStatus(), batch.getNormalDuration().toString(), batch.getTaskName()));
		}

		PmTestSupport.bindFlexSession(approver);
		// Only the approver has a role with menu 11; the report list holds all three members in
		// this order.
		assertEquals(Arrays.asList(APP), userIds(review.getUserListForFilter(null, P)));
		assertEquals(Arrays.asList(REP, APP, "84003"), userIds(review.getUserListForReport(null, P)));
		FilterReturnObjectDto filter = new FilterReturnObjectDto();
		filter.setReportUserId(REP);
		// The review history holds only decided batches, so the reporter has one line, with the
		// project and approver names.
		List<TimesheetsHistoryDto> decided = review.getTimesheetsHistory(filter, P);
		assertEquals("one line per decided batch", 1, decided.size());
		assertEquals(Arrays.asList(approved, "1", "T11项目", "T11审批人"), Arrays.asList(decided.get(0).getBatchId(), decided.get(0).getStatus(),
				decided.get(0).getProjectName(), decided.get(0).getApproveUserName()));
		filter.setOrderColumen("report_time");
		assertEquals(1, review.getTimesheetsHistory(filter, P).size());
		// Filtering by the reporter as approver finds nothing, since the approver decided the
		// batch.
		filter.setApproveUserId(REP);
		assertEquals(0, review.getTimesheetsHistory(filter, P).size());

		// the reporter withdraws the pending batch; the approved one stays
		PmTestSupport.bindFlexSession(reporter);
		// Both calls return true, but only the pending batch disappears; the approved batch keeps
		// its four history rows.
		assertTrue(review.deleteTimesheetsByBatchId(pending));
		assertTrue(review.deleteTimesheetsByBatchId(approved));
		assertEquals("0/4", sqlValue("select concat(sum(batchid=?), '/', sum(batchid=?)) from pm_timesheets_history where task_id like 'T11-%'", pending, approved));
		assertEquals("0", sqlValue("select count(*) from pm_timesheets where batchid=?", pending));
		assertEquals(1, review.getMyTimesheetsHistory(P).size());
	}

	@Test
	public void nonTaskHoursAreReportedEditedApprovedAndListed() throws Exception {
		PmTestSupport.bindFlexSession(reporter);
		// Two new reports of 3 and 2 hours on March 2, saved together with status 0.
		NoTaskReportParameterDto save = noTaskParameter(0, Arrays.asList(noTaskReport("T11培训", "3"), noTaskReport("T11例会", "2")));
		assertEquals(1, noTask.saveTaskReport(save));
		List<NoTaskReportDto> mine = noTask.getMyReport(noTaskParameter(0, null));
		assertEquals(2, mine.size());
		// The edited report is picked by its text because the order is not fixed; the other one
		// goes in the delete list of the same save.
		NoTaskReportDto kept = "T11培训".equals(mine.get(0).getContens()) ? mine.get(0) : mine.get(1);
		kept.setContens("T11培训改");
		save = noTaskParameter(0, Arrays.asList(kept));
		save.setDeleteList(Arrays.asList(kept == mine.get(0) ? mine.get(1) : mine.get(0)));
		assertEquals(1, noTask.saveTaskReport(save));
		mine = noTask.getMyReport(noTaskParameter(0, null));
		// After the edit and deletion one report remains, in status "1", with the reporter's name.
		assertEquals(Arrays.asList("T11培训改", "1", "T11报告人"), Arrays.asList(mine.get(0).getContens(), "" + mine.get(0).getApprovalStatus(), mine.get(0).getReport_user()));
		assertEquals(1, mine.size());
		assertEquals("3", sqlValue("select count(*) from pm_notask_timesheet_history where project_id=?", P));
		NoTaskReportParameterDto march = noTaskParameter(0, null);
		// The report falls on March 2: a range from the 1st to the 7th finds it, and a range from
		// the 3rd does not.
		march.setStartDate(day(1));
		march.setEndDate(day(7));
		assertEquals(1, noTask.getMyReport(march).size());
		march.setStartDate(day(3));
		assertEquals(0, noTask.getMyReport(march).size());

		// the approver sees the members with their open reports, and approves
		PmTestSupport.bindFlexSession(approver);
		NoTaskReportParameterDto byUser = noTaskParameter(0, null);
		byUser.setUserId(REP);
		NoTaskUserTreeDto tree = approval.projectUserTree(byUser);
		// The project root is "project_have" with all three members as children; only the
		// reporter, who has an open report, is "person_have".
		assertEquals(Arrays.asList("project_have", 3), Arrays.asList(tree.getNodeType(), tree.getChildren().size()));
		for (NoTaskUserTreeDto member : tree.getChildren()) {
			assertEquals(member.getNodeName(), REP.equals(member.getId()) ? "person_have" : "person", member.getNodeType());
		}
		List<NoTaskReportDto> open = noTask.getReportByUserId(byUser);
		assertEquals(Arrays.asList(1, 2), Arrays.asList(open.size(), open.get(0).getApprovalStatus()));
		// Pads "T11" with spaces to 1001 characters; the call returns 0 and the report stays open.
		open.get(0).setApprovalObjection(String.format("%1001s", "T11"));
		assertEquals("an objection longer than its column is refused", 0, noTask.approvalNoTaskReport(noTaskParameter(0, open)));
		assertEquals(1, noTask.getReportByUserId(byUser).size());
		open.get(0).setApprovalObjection("T11同意");
		assertEquals(1, noTask.approvalNoTaskReport(noTaskParameter(0, open)));
		List<NoTaskReportDto> approvals = noTask.getMyApproval(noTaskParameter(0, null));
		assertEquals(Arrays.asList(1, 2, "T11同意"), Arrays.asList(approvals.size(), approvals.get(0).getApprovalStatus(), approvals.get(0).getApprovalObjection()));
		// After approval with a short objection, the report leaves the open list and shows in the
		// approver's approvals with status 2.
		assertEquals(0, noTask.getReportByUserId(byUser).size());

		PmTestSupport.bindFlexSession(reporter);
		// For the reporter, status 0 now finds nothing, status 2 finds the approved report, and
		// the history names the approver.
		assertEquals(0, noTask.getMyReport(noTaskParameter(0, null)).size());
		assertEquals(1, noTask.getMyReport(noTaskParameter(2, null)).size());
		List<NoTaskReportDto> history = noTask.getMyReportHistory(noTaskParameter(0, null));
		assertEquals(Arrays.asList(1, 2, "T11审批人"), Arrays.asList(history.size(), history.get(0).getApprovalStatus(), history.get(0).getApproval_user()));
	}

	@Test
	public void weekAndMonthBoundsOfToday() {
		Calendar first = Calendar.getInstance(), last = Calendar.getInstance();
		first.setTime(report.getFirstDay(0));
		last.setTime(report.getLastDay(0));
		assertEquals(Arrays.asList(Calendar.SUNDAY, Calendar.SATURDAY), Arrays.asList(first.get(Calendar.DAY_OF_WEEK), last.get(Calendar.DAY_OF_WEEK)));
		assertEquals(6, last.get(Calendar.DAY_OF_YEAR) - first.get(Calendar.DAY_OF_YEAR) + (first.get(Calendar.YEAR) < last.get(Calendar.YEAR) ? first.getActualMaximum(Calendar.DAY_OF_YEAR) : 0));
		first.setTime(report.getFirstDay(1));
		last.setTime(report.getLastDay(1));
		// Argument 1 gives the first and last day of the same month, the last being that month's
		// maximum day.
		assertEquals(Arrays.asList(1, last.getActualMaximum(Calendar.DAY_OF_MONTH), last.get(Calendar.MONTH)),
				Arrays.asList(first.get(Calendar.DAY_OF_MONTH), last.get(Calendar.DAY_OF_MONTH), first.get(Calendar.MONTH)));
	}

	/** Approves ("1") or rejects ("2") both tasks of a batch as the approver's client does: task one at 50 %, two at 100 %. */
	private boolean decide(String batch, String status) {
		List<SubmitTimesheetsDto> list = new ArrayList<SubmitTimesheetsDto>();
		for (String task : new String[] {"T11-t1", "T11-t2"}) {
			SubmitTimesheetsDto dto = new SubmitTimesheetsDto();
			dto.setBatchid(batch);
			dto.setTaskid(task);
			dto.setApprovalStatus(status);
			// The percents match those of week(), 50 for task one and 100 for task two.
			dto.setTaskCompletePercent("T11-t1".equals(task) ? 50 : 100);
			list.add(dto);
		}
		// The last date, day count and first date are read back from the batch itself, so the
		// decision covers exactly its reported days.
		return approval.updateApprovalStatusOfTimesheets(list, approval.getLastDateByBatchid(batch), approval.getDateCountofTimesheets(batch),
				approval.getFirstDateByBatchid(batch), REP);
	}

	private static NoTaskReportParameterDto noTaskParameter(int status, List<NoTaskReportDto> saveList) {
		NoTaskReportParameterDto parameter = new NoTaskReportParameterDto();
		parameter.setProjectId(P);
		parameter.setStatus(status);
		parameter.setSaveList(saveList);
		// An empty delete list is the default; callers replace it only when deleting.
		parameter.setDeleteList(new ArrayList<NoTaskReportDto>());
		return parameter;
	}

	private static NoTaskReportDto noTaskReport(String contents, String hours) {
		NoTaskReportDto dto = new NoTaskReportDto();
		// An empty id marks a report as new for saveTaskReport.
		dto.setId("");
		dto.setContens(contents);
		dto.setNormalDuration(new BigDecimal(hours));
		dto.setStartDate(day(2));
		dto.setEndDate(day(2));
		dto.setProjectId(P);
		dto.setReportDateTime(day(2));
		return dto;
	}

	private static List<String> userIds(List<FilterUsersDto> users) {
		List<String> ids = new ArrayList<String>();
		for (FilterUsersDto user : users) {
			// Keeps the order of the result, since the order of the report user list is asserted.
			ids.add(user.getUserId());
		}
		return ids;
	}

	/** Task one and two on Monday and Tuesday (2026-03-02, -03), reported at minute n of 2026-03-04 12:00. */
	private static List<TimeSheetsDto> week(int n, String... hours) {
		List<TimeSheetsDto> list = new ArrayList<TimeSheetsDto>();
		for (int i = 0; i < 4; i++) {
			TimeSheetsDto dto = new TimeSheetsDto();
			// Indexes 0 and 1 belong to task one and 2 and 3 to task two, so hours are given as
			// task one Monday, task one Tuesday, task two Monday, task two Tuesday.
			dto.setTaskId(i < 2 ? "T11-t1" : "T11-t2");
			// i % 2 alternates Monday, March 2, and Tuesday, March 3.
			dto.setReportDateTime(day(2 + i % 2));
			// Tests pass minutes 10, 11, 12 and 20, so each call has its own report time.
			dto.setReportTime(Timestamp.valueOf("2026-03-04 12:" + n + ":00"));
			dto.setNormalDuration(new BigDecimal(hours[i]));
			dto.setTaskCompletePercent(i < 2 ? 50 : 100);
			dto.setTimesheetsType("SINGLE");
			list.add(dto);
		}
		return list;
	}

	/** 2026-03-0d, the last day (7) at the end of the day. */
	private static Timestamp day(int d) {
		// Only single-digit days fit the "0" prefix; for example day(2) is 2026-03-02 00:00:00,
		// and day(7) reaches Saturday's last second so a range ending there covers the whole week.
		return Timestamp.valueOf("2026-03-0" + d + (d == 7 ? " 23:59:59" : " 00:00:00"));
	}

	private static List<String> ids(List<TaskDto> tasks) {
		// Sorted, so assertions do not depend on the order the action returns.
		List<String> ids = new ArrayList<String>();
		for (TaskDto task : tasks) {
			ids.add(task.getId());
		}
		Collections.sort(ids);
		return ids;
	}
}
