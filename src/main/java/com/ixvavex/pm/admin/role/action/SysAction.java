/*
 * Exposes role, permission and menu operations by passing each call straight to a SysService and
 * returning its result unchanged, with no checks or conversion of its own.
 */
package com.ixvavex.pm.admin.role.action;

import com.ixvavex.pm.admin.role.dto.MyRoleDto;
import com.ixvavex.pm.admin.role.dto.SysMenuDto;
import com.ixvavex.pm.admin.role.dto.SysPermissionDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.admin.role.service.SysService;
import com.ixvavex.pm.admin.role.service.impl.SysServiceImpl;

import java.util.List;

public class SysAction {
	/**
	 * Each SysAction creates its own SysServiceImpl, so every action object works through a
	 * separate service instance.
	 */
	private SysService service = new SysServiceImpl();

	public List<SysMenuDto> getMenuTree(String permissionId) {
		return service.getMenuTree(permissionId);

	}

	public String addPermission(SysPermissionDto sysPermission) {
		return service.addPermission(sysPermission);
	}

	public List<SysPermissionDto> listAllSysPermission() {
		return service.listAllSysPermission();
	}

	/**
	 * The menu list goes to the service as its own argument, while the DAO's updatePermission
	 * reads menus only from the permission object's own menu list.
	 */
	public Boolean updatePermission(SysPermissionDto sysPermission,
			List<SysMenuDto> menuList) {
		return service.updatePermission(sysPermission, menuList);
	}

	public List<SysRoleDto> listAllRole() {
		return service.listAllRole();
	}

	public String addRole(SysRoleDto sysRole) {
		return service.addRole(sysRole);
	}

	public String updateRole(SysRoleDto sysRole) {
		return service.updateRole(sysRole);
	}

	public Boolean deletePermissionById(String permissionId) {
		return service.deletePermissionById(permissionId);
	}

	public Boolean deleteRoleById(String roleId) {
		return service.deleteRoleById(roleId);
	}

	public boolean checkPermissionCodeOrName(SysPermissionDto dto) {
		return service.checkPermissionCodeOrName(dto);
	}

	public List<MyRoleDto> listUserRole(String userId) {
		return service.listUserRole(userId);
	}
}
