/*
 * Checks three planning actions against one project that data() builds: a calendar with 8-hour
 * weekdays and one exception day, a task code, two people, two planned tasks with three
 * assignments, two progress tasks and three timesheets. The first test reads planned hours per
 * day, the resource lists and trees, the calendar views and the duration per code from the plan
 * tables. The second reads approved hours, reporters and task details from the progress tables. It
 * also round-trips the status summary through AMF3, the way the Flex client receives it. @Before
 * and @After bind and release the admin session around each test, and cleanUp runs before setup
 * and after the class.
 */
package com.ixvavex.pm.projectplan.sourceplan.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.projectplan.sourceplan.dto.NewSourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.SourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskDetailDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskDurationByCodeDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskSummaryDto;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.Amf3Input;
import flex.messaging.io.amf.Amf3Output;
import flex.messaging.validators.ClassDeserializationValidator;

/**
 * Resource plans of the session project as BlazeDS calls NewSourcePlanAction, SourcePlanAction and
 * TaskDetailAction: planned hours per day from the plan and the project calendar (8 h on weekdays,
 * 2026-03-04 off), approved hours from timesheets, the resource trees and task details.
 */
public class ResourcePlanActionsTest {

	/**
	 * Admin session whose Summary is set to the test project in data().
	 */
	private static MockHttpSession admin;

