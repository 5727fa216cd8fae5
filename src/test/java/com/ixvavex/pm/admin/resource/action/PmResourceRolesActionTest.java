/*
 * Drives PmResourceRolesAction against the database as the admin session, checking each call
 * through the action's own queries or through direct SQL via PmTestSupport. login runs once per
 * class: it clears leftovers and then logs in. Every test then binds that session first, and
 * afterwards releases it and runs cleanUp again, so no test sees another's prefixed rows. The
 * builders at the bottom make the DTOs that are sent. byCode and codes pick entries out of the
 * lists and trees the action returns.
 */
package com.ixvavex.pm.admin.resource.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import com.ixvavex.pm.admin.resource.dto.PmResourceRoleDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;

/**
 * Resource roles grouped by role defines, their price limits and the code/name checks, as BlazeDS
 * calls PmResourceRolesAction for tenant 1's administrator.
 */
public class PmResourceRolesActionTest {

	/**
	 * Set once in login and handed to bindFlexSession before every test.
	 */
	private static MockHttpSession admin;
	/**
	 * JUnit 4 makes a new test instance for each test method, so every test gets a fresh action.
	 */
	private final PmResourceRolesAction action = new PmResourceRolesAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Runs before login to remove prefixed rows left by an earlier run whose @After never
		// finished.
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void bind() {
		// The action calls in a test run as the admin because of this binding; release undoes it.
		PmTestSupport.bindFlexSession(admin);
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		// JUnit runs @After even when the test failed, so a failed test still leaves no prefixed
		// rows behind.
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from pm_resource_ref_role where id like 'T7BRol%'");
		// Limits are found through their roles' codes, so they have to be deleted before the next
		// statement removes those roles.
		PmTestSupport.sql("delete from pm_role_limit where role_id in (select id from pm_resource_roles where code like 'T7BRol%')");
		PmTestSupport.sql("delete from pm_resource_roles where code like 'T7BRol%'");
		PmTestSupport.sql("delete from pm_resource_roles_define where code like 'T7BRol%'");
	}

	@Test
	public void rolesHangUnderTheirDefinesThroughAddUpdateDelete() throws Exception {
		// Defines are stored first because each role is hung under a define's id, and that id
		// exists only after the insert.
		assertTrue(action.addRoleDefine(define("T7BRol-G1", "T7BRol组一")));
		assertTrue(action.addRoleDefine(define("T7BRol-G2", "T7BRol组二")));
		// The action generates define ids, so they are read back by code.
		String g1 = defineId("T7BRol-G1");
		String g2 = defineId("T7BRol-G2");
		assertTrue(action.addResourceRoles(role("T7BRol-R1", "T7BRol角色1", g1)));
		assertTrue(action.addResourceRoles(role("T7BRol-R2", "T7BRol角色2", g1)));
		assertTrue(action.addResourceRoles(role("T7BRol-R3", "T7BRol角色3", g2)));

		// A null argument returns the whole tree: defines at the top with type roleGrop, and their
		// roles as children.
		List<PmResourceRolesDto> tree = action.queryAllPmResourceRoles(null);
		assertEquals("roleGrop", byCode(tree, "T7BRol-G1").getType());
		// codes sorts the list, so the child order the action returns does not affect this check.
		assertEquals(Arrays.asList("T7BRol-R1", "T7BRol-R2"), codes(byCode(tree, "T7BRol-G1").getChildren()));
		PmResourceRolesDto r3 = byCode(tree, "T7BRol-G2").getChildren().get(0);
		// role() never sets a tenant, so the tenant id of 1 is filled in by the action.
		assertEquals("1", r3.getTenant_id());

		r3.setCode("T7BRol-R3b");
		r3.setName("T7BRol角色3b");
		assertTrue(action.updateResourceRoles(r3));
		// updateRoleDefine takes a PmResourceRolesDto, so the define's new code and name travel in
		// a role DTO that carries the define's id and no defineId.
		PmResourceRolesDto g2Edit = role("T7BRol-G2b", "T7BRol组二b", null);
		g2Edit.setId(g2);
		assertTrue(action.updateRoleDefine(g2Edit));
		tree = action.queryAllPmResourceRoles(null);
		// Finding the renamed role under the renamed define shows that both updates were saved and
		// that the link between them held.
		assertEquals("T7BRol角色3b", byCode(tree, "T7BRol-G2b").getChildren().get(0).getName());

		for (String code : Arrays.asList("T7BRol-R1", "T7BRol-R2", "T7BRol-R3b")) {
			// deleteResourceRoles returns the number of rows it deleted, which is 1 for each role
			// here.
			assertEquals(1, action.deleteResourceRoles(PmTestSupport.sqlValue("select id from pm_resource_roles where code=?", code)));
		}
		// A define left with no roles comes back with null children, not an empty list.
		assertNull(byCode(action.queryAllPmResourceRoles(null), "T7BRol-G1").getChildren());
		assertTrue(action.deleteRoleDefine(g1));
		assertTrue(action.deleteRoleDefine(g2));
		// byCode returns null when nothing matches, so this shows the define is gone.
		assertNull(byCode(action.queryAllRoleDefine(), "T7BRol-G1"));
	}

