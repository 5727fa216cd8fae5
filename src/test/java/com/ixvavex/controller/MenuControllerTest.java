/*
 * Checks the menu controller end to end: two menus are saved under a fixed parent, their level
 * codes, the tree and list endpoints, an update, a delete, and a bad status value. Every test menu
 * name starts with "wt_", and the cleanup after each test deletes rows by that prefix, so this
 * test leaves no menus behind.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Menus: save under a parent (level codes follow), the trees, update and delete.
 */
public class MenuControllerTest extends WorkflowTestSupport {

	/**
	 * Id of the parent menu row the test menus are saved under.
	 */
	private static final String PARENT = "ggNRE6bLiUhL2MkgV0h";

	@After
	public void cleanUp() {
		// The backslash makes '_' a literal in LIKE; unescaped it matches any single character and
		// could delete other menus beginning with "wt".
		db.update("delete from menu_table where displayName like 'wt\\_%'");
	}

	@Test
	public void menusUnderTheFlowModule() throws Exception {
		MockHttpSession admin = login();
		for (String name : new String[] { "wt_请假", "wt_出差" }) {
			// substring(3) drops the "wt_" prefix, so "wt_出差" gets the resource processKey=出差,
			// which the parent tree below reports as its processKey.
			assertEquals("{\"flag\":true,\"message\":\"添加成功！\"}", text("/menu/saveOruptMenu.do", admin, "menuName", name,
					"parentName", PARENT, "status", "1", "menutype", "3", "displayOrder", "9", "Parlevel", "0.01",
					"menuresource", "/process/flowInstaceList.do?processKey=" + name.substring(3)));
		}
		String first = id("select menu_id_level from menu_table where displayName = 'wt_请假'");
		String second = id("select menu_id_level from menu_table where displayName = 'wt_出差'");
		// Both level codes hang under the parent level "0.01", and the menu saved second sorts
		// after the first.
		assertTrue(first + " " + second, first.startsWith("0.01.") && second.compareTo(first) > 0);

		JSONArray tree = JSONArray.fromObject(text("/menu/menuParentIdTree.do", admin, "id", PARENT, "name", "流程管理"));
		assertTrue(tree.toString(), tree.toString().contains("\"processKey\":\"出差\""));
		assertTrue(text("/menu/menulist.do", admin).contains("wt_请假"));
		assertTrue(text("/menu/menutreelist.do", admin, "flag", "1").contains("wt_出差"));
		assertTrue("process menus are left out with flag 2", !text("/menu/menutreelist.do", admin, "flag", "2").contains("wt_出差"));

		String id = id("select id from menu_table where displayName = 'wt_请假'");
		// An update passes menuId and the current menuIdlevel with an empty Parlevel, and the
		// assertion below shows the level code stays as it was.
		text("/menu/saveOruptMenu.do", admin, "menuId", id, "menuName", "wt_休假", "parentName", PARENT, "status", "1",
				"menutype", "3", "displayOrder", "9", "menuIdlevel", first, "Parlevel", "", "menuresource", "/x.do");
		assertEquals(first, id("select menu_id_level from menu_table where displayName = 'wt_休假'"));
		assertEquals("{\"flag\":true,\"message\":\"删除成功!\"}", text("/menu/deleteMenu.do", admin, "id", id));
		// Only the second test menu remains after the delete.
		assertEquals(1, (int) db.queryForObject("select count(*) from menu_table where displayName like 'wt\\_%'", Integer.class));
		// a status that is no number ends on the error page
		assertEquals("errors/default", call("/menu/saveOruptMenu.do", admin, "menuName", "wt_x", "parentName", PARENT,
				"status", "x", "menutype", "3", "displayOrder", "1").getModelAndView().getViewName());
	}
}
