/*
 * Builds one dictionary type with three items through the controller, then checks paging,
 * ordering, status filtering, update and search, and that deleting the type removes its items.
 * Every value starts with wt_ so cleanUp can remove leftovers.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Data dictionary: a type and its items, paging, sorting, the enabled items of a key.
 */
public class DataDictControllerTest extends WorkflowTestSupport {

	@After
	public void cleanUp() {
		// The backslash escapes the underscore for LIKE, so only values that start with a literal
		// wt_ match, not wt followed by any character.
		db.update("delete from data_dict where sel_value like 'wt\\_%'");
	}

	@Test
	public void typeWithItems() throws Exception {
		MockHttpSession admin = login();
		// a new type: no pid, no name
		assertEquals("{\"isSuc\":true}", text("/dict/createDictItem.do", admin, "pid", "", "selName", "wt_级别",
				"selValue", "wt_level", "remark", "", "status", "1", "selSort", "1"));
		String type = id("select id from data_dict where sel_value = 'wt_level'");
		// Each row is a name, a sort number and a status; the value becomes wt_ plus the sort
		// number, e.g. wt_1 for 低 with status 0.
		String[][] items = { { "wt_高", "3", "1" }, { "wt_中", "2", "1" }, { "wt_低", "1", "0" } };
		for (String[] it : items) {
			text("/dict/createDictItem.do", admin, "pid", type, "name", "wt_level", "selName", it[0], "selValue", "wt_" + it[1],
					"remark", "", "status", it[2], "selSort", it[1]);
		}
		JSONObject page = JSONObject.fromObject(text("/dict/findDictAll.do", admin, "id", type, "name", "wt_level", "page", "1", "rows", "2"));
		assertEquals(3, page.getInt("total"));
		assertEquals(2, page.getJSONArray("rows").size());

		JSONObject sorted = JSONObject.fromObject(text("/dict/sortDictItem.do", admin, "pid", type, "selType", "wt_level"));
		assertEquals(3, sorted.getInt("total"));
		// The lowest selSort comes first, and status 0 is rendered as the text 禁用.
		assertEquals("wt_低", sorted.getJSONArray("rows").getJSONObject(0).get("selName"));
		assertEquals("禁用", sorted.getJSONArray("rows").getJSONObject(0).get("status"));
		// without a type key all items under the parent are counted
		assertEquals(3, JSONObject.fromObject(text("/dict/sortDictItem.do", admin, "pid", type, "selType", "")).getInt("total"));

		JSONArray enabled = JSONArray.fromObject(text("/dict/getDictItemByKey.do", admin, "dictKey", "wt_level", "status", "1"));
		// Only 高 and 中 have status 1.
		assertEquals(2, enabled.size());
		String low = id("select id from data_dict where sel_value = 'wt_1'");
		text("/dict/updateDictItem.do", admin, "id", low, "selName", "wt_低", "selValue", "wt_1", "remark", "", "status", "1", "selSort", "0");
		// Setting 低 to status 1 makes all three items enabled.
		assertEquals(3, JSONArray.fromObject(text("/dict/getDictItemByKey.do", admin, "dictKey", "wt_level", "status", "1")).size());
		// Four rows: the type, whose selName is wt_级别, plus its three items.
		assertEquals(4, JSONArray.fromObject(text("/dict/searchDictItem.do", admin, "name", "wt_")).size());

		text("/dict/deleteDictItem.do", admin, "id", type);
		assertEquals(0, (int) db.queryForObject("select count(*) from data_dict where sel_value like 'wt\\_%'", Integer.class));
	}
}