	@Test
	public void aRoleThatAResourceHasIsInUse() throws Exception {
		// A role with a null define id is accepted.
		assertTrue(action.addResourceRoles(role("T7BRol-R1", "T7BRol角色1", null)));
		String roleId = PmTestSupport.sqlValue("select id from pm_resource_roles where code='T7BRol-R1'");
		PmTestSupport.sql("insert into pm_resource_ref_role (id, resource_id, role_id) values ('T7BRol-ref1', 'T7BRol-res1', ?)", roleId);

		// -999 is the refusal for a role that a resource still references; the name read next
		// shows the row was kept.
		assertEquals(-999, action.deleteResourceRoles(roleId));
		assertEquals("T7BRol角色1", PmTestSupport.sqlValue("select name from pm_resource_roles where id=?", roleId));
		// the refused delete holds no lock: another connection removes the link at once
		assertEquals(1, PmTestSupport.sql("delete from pm_resource_ref_role where id='T7BRol-ref1'"));
		// With the link gone, the same delete goes through.
		assertEquals(1, action.deleteResourceRoles(roleId));
	}

	@Test
	public void codeAndNameChecksFindDuplicatesOfThisTenantOnly() throws Exception {
		assertTrue(action.addResourceRoles(role("T7BRol-R1", "T7BRol角色1", null)));
		assertTrue(action.addRoleDefine(define("T7BRol-G1", "T7BRol组一")));
		// A role in another tenant, whose code and name are tried below.
		PmTestSupport.sql("insert into pm_resource_roles (id, code, name, tenant_id) values ('T7BRol-other', 'T7BRol-R9', 'T7BRol角色9', 'T7BRol')");

		// The check returns true when the second argument (a code) or the fourth (a name) is
		// already used in tenant 1; here the code matches R1.
		assertTrue(action.checkPmResourceRoleNameAndCode("T7BRol-R0", "T7BRol-R1", "T7BRol新", "T7BRol新"));
		// True again, this time because the fourth argument is R1's name.
		assertTrue(action.checkPmResourceRoleNameAndCode("T7BRol-R0", "T7BRol-R5", "T7BRol新", "T7BRol角色1"));
		// Neither the code nor the name is in use, so the check returns false.
		assertFalse(action.checkPmResourceRoleNameAndCode("T7BRol-R0", "T7BRol-R5", "T7BRol新", "T7BRol角色5"));
		// The R9 row belongs to tenant T7BRol, so its code and name count as free in tenant 1.
		assertFalse(action.checkPmResourceRoleNameAndCode("T7BRol-R0", "T7BRol-R9", "T7BRol新", "T7BRol角色9"));
		// Defines follow the same rule: true on a taken code here, and on a taken name in the next
		// line.
		assertTrue(action.checkPmResourceRoleDefineNameAndCode("T7BRol-G0", "T7BRol-G1", "T7BRol新", "T7BRol新"));
		assertTrue(action.checkPmResourceRoleDefineNameAndCode("T7BRol-G0", "T7BRol-G5", "T7BRol新", "T7BRol组一"));
		assertFalse(action.checkPmResourceRoleDefineNameAndCode("T7BRol-G0", "T7BRol-G5", "T7BRol新", "T7BRol组五"));
	}

