/*
 * Exercises PmResourceAction for tenant 1 against the database. It covers the paged, name-filtered
 * list with unit, role and latest price; add, update and delete; a single detail update that adds
 * and removes codes, prices, roles and notes together and is undone as a whole when one insert
 * fails; and the lookups of units, system users and plan use. Before each test, a role, a code set
 * and two codes are inserted and the Flex session is bound. After it, the session is released and
 * cleanUp removes the T7BRes rows. Ids of resources a test deletes are kept in made, so their link
 * rows can still be found once the resource row and its code are gone.
 */
package com.ixvavex.pm.admin.resource.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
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
import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceNotesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.SystemUserDto;

/**
 * Resources of tenant 1 as BlazeDS calls PmResourceAction: the paged list with the latest price,
 * add/update/delete, the detail update of codes, prices, roles and notes in one transaction, and
 * the lookups (units, system users, in use by a plan).
 */
public class PmResourceActionTest {

	private static MockHttpSession admin;
	/** ids of the resources the tests made: their links outlive a delete of the resource */
	private static final List<String> made = new ArrayList<String>();
	private final PmResourceAction action = new PmResourceAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void fixtures() throws Exception {
		// Inserted before every test rather than once, because cleanUp after each test deletes
		// them by their T7BRes ids.
		PmTestSupport.sql("insert into pm_resource_roles (id, code, name, tenant_id) values ('T7BRes-RR1', 'T7BRes-RR1', 'T7BRes角色', '1')");
		PmTestSupport.sql("insert into pm_resource_codes_define (id, name, tenant_id) values ('T7BRes-CD1', 'T7BRes代码集', '1')");
		// Two codes in one code set, which the detail test attaches to a resource.
		PmTestSupport.sql("insert into pm_resource_codes (id, code, define_id, tenant_id) values ('T7BRes-C1', 'T7BRes-甲', 'T7BRes-CD1', '1'), ('T7BRes-C2', 'T7BRes-乙', 'T7BRes-CD1', '1')");
		PmTestSupport.bindFlexSession(admin);
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		// Each entry is a table.column pair naming a column that points at a resource; it is split
		// on the dot to build the deletes.
		for (String link : Arrays.asList("pm_res_quantity_price.resource_id", "pm_resource_ref_role.resource_id", "pm_resource_code_ref.resource_id",
				"pm_depart_ref_resouce.resource_id", "pm_resource_notes.resourceId", "pm_task_resources_plan.resource_id")) {
			String[] table = link.split("\\.");
			// First the links of resources that still exist, found through their code prefix, then
			// the links of deleted resources, by the ids in made.
			PmTestSupport.sql("delete from " + table[0] + " where " + table[1] + " in (select id from pm_resource where code like 'T7BRes%')");
			for (String id : made) {
				PmTestSupport.sql("delete from " + table[0] + " where " + table[1] + "=?", id);
			}
		}
		// Cleared only after every link table has been handled, so the next test starts with no
		// ids.
		made.clear();
		// Resources go after their links, and the roles, codes and code set after the resources
		// that used them.
		PmTestSupport.sql("delete from pm_resource where code like 'T7BRes%'");
		PmTestSupport.sql("delete from pm_resource_roles where id like 'T7BRes%'");
		PmTestSupport.sql("delete from pm_resource_codes where id like 'T7BRes%'");
		PmTestSupport.sql("delete from pm_resource_codes_define where id like 'T7BRes%'");
		PmTestSupport.sql("delete from sys_user_company where id like 'T7BRes%'");
		PmTestSupport.sql("delete from sys_user where id='98950'");
	}

