/*
 * Drives the role controller as admin. It builds a catalog wt_biz under root and a child catalog
 * wt_qa, with one role in each. It then checks the flat list and the tree, assigns users to a
 * role, and shows that a catalog holding a role cannot be deleted until that role is gone. cleanUp
 * removes the wt_ roles with their user links, and the wt_ catalogs, after each test.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Roles and role catalogs: the tree, the users of a role, deleting only empty catalogs.
 */
public class RoleControllerTest extends WorkflowTestSupport {

	@After
	public void cleanUp() {
		db.update("delete r, ur from role_table r left join user_role ur on ur.roleId = r.id where r.roleKey like 'wt\\_%'");
		db.update("delete from role_catalog where catalogKey like 'wt\\_%'");
	}

	@Test
	public void catalogsRolesAndTheirUsers() throws Exception {
		MockHttpSession admin = login();
		text("/role/addOrUpdateCatalog.do", admin, "catalogName", "wt_业务", "catalogKey", "wt_biz", "catalogParentId", "root");
		String biz = id("select id from role_catalog where catalogKey = 'wt_biz'");
		text("/role/addOrUpdateCatalog.do", admin, "catalogName", "wt_质量", "catalogKey", "wt_qa", "catalogParentId", biz);
		String qa = id("select id from role_catalog where catalogKey = 'wt_qa'");
		// A role without roleKey is refused with a validation message.
		assertEquals("{\"flag\":false,\"msg\":\"数据验证失败\"}", text("/role/addOrUpdateRole.do", admin, "roleName", "wt_经理"));
		text("/role/addOrUpdateRole.do", admin, "roleName", "wt_经理", "roleKey", "wt_pm", "type", "1", "catalogParentId", biz);
		text("/role/addOrUpdateRole.do", admin, "roleName", "wt_监督", "roleKey", "wt_qa", "type", "1", "catalogParentId", qa);
		String pm = id("select id from role_table where roleKey = 'wt_pm'");

		assertEquals(1, JSONObject.fromObject(text("/role/listRole.do", admin, "roleName", "wt_经")).getInt("total"));
		// 业务 ⊃ {经理, 质量 ⊃ {监督}}
		JSONObject root = JSONObject.fromObject(text("/role/listRole2.do", admin, "roleName", "wt_")).getJSONArray("rows").getJSONObject(0);
		assertEquals("wt_业务", root.get("roleName"));
		// The child at index 1 of wt_业务 is the wt_质量 catalog, whose first child is the wt_监督 role.
		assertEquals("wt_监督", root.getJSONArray("children").getJSONObject(1).getJSONArray("children").getJSONObject(0).get("roleName"));
		assertTrue("the catalog and those below it cannot be its parent",
				!text("/role/getCatalogTree.do", admin, "id", biz).contains("wt_"));

		// nodes mixes a user (nodeType u) and a department (nodeType d). id() throws on more than
		// one row, so the next check also proves the department node added no user_role rows.
		text("/role/saveUserMapping.do", admin, "roleId", pm, "nodes", "[{\"id\":\"1\",\"attributes\":{\"nodeType\":\"u\"}},"
				+ "{\"id\":\"rootDept00000000001\",\"attributes\":{\"nodeType\":\"d\"}}]");
		assertEquals("1", id("select userId from user_role where roleId = ?", pm));
		assertTrue(text("/role/getUserTree.do", admin, "id", pm).contains("\"checked\":true"));

		// Refused because wt_质量 still holds the wt_监督 role; deleting that role first makes the
		// second attempt succeed.
		assertEquals("{\"flag\":false,\"msg\":\"数据删除失败,请先删除子节点\"}", text("/role/deleteCatalog.do", admin, "catalogId", qa));
		text("/role/deleteRole.do", admin, "roleId", id("select id from role_table where roleKey = 'wt_qa'"));
		assertEquals("{\"flag\":true,\"msg\":\"数据删除成功\"}", text("/role/deleteCatalog.do", admin, "catalogId", qa));
		text("/role/deleteRole.do", admin, "roleId", pm);
		// deleteRole also removes the role's user_role rows.
		assertEquals(0, (int) db.queryForObject("select count(*) from user_role where roleId = ?", Integer.class, pm));
	}
}