	@Test
	public void priceLimitsAreAddedAndDeletedTogetherOrNotAtAll() throws Exception {
		assertTrue(action.addResourceRoles(role("T7BRol-R1", "T7BRol角色1", null)));
		String roleId = PmTestSupport.sqlValue("select id from pm_resource_roles where code='T7BRol-R1'");
		List<PmRoleLimitDto> none = Collections.emptyList();
		// The first list holds limits to add and the second holds limits to delete; nothing is
		// deleted here.
		assertTrue(action.addRoleParticular(Arrays.asList(limit(roleId, "2026-01-01", "100"), limit(roleId, "2026-07-01", "120")), none));

		PmRoleLimitDto query = new PmRoleLimitDto();
		query.setRole_id(roleId);
		// queryAllLimit selects by the role_id set on the query DTO.
		List<PmRoleLimitDto> limits = action.queryAllLimit(query);
		assertEquals(2, limits.size());
		// Limits come back with the latest effective date first, so index 0 is the limit with
		// price 120.
		assertEquals("2026-07-01", limits.get(0).getEffective_ate());
		assertEquals("120", limits.get(0).getPrice_unit());

		// limits.subList(1, 2) is the older limit with price 100, so this one call adds 150 and
		// removes 100; the list then reads 150, then 120.
		assertTrue(action.addRoleParticular(Arrays.asList(limit(roleId, "2027-01-01", "150")), limits.subList(1, 2)));
		limits = action.queryAllLimit(query);
		assertEquals(Arrays.asList("150", "120"), Arrays.asList(limits.get(0).getPrice_unit(), limits.get(1).getPrice_unit()));

		// a limit the table refuses (date longer than its column): nothing is added, nothing deleted, and the answer says so
		String tooLong = String.format("%070d", 0);
		// The valid limit comes before the refused one in the add list, and the delete list is the
		// 150 limit.
		assertFalse(action.addRoleParticular(Arrays.asList(limit(roleId, "2028-01-01", "200"), limit(roleId, tooLong, "1")), limits.subList(0, 1)));
		assertEquals(2, action.queryAllLimit(query).size());
	}

	private static PmResourceRoleDefineDto define(String code, String name) {
		PmResourceRoleDefineDto dto = new PmResourceRoleDefineDto();
		dto.setCode(code);
		dto.setName(name);
		// The description is built from the name, so it is different for every DTO.
		dto.setDescription(name + "说明");
		return dto;
	}

	private static PmResourceRolesDto role(String code, String name, String defineId) {
		PmResourceRolesDto dto = new PmResourceRolesDto();
		dto.setCode(code);
		dto.setName(name);
		dto.setDescription(name + "说明");
		dto.setDefineId(defineId);
		// Every role gets currency id 001.
		dto.setCurrency_id("001");
		return dto;
	}

	private static PmRoleLimitDto limit(String roleId, String date, String price) {
		PmRoleLimitDto dto = new PmRoleLimitDto();
		dto.setRole_id(roleId);
		dto.setEffective_ate(date);
		dto.setPrice_unit(price);
		// Limits set tenant 1 themselves, unlike the role and define builders.
		dto.setTenant_id("1");
		return dto;
	}

	private String defineId(String code) {
		PmResourceRoleDefineDto found = byCode(action.queryAllRoleDefine(), code);
		// Fails with the code as the message when the define is not listed.
		assertNotNull(code, found);
		return found.getId();
	}

	private static <T> T byCode(List<T> list, String code) {
		for (T dto : list) {
			// Anything that is not a PmResourceRolesDto is cast to PmResourceRoleDefineDto, so a
			// list of any other type throws ClassCastException.
			String c = dto instanceof PmResourceRolesDto ? ((PmResourceRolesDto) dto).getCode() : ((PmResourceRoleDefineDto) dto).getCode();
			if (code.equals(c)) {
				return dto;
			}
		}
		return null;
	}

	private static List<String> codes(List<PmResourceRolesDto> list) {
		List<String> codes = new ArrayList<String>();
		for (PmResourceRolesDto dto : list) {
			codes.add(dto.getCode());
		}
		Collections.sort(codes);
		return codes;
	}
}
