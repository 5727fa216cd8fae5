/*
 * Exercises PmDepartmentAction against the database. It adds departments under dep1-head, reads
 * them back as a tree, updates one (including a move to a new parent) and deletes them, and it
 * assigns resources to a department and removes them again. Setup logs in once after the licence
 * gate. Each test binds the shared session, and afterwards releases it and deletes every row with
 * a T7A-DEP id or code. Resources and prices are inserted by SQL, and the helpers filter results
 * to the T7A-DEP prefix, so other tenant-1 data doesn't change the asserted lists.
 */
package com.ixvavex.pm.admin.resource.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;

/**
 * Resource departments as BlazeDS calls PmDepartmentAction for tenant 1's admin.
 * The test's departments hang below tenant 1's dep1-head; its resources are its own pm_resource rows.
 */
public class PmDepartmentActionTest {

	private static MockHttpSession admin;
	private final PmDepartmentAction action = new PmDepartmentAction();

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
		// Links and prices name resources by id, so they are deleted before pm_resource, and
		// departments go last.
		sql("delete from pm_depart_ref_resouce where resource_id like 'T7A-DEP%'");
		sql("delete from pm_res_quantity_price where id like 'T7A-DEP%'");
		sql("delete from pm_resource where id like 'T7A-DEP%'");
		sql("delete from pm_resource_department where code like 'T7A-DEP%'");
	}

	@Test
	public void departmentsAreAddedShownAsATreeUpdatedAndDeleted() throws Exception {
		assertTrue(action.addPmDepartment(department("T7A-DEP-1", "T7A-DEP one", "dep1-head")));
		String one = idOf("T7A-DEP-1");
		assertTrue(action.addPmDepartment(department("T7A-DEP-2", "T7A-DEP two", one)));
		assertTrue(action.addPmDepartment(department("T7A-DEP-3", "T7A-DEP three", one)));
		// queryAllPmDepartment(null) returns the whole tree; ours picks the test's children of
		// dep1-head, and tree prints them sorted.
		assertEquals("T7A-DEP-1(T7A-DEP-2 T7A-DEP-3)", tree(ours(action.queryAllPmDepartment(null))));

		// One update changes code, name, fax and parent: department 3 moves from under 1 to under
		// 2.
		PmDepartmentDto three = department("T7A-DEP-3b", "T7A-DEP three b", idOf("T7A-DEP-2"));
		three.setId(idOf("T7A-DEP-3"));
		three.setFax("010-5678");
		assertTrue(action.updatePmDepartment(three));
		List<PmDepartmentDto> tree = ours(action.queryAllPmDepartment(null));
		assertEquals("T7A-DEP-1(T7A-DEP-2(T7A-DEP-3b))", tree(tree));
		// Walks the only branch: the single test department (1), its only child (2), and that
		// child's only child (3b).
		PmDepartmentDto shown = tree.get(0).getChildren().get(0).getChildren().get(0);
		assertEquals("T7A-DEP three b", shown.getDepartName());
		assertEquals("010-5678", shown.getFax());

		// Deleted leaf first and then upwards; each successful delete returns 1.
		for (String code : new String[] {"T7A-DEP-3b", "T7A-DEP-2", "T7A-DEP-1"}) {
			assertEquals(1, action.deletePmDepartment(idOf(code)));
		}
		// ours is null once dep1-head has no T7A-DEP children.
		assertNull(ours(action.queryAllPmDepartment(null)));
	}

	@Test
	public void resourcesMoveInAndOutOfADepartmentWhichCannotBeDeletedWhileTheyAreIn() throws Exception {
		assertTrue(action.addPmDepartment(department("T7A-DEP-1", "T7A-DEP one", "dep1-head")));
		// An otherwise empty DTO carrying just the department id, which the query methods below
		// take.
		PmDepartmentDto one = department(null, null, null);
		one.setId(idOf("T7A-DEP-1"));
		for (int i = 1; i <= 3; i++) {
			// Three person resources of tenant 1 whose id equals their code, so cleanUp's id
			// prefix removes them.
			sql("insert into pm_resource (id, code, name, resource_type, tenant_id, selected) values (?, ?, ?, 'PERSON', '1', 0)", "T7A-DEP-r" + i, "T7A-DEP-r" + i, "T7A-DEP res " + i);
		}
		// Two prices for r1 with different effective dates; the listing is expected to show the
		// later one.
		sql("insert into pm_res_quantity_price (id, resource_id, effective_date, price_unit) values ('T7A-DEP-p1', 'T7A-DEP-r1', '2026-01-01', '100')");
		sql("insert into pm_res_quantity_price (id, resource_id, effective_date, price_unit) values ('T7A-DEP-p2', 'T7A-DEP-r1', '2026-07-01', '120')");
		PmDepartmentDto byName = department(null, null, null);
		byName.setResourceName("T7A-DEP res");
		// Lists resources that are in no department and match resourceName; all three are free at
		// this point.
		assertEquals("[T7A-DEP-r1, T7A-DEP-r2, T7A-DEP-r3]", codes(action.queryAllPmResourceByDepart(byName)).keySet().toString());

		assertTrue(action.chooseResourceForDepartment(one.getId(), Arrays.asList(resource("T7A-DEP-r1"), resource("T7A-DEP-r2"))));
		// r1 and r2 now belong to department 1, so only r3 is still offered.
		assertEquals("[T7A-DEP-r3]", codes(action.queryAllPmResourceByDepart(byName)).keySet().toString());
		Map<String, PmResourceDto> in = codes(action.queryAllPmResourceForDepart(one));
		assertEquals("[T7A-DEP-r1, T7A-DEP-r2]", in.keySet().toString());
		// The PERSON stored in the row comes back as a display label.
		assertEquals("人工", in.get("T7A-DEP-r1").getResource_type());
		// Of r1's two prices, the one with the later effective date is shown: 120, not 100.
		assertEquals("the latest price", "120 2026-07-01", in.get("T7A-DEP-r1").getPrice_unit() + " " + in.get("T7A-DEP-r1").getEffective_date());
		// Two more lookups of the department's resources must give the same set of codes.
		assertEquals(in.keySet(), codes(action.queryPmResourceForDepartById(one)).keySet());
		assertEquals(in.keySet(), codes(action.queryPmResourceByDepart(one)).keySet());
		// With page size 1, pages 1 and 2 hold one resource each, the total counts both, and
		// together they cover both codes.
		PmResourceDto page1 = action.queryAllPmResourceForDepartId(one, 1, 1), page2 = action.queryAllPmResourceForDepartId(one, 2, 1);
		assertEquals(2, page1.getTotal());
		assertEquals(in.keySet(), codes(Arrays.asList(page1.getList().get(0), page2.getList().get(0))).keySet());

		// -999 means the delete was refused because the department still holds resources.
		assertEquals(-999, action.deletePmDepartment(one.getId()));
		// Only the resources are passed, not the department id.
		assertTrue(action.removeResourceForDepartment(Arrays.asList(resource("T7A-DEP-r1"), resource("T7A-DEP-r2"))));
		// All three are free again; codes collapses duplicates, so a resource listed twice would
		// still count once.
		assertEquals(3, codes(action.queryAllPmResourceByDepart(byName)).size());
		assertTrue(action.queryAllPmResourceForDepart(one).isEmpty());
		// With no resources left, the delete succeeds and returns 1.
		assertEquals(1, action.deletePmDepartment(one.getId()));
	}

	@Test
	public void nameCheckWithinTheTenant() throws Exception {
		assertTrue(action.addPmDepartment(department("T7A-DEP-1", "T7A-DEP one", "dep1-head")));
		// Same prefix but tenant 97002, to check that another tenant's names are ignored.
		sql("insert into pm_resource_department (id, code, departName, tenant_id) values ('T7A-DEP-x', 'T7A-DEP-X', 'T7A-DEP elsewhere', '97002')");
		// True when the name is taken: the third argument is department 1's name, while the code
		// is new.
		assertTrue("name taken", action.checkDepartCode("T7A-DEP-N", "T7A-DEP-O", "T7A-DEP one", "T7A-DEP o"));
		assertFalse("its own code and name", action.checkDepartCode("T7A-DEP-1", "T7A-DEP-1", "T7A-DEP one", "T7A-DEP one"));
		assertFalse("another tenant's", action.checkDepartCode("T7A-DEP-X", "T7A-DEP-O", "T7A-DEP elsewhere", "T7A-DEP o"));
	}

	private static PmDepartmentDto department(String code, String name, String parentId) {
		PmDepartmentDto department = new PmDepartmentDto();
		department.setCode(code);
		department.setDepartName(name);
		department.setParentId(parentId);
		return department;
	}

	private static PmResourceDto resource(String id) {
		PmResourceDto resource = new PmResourceDto();
		resource.setId(id);
		return resource;
	}

	private static String idOf(String code) throws Exception {
		// Department ids are generated on add, so they are found by code within tenant 1.
		return sqlValue("select id from pm_resource_department where code=? and tenant_id='1'", code);
	}

	/** This test's resources of a list, by code. */
	private static Map<String, PmResourceDto> codes(List<PmResourceDto> resources) {
		Map<String, PmResourceDto> byCode = new TreeMap<String, PmResourceDto>();
		for (PmResourceDto resource : resources) {
			// Resources with a null code or another prefix are skipped; the TreeMap sorts by code.
			if (resource.getCode() != null && resource.getCode().startsWith("T7A-DEP")) {
				byCode.put(resource.getCode(), resource);
			}
		}
		return byCode;
	}

	/** This test's departments below dep1-head, or null when there are none. */
	private static List<PmDepartmentDto> ours(List<PmDepartmentDto> roots) {
		List<PmDepartmentDto> ours = null;
		for (PmDepartmentDto root : roots) {
			// Only top-level entries are checked, so dep1-head must be a root; if it is absent, or
			// has none of the test's children, the result is null.
			if ("dep1-head".equals(root.getId()) && root.getChildren() != null) {
				for (PmDepartmentDto child : root.getChildren()) {
					if (child.getCode().startsWith("T7A-DEP")) {
						if (ours == null) {
							ours = new ArrayList<PmDepartmentDto>();
						}
						ours.add(child);
					}
				}
			}
		}
		return ours;
	}

	/** Codes of the departments with their children in brackets, sorted by code. */
	private static String tree(List<PmDepartmentDto> departments) {
		Map<String, String> shown = new TreeMap<String, String>();
		for (PmDepartmentDto department : departments) {
			// A null children list adds no brackets, so a leaf prints as its bare code.
			String children = department.getChildren() == null ? "" : "(" + tree(department.getChildren()) + ")";
			shown.put(department.getCode(), department.getCode() + children);
		}
		StringBuilder text = new StringBuilder();
		for (String one : shown.values()) {
			// A space separates entries, with none before the first.
			text.append(text.length() == 0 ? "" : " ").append(one);
		}
		return text.toString();
	}
}
