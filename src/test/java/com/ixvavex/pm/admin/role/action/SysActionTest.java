/*
 * Drives SysAction against the database as the admin session. Each add, update or delete is
 * checked through the same action's list and tree methods or through direct SQL. The action
 * generates the ids of added permissions, and once deletePermissionById removes those rows, their
 * links can no longer be found through the prefixed sys_role rows. So the test stores those ids in
 * made, and cleanUp removes links for them as well as for prefixed rows. cleanUp then empties the
 * list, and it runs before login and after every test.
 */
package com.ixvavex.pm.admin.role.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ixvavex.pm.admin.role.dto.MyRoleDto;
import com.ixvavex.pm.admin.role.dto.SysMenuDto;
import com.ixvavex.pm.admin.role.dto.SysPermissionDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;

/**
 * Permissions (tenant sys_role rows with their menus), roles (coded sys_role rows linked to a
 * permission) and a user's roles, as BlazeDS calls SysAction for tenant 1's administrator.
 */
public class SysActionTest {

	/**
	 * Set once in login and bound before every test.
	 */
	private static MockHttpSession admin;
	/** sys_role ids the tests made: deletePermissionById leaves their menu links */
	private static final List<String> made = new ArrayList<String>();
	private final SysAction action = new SysAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		// cleanUp runs first, so rows left by an earlier run are gone before any test.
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
		// Three columns are matched because action-made permissions carry only a prefixed name,
		// roles carry a prefixed code, and rows inserted by SQL carry a prefixed id.
		String ours = "select id from sys_role where name like 'T7BSys%' or code like 'T7BSys%' or id like 'T7BSys%'";
		// Link rows are deleted while their sys_role rows still exist, because the subquery finds
		// them through sys_role.
		PmTestSupport.sql("delete from sys_role_menu where role_id in (" + ours + ")");
		PmTestSupport.sql("delete from sys_role_permission where role_id in (" + ours + ") or permission_id in (" + ours + ")");
		// These ids reach links of permissions whose sys_role rows are already gone, which the
		// subquery above can no longer match.
		for (String id : made) {
			PmTestSupport.sql("delete from sys_role_menu where role_id=?", id);
			PmTestSupport.sql("delete from sys_role_permission where role_id=? or permission_id=?", id, id);
		}
		// Emptied so the next test does not delete by these ids again.
		made.clear();
		// User-role links are deleted before the roles they point at.
		PmTestSupport.sql("delete from sys_user_role where id like 'T7BSys%'");
		PmTestSupport.sql("delete from sys_role where name like 'T7BSys%' or code like 'T7BSys%' or id like 'T7BSys%'");
	}

	@Test
	public void permissionsGetTheirMenusThroughAddUpdateDelete() throws Exception {
		// The action answers with a message string; this is the success message.
		assertEquals("添加成功", action.addPermission(permission(null, "T7BSys权限一")));
		assertEquals("添加成功", action.addPermission(permission(null, "T7BSys权限二")));
		// mine keeps only prefixed names and sorts them, so index 0 is the first permission.
		List<SysPermissionDto> mine = mine(action.listAllSysPermission());
		assertEquals(Arrays.asList("T7BSys权限一", "T7BSys权限二"), Arrays.asList(mine.get(0).getName(), mine.get(1).getName()));
		SysPermissionDto first = mine.get(0);
		// Recorded at once, so cleanUp can reach their menu links even if a later assertion fails.
		made.addAll(Arrays.asList(first.getId(), mine.get(1).getId()));

		List<SysMenuDto> tree = action.getMenuTree(first.getId());
		// A new permission has no selected menus anywhere in its tree.
		assertEquals(Collections.emptyList(), selected(tree));
		assertEquals(Arrays.asList("m0401", "m0402", "m0403", "m0404", "m0405"), ids(menu(tree, "m04").getChildren()));
		// Selections are made on the tree that was returned; updatePermission then saves the
		// permission's name together with the menus selected in the tree it is given.
		menu(tree, "m04").setIsSelected(true);
		menu(menu(tree, "m04").getChildren(), "m0401").setIsSelected(true);
		menu(menu(tree, "m02").getChildren(), "m0201").setIsSelected(true);
		first.setName("T7BSys权限一改");
		assertTrue(action.updatePermission(first, tree));
		tree = action.getMenuTree(first.getId());
		// m02 itself was never selected, so only its child is listed; selected() collects
		// selections from every level.
		assertEquals(Arrays.asList("m0201", "m04", "m0401"), selected(tree));
		assertEquals("T7BSys权限一改", mine(action.listAllSysPermission()).get(0).getName());

		// the other permission's tree has nothing selected; saving it with one menu rewrites the first's menus
		tree = action.getMenuTree(mine.get(1).getId());
		assertEquals(Collections.emptyList(), selected(tree));
		menu(menu(tree, "m04").getChildren(), "m0403").setIsSelected(true);
		// The saved menus follow the permission DTO, not the permission the tree came from, so the
		// first permission is left with m0403 alone.
		assertTrue(action.updatePermission(first, tree));
		assertEquals(Arrays.asList("m0403"), selected(action.getMenuTree(first.getId())));

		for (SysPermissionDto dto : mine) {
			assertTrue(action.deletePermissionById(dto.getId()));
		}
		// None of the test permissions are listed after deletion.
		assertEquals(0, mine(action.listAllSysPermission()).size());
	}

	@Test
	public void permissionNamesAreUniqueWithinTheTenant() throws Exception {
		// A permission in another tenant, whose name is added to tenant 1 at the end.
		PmTestSupport.sql("insert into sys_role (id, name, tenant_id) values ('T7BSys-P9', 'T7BSys权限九', 'T7BSys')");
		assertEquals("添加成功", action.addPermission(permission(null, "T7BSys权限一")));
		assertEquals("添加成功", action.addPermission(permission(null, "T7BSys权限二")));
		// A name already used in the tenant is refused with a message, and the count stays at 2.
		assertEquals("角色名称重复，请不要重复添加!", action.addPermission(permission(null, "T7BSys权限一")));
		assertEquals(2, mine(action.listAllSysPermission()).size());

		String one = PmTestSupport.sqlValue("select id from sys_role where name='T7BSys权限一'");
		String two = PmTestSupport.sqlValue("select id from sys_role where name='T7BSys权限二'");
		// The check is true when another permission of tenant 1 already has the name: here
		// permission two asks for permission one's name.
		assertTrue(action.checkPermissionCodeOrName(permission(two, "T7BSys权限一")));
		assertFalse("its own name", action.checkPermissionCodeOrName(permission(one, "T7BSys权限一")));
		assertFalse("another tenant's name", action.checkPermissionCodeOrName(permission(one, "T7BSys权限九")));
		// The name is taken only in tenant T7BSys, so tenant 1 can still add it.
		assertEquals("添加成功", action.addPermission(permission(null, "T7BSys权限九")));
	}

	@Test
	public void rolesKeepUniqueCodesAndFollowTheirPermissionAndUsers() throws Exception {
		// Two permissions in tenant 1 for the roles to point at.
		PmTestSupport.sql("insert into sys_role (id, name, tenant_id) values ('T7BSys-P1', 'T7BSys权限一', '1'), ('T7BSys-P2', 'T7BSys权限二', '1')");
		// addRole stores the role and links it to the id of the permission carried in the DTO.
		assertEquals("添加成功", action.addRole(role(null, "T7BSys-ROLE1", "T7BSys角色一", "T7BSys-P1")));
		assertEquals("添加成功", action.addRole(role(null, "T7BSys-ROLE2", "T7BSys角色二", "T7BSys-P2")));
		// A code already in use is refused even with a new name and a different permission.
		assertEquals("角色编码重复不可重复添加", action.addRole(role(null, "T7BSys-ROLE1", "T7BSys角色三", "T7BSys-P2")));
		String role1 = PmTestSupport.sqlValue("select id from sys_role where code='T7BSys-ROLE1'");
		String role2 = PmTestSupport.sqlValue("select id from sys_role where code='T7BSys-ROLE2'");
		// The link is read straight from sys_role_permission.
		assertEquals("T7BSys-P1", PmTestSupport.sqlValue("select permission_id from sys_role_permission where role_id=?", role1));
		List<String> listed = new ArrayList<String>();
		for (SysRoleDto dto : action.listAllRole()) {
			listed.add(dto.getCode() + ":" + dto.getName());
		}
		// Other roles of the tenant are listed too, so only containment is checked.
		assertTrue("the tenant's roles list the added ones", listed.containsAll(Arrays.asList("T7BSys-ROLE1:T7BSys角色一", "T7BSys-ROLE2:T7BSys角色二")));

		// Both links belong to user 98951: ur1 has a null project and ur2 has a project.
		PmTestSupport.sql("insert into sys_user_role (id, user_id, role_id, project_id) values ('T7BSys-ur1', '98951', ?, null), ('T7BSys-ur2', '98951', ?, '98001')", role1, role2);
		// Only the link with a null project_id comes back.
		List<MyRoleDto> roles = action.listUserRole("98951");
		assertEquals(1, roles.size());
		assertEquals(Arrays.asList("T7BSys-ROLE1", "T7BSys角色一"), Arrays.asList(roles.get(0).getCode(), roles.get(0).getName()));

		// Changing a role's code to another role's code is refused.
		assertEquals("角色编码重复不可重复添加", action.updateRole(role(role1, "T7BSys-ROLE2", "T7BSys角色一", "T7BSys-P1")));
		// The update renames the role and moves its permission link from P1 to P2.
		assertEquals("修改成功", action.updateRole(role(role1, "T7BSys-ROLE1b", "T7BSys角色一改", "T7BSys-P2")));
		assertEquals("T7BSys-P2", PmTestSupport.sqlValue("select permission_id from sys_role_permission where role_id=?", role1));
		// The user link points at the role id, so it shows the new name.
		assertEquals("T7BSys角色一改", action.listUserRole("98951").get(0).getName());

		assertTrue(action.deleteRoleById(role1));
		assertTrue(action.deleteRoleById(role2));
		assertNull(PmTestSupport.sqlValue("select id from sys_role where code like 'T7BSys-ROLE%'"));
		// The count comes back as the string 0.
		assertEquals("0", PmTestSupport.sqlValue("select count(*) from sys_role_permission where role_id in (?, ?)", role1, role2));
		// After the delete, no role_id is found for the ur1 row.
		assertNull(PmTestSupport.sqlValue("select role_id from sys_user_role where id='T7BSys-ur1'"));
	}

	private static SysPermissionDto permission(String id, String name) {
		SysPermissionDto dto = new SysPermissionDto();
		dto.setId(id);
		dto.setName(name);
		dto.setDescription(name + "说明");
		return dto;
	}

	private static SysRoleDto role(String id, String code, String name, String permissionId) {
		SysRoleDto dto = new SysRoleDto();
		dto.setId(id);
		dto.setCode(code);
		dto.setName(name);
		// The permission is given by id alone, with a null name.
		dto.setPermission(permission(permissionId, null));
		return dto;
	}

	/** The permissions of these tests, by name. */
	private static List<SysPermissionDto> mine(List<SysPermissionDto> all) {
		List<SysPermissionDto> mine = new ArrayList<SysPermissionDto>();
		for (SysPermissionDto dto : all) {
			// Null names are skipped, so the sort never compares a null.
			if (dto.getName() != null && dto.getName().startsWith("T7BSys")) {
				mine.add(dto);
			}
		}
		// Sorting by name gives fixed indices for the assertions.
		Collections.sort(mine, (a, b) -> a.getName().compareTo(b.getName()));
		return mine;
	}

	private static SysMenuDto menu(List<SysMenuDto> list, String id) {
		for (SysMenuDto dto : list) {
			if (id.equals(dto.getId())) {
				return dto;
			}
		}
		// Returns null when no menu at this level has the id; there is no search into children.
		return null;
	}

	private static List<String> ids(List<SysMenuDto> list) {
		List<String> ids = new ArrayList<String>();
		for (SysMenuDto dto : list) {
			ids.add(dto.getId());
		}
		// Sorted so that comparisons with literal lists do not depend on menu order.
		Collections.sort(ids);
		return ids;
	}

	/** ids of the selected menus anywhere in the tree, sorted */
	private static List<String> selected(List<SysMenuDto> tree) {
		List<String> ids = new ArrayList<String>();
		for (SysMenuDto dto : tree) {
			if (dto.getIsSelected()) {
				ids.add(dto.getId());
			}
			if (dto.getChildren() != null) {
				// Recurses into children at any depth.
				ids.addAll(selected(dto.getChildren()));
			}
		}
		// Sorted at every level, so the combined list is in one order.
		Collections.sort(ids);
		return ids;
	}
}
