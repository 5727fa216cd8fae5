/*
 * Exercises the project controller through posts as admin. The test covers creating a parent and a
 * child project, searching them, members and project-role users, and deleting. It also checks the
 * TC home figures for admin's projects and syncing TC projects into project_table. Test projects
 * carry a wt_ proCode, so cleanUp deletes them with their user and role links after each test.
 * Synced TC rows are matched by sourceId instead and removed in that test's finally block.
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
 * Projects and catalogs, members and project role users, TC home data and TC project sync.
 */
public class ProjectControllerTest extends WorkflowTestSupport {

	@After
	public void cleanUp() {
		// The escaped underscore makes like match a literal wt_ prefix rather than any one
		// character.
		db.update("delete p, pu, pru from project_table p left join project_user pu on pu.projectId = p.id"
				+ " left join project_role_user pru on pru.projectId = p.id where p.proCode like 'wt\\_%'");
	}

	@Test
	public void projectsMembersAndRoles() throws Exception {
		MockHttpSession admin = login();
		// The first project has no parent; its id is read back by code and passed as
		// parentIdForProject below.
		text("/project/addOrUpdateProject.do", admin, "projectNameForProject", "wt_事业部", "projectCodeForProject", "wt_E1",
				"typeForProject", "0", "statusForProject", "1", "projectType", "1");
		String eps = id("select id from project_table where proCode = 'wt_E1'");
		assertEquals("{\"flag\":true,\"msg\":\"项目数据操作成功\"}", text("/project/addOrUpdateProject.do", admin,
				"projectNameForProject", "wt_核心", "projectCodeForProject", "wt_P1", "parentIdForProject", eps, "typeForProject", "1",
				"statusForProject", "1", "managerIdForProject", "1", "startTimeForProject", "2024-01-01",
				"projectType", "1"));
		// Without projectCodeForProject the save is refused with a validation message.
		assertEquals("{\"flag\":false,\"msg\":\"数据验证失败\"}", text("/project/addOrUpdateProject.do", admin,
				"projectNameForProject", "wt_缺编号", "typeForProject", "1", "statusForProject", "1", "projectType", "1"));
		String p1 = id("select id from project_table where proName = 'wt_核心'");
		assertEquals("wt_P1", id("select proCode from project_table where id = ?", p1));

		JSONObject tree = JSONObject.fromObject(text("/project/listAllProjectTree.do", admin, "epsName", "wt_事业"));
		// Searching by epsName returns the parent as a tree row, with the child nested under its
		// children.
		assertEquals("wt_核心", tree.getJSONArray("rows").getJSONObject(0).getJSONArray("children").getJSONObject(0).get("proName"));
		assertEquals(1, JSONObject.fromObject(text("/project/listProject.do", admin, "proName", "wt_核")).getInt("total"));

		// userIds 1,1 names the same user twice, yet the member list below holds one entry, so the
		// duplicate is stored once.
		text("/project/saveProjectUser.do", admin, "projectId", p1, "userIds", "1,1");
		assertEquals(1, JSONArray.fromObject(text("/user/listProjectUserForSelect.do", admin, "projectId", p1)).size());
		assertTrue(text("/project/listAllProjectForSelect.do", admin, "userId", "1").contains("wt_核心"));
		text("/project/deleteProjectUser.do", admin, "projectId", p1, "userIds", "1");
		assertEquals("[]", text("/user/listProjectUserForSelect.do", admin, "projectId", p1));

		// A userIds value of only a comma holds no id and is refused.
		assertEquals("{\"flag\":false,\"msg\":\"数据校验失败\"}", text("/project/addOrUpdateProjectRoleUser.do", admin,
				"projectId", p1, "roleId", "adminRole0000000001", "userIds", ","));
		text("/project/addOrUpdateProjectRoleUser.do", admin, "projectId", p1, "roleId", "adminRole0000000001", "userIds", "1");
		assertEquals("系统管理员", JSONObject.fromObject(text("/project/listProjectRoleUser.do", admin, "projectId", p1))
				.getJSONArray("rows").getJSONObject(0).get("realName"));
		text("/project/deleteProjectRoleUser.do", admin, "projectId", p1, "roleId", "adminRole0000000001");
		assertEquals("{\"rows\":[]}", text("/project/listProjectRoleUser.do", admin, "projectId", p1));
		text("/project/deleteProject.do", admin, "projectId", p1);
		// deleteProject removes the project row itself, as the zero count shows.
		assertEquals(0, (int) db.queryForObject("select count(*) from project_table where id = ?", Integer.class, p1));
	}

