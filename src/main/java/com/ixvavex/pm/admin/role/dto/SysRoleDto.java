/*
 * Describes one role by id, code and name and links it to a single SysPermissionDto, whose menu
 * list is serialized along with the role.
 */
package com.ixvavex.pm.admin.role.dto;

import java.io.Serializable;

/**
 * 角色
 */
public class SysRoleDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	/**
	 * Null until set. The setter stores the reference itself, so the same permission object may be
	 * shared by several roles.
	 */
	private SysPermissionDto permission;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SysPermissionDto getPermission() {
		return permission;
	}

	public void setPermission(SysPermissionDto permission) {
		this.permission = permission;
	}
}