	@Test
	public void resourcesAreListedWithUnitRoleAndLatestPriceThroughAddUpdateDelete() throws Exception {
		// A has no role or department, B has role RR1, and C is put in dep1-dev; resource() names
		// each after the text that follows the first hyphen of its code.
		assertTrue(action.addPmResource(resource("T7BRes-A", "cat1-unit-hour", "2026-03-01", "100", null, null)));
		assertTrue(action.addPmResource(resource("T7BRes-B", "cat1-unit-day", "2026-04-01", "200", "T7BRes-RR1", null)));
		assertTrue(action.addPmResource(resource("T7BRes-C", "cat1-unit-hour", "2026-05-01", "300", null, "dep1-dev")));

		// named() fills only the name the list filters on, and the shared prefix matches all three
		// resources.
		PmResourceDto page = action.queryAllPmResource(named("T7BRes资源"), 1, 10);
		assertEquals(3, page.getTotal());
		assertEquals(Arrays.asList("T7BRes-A", "T7BRes-B", "T7BRes-C"), codes(page.getList()));
		PmResourceDto b = byCode(page.getList(), "T7BRes-B");
		// B's row carries a unit label and the unit id, a resource-type label, its role's name,
		// its price with effective date, and its tenant.
		assertEquals(Arrays.asList("天", "cat1-unit-day", "人工", "T7BRes角色", "200", "2026-04-01", "1"),
				Arrays.asList(b.getResource_unit(), b.getUnit_Id(), b.getResource_type(), b.getRoleName(), b.getPrice_unit(), b.getEffective_date(), b.getTenant_id()));
		String c = byCode(page.getList(), "T7BRes-C").getId();
		// Adding with a departId also writes the department link and sets selected to 1 on the
		// resource.
		assertEquals("dep1-dev", PmTestSupport.sqlValue("select depart_id from pm_depart_ref_resouce where resource_id=?", c));
		assertEquals("1", PmTestSupport.sqlValue("select selected from pm_resource where id=?", c));
		// Page 2 of size 2 holds only the third resource, while getTotal still counts all three.
		page = action.queryAllPmResource(named("T7BRes资源"), 2, 2);
		assertEquals(3, page.getTotal());
		assertEquals(1, page.getList().size());

		b.setCode("T7BRes-B2");
		b.setName("T7BRes资源B2");
		b.setUnit_Id("cat1-unit-hour");
		// upadtePmResource saves the new code, name and unit, and the listing then shows the label
		// of cat1-unit-hour.
		assertTrue(action.upadtePmResource(b));
		assertEquals("小时", byCode(action.queryAllPmResource(named("T7BRes资源B2"), 1, 10).getList(), "T7BRes-B2").getResource_unit());

		for (PmResourceDto dto : action.queryAllPmResource(named("T7BRes资源"), 1, 10).getList()) {
			// Recorded before the delete, so cleanUp can still clear link rows once the resource
			// row is gone.
			made.add(dto.getId());
			assertTrue(action.deletePmResource(dto.getId()));
		}
		assertEquals(0, action.queryAllPmResource(named("T7BRes资源"), 1, 10).getTotal());
		// Deleting a resource also removed its prices and role links, as both counts show.
		assertEquals("0", PmTestSupport.sqlValue("select count(*) from pm_res_quantity_price where resource_id=?", b.getId()));
		assertEquals("0", PmTestSupport.sqlValue("select count(*) from pm_resource_ref_role where resource_id=?", b.getId()));
	}

	@Test
	public void aNameWithAnApostropheIsFound() throws Exception {
		// The apostrophe in code and name has to survive both the add and the name filter.
		assertTrue(action.addPmResource(resource("T7BRes-O'Neil", "cat1-unit-hour", "2026-03-01", "100", null, null)));
		PmResourceDto page = action.queryAllPmResource(named("T7BRes资源O'Neil"), 1, 10);
		assertEquals(1, page.getTotal());
		assertEquals(Arrays.asList("T7BRes-O'Neil"), codes(page.getList()));
	}

