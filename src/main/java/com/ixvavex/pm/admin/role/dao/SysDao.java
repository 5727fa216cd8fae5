/*
 * Declares the data operations for menus, the sys_role rows handled both as "permissions" and as
 * roles, the links between them, and the role assignments of users. Writes report their outcome as
 * a Boolean or as a user-facing message string, and lookups return collections.
 */
package com.ixvavex.pm.admin.role.dao;

import com.ixvavex.pm.admin.role.dto.MyRoleDto;
import com.ixvavex.pm.admin.role.dto.SysMenuDto;
import com.ixvavex.pm.admin.role.dto.SysPermissionDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 系统授权管理dao层
 * 
 */

public interface SysDao {
	List<SysMenuDto> getMenuTree(Boolean isRoot);

	/**
	 * Returns a set, so a menu linked more than once to the same id appears only once.
	 */
	HashSet<String> getMenuIdByPermissionId(String permissionId);

	String addPermission(SysPermissionDto sysPermission);

	List<SysPermissionDto> listAllSysPermission();

	Boolean updatePermission(SysPermissionDto sysPermission);

	Boolean deletePermissionById(String permissionId);

	List<SysRoleDto> listAllRole();

	String addRole(SysRoleDto sysRole);

	String updateRole(SysRoleDto sysRole);

	Boolean deleteRoleById(String roleId);

	/**
	 * The result maps each given user's id to that user's roles.
	 */
	HashMap<String, List<SysRoleDto>> getPmUserRole(List<SysUserDto> condition);

	boolean checkPermissionCodeOrName(SysPermissionDto dto);

	List<MyRoleDto> listUserRole(String userId);
}
