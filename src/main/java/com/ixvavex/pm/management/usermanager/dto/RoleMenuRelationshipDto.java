/*
 * Links one role to one menu by ids held as text. Nothing here checks that either id exists or
 * that the pair is unique.
 */
package com.ixvavex.pm.management.usermanager.dto;

/**
 * 角色菜单关系
 */
public class RoleMenuRelationshipDto {

	private String id;
	private String roleId;
	private String menuId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
