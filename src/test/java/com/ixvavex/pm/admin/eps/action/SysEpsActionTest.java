/*
 * Drives SysEpsAction directly under a logged-in admin session, adding, renaming, reparenting and
 * deleting EPS nodes, checking codes and names, and reading node users, then checks the results
 * through its own tree helpers and direct SQL. The class logs in once, after the licence gate and
 * a first clean-up. Each test binds that shared session before it runs, then releases it and
 * deletes every T7A-EPS row afterwards, so each test starts from the same state. Helpers build
 * DTOs, look up generated ids by code within tenant 1, and reduce the returned forest to a sorted
 * bracket string, so assertions don't depend on list order.
 */
package com.ixvavex.pm.admin.eps.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.eps.dto.SysEpsDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

/**
 * The EPS tree as BlazeDS calls SysEpsAction for tenant 1's admin. The test's
 * nodes hang below tenant 1's root eps1-root.
 */
public class SysEpsActionTest {

	/**
	 * Shared by all tests of the class: set once in login and bound to the Flex context before
	 * each test.
	 */
	private static MockHttpSession admin;
	private final SysEpsAction action = new SysEpsAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Removes leftover rows with the test's codes before logging in, so the adds below start
		// from a known state.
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
		// Cleaning after each test, not only before the class, lets every test add the same codes,
		// such as T7A-EPS-A, afresh.
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		// Role rows point at node ids through project_id, so they are deleted before the nodes;
		// the user row goes between them.
		sql("delete from sys_user_role where id like 'T7A-EPS%'");
		sql("delete from sys_user where id='97001'");
		sql("delete from pm_eps where code like 'T7A-EPS%'");
	}

	@Test
	public void nodesAreAddedShownAsATreeRenamedMovedAndDeletedLeavesFirst() throws Exception {
		// eps1-root is tenant 1's root; the new node's id is generated, hence the lookup by code
		// on the next line.
		assertTrue(action.addEps(eps("T7A-EPS-A", "T7A-EPS a", "eps1-root")));
		String a = idOf("T7A-EPS-A");
		assertTrue(action.addEps(eps("T7A-EPS-B", "T7A-EPS b", a)));
		assertTrue(action.addEps(eps("T7A-EPS-C", "T7A-EPS c", a)));
		// B and C both hang under A, and tree sorts siblings by code, giving A(B C).
		assertEquals("T7A-EPS-A(T7A-EPS-B T7A-EPS-C)", tree(ours(action.getEpsList())));

		SysEpsDto b = eps("T7A-EPS-B2", "T7A-EPS b2", a);
		b.setId(idOf("T7A-EPS-B"));
		assertTrue(action.updateEps(b));
		// Moves C under the renamed B, so C nests one level deeper in the expected tree: A(B2(C)).
		assertTrue(action.updateParentIdById(idOf("T7A-EPS-C"), b.getId()));
		assertEquals("T7A-EPS-A(T7A-EPS-B2(T7A-EPS-C))", tree(ours(action.getEpsList())));
		// Checked in the table, since tree() prints codes only.
		assertEquals("T7A-EPS b2", sqlValue("select name from pm_eps where id=?", b.getId()));

		// A still has children, so its delete is refused with this message; leaves are then
		// deleted first, and each successful delete returns an empty string.
		assertEquals("该EPS绑定项目或已经包含子EPS,请先删除子节点", action.delEpsById(a));
		assertEquals("", action.delEpsById(idOf("T7A-EPS-C")));
		assertEquals("", action.delEpsById(b.getId()));
		assertEquals("", action.delEpsById(a));
		// ours gives null, not an empty list, once eps1-root has no T7A-EPS children left.
		assertNull(ours(action.getEpsList()));
	}

	@Test
	public void codeAndNameChecksWithinTheTenant() throws Exception {
		assertTrue(action.addEps(eps("T7A-EPS-A", "T7A-EPS a", "eps1-root")));
		// A node with the same prefix but tenant 97002, to show the checks stay within the
		// caller's tenant.
		sql("insert into pm_eps (id, eps_type, code, name, tenant_id) values ('T7A-EPS-x', 'EPS', 'T7A-EPS-X', 'T7A-EPS x', '97002')");
		// These four cases show the results: 1 when the first code is used by another node of the
		// tenant, 2 when the code is free but the third argument's name is taken, and 3 when
		// neither clashes, including a node that keeps its own code and name.
		assertEquals("code taken", 1, action.checkEpsCode("T7A-EPS-A", "T7A-EPS-N", "T7A-EPS a", "T7A-EPS n"));
		assertEquals("name taken", 2, action.checkEpsCode("T7A-EPS-N", "T7A-EPS-O", "T7A-EPS a", "T7A-EPS o"));
		assertEquals("its own code and name", 3, action.checkEpsCode("T7A-EPS-A", "T7A-EPS-A", "T7A-EPS a", "T7A-EPS a"));
		// T7A-EPS-X exists only in tenant 97002, so for tenant 1 it counts as free.
		assertEquals("another tenant's", 3, action.checkEpsCode("T7A-EPS-X", "T7A-EPS-N", "T7A-EPS x", "T7A-EPS n"));
	}

	@Test
	public void aNodeCarriesItsUsersAndCanBeLeftOutOfTheTree() throws Exception {
		assertTrue(action.addEps(eps("T7A-EPS-A", "T7A-EPS a", "eps1-root")));
		String a = idOf("T7A-EPS-A");
		assertTrue(action.addEps(eps("T7A-EPS-B", "T7A-EPS b", "eps1-root")));
		// A second user of tenant 1. In the role rows below, user '1' is the tenant admin and
		// holds two roles on A, while 97001 holds one.
		sql("insert into sys_user (id, login_id, user_name, access_level, tenant_id) values ('97001', 'T7A-EPS-user', 'T7A 用户', 1, '1')");
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T7A-EPS-ur1', '1', 'r1-manager', ?)", a);
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T7A-EPS-ur2', '1', 'r1-member', ?)", a);
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T7A-EPS-ur3', '97001', 'r1-member', ?)", a);

		// find searches the whole forest, because A is a child of eps1-root and not a root itself.
		SysEpsDto node = find(action.getEpsList(), a);
		// Admin holds two roles on A but is listed once here. logins collects into a TreeSet,
		// which would also merge a duplicate in the list, and sorts uppercase before lowercase, so
		// T7A-EPS-user comes before admin.
		assertEquals("[T7A-EPS-user, admin]", logins(node.getUserList()).toString());
		// getEpsList(a) leaves node A out, so of the test's nodes only B remains under eps1-root.
		assertEquals("T7A-EPS-B", tree(ours(action.getEpsList(a))));
		Set<String> users = logins(action.getAllSysUser());
		assertTrue(users.contains("T7A-EPS-user"));
		assertFalse("the tenant admin is left out", users.contains("admin"));
	}

	private static SysEpsDto eps(String code, String name, String parentId) {
		SysEpsDto eps = new SysEpsDto();
		eps.setCode(code);
		eps.setName(name);
		eps.setParentId(parentId);
		return eps;
	}

	/**
	 * Ids are generated on add, so tests find them by their code, restricted to tenant 1.
	 */
	private static String idOf(String code) throws Exception {
		return sqlValue("select id from pm_eps where code=? and tenant_id='1'", code);
	}

	/** This test's nodes below eps1-root, or null when there are none. */
	private static List<SysEpsDto> ours(List<SysEpsDto> roots) {
		// eps1-root must be in the list: if it is missing, root is null and the next line throws a
		// NullPointerException.
		SysEpsDto root = find(roots, "eps1-root");
		List<SysEpsDto> ours = null;
		if (root.getChildren() != null) {
			for (SysEpsDto child : root.getChildren()) {
				// Only direct children with the test's prefix are kept; deeper nodes stay inside
				// them.
				if (child.getCode().startsWith("T7A-EPS")) {
					if (ours == null) {
						ours = new ArrayList<SysEpsDto>();
					}
					ours.add(child);
				}
			}
		}
		return ours;
	}

	private static SysEpsDto find(List<SysEpsDto> nodes, String id) {
		if (nodes != null) {
			for (SysEpsDto node : nodes) {
				// Depth first: a node's own id is checked before its subtree, and the first match
				// in list order wins.
				SysEpsDto found = id.equals(node.getId()) ? node : find(node.getChildren(), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Codes of the nodes with their children in brackets, sorted by code. */
	private static String tree(List<SysEpsDto> nodes) {
		// Keyed by code, so siblings print in alphabetical order; two siblings with the same code
		// would merge into one entry.
		TreeMap<String, String> shown = new TreeMap<String, String>();
		for (SysEpsDto node : nodes) {
			// A null children list prints the bare code, while an empty list would print the code
			// followed by "()".
			shown.put(node.getCode(), node.getCode() + (node.getChildren() == null ? "" : "(" + tree(node.getChildren()) + ")"));
		}
		StringBuilder text = new StringBuilder();
		for (String one : shown.values()) {
			// A space separates entries, with none before the first.
			text.append(text.length() == 0 ? "" : " ").append(one);
		}
		return text.toString();
	}

	private static Set<String> logins(List<SysUserDto> users) {
		Set<String> logins = new TreeSet<String>();
		for (SysUserDto user : users) {
			logins.add(user.getLoginId());
		}
		return logins;
	}
}
