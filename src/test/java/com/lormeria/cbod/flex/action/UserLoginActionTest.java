/*
 * Sends login and logout requests to the Struts login action through PmTestSupport and checks what
 * they touch: the session's UserSummary, the LoginSession map keyed by user id, and the sys_user
 * row. Fixture users are inserted once per class after the licence fixture and deleted by id
 * afterwards. The login helper returns the parsed JSON answer of a raw request.
 */
package com.lormeria.cbod.flex.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.PmTestSupport;

/**
 * /login.do?oper=login|logout of the PM client, through the Struts servlet.
 */
public class UserLoginActionTest {

	/**
	 * Ten positional values; the last, tenant_id, is what the summary reports as manager in the
	 * login test.
	 */
	private static final String USERS = "insert into sys_user (id, login_id, password, user_name, is_enabled, access_level, use_begin, use_end, currentproject_id, tenant_id) values (?,?,?,?,?,?,?,?,?,?)";

	@BeforeClass
	public static void users() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clean-up runs first, so rows from an aborted earlier run do not clash with the inserts.
		cleanUp();
		// tenant 9300 in its use period, with a user and a disabled user; tenant 9310 past its period
		PmTestSupport.sql(USERS, "9300", "t9300", MD5Util.MD5("pwt9300"), "tenant 9300", "1", 7, "2020-01-01", "2099-12-31", "-1", "9300");
		PmTestSupport.sql(USERS, "9301", "t9301", MD5Util.MD5("pwt9301"), "user 9301", "1", 1, null, null, "-1", "9300");
		PmTestSupport.sql(USERS, "9302", "t9302", MD5Util.MD5("pwt9302"), "user 9302", "0", 1, null, null, "-1", "9300");
		PmTestSupport.sql(USERS, "9310", "t9310", MD5Util.MD5("pwt9310"), "tenant 9310", "1", 7, "2020-01-01", "2021-12-31", "-1", "9310");
		PmTestSupport.sql(USERS, "9311", "t9311", MD5Util.MD5("pwt9311"), "user 9311", "1", 1, null, null, "-1", "9310");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from sys_user where id in ('9300','9301','9302','9310','9311')");
	}

	private static JSONObject login(String username, String password) throws Exception {
		MockHttpServletRequest request = PmTestSupport.request("/login.do", "login", "username", username, "password", password);
		return JSONObject.fromObject(PmTestSupport.call(request).getContentAsString());
	}

	@Test
	public void loginStoresSummaryAndLogoutRemembersProject() throws Exception {
		// Each fixture hash is of pw followed by the login id, and logging in with pw is expected
		// to match it.
		MockHttpSession session = PmTestSupport.login("t9301", "pw");
		UserSummary summary = (UserSummary) session.getAttribute("Summary");
		assertEquals(Integer.valueOf(9301), summary.getUserID());
		assertEquals(Integer.valueOf(9300), summary.getManager());
		assertEquals(Integer.valueOf(-1), summary.getProjectID());
		assertEquals("t9301", summary.getUserName());
		assertEquals(1, summary.getAccessLevel());
		assertTrue(summary.getRightSet() != null);
		assertSame(session, LoginSession.getSessionMap().get("9301"));

		// The project set on the live summary is what logout must write back to currentproject_id,
		// checked below as 42.
		summary.setProjectID(42);
		MockHttpServletRequest logout = PmTestSupport.request("/login.do", "logout");
		logout.setSession(session);
		assertEquals(true, JSONObject.fromObject(PmTestSupport.call(logout).getContentAsString()).get("flag"));
		assertTrue(session.isInvalid());
		assertNull(LoginSession.getSessionMap().get("9301"));
		// Read over a separate JDBC connection, so the check sees the row as logout committed it.
		Connection conn = DriverManager.getConnection("jdbc:mysql://localhost:3306/pm", "app", "app");
		try {
			ResultSet rs = conn.createStatement().executeQuery("select currentproject_id, last_visit from sys_user where id='9301'");
			rs.next();
			assertEquals("42", rs.getString(1));
			assertTrue(rs.getTimestamp(2) != null);
		} finally {
			conn.close();
		}
	}

	@Test
	public void loginIsRefused() throws Exception {
		// Four refusals: a wrong password, an unknown login, a disabled user, and a user whose
		// tenant is past its use period; only the last is checked for its message.
		assertEquals("wrong password", false, login("t9301", "wrong").get("flag"));
		assertEquals("unknown user", false, login("nobody", "pw").get("flag"));
		assertEquals("disabled user", false, login("t9302", "pw").get("flag"));
		JSONObject expired = login("t9311", "pw");
		assertEquals("tenant outside its use period", false, expired.get("flag"));
		assertEquals("账号不在使用期内", expired.get("errorInfo"));
		// A refused login registers no session for the user.
		assertFalse(LoginSession.getSessionMap().containsKey("9311"));
	}
}