	@Test
	public void detailOfCodesPricesRolesAndNotesIsSavedInOneTransaction() throws Exception {
		assertTrue(action.addPmResource(resource("T7BRes-D", "cat1-unit-hour", "2026-03-01", "100", null, null)));
		PmResourceDto d = action.queryAllPmResource(named("T7BRes资源D"), 1, 10).getList().get(0);
		// The detail update takes an added list and a removed list for each kind, in the order
		// codes, prices, roles, notes; these empty lists fill the unused side.
		List<PmResourceCodesDto> noCodes = Collections.emptyList();
		List<PmResQuantityPriceDto> noPrices = Collections.emptyList();
		List<PmResourceRolesDto> noRoles = Collections.emptyList();
		List<PmResourceNotesDto> noNotes = Collections.emptyList();
		PmResourceRolesDto role = new PmResourceRolesDto();
		role.setId("T7BRes-RR1");
		role.setSkill_level("3");
		d.setName("T7BRes资源D改");
		// One call renames the resource and adds two codes, two prices, the role at skill level 3
		// and two new notes without ids.
		assertTrue(action.updateResourceDetail(d, Arrays.asList(code("T7BRes-C1"), code("T7BRes-C2")), noCodes,
				Arrays.asList(price("2026-09-01", "130"), price("2026-06-01", "110")), noPrices, Arrays.asList(role), noRoles,
				Arrays.asList(note(null, "T7BRes备注一"), note(null, "T7BRes备注二")), noNotes));

		List<PmResourceCodesDto> codes = action.queryAllCodeForResource(d);
		assertEquals(2, codes.size());
		assertEquals("T7BRes代码集", codes.get(0).getCodesName());
		List<PmResQuantityPriceDto> prices = action.queryAllQuantityPrice(priceOf(d.getId()));
		// Prices come back newest first: the two just added, then the 100 from addPmResource,
		// three in all.
		assertEquals(Arrays.asList("130", "110", "100"), Arrays.asList(prices.get(0).getPrice_unit(), prices.get(1).getPrice_unit(), prices.get(2).getPrice_unit()));
		// The listing shows the price with the latest effective date, 130.
		assertEquals("130", action.queryAllPmResource(named("T7BRes资源D改"), 1, 10).getList().get(0).getPrice_unit());
		List<PmResourceRolesDto> roles = action.queryAllRoleForResource(d);
		assertEquals(Arrays.asList("T7BRes-RR1", "3"), Arrays.asList(roles.get(0).getCode(), roles.get(0).getSkill_level()));
		List<PmResourceNotesDto> notes = action.queryAllPmResourceNotesDtos(d.getId());
		assertEquals(2, notes.size());

		// Second call: the role is passed again with level 5, the first note is edited, and one
		// code, one price and the second note are removed.
		roles.get(0).setSkill_level("5");
		PmResourceNotesDto kept = notes.get(0);
		kept.setDescription("T7BRes备注改");
		// The removed items are sublists of what the queries returned, so they carry stored ids.
		// The kept note also has its id, and afterwards there is only one note, holding the new
		// text, so it was updated in place and not added.
		assertTrue(action.updateResourceDetail(d, noCodes, codes.subList(0, 1), noPrices, prices.subList(1, 2), roles, noRoles,
				Arrays.asList(kept), notes.subList(1, 2)));
		// One code and two prices remain after one of each was removed.
		assertEquals(1, action.queryAllCodeForResource(d).size());
		assertEquals(2, action.queryAllQuantityPrice(priceOf(d.getId())).size());
		assertEquals("5", action.queryAllRoleForResource(d).get(0).getSkill_level());
		notes = action.queryAllPmResourceNotesDtos(d.getId());
		assertEquals(Arrays.asList("T7BRes备注改"), Arrays.asList(notes.get(0).getDescription()));
		assertEquals(1, notes.size());

		// a price the table refuses (date longer than its column) undoes the whole detail: name, codes, role deletes
		d.setName("T7BRes资源D失败");
		// String.format("%070d", 0) gives seventy zeros as the price date. The same call also adds
		// a code, removes the role and renames the resource.
		assertFalse(action.updateResourceDetail(d, Arrays.asList(code("T7BRes-C1")), noCodes, Arrays.asList(price(String.format("%070d", 0), "1")),
				noPrices, noRoles, roles, noNotes, noNotes));
		// Name, code count and role count match the state before the failed call, so none of its
		// other steps persisted.
		assertEquals("T7BRes资源D改", PmTestSupport.sqlValue("select name from pm_resource where id=?", d.getId()));
		assertEquals(1, action.queryAllCodeForResource(d).size());
		assertEquals(1, action.queryAllRoleForResource(d).size());
	}

