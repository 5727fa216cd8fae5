/*
 * Exercises CanlendarManagementAction as tenant 1's admin: copying calendars, listing them by
 * type, renaming, making one default or global, setting week hours and dated exception days, and
 * moving projects from one calendar to another. Each test makes its calendars with add, which
 * copies the standard calendar and records the copy's id in created. After each test cleanUp
 * deletes those ids' day, week, exception and calendar rows, then any project or calendar whose id
 * or name starts with the test prefix. The FlexSession is bound before and released after every
 * test because the action works for whoever is logged in on it.
 */
package com.ixvavex.pm.admin.canlendar.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.canlendar.dto.CalendarDto;
import com.ixvavex.pm.admin.canlendar.dto.CalendarUserDto;
import com.ixvavex.pm.admin.canlendar.dto.CanlendarExpectWorkDto;

/**
 * Work calendars as BlazeDS calls CanlendarManagementAction for tenant 1's admin.
 * The test's calendars are copies of tenant 1's standard calendar, of a calendar type of their own.
 */
public class CanlendarManagementActionTest {

	private static final String TYPE = "T7A-CAL-TYPE";
	/**
	 * Hours per weekday that the standard calendar holds, in the order selectWeekWorkTime answers
	 * them; the tests compare with zero tolerance.
	 */
	private static final float[] STANDARD_WEEK = {0, 8, 8, 8, 8, 8, 0};
	/**
	 * Parses and formats exception days in the JVM's default time zone.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	private static MockHttpSession admin;
	/** deleteCalendarById leaves the week, day and exception rows: these ids get them removed. */
	private static final List<String> created = new ArrayList<String>();
	private final CanlendarManagementAction action = new CanlendarManagementAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Runs before login to clear rows an earlier run left; created is empty then, so only the
		// prefix deletes act.
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void bind() {
		PmTestSupport.bindFlexSession(admin);
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		sql("delete from pm_eps where id like 'T7A-CAL%'");
		for (String id : created) {
			// Day rows are found through their week rows, so they must go before the weeks, and
			// the weeks before the calendar.
			sql("delete from pm_calendar_day where week_id in (select id from pm_calendar_week where calendar_id=?)", id);
			sql("delete from pm_calendar_week where calendar_id=?", id);
			sql("delete from pm_except_work where calendar_id=?", id);
			sql("delete from pm_calendar where id=?", id);
		}
		created.clear();
		// Catches copies whose ids never reached created, such as when add failed after the
		// insert.
		sql("delete from pm_calendar where name like 'T7A-CAL%'");
	}

	@Test
	public void copiesAreListedRenamedMadeDefaultOrGlobalAndDeleted() throws Exception {
		// A default calendar of another tenant with the same type: the list must leave it out and
		// making a copy default must not clear it.
		sql("insert into pm_calendar (id, calendar_type, name, is_default, tenant_id) values ('T7A-CAL-t2', ?, 'T7A-CAL other tenant', 'YES', '97002')", TYPE);
		for (String name : new String[] {"T7A-CAL-a", "T7A-CAL-b", "T7A-CAL-c"}) {
			add(name);
		}
		Map<String, CalendarDto> byName = byName(action.searchCalendarByType(TYPE));
		// Every copy is named with "Copy" appended, and none starts as default.
		assertEquals("[T7A-CAL-aCopy, T7A-CAL-bCopy, T7A-CAL-cCopy]", byName.keySet().toString());
		for (CalendarDto copy : byName.values()) {
			assertEquals("NO", copy.getIsDefault());
		}
		CalendarDto a = byName.get("T7A-CAL-aCopy"), b = byName.get("T7A-CAL-bCopy"), c = byName.get("T7A-CAL-cCopy");

		// b is made default and then c, after which b reads NO and c is selected, so setting a
		// default clears the previous one in the tenant.
		b.setSelected(true);
		assertEquals(1, action.updateCalendar(b));
		c.setSelected(true);
		c.setCalendarName("T7A-CAL-main");
		assertEquals(1, action.updateCalendar(c));
		a.setCalendarName("T7A-CAL-renamed");
		assertEquals(1, action.updateCalendar(a));
		byName = byName(action.searchCalendarByType(TYPE));
		assertEquals("[T7A-CAL-bCopy, T7A-CAL-main, T7A-CAL-renamed]", byName.keySet().toString());
		assertEquals("NO", byName.get("T7A-CAL-bCopy").getIsDefault());
		assertTrue(byName.get("T7A-CAL-main").isSelected());
		assertEquals("the other tenant's default stays", "YES", sqlValue("select is_default from pm_calendar where id='T7A-CAL-t2'"));

		// After the change a is listed under GLOBALCALENDAR instead of this type.
		assertEquals(1, action.changeCalendarTypeToGlobal(a.getId()));
		assertTrue(byName(action.searchCalendarByType("GLOBALCALENDAR")).containsKey("T7A-CAL-renamed"));
		for (CalendarDto copy : new CalendarDto[] {a, b, c}) {
			// Each delete answers one row, including the one that became global.
			assertEquals(1, action.deleteCalendarById(copy.getId()));
		}
		assertTrue(action.searchCalendarByType(TYPE).isEmpty());
	}

