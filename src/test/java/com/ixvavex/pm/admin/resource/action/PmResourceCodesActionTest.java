/*
 * Exercises the two actions behind resource code sets and their codes for tenant 1. Sets are
 * added, listed, updated and deleted through one action. Codes are added, listed by set, moved to
 * another set and deleted through the other, and the first action's by-set query is checked
 * against them. Login happens once after the licence gate; each test binds the shared session,
 * then releases it and deletes codes by code or set-id prefix and sets by name prefix. Helpers
 * filter results by the T7BCod prefix and sort them before comparing, so other rows and the order
 * of results don't matter.
 */
package com.ixvavex.pm.admin.resource.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;

/**
 * Resource code sets (PmResourceCodesDefineAction) and the codes in each (PmResourceCodesAction),
 * as BlazeDS calls them for tenant 1's administrator.
 */
public class PmResourceCodesActionTest {

	private static MockHttpSession admin;
	private final PmResourceCodesDefineAction defines = new PmResourceCodesDefineAction();
	private final PmResourceCodesAction codes = new PmResourceCodesAction();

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
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		// Codes matching either prefix are removed, covering codes in the test's sets as well as
		// T7BCod codes elsewhere; codes go before the sets that hold them.
		PmTestSupport.sql("delete from pm_resource_codes where code like 'T7BCod%' or define_id like 'T7BCod%'");
		// Sets are found by name because add generates their ids.
		PmTestSupport.sql("delete from pm_resource_codes_define where name like 'T7BCod%'");
	}

	@Test
	public void codeSetsThroughAddUpdateDelete() throws Exception {
		// The id is null so the action assigns one.
		assertTrue(defines.addPmResourceCodesDefine(define(null, "T7BCod码集一", "6")));
		assertTrue(defines.addPmResourceCodesDefine(define(null, "T7BCod码集二", "8")));
		// mine keeps this test's sets sorted by name, so index 0 is the first set and index 1 the
		// second.
		List<PmResourceCodesDefineDto> mine = mine(defines.queryAllPmResourceCodesDefine(null));
		assertEquals(Arrays.asList("T7BCod码集一", "T7BCod码集二"), names(mine));
		assertEquals("1", mine.get(0).getTenant_id());

		PmResourceCodesDefineDto second = mine.get(1);
		second.setName("T7BCod码集二改");
		second.setMax_length("10");
		assertTrue(defines.updatePmResourceCodesDefine(second));
		mine = mine(defines.queryAllPmResourceCodesDefine(null));
		assertEquals(Arrays.asList("T7BCod码集一", "T7BCod码集二改"), names(mine));
		assertEquals("10", mine.get(1).getMax_length());

		for (PmResourceCodesDefineDto dto : mine) {
			assertTrue(defines.deletePmResourceCodesDefine(dto.getId()));
		}
		// After both deletes, none of this test's sets is listed.
		assertEquals(0, mine(defines.queryAllPmResourceCodesDefine(null)).size());
	}

	@Test
	public void codesAreListedByTheirSetThroughAddMoveDelete() throws Exception {
		// Sets inserted by SQL with fixed ids, so the codes can name them as define_id.
		PmTestSupport.sql("insert into pm_resource_codes_define (id, name, tenant_id) values ('T7BCod-CD1', 'T7BCod码集一', '1'), ('T7BCod-CD2', 'T7BCod码集二', '1')");
		assertTrue(codes.addResourceCodes(code("T7BCod-01", "T7BCod-CD1")));
		assertTrue(codes.addResourceCodes(code("T7BCod-02", "T7BCod-CD1")));
		assertTrue(codes.addResourceCodes(code("T7BCod-03", "T7BCod-CD2")));
		// code(null, set) works as a filter that holds just the set id and tenant; its description
		// is null because the code is.
		List<PmResourceCodesDto> first = codes.queryAllResourceCodes(code(null, "T7BCod-CD1"));
		assertEquals(Arrays.asList("T7BCod-01", "T7BCod-02"), codeList(first));
		assertEquals(Arrays.asList("T7BCod-03"), codeList(defines.queryPmResourceCodesByDefineId(define("T7BCod-CD2", null, null))));

		// Picks the DTO whose code is T7BCod-02, whichever position it came back in.
		PmResourceCodesDto moved = "T7BCod-02".equals(first.get(1).getCode()) ? first.get(1) : first.get(0);
		moved.setCode("T7BCod-04");
		moved.setDefine_id("T7BCod-CD2");
		// One update renames the code and moves it to the second set, leaving only T7BCod-01 in
		// the first.
		assertTrue(codes.updateResourceCodes(moved));
		assertEquals(Arrays.asList("T7BCod-01"), codeList(codes.queryAllResourceCodes(code(null, "T7BCod-CD1"))));
		List<PmResourceCodesDto> second = defines.queryPmResourceCodesByDefineId(define("T7BCod-CD2", null, null));
		assertEquals(Arrays.asList("T7BCod-03", "T7BCod-04"), codeList(second));

		// The codes of both sets are collected, so each one is deleted by its id.
		second.addAll(codes.queryAllResourceCodes(code(null, "T7BCod-CD1")));
		for (PmResourceCodesDto dto : second) {
			assertTrue(codes.deleteResourceCodes(dto.getId()));
		}
		// Counted in the table by set-id prefix, which confirms the deletes reached the database.
		assertEquals("0", PmTestSupport.sqlValue("select count(*) from pm_resource_codes where define_id like 'T7BCod%'"));
	}

	private static PmResourceCodesDefineDto define(String id, String name, String maxLength) {
		PmResourceCodesDefineDto dto = new PmResourceCodesDefineDto();
		dto.setId(id);
		dto.setName(name);
		dto.setMax_length(maxLength);
		dto.setIs_confidential("NO");
		dto.setSequence("1");
		dto.setTenant_id("1");
		return dto;
	}

	private static PmResourceCodesDto code(String code, String defineId) {
		PmResourceCodesDto dto = new PmResourceCodesDto();
		dto.setCode(code);
		// The description is built from the code, so T7BCod-01 gets T7BCod-01说明; it stays null for
		// a filter DTO.
		dto.setDescription(code == null ? null : code + "说明");
		dto.setDefine_id(defineId);
		dto.setTenant_id("1");
		return dto;
	}

	/** The sets of these tests, by name (the list is not kept to a tenant). */
	private static List<PmResourceCodesDefineDto> mine(List<PmResourceCodesDefineDto> all) {
		List<PmResourceCodesDefineDto> mine = new ArrayList<PmResourceCodesDefineDto>();
		for (PmResourceCodesDefineDto dto : all) {
			if (dto.getName() != null && dto.getName().startsWith("T7BCod")) {
				mine.add(dto);
			}
		}
		// Sorted by name for a fixed order; a null name cannot reach the comparator, because of
		// the check above.
		Collections.sort(mine, (a, b) -> a.getName().compareTo(b.getName()));
		return mine;
	}

	private static List<String> names(List<PmResourceCodesDefineDto> list) {
		List<String> names = new ArrayList<String>();
		for (PmResourceCodesDefineDto dto : list) {
			names.add(dto.getName());
		}
		return names;
	}

	private static List<String> codeList(List<PmResourceCodesDto> list) {
		List<String> codes = new ArrayList<String>();
		for (PmResourceCodesDto dto : list) {
			codes.add(dto.getCode());
		}
		// Sorted, so the comparison does not depend on the order the query returns.
		Collections.sort(codes);
		return codes;
	}
}
