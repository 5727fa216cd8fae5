/*
 * Tests the per-node configuration of the deployed review process. It covers assignees from the
 * deployed and the draft config, viewer roles, user and role lookups, the next step's users, and
 * the required role check on submit. Each test first runs reviewers(), inserts ROLE with BOB as
 * its member, logs admin in and deploys the process, keeping the definition id. The role row is
 * removed after each test.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Node configuration: per-node assignees (users, roles) of the deployed and the draft config, viewer
 * roles, the next step's users and the node's required roles on submit.
 */
public class ProcessConfigControllerTest extends ProcessTestSupport {

	private static final String ROLE = "T5Role000000000001";
	/**
	 * Configures usertask2 with type 2, a role: ROLE serves as both userId and the required role,
	 * uploadId 1 and flagId 0, which taskkeys shows as 是 and 无约束条件.
	 */
	private static final String REVIEWERS = "{\"usertask2\":{\"type\":\"2\",\"userId\":\"" + ROLE + "\",\"roleIdIns\":\"" + ROLE
			+ "\",\"roleInclude\":\"T5 审核员\",\"uploadId\":\"1\",\"flagId\":\"0\"}}";

	private MockHttpSession admin;
	private String definition;

	@Before
	public void setUpRole() throws Exception {
		reviewers();
		db.update("insert into role_table (id, roleName, roleKey, status, type, catalog) values (?, 'T5 审核员', 't5_reviewer', '1', '1', 'sysCatalog000000001')", ROLE);
		db.update("insert into user_role (id, userId, roleId) values ('T5UserRole00000001', ?, ?)", BOB, ROLE);
		admin = login();
		definition = deploy(admin, key);
	}

	@After
	public void removeRole() {
		db.update("delete from role_table where id = ?", ROLE);
	}

	/**
	 * Index 0 is taken for usertask1 and index 1 for any other name, so it relies on the endpoint
	 * returning the two nodes in that order.
	 */
	private JSONObject node(String url, String node) throws Exception {
		JSONArray nodes = JSONObject.fromObject(text(url, admin, "processDefinitionId", definition)).getJSONArray("message");
		return nodes.getJSONObject("usertask1".equals(node) ? 0 : 1);
	}

	@Test
	public void deployedAndDraftAssignees() throws Exception {
		// Before any config, usertask2 has no assignees.
		assertEquals("", node("/config/taskkeys.do", "usertask2").get("user"));
		assertEquals("{\"flag\":true,\"message\":\"新增成功\"}", text("/config/addConfig.do", admin, "processdefineid", key, "content", REVIEWERS));
		JSONObject review = node("/config/taskkeys.do", "usertask2");
		assertEquals("T5 审核员", review.get("user"));
		assertEquals("是", review.get("uploadName"));
		assertEquals("无约束条件", review.get("flagName"));

		String id = id("select id from tm_process_config where processdefineid = ?", key);
		// Type 1 lists user ids joined by commas, shown as the users' names in the same order.
		text("/config/updateConfig.do", admin, "id", id, "processdefineid", key, "content", "{\"usertask2\":{\"type\":\"1\",\"userId\":\"" + BOB + "," + CAROL + "\"}}");
		assertEquals("Bob,Carol", node("/config/getWorkFlowConfig.do", "usertask2").get("user"));
		// 暂存的配置优先于部署中的，部署中的不变
		assertEquals("{\"message\":\"保存成功\",\"flag\":true}", text("/config/saveDefinitionConfig.do", admin, "processdefineid", key,
				"content", "{\"usertask2\":{\"type\":\"1\",\"userId\":\"" + CAROL + "\"}}"));
		text("/config/saveDefinitionConfig.do", admin, "processdefineid", key, "content", "{\"usertask2\":{\"type\":\"1\",\"userId\":\"" + BOB + "\"}}");
		// Saving the draft twice keeps one row per process key, holding the last content.
		assertEquals(1, (int) db.queryForObject("select count(*) from tm_process_definition_config where processdefineid = ?", Integer.class, key));
		assertEquals("Bob", node("/config/getWorkFlowConfig.do", "usertask2").get("user"));
		// getWorkFlowConfig reads the draft while taskkeys still reads the deployed config.
		assertEquals("Bob,Carol", node("/config/taskkeys.do", "usertask2").get("user"));

		text("/config/setFlowRole.do", admin, "flowID", key, "roleId", ROLE + ",adminRole0000000001");
		// The viewer roles come back as names in the order the ids were given.
		assertEquals("T5 审核员,系统管理员", JSONObject.fromObject(text("/config/initRole.do", admin, "flowID", key)).get("roleProjects"));
		assertEquals("[{\"id\":\"" + BOB + "\",\"text\":\"Bob\",\"type\":1}]", text("/config/queryProcessFormUser.do", admin, "userType", "1", "roId", ROLE));
		assertTrue(text("/config/queryRole.do", admin).contains("{\"id\":\"" + ROLE + "\",\"text\":\"T5 审核员\"}"));
		assertEquals("[{\"id\":\"0\",\"text\":\"全部节点\",\"children\":[{\"type\":2,\"id\":\"usertask1\",\"text\":\"Apply\"},{\"type\":2,\"id\":\"usertask2\",\"text\":\"Review\"}]}]",
				text("/config/getActivitiJIE.do", admin, "processDefinitionId", definition));
	}

	@Test
	public void nextStepUsersAndTheRequiredRoleOnSubmit() throws Exception {
		String[] p = start(admin, key);
		// With no node config, getNextStepUser answers type 2 and no users.
		assertEquals("{\"type\":\"2\",\"ids\":null,\"names\":null}", text("/config/getNextStepUser.do", admin, "taskId", p[1], "type", "0"));
		// An id that names no task answers type 3.
		assertEquals("{\"type\":\"3\",\"ids\":null,\"names\":null}", text("/config/getNextStepUser.do", admin, "taskId", "85999", "type", "0"));
		text("/config/addConfig.do", admin, "processdefineid", key, "content", REVIEWERS);
		// Once usertask2 is configured with ROLE, its one member BOB becomes the next step's only
		// user.
		assertEquals("{\"type\":\"1\",\"ids\":\"" + BOB + "\",\"names\":\"Bob\"}", text("/config/getNextStepUser.do", admin, "taskId", p[1], "type", "0"));
		// getProcesscfig names the role that the given users must include.
		assertEquals("{\"flag\":true,\"message\":\"T5 审核员\"}", text("/config/getProcesscfig.do", admin, "processDefineId", definition,
				"taskKey", "usertask2", "userIds", CAROL));

		// Submitting to CAROL alone is refused because no one in the required role is included,
		// and the task stays at usertask1.
		assertEquals("{\"flag\":false,\"message\":\"处理人中必须包含 T5 审核员 角色范围内的处理人!\"}", submit(admin, p[1], CAROL, "businessKey", "T5 申请一"));
		assertEquals("usertask1", id("select TASK_DEF_KEY_ from ACT_RU_TASK where ID_ = ?", p[1]));
		assertEquals("{\"flag\":true}", submit(admin, p[1], CAROL + "," + BOB, "businessKey", "T5 申请一"));
		// With two assignees the next step runs as two usertask2 tasks, one for each.
		assertEquals(2, (int) db.queryForObject("select count(*) from ACT_RU_TASK where PROC_INST_ID_ = ? and TASK_DEF_KEY_ = 'usertask2'", Integer.class, p[0]));
	}
}
