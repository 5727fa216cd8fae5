/*
 * Checks LoginAction's two Flex-facing methods against a logged-in session bound as the Flex
 * session. loadFlexInfo's JSON follows the summary's current project, and setSummary moves the
 * user off it. Project 9401 and its report-way settings are inserted once for the class, and each
 * test releases the bound session afterwards.
 */
package com.ixvavex.singlelogin.action;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.PmTestSupport;

/**
 * The Flex client's start: loadFlexInfo and setSummary of the logged-in user, as BlazeDS calls them.
 */
public class LoginActionTest {

	@BeforeClass
	public static void project() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clean-up runs first as well, so rows left by an aborted earlier run do not break the
		// inserts.
		cleanUp();
		PmTestSupport.sql("insert into pm_eps (id, eps_type, name, tenant_id) values ('9401', 'PROJECT', 'P9401', '1')");
		PmTestSupport.sql("insert into pm_project_info (id, project_id, timereportway, mailreportway) values ('9401', '9401', '2', '3')");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from pm_eps where id='9401'");
		PmTestSupport.sql("delete from pm_project_info where id='9401'");
	}

	@After
	public void release() {
		PmTestSupport.releaseFlexSession();
	}

	@Test
	public void flexInfoFollowsCurrentProjectUntilSetSummaryLeavesIt() throws Exception {
		MockHttpSession session = PmTestSupport.login("admin", "admin");
		((UserSummary) session.getAttribute("Summary")).setProjectID(9401);
		PmTestSupport.bindFlexSession(session);
		LoginAction action = new LoginAction();

		JSONObject info = JSONObject.fromObject(action.loadFlexInfo());
		assertEquals(true, info.get("flag"));
		assertEquals(9401, info.get("currentProjectId"));
		assertEquals("P9401", info.get("projectName"));
		assertEquals("admin", info.get("userName"));
		assertEquals(2, info.get("timereportway"));
		assertEquals(3, info.get("mailreportway"));

		assertEquals(true, JSONObject.fromObject(action.setSummary()).get("flag"));
		info = JSONObject.fromObject(action.loadFlexInfo());
		// After setSummary the project is -1, and timereportway reads 1 instead of the project's
		// 2.
		assertEquals(-1, info.get("currentProjectId"));
		assertEquals("No Project", info.get("projectName"));
		assertEquals("2", info.get("sysFlag"));
		assertEquals(1, info.get("timereportway"));
	}

	@Test
	public void withoutLoginTheFlagIsFalse() throws Exception {
		PmTestSupport.bindFlexSession(new MockHttpSession());
		// Without a Summary in the session, both methods answer flag false.
		assertEquals(false, JSONObject.fromObject(new LoginAction().loadFlexInfo()).get("flag"));
		assertEquals(false, JSONObject.fromObject(new LoginAction().setSummary()).get("flag"));
	}
}
