/*
 * Runs the personal-space actions against a real database. A class fixture inserts three users, a
 * project with roles, a resource, five responsible tasks, two plan tasks linked to the resource,
 * and four March meetings, then logs in two sessions. Each test binds one of those sessions before
 * calling an action, and checks both the returned DTOs and raw rows read through sqlValue. The
 * per-test release deletes only rows that tests create: April calendar entries, the three report
 * tables, and the long task with its link. The shared March fixture therefore stays the same for
 * every test in any order.
 */
package com.ixvavex.pm.personspace.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.personspace.dto.CalendarDto;
import com.ixvavex.pm.personspace.dto.EmailDto;
import com.ixvavex.pm.personspace.dto.SysUser;
import com.ixvavex.pm.personspace.dto.TaskDto;
import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.UserSharedCalendarDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;

/**
 * Personal space as BlazeDS calls its actions: user 84201 (mail t11me@t11mail.com) on project 84200
 * of tenant 1 with two colleagues; calendar, my tasks, day/week/month reports and their mail to a GreenMail
 * server on this machine, which the SMTP host derived from the address (mail.t11mail.com) reaches through the
 * setting smtp.mail.t11mail.com.
 */
public class PersonSpaceActionsTest {

	/**
	 * The cleanup statements repeat these user ids as literals, so changing one here means
	 * changing those strings too.
	 */
	private static final String P = "84200", ME = "84201", MATE = "84202", MATE2 = "84203";
	/**
	 * Logged in once by the fixture and reused; each test rebinds whichever one should be the
	 * caller.
	 */
	private static MockHttpSession me, mate;
	/**
	 * Started only by the mail test; it is static so release can stop it after that test even when
	 * an assertion failed, and it is null in every other test.
	 */
	private static GreenMail greenMail;