	@BeforeClass
	public static void data() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		PmTestSupport.sql("insert into pm_calendar (id, name, tenant_id) values ('T9S-cal', 'T9日历', '1')");
		// Week days 0 to 6; days 0 and 6 get 0 hours and the other five get 8, which is the shape
		// getProjectDayWorkHour returns.
		for (int day = 0; day < 7; day++) {
			PmTestSupport.sql("insert into pm_calendar_week (id, calendar_id, week_day) values (?, 'T9S-cal', ?)", "T9S-w" + day, day);
			// The second and third placeholders take the week row id and the hours for that day.
			PmTestSupport.sql("insert into pm_calendar_day (id, week_id, hours) values (?, ?, ?)", "T9S-d" + day, "T9S-w" + day, day == 0 || day == 6 ? 0 : 8);
		}
		// An exception row with 0 hours turns one weekday into a day off; the daily plans show 0
		// there.
		PmTestSupport.sql("insert into pm_except_work (id, calendar_id, work_day, hours) values ('T9S-x1', 'T9S-cal', '2026-03-04', 0)");
		PmTestSupport.sql("insert into pm_task_codes_define (id, name, tenant_id) values ('T9S-def', 'T9代码', '1')");
		PmTestSupport.sql("insert into pm_task_codes (id, code, define_id) values ('T9S-c1', 'T9开发', 'T9S-def')");
		// The calendar is linked twice, as the project's default calendar and through
		// pm_project_info, which also names the task code definition.
		PmTestSupport.sql("insert into pm_eps (id, eps_type, name, tenant_id, def_calendar) values ('82041', 'PROJECT', 'T9资源项目', '1', 'T9S-cal')");
		PmTestSupport.sql("insert into pm_project_info (id, project_id, calendar_id, taskcodedefine_id) values ('T9S-pi', '82041', 'T9S-cal', 'T9S-def')");
		// The user ids are what the timesheets and progress tasks refer to. The post values are
		// what getSomesourceList matches when it is given a name.
		PmTestSupport.sql("insert into pm_resource (id, code, name, resource_type, user_id, employee_post, tenant_id) values"
				+ " ('T9S-r1', 'T9S-r1', 'T9开发员', 'PERSON', '82941', '开发', '1'), ('T9S-r2', 'T9S-r2', 'T9测试员', 'PERSON', '82942', '测试', '1')");
		// Design fills the first working days; implementation overlaps it on the fifth and sixth,
		// which is where the engineer's day doubles.
		PmTestSupport.sql("insert into pm_task_plan (id, name, task_type, project_id, tenant_id, sequence, original_duration, expect_start_date, expect_complete_date) values"
				+ " ('T9S-p1', 'T9设计', '4', '82041', '1', 1, 5, '2026-03-02', '2026-03-06'), ('T9S-p2', 'T9实现', '4', '82041', '1', 2, 5, '2026-03-05', '2026-03-11')");
		// The engineer is on both tasks and the tester only on implementation.
		PmTestSupport.sql("insert into pm_task_resources_plan (id, res_type, resource_id, task_id, project_id, tenant_id) values"
				+ " ('T9S-a1', 'PERSON', 'T9S-r1', 'T9S-p1', '82041', '1'), ('T9S-a2', 'PERSON', 'T9S-r1', 'T9S-p2', '82041', '1'), ('T9S-a3', 'PERSON', 'T9S-r2', 'T9S-p2', '82041', '1')");
		// Both plan tasks carry the same code, so the duration per code is 5 + 5 = 10.
		PmTestSupport.sql("insert into pm_task_codes_ref_plan (id, code_id, task_id, project_id, tenant_id) values ('T9S-cr1', 'T9S-c1', 'T9S-p1', '82041', '1'), ('T9S-cr2', 'T9S-c1', 'T9S-p2', '82041', '1')");
		// progress: a finished task and one that should have started, with approved and unapproved hours
		PmTestSupport.sql("insert into pm_task (id, name, task_type, project_id, responsible_user, original_duration, expect_start_date, expect_complete_date, actual_start_date, actual_complete_date, process_percent_complete_num) values"
				+ " ('T9S-t1', 'T9设计', '4', '82041', '82941', 5, '2026-03-02', '2026-03-06', '2026-03-02', '2026-03-06', 100),"
				+ " ('T9S-t2', 'T9实现', '4', '82041', '82942', 5, '2026-03-05', '2026-03-11', null, null, 0)");
		// Two approved reports of 6 and 7 h on the design task and one unapproved report of 5 h,
		// which the approved views leave out.
		PmTestSupport.sql("insert into pm_timesheets (id, task_id, normal_duration, report_user, report_time, report_date_time, approval_status) values"
				+ " ('T9S-ts1', 'T9S-t1', 6, '82941', '2026-03-02 10:00:00', '2026-03-02', '1'), ('T9S-ts2', 'T9S-t1', 7, '82941', '2026-03-03 10:00:00', '2026-03-03', '1'),"
				+ " ('T9S-ts3', 'T9S-t1', 5, '82941', '2026-03-05 10:00:00', '2026-03-05', '0')");
		admin = PmTestSupport.login("admin", "admin");
		((UserSummary) admin.getAttribute("Summary")).setProjectID(82041);
	}

	@Before
	public void bind() {
		PmTestSupport.bindFlexSession(admin);
	}

	@After
	public void release() {
		PmTestSupport.releaseFlexSession();
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		// Dependent tables come before the tables they refer to.
		for (String table : Arrays.asList("pm_timesheets", "pm_task", "pm_task_codes_ref_plan", "pm_task_resources_plan", "pm_task_plan", "pm_resource", "pm_project_info",
				"pm_eps", "pm_task_codes", "pm_task_codes_define", "pm_except_work", "pm_calendar_day", "pm_calendar_week", "pm_calendar")) {
			// One pattern fits every test row: ids start with T9S- except the project row, whose
			// id is 82041.
			PmTestSupport.sql("delete from " + table + " where id like 'T9S-%' or id='82041'");
		}
	}

	@Test
	public void plannedHoursFollowThePlanAndTheCalendar() throws Exception {
		NewSourcePlanAction action = new NewSourcePlanAction();
		// the engineer's day: assignments x hours (2 tasks on the 5th and 6th, none on the day off and the weekend)
		assertEquals(Arrays.asList(0.0, 8.0, 8.0, 0.0, 16.0, 16.0, 0.0, 0.0, 8.0, 8.0, 8.0, 0.0), durations(action.sourceplanList("2026-03-15", "T9S-r1"), 12));
		// The list covers the whole month of the given date, one entry per day.
		assertEquals(31, action.sourceplanList("2026-03-15", "T9S-r1").size());
		// the project's people at work per day
		assertEquals(Arrays.asList(0.0, 1.0, 1.0, 0.0, 3.0, 3.0, 0.0, 0.0, 2.0, 2.0, 2.0, 0.0), durations(action.projectResourceView("2026-03-15"), 12));

		List<String> people = new ArrayList<String>();
		for (PmPlanResourceDto dto : action.getsourceList()) {
			people.add(dto.getName());
		}
		// Exactly the two assigned people, in any order.
		assertTrue(people.toString(), people.containsAll(Arrays.asList("T9开发员", "T9测试员")) && people.size() == 2);
		PmPlanResourceDto tester = new PmPlanResourceDto();
		tester.setName("测试");
		// A DTO whose name is a post finds the people holding that post; only the tester holds it.
		assertEquals("82942", action.getSomesourceList(tester).get(0).getUserId());
		assertEquals(1, action.getSomesourceList(tester).size());

		List<ResourceUseDto> tree = action.getLeftTree();
		assertEquals(2, tree.size());
		// The order of the tree is not fixed, so the engineer is picked by id.
		ResourceUseDto engineer = "T9S-r1".equals(tree.get(0).getId()) ? tree.get(0) : tree.get(1);
		// Duration is the sum of the original durations of his two tasks, 5 + 5, with four
		// decimals; each child is one task.
		assertEquals(Arrays.asList("T9开发员", "10.0000", 2), Arrays.asList(engineer.getName(), engineer.getDuration(), engineer.getChildren().size()));
		ResourceUseDto first = (ResourceUseDto) engineer.getChildren().get(0);
		// The child order is not fixed either, so either task's start passes.
		assertTrue(Arrays.asList("2026-03-02", "2026-03-05").contains(first.getStart()));

		// Gives the Sunday-to-Saturday week around the given day, here the first seven days of the
		// month.
		assertEquals(Arrays.asList("2026-03-01", "2026-03-07"), Arrays.asList(action.getMonthHeadtoEnd("2026-03-04").getFirstDate(), action.getMonthHeadtoEnd("2026-03-04").getLastDate()));
		// Hours per week day, Sunday first, taken from the calendar; the exception day does not
		// change them.
		assertEquals(Arrays.asList("0.0", "8.0", "8.0", "8.0", "8.0", "8.0", "0.0"), action.getProjectDayWorkHour());
		TaskDurationByCodeDto byCode = (TaskDurationByCodeDto) action.showProjectDuration("PLAN").get(0);
		assertEquals(Arrays.asList("T9开发", "10.0000"), Arrays.asList(byCode.getCode(), byCode.getAllDura().toString()));
		// Holds one entry, for the exception day, with 0 hours.
		JSONObject dayOff = JSONObject.fromObject(action.getExpectWorkMap());
		assertEquals(1, dayOff.size());
		assertEquals(0, ((Number) dayOff.values().iterator().next()).intValue());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void approvedHoursAndTaskDetailsComeFromTheProgress() throws Exception {
		NewSourcePlanAction action = new NewSourcePlanAction();
		// Approved hours of user 82941 per day: 6 and 7 on the second and third days, and 0 on the
		// fifth, because that report is unapproved.
		assertEquals(Arrays.asList(0.0, 6.0, 7.0, 0.0, 0.0, 0.0), durations(action.sourceplanListOfProcess("2026-03-15", "82941"), 6));

		List<String> reported = new ArrayList<String>();
		// Lists only the days with approved reports; the report time is shown as the two-digit day
		// of the month.
		for (SourcePlanDto day : new SourcePlanAction().sourceplanList("2026-03-15", "82941")) {
			reported.add(day.getStrReportTime() + ":" + day.getNormalDuration());
		}
		assertEquals(Arrays.asList("02:6", "03:7"), reported);
		// Only the engineer has timesheets, so only he is listed as a reporter.
		List<PmPlanResourceDto> reporters = new SourcePlanAction().getsourceList();
		assertEquals(1, reporters.size());
		assertEquals("T9开发员", reporters.get(0).getName());
		PmPlanResourceDto byCode = new PmPlanResourceDto();
		byCode.setCode("T9S-r1");
		// Matching by resource code finds the engineer.
		assertEquals(1, new SourcePlanAction().getSomesourceList(byCode).size());

		TaskDetailAction details = new TaskDetailAction();
		List<TaskDetailDto> tasks = details.listTaskDetailByProjectId();
		assertEquals(2, tasks.size());
		// A task with no duration or dates makes the whole call return null instead of a shorter
		// list. The finally block removes the task so the rest of the test sees two tasks again.
		PmTestSupport.sql("insert into pm_task (id, name, task_type, project_id) values ('T9S-t3', 'T9无工期', '4', '82041')");
		try {
			assertEquals("a failed read is not a short list", null, details.listTaskDetailByProjectId());
		} finally {
			PmTestSupport.sql("delete from pm_task where id='T9S-t3'");
		}
		List<TaskSummaryDto> sums = details.getTaskDurationSumByStatus();
		// Eight status groups come back, empty ones included.
		assertEquals(8, sums.size());
		// as BlazeDS sends them: AMF carries the read-write properties
		SerializationContext context = SerializationContext.getSerializationContext();
		// AMF3 reading rebuilds only classes matching the allowed patterns, so the application's
		// DTOs and the Flex classes are allowed here.
		ClassDeserializationValidator validator = new ClassDeserializationValidator();
		validator.addAllowClassPattern("com\\.ixvavex\\..*|flex\\.messaging\\..*");
		context.setDeserializationValidator(validator);
		ByteArrayOutputStream amf = new ByteArrayOutputStream();
		Amf3Output out = new Amf3Output(context);
		out.setOutputStream(amf);
		out.writeObject(sums);
		Amf3Input in = new Amf3Input(context);
		in.setInputStream(new ByteArrayInputStream(amf.toByteArray()));
		// Copied into a new list so the loop below works on TaskSummaryDto objects.
		sums = new ArrayList<TaskSummaryDto>((List<TaskSummaryDto>) in.readObject());
		List<String> shown = new ArrayList<String>();
		for (TaskSummaryDto sum : sums) {
			// Empty groups are skipped. The finished design task shows planned 5 against 2 days
			// with approved hours, and the implementation task, not started by its expected dates,
			// shows 5/0.
			if (sum.getPlanned().signum() > 0) {
				shown.add(sum.getLabel() + " " + sum.getPlanned().intValue() + "/" + sum.getActual().intValue());
			}
		}
		// actual: days with approved hours
		assertEquals(Arrays.asList("完成的 5/2", "超期未开始 5/0"), shown);
	}

	/**
	 * Takes the planned hours of the first count days; days must hold at least count entries or
	 * subList throws.
	 */
	private static List<Double> durations(List<NewSourcePlanDto> days, int count) {
		List<Double> list = new ArrayList<Double>();
		for (NewSourcePlanDto day : days.subList(0, count)) {
			list.add(day.getOriginalDuration());
		}
		return list;
	}
}
