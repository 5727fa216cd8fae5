/*
 * Contract for system permissions, roles and the menu tree a permission grants. Permissions and
 * roles are created, listed, updated and deleted by id, and a user's roles can be listed.
 */
package com.ixvavex.pm.admin.role.service;

import com.ixvavex.pm.admin.role.dto.MyRoleDto;
import com.ixvavex.pm.admin.role.dto.SysMenuDto;
import com.ixvavex.pm.admin.role.dto.SysPermissionDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;

import java.util.List;

public interface SysService {
	/**
	 * 适用于系统权限：
	 * 修改系统权限时对tree的渲染和查询
	 * @param id
	 * @return
	 */
	public List<SysMenuDto> getMenuTree(String id);

	public String addPermission(SysPermissionDto sysPermission);

	public List<SysPermissionDto> listAllSysPermission();

	/**
	 * The menu tree passed here carries isSelected flags, and the implementation derives the
	 * permission's menus from those flags.
	 */
	public Boolean updatePermission(SysPermissionDto sysPermission,List<SysMenuDto> menuList);

	public Boolean deletePermissionById(String permissionId);

	public List<SysRoleDto> listAllRole();

	public String addRole(SysRoleDto sysRole);

	public String updateRole(SysRoleDto sysRole);

	public Boolean deleteRoleById(String roleId);

	public boolean checkPermissionCodeOrName(SysPermissionDto dto);

	public List<MyRoleDto> listUserRole(String userId);

}
