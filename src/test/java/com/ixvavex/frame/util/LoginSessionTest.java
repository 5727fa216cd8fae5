/*
 * Checks that LoginSession, read on a thread bound to the logged-in admin's FlexSession, answers
 * that user's summary, the mapped SysUser and a project's default calendar. Class setup opens the
 * databases and inserts one project row whose calendar is read back. Each test's FlexSession
 * binding is released afterwards so the thread-locals don't carry into other tests.
 */
package com.ixvavex.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.domain.SysUser;

/**
 * The logged-in user as the PM services read it: the Summary, the Hibernate-mapped SysUser, the project calendar.
 */
public class LoginSessionTest {

	@BeforeClass
	public static void project() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Removes a row an earlier failed run may have left, so the insert below doesn't clash on
		// its id.
		cleanUp();
		PmTestSupport.sql("insert into pm_eps (id, eps_type, name, def_calendar, tenant_id) values ('9701', 'PROJECT', 'P9701', 'cal9701', '1')");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from pm_eps where id='9701'");
	}

	@After
	public void release() {
		PmTestSupport.releaseFlexSession();
	}

	@Test
	public void readsTheLoggedInUserAndProjectCalendar() throws Exception {
		PmTestSupport.bindFlexSession(PmTestSupport.login("admin", "admin"));
		LoginSession loginSession = LoginSession.getinstance();
		assertEquals(Integer.valueOf(1), loginSession.getLoginUserSummary().getManager());

		SysUser user = loginSession.getSysUser();
		assertEquals("admin", user.getLoginId());
		assertEquals("1", user.getTenantId());
		// The expected password is MD5Util.MD5 of the login id followed by the password.
		assertEquals(MD5Util.MD5("adminadmin"), user.getPassword());

		assertEquals("cal9701", loginSession.calendarIdInPM("9701"));
		// A project id with no row answers null rather than failing.
		assertNull(loginSession.calendarIdInPM("9799"));
	}
}
