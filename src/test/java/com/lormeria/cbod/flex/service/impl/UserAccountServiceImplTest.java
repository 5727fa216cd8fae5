/*
 * Calls UserAccountServiceImpl directly, as the BlazeDS destination would, with the
 * administrator's session bound as the Flex session before each test. Results are checked through
 * SQL in the PM tables and the flowproduct.user mirror. Test data carries the T7BAcc prefix on
 * logins, resource codes and a company id. cleanUp removes it before the class and after each
 * test, including whole tenants made by the tenant tests. user builds the editUser request, and
 * added asserts an add went through, returns the new id and records its company link.
 */
package com.lormeria.cbod.flex.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.PmTestSupport;

/**
 * User accounts as BlazeDS calls the UserAccountServiceImpl destination for tenant 1's administrator:
 * add/edit (PM rows and the flow-product mirror), a new tenant admin with the template rows of
 * tenant '0', the tenant's user quota, duplicate logins, passwords, and removal (refused while the
 * user is in a project).
 */
public class UserAccountServiceImplTest {

	/** tables a new tenant gets template rows in, counted by tenant_id */
	private static final List<String> TEMPLATE = Arrays.asList("sys_role", "pm_calendar", "pm_company", "pm_task_codes_define", "pm_task_codes",
			"pm_resource_department", "pm_category", "pm_expense_account", "pm_eps");
	/**
	 * Logged in once per class and rebound before every test, because aTenantAddsUsersUpToItsQuota
	 * binds the tenant admin's session instead.
	 */
	private static MockHttpSession admin;
	/** sys_user_company rows of users the tests made: removeUser leaves them */
	private static final List<String> companyLinks = new ArrayList<String>();
	private final UserAccountServiceImpl service = new UserAccountServiceImpl();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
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
		// Cleaning after each test, not only before the class, means every test starts without the
		// previous test's users or tenants.
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		String tenant;
		// Takes one leftover tenant per pass until none remains; tenants 0 and 1 are excluded by
		// the query, so the loop does not empty the template tenant or the administrator's own.
		while ((tenant = PmTestSupport.sqlValue("select tenant_id from sys_user where login_id like 'T7BAcctenant%' and tenant_id not in ('0', '1')")) != null) {
			// Child rows go before the rows they point at: calendar days through their weeks, then
			// weeks, role menus, company links, prices and department links.
			PmTestSupport.sql("delete from pm_calendar_day where week_id in (select w.id from pm_calendar_week w join pm_calendar c on w.calendar_id=c.id where c.tenant_id=?)", tenant);
			PmTestSupport.sql("delete from pm_calendar_week where calendar_id in (select id from pm_calendar where tenant_id=?)", tenant);
			PmTestSupport.sql("delete from sys_role_menu where role_id in (select id from sys_role where tenant_id=?)", tenant);
			PmTestSupport.sql("delete from sys_user_company where user_id in (select id from sys_user where tenant_id=?)", tenant);
			PmTestSupport.sql("delete from pm_res_quantity_price where resource_id in (select id from pm_resource where tenant_id=?)", tenant);
			PmTestSupport.sql("delete from pm_depart_ref_resouce where resource_id in (select id from pm_resource where tenant_id=?)", tenant);
			// sys_user comes last because the subqueries above find the tenant's users through it,
			// and its removal is what ends the loop for this tenant.
			for (String table : Arrays.asList("pm_resource", "sys_role", "pm_calendar", "pm_company", "pm_task_codes", "pm_task_codes_define",
					"pm_resource_department", "pm_category", "pm_expense_account", "pm_eps", "sys_user")) {
				PmTestSupport.sql("delete from " + table + " where tenant_id=?", tenant);
			}
		}
		// Users added in tenant 1 leave resources, prices and department links too, found here by
		// the resource code prefix.
		String resources = "select id from pm_resource where code like 'T7BAcc%'";
		PmTestSupport.sql("delete from pm_res_quantity_price where resource_id in (" + resources + ")");
		PmTestSupport.sql("delete from pm_depart_ref_resouce where resource_id in (" + resources + ")");
		PmTestSupport.sql("delete from pm_resource where code like 'T7BAcc%'");
		PmTestSupport.sql("delete from sys_user_company where user_id in (select id from sys_user where login_id like 'T7BAcc%')");
		// Links of users already removed no longer match by login, so they are deleted by the ids
		// that added recorded.
		for (String id : companyLinks) {
			PmTestSupport.sql("delete from sys_user_company where id=?", id);
		}
		companyLinks.clear();
		PmTestSupport.sql("delete from pm_company where id='T7BAcc-com'");
		PmTestSupport.sql("delete from sys_user where login_id like 'T7BAcc%'");
		PmTestSupport.sql("delete from flowproduct.user where userName like 'T7BAcc%'");
	}

	@Test
	public void usersThroughAddEditRemoveWithTheirFlowProductMirror() throws Exception {
		// An empty id makes editUser add a user, and its answer carries the new id.
		String one = added(service.editUser(user("", "T7BAccu1", "T7BAcc用户一", "3", 1, "pw1"), "zh_CN"));
		String two = added(service.editUser(user("", "T7BAccu2", "T7BAcc用户二", "3", 1, "pw2"), "zh_CN"));
		PmTestSupport.login("T7BAccu1", "pw1");
		assertEquals(Arrays.asList("T7BAccu1", "T7BAcc用户一"), Arrays.asList(PmTestSupport.sqlValue("select userName from flowproduct.user where id=?", one),
				PmTestSupport.sqlValue("select nickName from flowproduct.user where id=?", one)));
		// The add also makes a pm_resource with the request's code, plus a department link, a
		// price row and a company link, all read back here.
		String resource = PmTestSupport.sqlValue("select id from pm_resource where user_id=? and code='T7BAcc-RC-T7BAccu2'", two);
		assertEquals(Arrays.asList("1", "dep1-dev", "80", "2026-01-01", "com1-own"), Arrays.asList(
				PmTestSupport.sqlValue("select tenant_id from pm_resource where id=?", resource),
				PmTestSupport.sqlValue("select depart_id from pm_depart_ref_resouce where resource_id=?", resource),
				PmTestSupport.sqlValue("select price_unit from pm_res_quantity_price where resource_id=?", resource),
				PmTestSupport.sqlValue("select effective_date from pm_res_quantity_price where resource_id=?", resource),
				PmTestSupport.sqlValue("select company_id from sys_user_company where user_id=?", two)));

		JSONObject edit = user(one, "T7BAccu1", "T7BAcc用户一改", "3", 1, "pw1b");
		// The company must exist before the edit points the user at it.
		PmTestSupport.sql("insert into pm_company (id, name, tenant_id) values ('T7BAcc-com', 'T7BAcc公司', '1')");
		edit.put("companyId", "T7BAcc-com");
		assertEquals(true, service.editUser(edit, "zh_CN").get("flag"));
		PmTestSupport.login("T7BAccu1", "pw1b");
		assertEquals("T7BAcc用户一改", PmTestSupport.sqlValue("select user_name from sys_user where id=?", one));
		assertEquals("T7BAcc用户一改", PmTestSupport.sqlValue("select nickName from flowproduct.user where id=?", one));
		assertEquals("T7BAcc-com", PmTestSupport.sqlValue("select company_id from sys_user_company where user_id=?", one));

		// ids is one comma-separated string, so both users go in a single call, and each loses
		// both the PM row and the mirror row.
		assertEquals(true, service.removeUser(JSONObject.fromObject("{\"ids\":\"" + one + "," + two + "\"}"), "zh_CN").get("flag"));
		assertNull(PmTestSupport.sqlValue("select id from sys_user where login_id like 'T7BAccu%'"));
		assertNull(PmTestSupport.sqlValue("select id from flowproduct.user where userName like 'T7BAccu%'"));
	}

	@Test
	public void passwordsAreResetAndUsersEditTheirOwnAccount() throws Exception {
		String one = added(service.editUser(user("", "T7BAccu1", "T7BAcc用户一", "3", 1, "pw1"), "zh_CN"));
		// After the reset, 111111 logs in and both tables hold the same password hash.
		assertEquals(true, service.resetUserPassword(JSONObject.fromObject("{\"id\":" + one + "}")).get("flag"));
		MockHttpSession own = PmTestSupport.login("T7BAccu1", "111111");
		assertEquals(PmTestSupport.sqlValue("select password from sys_user where id=?", one), PmTestSupport.sqlValue("select password from flowproduct.user where id=?", one));

		// updateUser edits the caller's own account keyed by userId; queryUser then reads it back
		// for the logged-in user's summary.
		JSONObject mine = JSONObject.fromObject("{\"userId\":" + one + ",\"userName\":\"T7BAccu1\",\"manager\":1,\"accesslevel\":3}");
		mine.put("realName", "T7BAcc本人");
		mine.put("email", "self@t7b.example");
		mine.put("password", "pw1c");
		assertEquals(true, service.updateUser(mine).get("flag"));
		JSONObject shown = service.queryUser((UserSummary) own.getAttribute("Summary"));
		assertEquals(Arrays.asList(true, "T7BAcc本人", "self@t7b.example"), Arrays.asList(shown.get("flag"), shown.get("realName"), shown.get("email")));
		PmTestSupport.login("T7BAccu1", "pw1c");
	}

	@Test
	public void loginsAreUniqueWithinTheTenant() throws Exception {
		// A row in another tenant with login T7BAccx; the last add below shows that the same login
		// is still accepted in tenant 1.
		PmTestSupport.sql("insert into sys_user (id, login_id, tenant_id, access_level) values ('T7BAcc-x', 'T7BAccx', 'T7BAcc', 3)");
		added(service.editUser(user("", "T7BAccu1", "T7BAcc用户一", "3", 1, "pw1"), "zh_CN"));
		String two = added(service.editUser(user("", "T7BAccu2", "T7BAcc用户二", "3", 1, "pw2"), "zh_CN"));

		// A login added in this test and the existing admin login are both refused as duplicates
		// for an add.
		for (String login : Arrays.asList("T7BAccu1", "admin")) {
			JSONObject answer = service.editUser(user("", login, "T7BAcc重名", "3", 1, "pw"), "zh_CN");
			assertEquals(Arrays.asList(false, "user_has_already_exist"), Arrays.asList(answer.get("flag"), answer.get("errorInfo")));
		}
		// Renaming user two to user one's login is refused too, and the row keeps its old login.
		JSONObject answer = service.editUser(user(two, "T7BAccu1", "T7BAcc用户二", "3", 1, "pw2"), "zh_CN");
		assertEquals(Arrays.asList(false, "user_has_already_exist"), Arrays.asList(answer.get("flag"), answer.get("errorInfo")));
		assertEquals("T7BAccu2", PmTestSupport.sqlValue("select login_id from sys_user where id=?", two));
		added(service.editUser(user("", "T7BAccx", "T7BAcc他租户同名", "3", 1, "pwx"), "zh_CN"));
	}

	@Test
	public void aNewTenantAdminGetsTheTemplateRowsOfTenantZero() throws Exception {
		// With manager 1 a role-7 request is refused with cannotMore and nothing is stored; with
		// manager 0 the same request creates a new tenant.
		JSONObject admin7 = user("", "T7BAcctenant", "T7BAcc租户", "7", 1, "pwt");
		JSONObject answer = service.editUser(admin7, "zh_CN");
		assertEquals("a tenant admin opens no tenant", Arrays.asList(false, "cannotMore"), Arrays.asList(answer.get("flag"), answer.get("errorInfo")));
		assertNull(PmTestSupport.sqlValue("select id from sys_user where login_id='T7BAcctenant'"));

		admin7.put("manager", 0);
		added(service.editUser(admin7, "zh_CN"));
		// The new tenant's id is read from the admin's own row; access level 7, quota 1 and the
		// end of the use period, stored as the last second of that day, come from the request.
		String tenant = PmTestSupport.sqlValue("select tenant_id from sys_user where login_id='T7BAcctenant'");
		assertEquals(Arrays.asList("7", "1", "2036-12-31 23:59:59"), Arrays.asList(PmTestSupport.sqlValue("select access_level from sys_user where tenant_id=?", tenant),
				PmTestSupport.sqlValue("select max_user_count from sys_user where tenant_id=?", tenant), PmTestSupport.sqlValue("select date_format(use_end, '%Y-%m-%d %T') from sys_user where tenant_id=?", tenant)));
		// Each template table must hold as many rows for the new tenant as for tenant 0.
		for (String table : TEMPLATE) {
			assertEquals(table, count(table, "0"), count(table, tenant));
		}
		String menus = "select count(*) from sys_role_menu m join sys_role r on m.role_id=r.id where r.tenant_id=?";
		assertEquals(PmTestSupport.sqlValue(menus, "0"), PmTestSupport.sqlValue(menus, tenant));
		// The copied calendar's week, in week_day order, has 0 hours at both ends and 8 on each of
		// the five days between.
		assertEquals("0,8,8,8,8,8,0", PmTestSupport.sqlValue("select group_concat(cast(d.hours as signed) order by w.week_day) from pm_calendar c"
				+ " join pm_calendar_week w on w.calendar_id=c.id join pm_calendar_day d on d.week_id=w.id where c.tenant_id=?", tenant));
		// One child-parent pair with both departments in the new tenant shows that the copied
		// parent link points at a copy rather than at tenant 0's row.
		assertEquals("1", PmTestSupport.sqlValue("select count(*) from pm_resource_department c join pm_resource_department p on c.parentId=p.id"
				+ " where c.tenant_id=? and p.tenant_id=?", tenant, tenant));
		assertEquals(Integer.valueOf(tenant), ((UserSummary) PmTestSupport.login("T7BAcctenant", "pwt").getAttribute("Summary")).getManager());
	}

	@Test
	public void aTenantAddsUsersUpToItsQuota() throws Exception {
		// Manager 0 opens a new tenant, whose quota is 1 from the default maxUserCount in user.
		JSONObject admin7 = user("", "T7BAcctenant", "T7BAcc租户", "7", 0, "pwt");
		String id = added(service.editUser(admin7, "zh_CN"));
		int tenant = Integer.parseInt(PmTestSupport.sqlValue("select tenant_id from sys_user where id=?", id));
		// From here on, calls run as the tenant admin, and new users name the tenant id as their
		// manager.
		PmTestSupport.bindFlexSession(PmTestSupport.login("T7BAcctenant", "pwt"));

		added(service.editUser(user("", "T7BAcct1", "T7BAcc租户用户一", "3", tenant, "pw"), "zh_CN"));
		// With quota 1 the first tenant user was accepted, so this second one is refused.
		JSONObject answer = service.editUser(user("", "T7BAcct2", "T7BAcc租户用户二", "3", tenant, "pw"), "zh_CN");
		assertEquals(Arrays.asList(false, "cannotMore"), Arrays.asList(answer.get("flag"), answer.get("errorInfo")));

		// Editing the admin by its id, with its own tenant as manager, raises the quota to 2 and
		// moves the use end date, after which the refused user can be added.
		admin7.put("id", id);
		admin7.put("manager", tenant);
		admin7.put("maxUserCount", 2);
		admin7.put("useEndDate", "2037-06-30");
		assertEquals(true, service.editUser(admin7, "zh_CN").get("flag"));
		assertEquals("2037-06-30 23:59:59", PmTestSupport.sqlValue("select date_format(use_end, '%Y-%m-%d %T') from sys_user where id=?", id));
		added(service.editUser(user("", "T7BAcct2", "T7BAcc租户用户二", "3", tenant, "pw"), "zh_CN"));
	}

	@Test
	public void aUserInAProjectIsNotRemoved() throws Exception {
		String one = added(service.editUser(user("", "T7BAccu1", "T7BAcc用户一", "3", 1, "pw1"), "zh_CN"));
		// A current project other than -1 makes removeUser refuse, leaving both the PM row and the
		// mirror row.
		PmTestSupport.sql("update sys_user set currentproject_id='98001' where id=?", one);
		JSONObject ids = JSONObject.fromObject("{\"ids\":\"" + one + "\"}");

		JSONObject answer = service.removeUser(ids, "zh_CN");
		assertEquals(Arrays.asList(false, "该用户已经登录"), Arrays.asList(answer.get("flag"), answer.get("errorInfo")));
		assertEquals("T7BAccu1", PmTestSupport.sqlValue("select login_id from sys_user where id=?", one));
		assertEquals("T7BAccu1", PmTestSupport.sqlValue("select userName from flowproduct.user where id=?", one));

		PmTestSupport.sql("update sys_user set currentproject_id='-1' where id=?", one);
		assertEquals(true, service.removeUser(ids, "zh_CN").get("flag"));
		assertNull(PmTestSupport.sqlValue("select id from sys_user where id=?", one));
	}

	/** What the Flex client sends to editUser; id "" adds a user. */
	private static JSONObject user(String id, String login, String realName, String role, int manager, String password) {
		// Fields the tests do not vary are fixed here; the company com1-own and department
		// dep1-dev are what the first test reads back for a new user's resource.
		JSONObject param = new JSONObject();
		param.put("id", id);
		param.put("userName", login);
		param.put("realName", realName);
		param.put("role", role);
		param.put("manager", manager);
		param.put("email", login + "@t7b.example");
		param.put("password", password);
		param.put("enable", "1");
		param.put("roleList", "");
		param.put("companyId", "com1-own");
		param.put("departId", "dep1-dev");
		param.put("roleId", "");
		// Gives each user's resource a code with the T7BAcc prefix, which cleanUp uses to find it.
		param.put("resoueceCode", "T7BAcc-RC-" + login);
		param.put("price", "80");
		param.put("prieceDate", "2026-01-01");
		param.put("maxUserCount", 1);
		param.put("useBeginDate", "2026-01-01");
		param.put("useEndDate", "2036-12-31");
		param.put("maxProjectcountNum", 5);
		return param;
	}

	/** The id of an added user (asserting the add went through); its company link is kept for the clean-up. */
	private static String added(JSONObject answer) throws Exception {
		assertEquals(answer.toString(), true, answer.get("flag"));
		assertNotNull(answer.toString(), answer.get("id"));
		String id = answer.getString("id");
		// Looked up while the user row still exists, so cleanUp can later delete the link by its
		// own id.
		String link = PmTestSupport.sqlValue("select id from sys_user_company where user_id=?", id);
		if (link != null) {
			companyLinks.add(link);
		}
		return id;
	}

	private static String count(String table, String tenant) throws Exception {
		// The table name is concatenated because it cannot be a bound parameter; the callers shown
		// pass only names from TEMPLATE.
		return PmTestSupport.sqlValue("select count(*) from " + table + " where tenant_id=?", tenant);
	}
}
