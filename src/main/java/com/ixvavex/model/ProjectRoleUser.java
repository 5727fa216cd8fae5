/*
 * Links a user to a role within one project. The ids can be set, while roleName and realName have
 * only getters, so they are read-only through this class's own methods.
 */
package com.ixvavex.model;

/**
 * 项目角色成员
 */
public class ProjectRoleUser {

	private String id;

	private String projectId;

	private String roleId;

	private String roleName;

	private String userId;

	private String realName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRealName() {
		return realName;
	}
}
