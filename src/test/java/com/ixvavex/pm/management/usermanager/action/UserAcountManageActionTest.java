/*
 * Checks the read methods of UserAcountManageAction against rows that @Before inserts for each
 * test. Those rows are two tenant-1 users (98901 fully linked, 98902 bare), roles, a company,
 * resources, a resource role, a department link, two prices, and a resource in another tenant.
 * loadAlluser answers with a JSON string, which is parsed with json-lib. page builds the request
 * map, and row finds a user by userName. cleanUp deletes link tables before the rows they point
 * at, and runs before login and after every test.
 */
package com.ixvavex.pm.management.usermanager.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

/**
 * The user lists of UserAcountManageAction as BlazeDS calls them for tenant 1's administrator: the
 * tenant's users with roles and company (paged), all tenant admins, one user's resource details,
 * the users of a login's tenant and the tenant's resource codes.
 */
public class UserAcountManageActionTest {

	private static MockHttpSession admin;
	/**
	 * A new action for every test instance.
	 */
	private final UserAcountManageAction action = new UserAcountManageAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void users() throws Exception {
		// 98902 has is_enabled 0 and a null email and creation time, to show what empty fields
		// come back as.
		PmTestSupport.sql("insert into sys_user (id, login_id, user_name, user_email, is_enabled, tenant_id, access_level, date_created) values"
				+ " ('98901', 'T7BManm1', 'T7BMan成员一', 'm1@t7b.example', '1', '1', 3, '2026-02-01 10:00:00'), ('98902', 'T7BManm2', 'T7BMan成员二', null, '0', '1', 3, null)");
		// r1-member and r1-observer are roles already in the database.
		PmTestSupport.sql("insert into sys_user_role (id, user_id, role_id) values ('T7BMan-ur1', '98901', 'r1-member'), ('T7BMan-ur2', '98901', 'r1-observer')");
		PmTestSupport.sql("insert into sys_user_company (id, user_id, company_id) values ('T7BMan-uc1', '98901', 'com1-own')");
		PmTestSupport.sql("insert into pm_resource (id, code, name, user_id, tenant_id) values ('T7BMan-res1', 'T7BMan-RC1', 'T7BMan成员一', '98901', '1'),"
				+ " ('T7BMan-res2', 'T7BMan-RC2', 'T7BMan成员二', '98902', '1'), ('T7BMan-resX', 'T7BMan-RCX', 'T7BMan外', null, 'T7BMan')");
		PmTestSupport.sql("insert into pm_resource_roles (id, code, name, tenant_id) values ('T7BMan-RR1', 'T7BMan-RR1', 'T7BMan角色', '1')");
		PmTestSupport.sql("insert into pm_resource_ref_role (id, resource_id, role_id) values ('T7BMan-rr1', 'T7BMan-res1', 'T7BMan-RR1')");
		PmTestSupport.sql("insert into pm_depart_ref_resouce (id, resource_id, depart_id) values ('T7BMan-dr1', 'T7BMan-res1', 'dep1-dev')");
		// Two prices for the same resource, so the test can check which one getUserDtoById picks.
		PmTestSupport.sql("insert into pm_res_quantity_price (id, resource_id, effective_date, price_unit) values ('T7BMan-p1', 'T7BMan-res1', '2026-01-01', '80'),"
				+ " ('T7BMan-p2', 'T7BMan-res1', '2026-06-01', '90')");
		PmTestSupport.bindFlexSession(admin);
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		// Link and price tables come before pm_resource_roles and pm_resource, which they point
		// at.
		for (String table : Arrays.asList("pm_res_quantity_price", "pm_depart_ref_resouce", "pm_resource_ref_role", "pm_resource_roles", "pm_resource",
				"sys_user_company", "sys_user_role")) {
			PmTestSupport.sql("delete from " + table + " where id like 'T7BMan%'");
		}
		// The users have numeric ids without the prefix, so they are deleted by id.
		PmTestSupport.sql("delete from sys_user where id in ('98901', '98902')");
	}