	@Test
	public void tcHomeDataForTheProjectsOfTheUser() throws Exception {
		MockHttpSession admin = login();
		// These expected values are what the TC service behind OuterServer returns for admin, so
		// changing its data changes them.
		assertEquals("[{\"id\":1,\"name\":\"网上银行测试\"}]", text("/project/projectModuleList.do", admin));
		assertTrue(text("/project/projectTCList.do", admin).contains("网上银行测试"));
		assertEquals("[{\"flag\":true,\"req\":12,\"reqreview\":10,\"case\":48,\"bug\":7}]",
				text("/project/getProjectDataInfo.do", admin, "projectId", "1"));
		assertEquals(83, JSONArray.fromObject(text("/project/getTPITotal.do", admin, "projectId", "1")).getJSONObject(0).getInt("value"));
		assertEquals("{\"flag\":true,\"caseDensity\":4,\"bugDensity\":0.15}", text("/project/getPcbDataInfo.do", admin, "projectId", "1"));
		// admin is no member of TC project 2: TC refuses, no figures
		assertEquals("[]", text("/project/getProjectDataInfo.do", admin, "projectId", "2"));
	}

	@Test
	public void tcProjectsAreSynced() throws Exception {
		MockHttpSession admin = login();
		// Ids that exist before the sync are kept by the finally block, so rows from fixtures or
		// earlier runs survive.
		List<String> before = db.queryForList("select id from project_table where projectType = '0' and sourceId in ('1', '2')", String.class);
		List<String> users = db.queryForList("select id from user_table where id like 'tcUser%'", String.class);
		try {
			text("/project/syncProjectList.do", admin, "projectType", "0");
			// syncProjectList hands the work to taskExecutor, so the test waits before reading the
			// rows.
			waitForBackgroundTasks();
			String tc1 = id("select id from project_table where projectType = '0' and sourceId = '1'");
			// group_concat ordered by userId gives 1 before tcUser..., so the synced project has
			// exactly admin and one TC user as members.
			assertEquals("1,tcUser0000000000001",
					id("select group_concat(userId order by userId) from project_user where projectId = ?", tc1));
			// Renaming locally and then syncing the single project shows that syncProject
			// overwrites proName with the TC value.
			db.update("update project_table set proName = 'wt_旧' where id = ?", tc1);
			assertEquals("{\"flag\":true,\"msg\":\"项目同步成功\"}", text("/project/syncProject.do", admin, "projectId", tc1));
			assertEquals("网上银行测试", id("select proName from project_table where id = ?", tc1));
			// Without projectId the single-project sync is refused.
			assertEquals("{\"flag\":false,\"msg\":\"数据校验失败\"}", text("/project/syncProject.do", admin));
		} finally {
			// Joins the kept ids into a quoted SQL list, e.g. [a, b] gives 'a','b'; with no ids it
			// gives '', which matches no real id.
			String keep = "'" + String.join("','", before) + "'";
			db.update("delete p, pu from project_table p left join project_user pu on pu.projectId = p.id"
					+ " where p.projectType = '0' and p.sourceId in ('1', '2') and p.id not in (" + keep + ")");
			db.update("delete u, ud from user_table u left join user_department ud on ud.userId = u.id"
					+ " where u.id like 'tcUser%' and u.id not in ('" + String.join("','", users) + "')");
		}
	}
}
