/*
 * Link row joining one user id to one department id under its own id, so a user in several
 * departments needs one row per department.
 */
package com.ixvavex.outer.model;

/**
 * 用户-部门关联
 */
public class UserDepartmentRelation {

	private String id;

	private String userId;

	private String departmentId;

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

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}
}