	@Test
	public void lookupsKeepToTheTenantAndAPlannedResourceIsInUse() throws Exception {
		// A tenant-1 user with access level 3, linked to company com1-own, for the system user
		// lookup to find.
		PmTestSupport.sql("insert into sys_user (id, login_id, user_name, tenant_id, access_level) values ('98950', 'T7BResres', 'T7BRes用户', '1', 3)");
		PmTestSupport.sql("insert into sys_user_company (id, user_id, company_id) values ('T7BRes-uc1', '98950', 'com1-own')");
		List<String> units = new ArrayList<String>();
		for (PmCategoryDto unit : action.queryResourceUnit()) {
			units.add(unit.getId());
		}
		assertTrue(units.containsAll(Arrays.asList("cat1-unit-hour", "cat1-unit-day")));
		// The unit list is kept to the tenant, so cat0-unit-hour must not appear.
		assertFalse(units.contains("cat0-unit-hour"));

		// A null filter lists all matching system users of the tenant; the tenant admin, id 1,
		// must not be among them.
		List<SystemUserDto> users = action.queryAllSystemUser(null);
		List<String> userIds = new ArrayList<String>();
		for (SystemUserDto user : users) {
			userIds.add(user.getId());
		}
		assertTrue(userIds.contains("98950"));
		assertFalse("the tenant admin is no resource user", userIds.contains("1"));
		SystemUserDto one = new SystemUserDto();
		one.setId("98950");
		// Filtering by id returns just that user, with login id and company name filled in.
		users = action.queryAllSystemUser(one);
		assertEquals(1, users.size());
		assertEquals(Arrays.asList("T7BResres", "本公司"), Arrays.asList(users.get(0).getLogin_id(), users.get(0).getCompanyName()));

		// a unit that is no category is refused by the table, and nothing is left behind
		assertFalse(action.addPmResource(resource("T7BRes-X", "T7BRes-nounit", "2026-03-01", "1", null, null)));
		// sqlValue returns null when no row matches, which shows the failed add left no resource
		// row.
		assertNull(PmTestSupport.sqlValue("select id from pm_resource where code='T7BRes-X'"));

		assertTrue(action.addPmResource(resource("T7BRes-E", "cat1-unit-hour", "2026-03-01", "100", null, null)));
		String e = action.queryAllPmResource(named("T7BRes资源E"), 1, 10).getList().get(0).getId();
		// judgePmResource is false while no task resource plan names the resource, and true once
		// one does.
		assertFalse(action.judgePmResource(e));
		PmTestSupport.sql("insert into pm_task_resources_plan (id, resource_id, tenant_id) values ('T7BRes-plan1', ?, '1')", e);
		assertTrue(action.judgePmResource(e));
	}

	private static PmResourceDto resource(String code, String unitId, String date, String price, String roleId, String departId) {
		PmResourceDto dto = new PmResourceDto();
		dto.setCode(code);
		// The name is T7BRes资源 followed by the code's text after its first hyphen: T7BRes-B gives
		// T7BRes资源B, and T7BRes-O'Neil gives T7BRes资源O'Neil.
		dto.setName("T7BRes资源" + code.substring(code.indexOf('-') + 1));
		dto.setResource_type("PERSON");
		dto.setUnit_Id(unitId);
		dto.setCurrency_id("001");
		dto.setIs_active("YES");
		dto.setEffective_date(date);
		dto.setPrice_unit(price);
		dto.setRoleId(roleId);
		dto.setDepartId(departId);
		return dto;
	}

	private static PmResourceDto named(String name) {
		PmResourceDto dto = new PmResourceDto();
		dto.setName(name);
		return dto;
	}

	private static PmResourceCodesDto code(String id) {
		PmResourceCodesDto dto = new PmResourceCodesDto();
		dto.setId(id);
		return dto;
	}

	private static PmResQuantityPriceDto price(String date, String price) {
		PmResQuantityPriceDto dto = new PmResQuantityPriceDto();
		dto.setEffective_date(date);
		dto.setPrice_unit(price);
		dto.setTenant_id("1");
		return dto;
	}

	private static PmResQuantityPriceDto priceOf(String resourceId) {
		PmResQuantityPriceDto dto = new PmResQuantityPriceDto();
		dto.setResource_id(resourceId);
		return dto;
	}

	private static PmResourceNotesDto note(String id, String text) {
		PmResourceNotesDto dto = new PmResourceNotesDto();
		dto.setId(id);
		dto.setDescription(text);
		dto.setResTime(Date.valueOf("2026-06-01"));
		return dto;
	}

	private static PmResourceDto byCode(List<PmResourceDto> list, String code) {
		for (PmResourceDto dto : list) {
			if (code.equals(dto.getCode())) {
				return dto;
			}
		}
		return null;
	}

	private static List<String> codes(List<PmResourceDto> list) {
		List<String> codes = new ArrayList<String>();
		for (PmResourceDto dto : list) {
			codes.add(dto.getCode());
		}
		// Sorted, so assertions can compare against a fixed list whatever order the page returns.
		Collections.sort(codes);
		return codes;
	}
}
