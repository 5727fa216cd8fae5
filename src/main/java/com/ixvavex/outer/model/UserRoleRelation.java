/*
 * Link row pairing one user id with one role id under its own id, so each extra role for a user is
 * a separate row.
 */
package com.ixvavex.outer.model;

/**
 * 用户-角色关联
 */
public class UserRoleRelation {

	private String id;

	private String userId;

	private String roleId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
}
