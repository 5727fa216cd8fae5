/*
 * Tests the user controller as admin: departments under the root department, and creating,
 * listing, editing and deleting users. It checks that an edited user can log in with the new
 * password, and covers user 1's theme and message setting and the pulling of users from the
 * outside system. cleanUp removes the wt_ users with their department and role links, and the wt_
 * departments. It also resets user 1's theme and setting, which themesAndMessageSetting changes.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Users, departments, themes and settings; syncing users from the outside user system.
 */
public class UserControllerTest extends WorkflowTestSupport {

	@After
	public void cleanUp() {
		db.update("delete u, ud, ur from user_table u left join user_department ud on ud.userId = u.id"
				+ " left join user_role ur on ur.userId = u.id where u.userName like 'wt\\_%'");
		db.update("delete from department_table where departmentName like 'wt\\_%'");
		db.update("update user_table set themeId = 'default' where id = '1'");
		db.update("delete from user_setting where id = '1'");
	}

	@Test
	public void departmentsAndUsersAreKeptAndTheNewUserCanLogIn() throws Exception {
		MockHttpSession admin = login();
		assertTrue(text("/user/addOrUpdateDepartment.do", admin, "departmentName", "wt_研发", "orderIndex", "1",
				"parentId", "rootDept00000000001", "Parlevel", "0.01").contains("\"flag\":true"));
		text("/user/addOrUpdateDepartment.do", admin, "departmentName", "wt_测试", "orderIndex", "2",
				"parentId", "rootDept00000000001", "Parlevel", "0.01");
		String dev = id("select id from department_table where departmentName = 'wt_研发'");
		List<String> levels = db.queryForList("select depLevel from department_table where departmentName like 'wt\\_%'"
				+ " order by orderIndex", String.class);
		// 总部 0.01 之下的两级编码，后加的排在后面
		assertTrue(levels.toString(), levels.get(0).matches("0\\.01\\.\\d{3}") && levels.get(1).compareTo(levels.get(0)) > 0);

		// A user with only userName is refused.
		assertEquals("{\"flag\":false,\"msg\":\"数据验证失败\"}", text("/user/addOrUpdateUser.do", admin, "userName", "wt_a"));
		text("/user/addOrUpdateUser.do", admin, "userName", "wt_a", "realName", "甲", "password", "pa", "email", "a@x",
				"departmentIds", dev, "roleIds", "adminRole0000000001");
		text("/user/addOrUpdateUser.do", admin, "userName", "wt_b", "realName", "乙", "password", "pb", "email", "b@x",
				"departmentIds", dev);
		JSONObject page = JSONObject.fromObject(text("/user/listUsers.do", admin, "page", "1", "rows", "10", "orgIds", dev));
		// Both new users were put in the wt_研发 department, so filtering by it gives exactly two.
		assertEquals(2, page.getInt("total"));
		// The first row is expected to carry the admin role, which only wt_a was given.
		assertEquals("系统管理员", page.getJSONArray("rows").getJSONObject(0).getJSONArray("roles").getJSONObject(0).get("roleName"));
		assertTrue("no passwords in the list", !page.toString().contains("password"));

		String a = id("select id from user_table where userName = 'wt_a'");
		// Passing userId makes this an update; empty departmentIds and roleIds clear the links,
		// and the new password pa2 is what the next login uses.
		text("/user/addOrUpdateUser.do", admin, "userId", a, "userName", "wt_a", "realName", "甲二", "password", "pa2",
				"email", "a@x", "departmentIds", "", "roleIds", "");
		login("wt_a", "pa2");
		// The key 甲 matches realName 甲二, and the answer is an HTML li fragment.
		assertEquals("<li>甲二</li>", text("/user/listUsernames.do", admin, "key", "甲"));
		assertEquals("{\"flag\":true,\"msg\":\"删除成功\"}", text("/user/deleteUser.do", admin, "userId", a));
		// deleteDepartment without departmentId is refused.
		assertEquals("{\"flag\":false,\"msg\":\"数据验证失败\"}", text("/user/deleteDepartment.do", admin));
		text("/user/deleteDepartment.do", admin, "departmentId", dev);
		// After wt_a is deleted only wt_b is left, so deleting its department did not delete the
		// user.
		assertEquals(1, JSONObject.fromObject(text("/user/listUsers.do", admin, "queryField", "userName", "queryValue", "wt_")).getInt("total"));
	}

	@Test
	public void themesAndMessageSetting() throws Exception {
		MockHttpSession admin = login();
		assertEquals(2, JSONArray.fromObject(text("/user/loadThemes.do", admin)).size());
		// rememberSelect 0 still writes themeId to user_table and sets styleTheme in the session,
		// as the checks below show.
		text("/user/saveTheme.do", admin, "themeTypeId", "gray", "rememberSelect", "0");
		assertEquals("gray", admin.getAttribute("styleTheme"));
		assertEquals("gray", id("select themeId from user_table where id = '1'"));
		// User 1 has no user_setting row after cleanUp, and that reads as false.
		assertEquals("false", text("/user/getUserSetting.do", admin));
		text("/user/setUserSetting.do", admin, "flag", "1");
		assertEquals("true", text("/user/getUserSetting.do", admin));
	}

	@Test
	public void usersComeFromTheOutsideUserSystem() throws Exception {
		MockHttpSession admin = login();
		// Ids that exist before the sync survive the finally block.
		List<String> before = db.queryForList("select id from user_table where id like 'tcUser%'", String.class);
		try {
			// syncUserList runs on taskExecutor, so the test waits before changing rows.
			text("/user/syncUserList.do", admin);
			waitForBackgroundTasks();
			db.update("update user_table set realName = '旧名' where id = 'tcUser0000000000001'");
			assertEquals("{\"flag\":true,\"msg\":\"用户同步成功\"}", text("/user/syncUser.do", admin, "userId", "tcUser0000000000001"));
			assertEquals("张三", id("select realName from user_table where id = 'tcUser0000000000001'"));
			// The synced user can log in with the password that came from the outside system.
			login("zhangsan", "123456");
			// An id the outside system does not know fails the sync.
			assertEquals("{\"flag\":false,\"msg\":\"用户同步失败\"}", text("/user/syncUser.do", admin, "userId", "nobody"));
			assertEquals("{\"flag\":false,\"msg\":\"数据校验失败\"}", text("/user/syncUser.do", admin));
		} finally {
			db.update("delete u, ud from user_table u left join user_department ud on ud.userId = u.id"
					+ " where u.id like 'tcUser%' and u.id not in ('" + String.join("','", before) + "')");
		}
	}
}