	@Test
	public void usersOfTheTenantComePagedWithRolesAndCompany() throws Exception {
		// Type 1 lists tenant 1's users, and page 1 with a page size of 1000 holds them all.
		JSONObject answer = JSONObject.fromObject(action.loadAlluser(page(1, 1000, 1)));
		assertEquals(Arrays.asList(true, 1), Arrays.asList(answer.get("flag"), answer.get("cloudVersion")));
		JSONArray rows = answer.getJSONArray("returnInfo");
		// userCount is the total count, which equals the row count only while everything fits on
		// one page.
		assertEquals("one page holds them all", rows.size(), answer.getInt("userCount"));
		JSONObject m1 = row(rows, "T7BManm1");
		assertEquals(Arrays.asList("98901", "T7BMan成员一", "m1@t7b.example", "1", 3, "2026-02-01 10:00:00", "本公司", "com1-own"),
				Arrays.asList(m1.get("id"), m1.get("realName"), m1.get("email"), m1.get("enable"), m1.get("role"), m1.get("createdDate"),
						m1.get("companyName"), m1.get("companyId")));
		// pmRoleName joins role names with commas, so it is split and checked as exactly these two
		// names in any order.
		List<String> roles = new ArrayList<String>(Arrays.asList(m1.getString("pmRoleName").split(",")));
		assertTrue(roles.containsAll(Arrays.asList("项目成员", "观察者")) && roles.size() == 2);
		assertFalse("quota fields belong to tenant admins", m1.has("maxUserCount"));
		// A user with no roles and no creation time gets empty strings and no companyName key.
		assertEquals(Arrays.asList("", "", false), Arrays.asList(row(rows, "T7BManm2").get("pmRoleName"), row(rows, "T7BManm2").get("createdDate"), row(rows, "T7BManm2").has("companyName")));
		assertNull("the tenant admin is not among its users", row(rows, "admin"));

		// Page 2 at one row per page holds a single row, which shows that paging slices the list.
		assertEquals(1, JSONObject.fromObject(action.loadAlluser(page(2, 1, 1))).getJSONArray("returnInfo").size());
	}

	@Test
	public void tenantAdminsOfAllTenantsComeWithTheirQuota() throws Exception {
		// Type 2 lists the admins of all tenants instead.
		JSONObject answer = JSONObject.fromObject(action.loadAlluser(page(1, 1000, 2)));
		assertEquals(true, answer.get("flag"));
		assertEquals(answer.getJSONArray("returnInfo").size(), answer.getInt("userCount"));
		JSONObject seeded = row(answer.getJSONArray("returnInfo"), "admin");
		// The seeded admin shows role 7 and its quota fields.
		assertEquals(Arrays.asList(7, 50, "2026-01-01", "2036-12-31", 50), Arrays.asList(seeded.get("role"), seeded.get("maxUserCount"),
				seeded.get("useBeginDate"), seeded.get("useEndDate"), seeded.get("maxProjectcountNum")));
		// Ordinary users do not appear in the admin list.
		assertNull(row(answer.getJSONArray("returnInfo"), "T7BManm1"));
	}

	@Test
	public void aUserComesWithResourceDepartmentRoleAndLatestPrice() throws Exception {
		SysUserDto user = action.getUserDtoById(98901);
		assertEquals(Arrays.asList("T7BMan-res1", "T7BMan-RC1", "dep1-dev", "研发部", "T7BMan-dr1", "T7BMan-RR1", "T7BMan角色", "T7BMan-rr1"),
				Arrays.asList(user.getResourceId(), user.getResourceCode(), user.getDepartId(), user.getDepartName(), user.getResourceDepartId(),
						user.getResourceRoleId(), user.getResourceRoleName(), user.getResRoleId()));
		// Of the two prices, the later one is chosen: p2 at 90 rather than p1 at 80.
		assertEquals(Arrays.asList("T7BMan-p2", "90", "2026-06-01"), Arrays.asList(user.getPriceId(), user.getPrice(), user.getPriceDate()));
		// An unknown id returns null.
		assertNull(action.getUserDtoById(98999));
	}

	@Test
	public void usersOfALoginsTenantAndResourceCodesOfThisTenant() throws Exception {
		List<String> logins = new ArrayList<String>();
		// getAllTenantId takes a login id and lists every user of that login's tenant, the admin
		// included.
		for (SysUserDto user : action.getAllTenantId("T7BManm2")) {
			logins.add(user.getLoginId());
		}
		assertTrue(logins.containsAll(Arrays.asList("admin", "T7BManm1", "T7BManm2")));
		// An unknown login gives an empty list.
		assertEquals(0, action.getAllTenantId("T7BMan-nobody").size());

		// checkResourceCode returns the resource codes of the session's tenant.
		List<?> codes = action.checkResourceCode();
		assertTrue(codes.containsAll(Arrays.asList("T7BMan-RC1", "T7BMan-RC2")));
		assertFalse("another tenant's code", codes.contains("T7BMan-RCX"));
	}

	/** What the Flex client sends to loadAlluser. */
	private static Map<String, Object> page(int index, int count, int type) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("pageIndex", index);
		param.put("pageCount", count);
		param.put("type", type);
		return param;
	}

	private static JSONObject row(JSONArray rows, String login) {
		for (int i = 0; i < rows.size(); i++) {
			// userName in the JSON holds the login id.
			if (login.equals(rows.getJSONObject(i).get("userName"))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}
}