	@Test
	public void weekHoursAndTheExceptionDaysOfAMonth() throws Exception {
		String id = add("T7A-CAL-week");
		assertArrayEquals("the copy has the source's hours", STANDARD_WEEK, action.selectWeekWorkTime(id), 0);
		// Includes a fractional value, which must round-trip exactly.
		float[] week = {0, 7.5f, 8, 8, 8, 6, 4};
		assertEquals(1, action.updateWeekWorkTime(id, week));
		assertArrayEquals(week, action.selectWeekWorkTime(id), 0);
		// Editing the copy leaves the source's hours, so the copy has week rows of its own.
		assertArrayEquals("the source keeps its hours", STANDARD_WEEK, action.selectWeekWorkTime("cal1-std"), 0);

		// Two exceptions in March and one on the first of April; zero hours is stored like any
		// other value.
		assertEquals(1, action.setExpectWorkDay(day(id, "2027-03-31", 0)));
		assertEquals(1, action.setExpectWorkDay(day(id, "2027-03-01", 4)));
		assertEquals(1, action.setExpectWorkDay(day(id, "2027-04-01", 8)));
		// Any date selects its whole month: the 15th returns both March days in date order and not
		// the April one.
		List<CanlendarExpectWorkDto> march = action.getExpectWorkDays(id, "2027-03-15");
		assertEquals("[2027-03-01 4.0, 2027-03-31 0.0]", days(march));
		march.get(0).setHours(6);
		assertEquals(1, action.updateExpectDayHours(march.get(0)));
		assertEquals(1, action.deleteExpectDayHours(march.get(1)));
		// Deleting an exception that is already gone answers 0 rather than failing.
		assertEquals(0, action.deleteExpectDayHours(march.get(1)));
		assertEquals("[2027-03-01 6.0]", days(action.getExpectWorkDays(id, "2027-03-01")));
		// The last day of April finds the April 1 exception, so the month is covered from its
		// first day to its last.
		assertEquals("[2027-04-01 8.0]", days(action.getExpectWorkDays(id, "2027-04-30")));
	}

	@Test
	public void aCalendarInUseIsReplacedInItsProjects() throws Exception {
		String used = add("T7A-CAL-used");
		add("T7A-CAL-goal");
		// The two-argument search leaves out the given calendar, so only the other copy is offered
		// as a replacement.
		List<CalendarDto> others = action.searchCalendarByType(TYPE, used);
		assertEquals("[T7A-CAL-goalCopy]", byName(others).keySet().toString());
		String goal = others.get(0).getId();
		sql("insert into pm_eps (id, eps_type, code, name, def_calendar, tenant_id) values ('T7A-CAL-p1', 'PROJECT', 'T7A-CAL-P1', 'T7A-CAL project', ?, '1')", used);
		// A project flagged deleted still points at the calendar: replaceCalendar counts it,
		// searchCalendarUser does not list it.
		sql("insert into pm_eps (id, eps_type, code, name, def_calendar, isDelete, tenant_id) values ('T7A-CAL-p2', 'PROJECT', 'T7A-CAL-P2', 'T7A-CAL deleted', ?, 1, '1')", used);
		assertTrue(action.isCalendarBeUsed(calendar(used)));
		assertFalse(action.isCalendarBeUsed(calendar(goal)));
		List<CalendarUserDto> users = action.searchCalendarUser(used);
		assertEquals("a deleted project is not shown", 1, users.size());
		assertEquals("T7A-CAL project", users.get(0).getProjectName());
		assertEquals("T7A-CAL-P1", users.get(0).getProjectCode());

		// Both projects, the deleted one included, move to goal, hence 2.
		assertEquals(2, action.replaceCalendar(calendar(used), calendar(goal)));
		assertFalse(action.isCalendarBeUsed(calendar(used)));
		assertTrue(action.searchCalendarUser(used).isEmpty());
		assertEquals(goal, sqlValue("select def_calendar from pm_eps where id='T7A-CAL-p1'"));
		// With no project left on it, the calendar that was in use can be deleted.
		assertEquals(1, action.deleteCalendarById(used));
		assertNull(sqlValue("select id from pm_calendar where id=?", used));
	}

	/** Copies tenant 1's standard calendar as name + "Copy" of this test's type; answers the copy's id. */
	private String add(String name) throws Exception {
		// Only id, type and name are set on the DTO passed to addCanlendar.
		CalendarDto source = calendar("cal1-std");
		source.setCalendarType(TYPE);
		source.setCalendarName(name);
		assertEquals(1, action.addCanlendar(source));
		// The copy's id is looked up by the name the action gives it, name plus "Copy", within
		// tenant 1.
		String id = sqlValue("select id from pm_calendar where name=? and tenant_id='1'", name + "Copy");
		// Recorded at once so cleanUp also removes the copy's week, day and exception rows.
		created.add(id);
		return id;
	}

	/**
	 * A DTO carrying only an id, for the calls that take a calendar object.
	 */
	private static CalendarDto calendar(String id) {
		CalendarDto calendar = new CalendarDto();
		calendar.setId(id);
		return calendar;
	}

	private static Map<String, CalendarDto> byName(List<CalendarDto> calendars) {
		Map<String, CalendarDto> byName = new TreeMap<String, CalendarDto>();
		for (CalendarDto calendar : calendars) {
			// Keeps only this test's calendars, so other rows in the list don't change the result;
			// the TreeMap orders them by name for the string comparisons.
			if (calendar.getCalendarName().startsWith("T7A-CAL")) {
				byName.put(calendar.getCalendarName(), calendar);
			}
		}
		return byName;
	}

	private static CanlendarExpectWorkDto day(String calendarId, String day, float hours) throws Exception {
		CanlendarExpectWorkDto dto = new CanlendarExpectWorkDto();
		dto.setCanlendarId(calendarId);
		dto.setWorkDay(DAY.parse(day));
		dto.setHours(hours);
		return dto;
	}

	/**
	 * Renders each exception as "yyyy-MM-dd hours" in list order, so the assertions also check the
	 * order.
	 */
	private static String days(List<CanlendarExpectWorkDto> days) {
		List<String> shown = new ArrayList<String>();
		for (CanlendarExpectWorkDto day : days) {
			shown.add(DAY.format(day.getWorkDay()) + " " + day.getHours());
		}
		return shown.toString();
	}
}
