/*
 * Role row exposed through the Role interface. All six fields have getters only, so their values
 * must be set outside this class's methods.
 */
package com.ixvavex.model;

import com.ixvavex.outer.model.Role;

/**
 * 角色表：catalog 为所属角色目录 id
 */
public class RoleTable implements Role {

	private String id;

	private String roleKey;

	private String roleName;

	private String status;

	private String type;

	private String catalog;

	public String getId() {
		return id;
	}

	public String getRoleKey() {
		return roleKey;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getCatalog() {
		return catalog;
	}
}
