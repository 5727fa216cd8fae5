/*
 * Checks which menu codes UserRightAction returns for one user. That user holds r1-member on an
 * EPS node and both r1-manager and r1-member on a project below it. The fixture rows are inserted
 * before each test and removed after it, all under the T10B- ids or user 83011. The session is
 * bound around each call. Results are compared as sorted sets, so list order and repeated codes do
 * not matter.
 */
package com.ixvavex.pm.portfoliomanagement.userright.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;

/**
 * Menu codes of a user as BlazeDS calls UserRightAction for tenant 1's admin: from
 * the user's roles on EPS nodes, and in a project from the user's roles there, or the tenant's
 * observer role once the project is closed.
 */
public class UserRightActionTest {

	/**
	 * Logged in once for the class. It is rebound before every test because release unbinds it
	 * after each one.
	 */
	private static MockHttpSession admin;
	private final UserRightAction action = new UserRightAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Runs before the first test as well, so rows left by an interrupted run cannot clash with
		// the fixed ids that setUp inserts.
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void setUp() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		sql("insert into sys_user (id, login_id, user_name, access_level, tenant_id) values ('83011', 'T10B-user', 'T10B 用户', 1, '1')");
		sql("insert into pm_eps (id, eps_type, code, name, tenant_id) values ('T10B-EPS', 'EPS', 'T10B-EPS', 'T10B 组合', '1')");
		sql("insert into pm_eps (id, eps_type, code, name, parent_id, status, tenant_id) values ('T10B-P', 'PROJECT', 'T10B-P', 'T10B 项目', 'T10B-EPS', '1', '1')");
		// Only this role sits on an EPS node. UR2 and UR3 sit on the project T10B-P, which has
		// status '1'.
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T10B-UR1', '83011', 'r1-member', 'T10B-EPS')");
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T10B-UR2', '83011', 'r1-manager', 'T10B-P')");
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T10B-UR3', '83011', 'r1-member', 'T10B-P')");
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		sql("delete from sys_user_role where id like 'T10B-%'");
		sql("delete from pm_eps where id like 'T10B-%'");
		sql("delete from sys_user where id='83011'");
	}

	@Test
	public void menuCodesOfTheUserAndInAProjectWhichAnObserverGetsOnceClosed() throws Exception {
		// Only UR1 counts here, so the answer is r1-member's codes. The two project roles add
		// nothing.
		assertEquals("only the roles on EPS nodes", "[personspace, plan, projectPlan, taskReport]", codes(action.getUserRight("83011")));
		assertEquals("[dashboard, document, personspace, plan, portfolio, projectManage, projectPlan, risk, taskReport]",
				codes(action.getUserRightInProject("T10B-P", "83011", "1")));
		// User 83012 has no sys_user or sys_user_role row, and T10B-EPS is an EPS node rather than
		// a project, so nothing comes back.
		assertEquals("[]", codes(action.getUserRightInProject("T10B-EPS", "83012", "1")));
		// Once the project's status is '5', the user's own manager and member codes no longer
		// apply and only the observer codes remain.
		sql("update pm_eps set status='5' where id='T10B-P'");
		assertEquals("[dashboard, portfolio]", codes(action.getUserRightInProject("T10B-P", "83011", "1")));
	}

	/**
	 * The TreeSet sorts the codes and collapses codes granted by more than one role. An empty list
	 * prints as "[]".
	 */
	private static String codes(List<String> codes) {
		return new TreeSet<String>(codes).toString();
	}
}