	@BeforeClass
	public static void fixture() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Runs the class cleanup first, so rows left by an earlier aborted run cannot collide with
		// the fixed ids inserted below.
		cleanUp();
		// Each stored password is the MD5 of "pw" followed by the login id; the fixture later logs
		// in with the login id and "pw".
		String user = "insert into sys_user (id, login_id, password, user_name, user_email, is_enabled, access_level, currentproject_id, tenant_id) values (?,?,?,?,?,'1',1,?,'1')";
		sql(user, ME, "t11me", MD5Util.MD5("pwt11me"), "t11me", "t11me@t11mail.com", P);
		sql(user, MATE, "t11mate", MD5Util.MD5("pwt11mate"), "T11同事", "t11mate@t11mail.com", P);
		sql(user, MATE2, "t11mate2", MD5Util.MD5("pwt11mate2"), "T11同事二", "t11mate2@t11mail.com", P);
		sql("insert into pm_eps (id, eps_type, code, name, parent_id, tenant_id) values (?, 'PROJECT', 'T11-PS', 'T11个人空间项目', 'eps1-root', '1')", P);
		// All three users get the same member role on the project, which is what the project
		// member lists in the calendar and report tests are built from.
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T11-ps-ur1', ?, 'r1-member', ?), ('T11-ps-ur2', ?, 'r1-member', ?), ('T11-ps-ur3', ?, 'r1-member', ?)",
				ME, P, MATE, P, MATE2, P);
		sql("insert into pm_wbs (id, project_id, name) values ('T11-ps-wbs', ?, 'T11阶段')", P);
		// My person resource; the plan tasks below are linked to it through pm_task_resources, and
		// those links are what the day, week and month reports expect to find.
		sql("insert into pm_resource (id, name, resource_type, user_id, tenant_id) values ('T11-ps-res', 'T11我', 'PERSON', ?, '1')", ME);
		// tasks I am responsible for: done; not started, later; not started though due to start; running; running past its end
		String task = "insert into pm_task (id, code, name, task_type, project_id, wbs_id, is_wbs, responsible_user, complete_status, start_status, start_date, "
				+ "expect_complete_date, sequence, tenant_id) values (?,?,?,'4',?,'T11-ps-wbs','0',?,?,?,date_add(curdate(), interval ? day),date_add(curdate(), interval ? day),?,'1')";
		// Task dates are offsets from curdate(), so each task keeps its state whatever day the
		// test runs; this one started 20 days ago and ended 10 days ago.
		sql(task, "T11-ps-done", "T11-A", "T11已完成", P, ME, "1", "1", -20, -10, 1);
		sql(task, "T11-ps-later", "T11-B", "T11未开始", P, ME, "0", "0", 5, 20, 2);
		// Not started although its start was 3 days ago; the test expects it in both the
		// not-started list and the late list.
		sql(task, "T11-ps-due", "T11-C", "T11该开始", P, ME, "0", "0", -3, 20, 3);
		sql(task, "T11-ps-run", "T11-D", "T11进行中", P, ME, "0", "1", -5, 5, 4);
		// Running but its expected end was yesterday, so it is expected in the late list and not
		// in the running list.
		sql(task, "T11-ps-late", "T11-E", "T11已延期", P, ME, "0", "1", -9, -1, 5);
		// tasks of the plan I work on in March 2026, which the reports are filled from
		sql("insert into pm_task (id, name, task_type, project_id, expect_start_date, expect_complete_date, tenant_id) values "
				+ "('T11-ps-api', 'T11接口开发', '4', ?, '2026-03-02', '2026-03-13', '1'), ('T11-ps-test', 'T11联调', '4', ?, '2026-03-04', '2026-03-06', '1')", P, P);
		// Only these two links exist, so only the two plan tasks count as work of my resource in
		// March.
		sql("insert into pm_task_resources (id, task_id, resource_id) values ('T11-ps-tr1', 'T11-ps-api', 'T11-ps-res'), ('T11-ps-tr2', 'T11-ps-test', 'T11-ps-res')");
		// my meetings of that week: Monday; Tuesday to Thursday; Wednesday morning; Friday to Saturday
		String meeting = "insert into pm_calendar_new (theme, type, startDateTime, endDateTime, content, user_id, color, could_edit, parent_id) values (?, '会议', ?, ?, ?, ?, 1, 0, 0)";
		// Fixture meetings have parent_id 0 and could_edit 0; invitee copies created by
		// insertCalendarInfo later carry the original's id as parent instead.
		sql(meeting, "T11周一会", "2026-03-02 10:00:00", "2026-03-02 11:00:00", "T11周一会纪要", ME);
		sql(meeting, "T11培训", "2026-03-03 09:00:00", "2026-03-05 18:00:00", "T11培训纪要", ME);
		sql(meeting, "T11评审", "2026-03-04 09:00:00", "2026-03-04 11:00:00", "T11评审纪要", ME);
		// This meeting crosses midnight into Saturday, so the week report expects it on both
		// 2026-03-06 and 2026-03-07.
		sql(meeting, "T11跨天会", "2026-03-06 14:00:00", "2026-03-07 10:00:00", "T11跨天会纪要", ME);
		// Both sessions are created here once and reused by every test.
		me = PmTestSupport.login("t11me", "pw");
		mate = PmTestSupport.login("t11mate", "pw");
	}

	/**
	 * Runs after each test: it unbinds the session, stops any mail server, and removes only what
	 * that test could have written.
	 */
	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		if (greenMail != null) {
			greenMail.stop();
			greenMail = null;
		}
		// Deletes only entries from April on, which the calendar test creates; the March meetings
		// of the fixture stay for the report tests.
		sql("delete from pm_calendar_new where user_id in ('84201','84202','84203') and startDateTime>='2026-04-01'");
		sql("delete from pm_dayReport where dayReportUserId=?", ME);
		sql("delete from pm_weekReport where weekReportUserId=?", ME);
		sql("delete from pm_monthReport where taskId like 'T11-ps-%'");
		// The long task and its resource link are inserted halfway through the report test, so
		// they are removed here to keep March at two tasks for a later run.
		sql("delete from pm_task_resources where id='T11-ps-tr3'");
		sql("delete from pm_task where id='T11-ps-long'");
	}

	/**
	 * Deletes child rows before their parents: calendar and share rows, realities, reports,
	 * resource links, tasks, resource, WBS, roles, project, then users.
	 */
	@AfterClass
	public static void cleanUp() throws Exception {
		sql("delete from pm_calendar_new where user_id in ('84201','84202','84203')");
		sql("delete from pm_calendar_share where user_id in ('84201','84202','84203')");
		sql("delete from pm_taskworkreality where taskId like 'T11-ps-%'");
		sql("delete from pm_dayReport where dayReportUserId=?", ME);
		sql("delete from pm_weekReport where weekReportUserId=?", ME);
		sql("delete from pm_monthReport where taskId like 'T11-ps-%'");
		sql("delete from pm_task_resources where id like 'T11-ps-%'");
		sql("delete from pm_task where id like 'T11-ps-%'");
		sql("delete from pm_resource where id like 'T11-ps-%'");
		sql("delete from pm_wbs where id like 'T11-ps-%'");
		sql("delete from sys_user_role where id like 'T11-ps-%'");
		sql("delete from pm_eps where id=?", P);
		sql("delete from sys_user where id in ('84201','84202','84203')");
	}

	/**
	 * Covers one calendar life cycle: insert with invitee copies, range queries, update and delete
	 * including the copies, then a March share seen from the colleague's session.
	 */
	@Test
	public void calendarEntriesMeetingCopiesAndSharing() throws Exception {
		CalendarAction calendar = new CalendarAction();
		PmTestSupport.bindFlexSession(me);
		// Invitees are a comma-separated list of user ids; the entry helper fills the matching
		// display names.
		CalendarDto meeting = entry("会议", "T11周会", "2026-04-08 14:00:00", "2026-04-09 10:00:00", MATE + "," + MATE2);
		// The insert returns the new entry's id, which is later set as cid to update and delete
		// the same meeting.
		long cid = calendar.insertCalendarInfo(meeting);
		assertTrue(cid > 0);
		assertTrue(calendar.insertCalendarInfo(entry("日程", "T11写报告", "2026-04-10 09:00:00", "2026-04-10 10:00:00", null)) > 0);
		List<CalendarDto> mine = calendar.selectCalendarInfo();
		// selectCalendarInfo without arguments returns all my entries whatever their dates: the
		// four March meetings plus the two new ones.
		assertEquals("four meetings of March and two new entries", 6, mine.size());
		// The trailing comma is the separator of the list's string form, so this matches the whole
		// theme T11周会 followed by another entry, not T11周会改.
		assertTrue(themes(mine), themes(mine).contains("T11周会,") && themes(mine).contains("T11写报告"));
		List<CalendarDto> copies = calendar.selectCalendarInfo(MATE, Timestamp.valueOf("2026-04-05 00:00:00"), Timestamp.valueOf("2026-04-11 00:00:00"));
		// The colleague gets exactly one copy: its parentId equals the new meeting's id, couldEdit
		// is 1, and it keeps both invitee names.
		assertEquals(Arrays.asList(1, (int) cid, 1, "T11同事,T11同事二"), Arrays.asList(copies.size(), copies.get(0).getParentId(), copies.get(0).getCouldEdit(),
				copies.get(0).getMeetUserList()));
		// Start and end are both midnight of 2026-04-10, yet the 09:00 entry is returned, so the
		// end bound covers its whole day.
		assertEquals("the range ends with its last day", "[T11写报告]", themes(calendar.selectCalendarInfo(ME, Timestamp.valueOf("2026-04-10 00:00:00"),
				Timestamp.valueOf("2026-04-10 00:00:00"))));

		// the meeting moves and loses an invitee; then it is deleted with its copies
		meeting.setCid((int) cid);
		// The update moves the invitees to MATE2 only, so MATE's copy must disappear while MATE2's
		// copy takes the new theme.
		meeting.setTheme("T11周会改");
		meeting.setMeetUserIdList(MATE2);
		assertTrue(calendar.updateCalendarInfo(meeting));
		assertEquals("[T11周会改]", themes(calendar.selectCalendarInfo(MATE2, Timestamp.valueOf("2026-04-05 00:00:00"), Timestamp.valueOf("2026-04-11 00:00:00"))));
		assertEquals("[]", themes(calendar.selectCalendarInfo(MATE, Timestamp.valueOf("2026-04-05 00:00:00"), Timestamp.valueOf("2026-04-11 00:00:00"))));
		assertTrue(calendar.deleteCalendarInfo(meeting));
		// One row remains among the three users from April on, the plain entry, so deleting the
		// meeting also removed its copies.
		assertEquals("1", sqlValue("select count(*) from pm_calendar_new where user_id in ('84201','84202','84203') and startDateTime>='2026-04-01'"));
		// Deleting the same cid a second time returns false.
		assertFalse("an entry that is gone is not deleted", calendar.deleteCalendarInfo(meeting));

		// my calendar shared for March, seen by a colleague of the tenant; the project's other members
		assertTrue(calendar.addShare(Timestamp.valueOf("2026-03-01 00:00:00"), Timestamp.valueOf("2026-03-31 00:00:00")));
		Date[] share = calendar.getShare();
		// The two returned dates print without a time, as the share's first and last days.
		assertEquals("[2026-03-01, 2026-03-31]", Arrays.asList(share[0].toString(), share[1].toString()).toString());
		List<String> members = new ArrayList<String>();
		// The list holds the project's other members; the caller 84201 is expected to be missing
		// and the order to be by id.
		for (SysUserDto user : calendar.getUserListByProject()) {
			members.add(user.getId() + " " + user.getLoginId());
		}
		assertEquals("[84202 t11mate, 84203 t11mate2]", members.toString());
		// From the colleague's session the sharing list shows me with the share's start date;
		// contains is used because the list is not limited to me.
		PmTestSupport.bindFlexSession(mate);
		List<String> sharing = new ArrayList<String>();
		for (UserSharedCalendarDto user : calendar.getProjectUserList()) {
			sharing.add(user.getId() + " " + user.getLoginId() + " " + user.getStartTime());
		}
		assertTrue(sharing.toString(), sharing.contains("84201 t11me 2026-03-01"));
		PmTestSupport.bindFlexSession(me);
		assertTrue(calendar.delShare());
		// After delShare, getShare still returns a two-element array, but both elements are null.
		assertArrayEquals(new Date[2], calendar.getShare());
	}

	/**
	 * MyTaskAction groups my responsible tasks by state; TaskAction lists them flat and records a
	 * daily reality per task and date.
	 */
	@Test
	public void myTasksByStateAndTheirDailyReality() throws Exception {
		PmTestSupport.bindFlexSession(me);
		// The result is four lists in a fixed order: done, not started, late, running; names are
		// sorted because the order inside each list is not asserted.
		List<Object> lists = new MyTaskAction().selectTask(P);
		assertEquals(4, lists.size());
		String[] expected = {"[T11已完成]", "[T11未开始, T11该开始]", "[T11已延期, T11该开始]", "[T11进行中]"};
		for (int i = 0; i < 4; i++) {
			@SuppressWarnings("unchecked")
			List<TaskDto> list = (List<TaskDto>) lists.get(i);
			assertEquals("done, not started, late, running", expected[i], names(list));
		}

		TaskAction tasks = new TaskAction();
		List<TaskDto> mine = tasks.selectTask(P);
		assertEquals(5, mine.size());
		TaskDto running = null;
		// Picks the task by code because the list order is not fixed; if the code is absent
		// running stays null and the next assertion throws.
		for (TaskDto task : mine) {
			running = "T11-D".equals(task.getCode()) ? task : running;
		}
		assertEquals(Arrays.asList("T11-ps-run", "T11进行中", "4"), Arrays.asList(running.getId(), running.getName(), running.getTaskType()));
		running.setRealityDate("2026-03-04");
		running.setResponsibleUserId(ME);
		running.setTaskWorkReality("T11写完接口");
		// Two upserts for the same task and date must leave one row holding the second text.
		assertTrue(tasks.upsertTaskReality(running));
		running.setTaskWorkReality("T11写完接口和测试");
		assertTrue(tasks.upsertTaskReality(running));
		List<TaskDto> reality = tasks.selectTaskReality(running);
		assertEquals(1, reality.size());
		assertEquals("T11写完接口和测试", reality.get(0).getTaskWorkReality());
		// Another date finds nothing, so a reality is keyed by task, user and date.
		running.setRealityDate("2026-03-05");
		assertEquals(0, tasks.selectTaskReality(running).size());
	}

	/**
	 * The report lists are prefilled from the linked plan tasks and my meetings; saving writes
	 * rows, and a later list returns those rows with ids.
	 */
	@Test
	public void dayWeekAndMonthReportsArePrefilledFromTasksAndMeetingsThenSavedAndUpdated() throws Exception {
		PmTestSupport.bindFlexSession(me);
		SaveTaskRealityAction reports = new SaveTaskRealityAction();
		// For 2026-03-04 this gives the two meetings covering that day with their content, and the
		// two plan tasks spanning it with empty content; -1 marks an unsaved line.
		List<WeekReportDto> day = reports.dayReportList("2026-03-04");
		assertEquals("[-1 T11培训 T11培训纪要, -1 T11接口开发 , -1 T11联调 , -1 T11评审 T11评审纪要]", lines(day));
		// Saving the whole list returns 1, and the re-read still has four lines, so the stored
		// rows replace the prefill rather than adding to it.
		assertEquals(1, reports.saveOrUpdateDayReport(day));
		day = reports.dayReportList("2026-03-04");
		assertEquals(4, day.size());
		assertTrue(day.get(0).getWeekReportId() > 0);
		day.get(0).setWeekReportContent("T11改过");
		// Saving one line that already has an id updates it: the table still counts four rows.
		assertEquals(1, reports.saveOrUpdateDayReport(day.subList(0, 1)));
		assertTrue(lines(reports.dayReportList("2026-03-04")).contains("T11改过"));
		assertEquals("4", sqlValue("select count(*) from pm_dayReport where dayReportUserId=?", ME));

		// the week from Sunday: each day's tasks and meetings (a meeting that ended one day does not hide one that starts later)
		List<WeekReportDto> week = reports.weekReportList("2026-03-04");
		// Sunday 2026-03-01 has no tasks or meetings; the Monday meeting appears only on the 2nd,
		// while training covers the 3rd to the 5th.
		assertEquals(Arrays.asList("2026-03-01 ", "2026-03-02 T11周一会;T11接口开发", "2026-03-03 T11培训;T11接口开发", "2026-03-04 T11培训;T11接口开发;T11联调;T11评审",
				"2026-03-05 T11培训;T11接口开发;T11联调", "2026-03-06 T11接口开发;T11联调;T11跨天会", "2026-03-07 T11接口开发;T11跨天会"), days(week));
		assertEquals(1, reports.saveOrUpdateWeekReport(week));
		week = reports.weekReportList("2026-03-04");
		// Index 5 is Friday 2026-03-06, since the week starts on Sunday at index 0.
		assertTrue("saved days come back", week.get(5).getWeekReportId() > 0);
		week.get(5).setWeekReportTheme("T11周五");
		assertEquals(1, reports.saveOrUpdateWeekReport(week));
		assertEquals("T11周五", reports.weekReportList("2026-03-04").get(5).getWeekReportTheme());
		// Seven rows after two saves shows the second save updated the saved days rather than
		// inserting more.
		assertEquals("7", sqlValue("select count(*) from pm_weekReport where weekReportUserId=?", ME));

		// Only the two plan tasks linked to my resource are listed for March; the responsible
		// tasks of the fixture have no resource link.
		List<TaskRealityDto> month = reports.MonthTaskList("2026-03");
		assertEquals("[T11接口开发, T11联调]", monthNames(month));
		for (TaskRealityDto task : month) {
			task.setTaskWorkReality(task.getTaskName() + "完成");
		}
		assertEquals(1, reports.saveOrUpdateMonthReport(month));
		month = reports.MonthTaskList("2026-03");
		// The order of the month list is not fixed, so the task is picked by name.
		assertEquals("T11接口开发完成", "T11接口开发".equals(month.get(0).getTaskName()) ? month.get(0).getTaskWorkReality() : month.get(1).getTaskWorkReality());
		month.get(0).setTaskWorkReality("T11再改");
		assertEquals(1, reports.saveOrUpdateMonthReport(month));
		// Two rows, one with the new text: the second save updated the existing month rows; sum()
		// over the comparison counts matching rows.
		assertEquals("2/1", sqlValue("select concat(count(*), '/', sum(taskMonthDescripe='T11再改')) from pm_monthReport where taskId like 'T11-ps-%'"));
		// a task from February to April, reported in February: March lists it once, without February's text
		sql("insert into pm_task (id, name, task_type, project_id, expect_start_date, expect_complete_date, tenant_id) values ('T11-ps-long', 'T11长期任务', '4', ?, '2026-02-20', '2026-04-10', '1')", P);
		sql("insert into pm_task_resources (id, task_id, resource_id) values ('T11-ps-tr3', 'T11-ps-long', 'T11-ps-res')");
		month = reports.MonthTaskList("2026-02");
		// In February only the long task qualifies, so index 0 is that task.
		month.get(0).setTaskWorkReality("T11二月");
		assertEquals(1, reports.saveOrUpdateMonthReport(month));
		month = reports.MonthTaskList("2026-03");
		assertEquals("[T11接口开发, T11联调, T11长期任务]", monthNames(month));
		// Back in March it comes first and without text, so a month report's text belongs to its
		// month.
		assertEquals(Arrays.asList("T11长期任务", null), Arrays.asList(month.get(0).getTaskName(), month.get(0).getTaskWorkReality()));

		List<String> users = new ArrayList<String>();
		// Unlike getUserListByProject, this list includes the caller; it is sorted because the
		// order is not asserted.
		for (SysUser user : reports.getCurrentProjectUsers()) {
			users.add(user.getId() + " " + user.getEmail());
		}
		Collections.sort(users);
		assertEquals("[84201 t11me@t11mail.com, 84202 t11mate@t11mail.com, 84203 t11mate2@t11mail.com]", users.toString());
	}

	/**
	 * The mail test sends the day, partial-week, month and full-week reports, then a day report
	 * with a wrong password.
	 */
	@Test
	public void reportsAreMailedAsHtmlTablesThroughTheSmtpServerOfTheSetting() throws Exception {
		// Binds port 0 so the system picks a free port, then frees it for GreenMail to bind.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		greenMail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// The sender authenticates with this login and password; the wrong password in the last
		// part of the test makes sending return 0.
		greenMail.setUser("t11me@t11mail.com", "t11me", "T11secret");
		System.setProperty("smtp.mail.t11mail.com", "localhost:" + port);
		PmTestSupport.bindFlexSession(me);
		SaveTaskRealityAction reports = new SaveTaskRealityAction();
		SendReportAction send = new SendReportAction();

		// One send with two addresses arrives as two messages, one per recipient, which is why the
		// wait is for two.
		assertEquals(1, send.sendDayReport(mail("T11日报", "T11secret"), reports.dayReportList("2026-03-04")));
		assertTrue(greenMail.waitForIncomingEmail(5000, 2));
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals("[t11boss@t11mail.com, t11mate@t11mail.com]", Arrays.asList(received[0].getAllRecipients()).toString());
		// The sender address is the logged-in user's own mail address.
		assertEquals(Arrays.asList("T11日报", "t11me@t11mail.com"), Arrays.asList(received[0].getSubject(), received[0].getFrom()[0].toString()));
		String body = (String) received[0].getContent();
		assertTrue(body, body.contains("<h2>工作日报表</h2>") && body.contains("<span>2026-03-04</span>")
				&& body.contains("T11评审</td><td style='word-break:break-all; word-wrap:break-word;'>T11评审纪要</td></tr>"));

		// the working days of the week, and the month
		assertEquals(1, send.sendWeekReport(mail("T11周报", "T11secret"), reports.weekReportList("2026-03-04").subList(1, 6)));
		assertEquals(1, send.sendMonthReport(mail("T11月报", "T11secret"), reports.MonthTaskList("2026-03")));
		// Six messages in total: two each for the day, week and month sends.
		assertTrue(greenMail.waitForIncomingEmail(5000, 6));
		body = body("T11周报");
		// Splitting on <tr> gives 7 pieces, so there are six rows for the five days given, one
		// more than the number of days.
		assertTrue(body, body.contains("<h2>工作周报表</h2>") && body.contains("<span>时间：2026-03-02</span>至<span>2026-03-06</span>")
				&& body.contains("T11跨天会;</td>") && body.split("<tr>").length == 7);
		body = body("T11月报");
		assertTrue(body, body.contains("<h2>工作月报表</h2>") && body.contains("<span>时间：2026-03</span>") && body.contains(">T11联调</td>"));

		// a wrong mail password: the server refuses, nothing is sent
		assertEquals(0, send.sendDayReport(mail("T11错", "wrong"), reports.dayReportList("2026-03-04")));
		assertEquals(6, greenMail.getReceivedMessages().length);

		// the whole week as weekReportList gives it, Sunday to Saturday
		assertEquals(1, send.sendWeekReport(mail("T11整周", "T11secret"), reports.weekReportList("2026-03-04")));
		assertTrue(greenMail.waitForIncomingEmail(5000, 8));
		body = body("T11整周");
		assertTrue(body, body.contains("<span>时间：2026-03-01</span>至<span>2026-03-07</span>"));
	}

	/**
	 * Returns the content of the first message with the subject, or null; a null result makes the
	 * caller's contains check throw.
	 */
	private static String body(String subject) throws Exception {
		for (MimeMessage message : greenMail.getReceivedMessages()) {
			if (subject.equals(message.getSubject())) {
				return (String) message.getContent();
			}
		}
		return null;
	}

	private static EmailDto mail(String subject, String password) {
		EmailDto dto = new EmailDto();
		dto.setSubject(subject);
		dto.setEmailPass(password);
		// Two recipients separated by a semicolon, both expected in each message's recipient list.
		dto.setToAddress("t11boss@t11mail.com;t11mate@t11mail.com");
		return dto;
	}

	/** id, theme and content of each line, sorted */
	private static String lines(List<WeekReportDto> list) {
		List<String> lines = new ArrayList<String>();
		for (WeekReportDto dto : list) {
			// Generated ids collapse to "saved", so assertions do not depend on them, while
			// unsaved lines show their id, for example -1.
			lines.add((dto.getWeekReportId() > 0 ? "saved" : "" + dto.getWeekReportId()) + " " + dto.getWeekReportTheme() + " " + dto.getWeekReportContent());
		}
		Collections.sort(lines);
		return lines.toString();
	}

	/** date and the sorted parts of the theme of each day */
	private static List<String> days(List<WeekReportDto> week) {
		List<String> days = new ArrayList<String>();
		for (WeekReportDto dto : week) {
			// An empty theme such as Sunday's splits into one empty string, which is removed;
			// remove drops only the first empty part.
			List<String> parts = new ArrayList<String>(Arrays.asList(dto.getWeekReportTheme().split(";")));
			parts.remove("");
			Collections.sort(parts);
			// The date is followed by a space even when no parts remain, as in "2026-03-01 ".
			days.add(dto.getWeekReportDate() + " " + String.join(";", parts));
		}
		return days;
	}

	private static String monthNames(List<TaskRealityDto> month) {
		List<String> names = new ArrayList<String>();
		for (TaskRealityDto task : month) {
			names.add(task.getTaskName());
		}
		Collections.sort(names);
		return names.toString();
	}

	private static CalendarDto entry(String type, String theme, String start, String end, String invitees) {
		CalendarDto dto = new CalendarDto();
		dto.setType(type);
		dto.setTheme(theme);
		dto.setContent(theme + "内容");
		dto.setStartDateTime(Timestamp.valueOf(start));
		dto.setEndDateTime(Timestamp.valueOf(end));
		dto.setColor(3);
		dto.setMeetUserIdList(invitees);
		// Whenever invitees are given, the display names are both colleagues, even after the
		// invitee ids are changed to one of them.
		dto.setMeetUserList(invitees == null ? null : "T11同事,T11同事二");
		return dto;
	}

	private static String themes(List<CalendarDto> entries) {
		// Keeps list order without sorting, unlike names and monthNames.
		List<String> themes = new ArrayList<String>();
		for (CalendarDto dto : entries) {
			themes.add(dto.getTheme());
		}
		return themes.toString();
	}

	private static String names(List<TaskDto> tasks) {
		List<String> names = new ArrayList<String>();
		for (TaskDto task : tasks) {
			names.add(task.getName());
		}
		Collections.sort(names);
		return names.toString();
	}
}
