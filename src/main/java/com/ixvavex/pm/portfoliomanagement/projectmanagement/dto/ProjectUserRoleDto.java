/*
 * Pairs one user of a project with role data: a single roleId and a roleList of SysRoleDto,
 * alongside the user's name fields.
 */
package com.ixvavex.pm.portfoliomanagement.projectmanagement.dto;

import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import java.util.List;

/**
 * 项目成员角色
 */
public class ProjectUserRoleDto {

	private String userId;
	/**
	 * roleId and roleList are set separately and this class keeps no link between them. One may be
	 * filled while the other is null.
	 */
	private String roleId;
	private String projectId;
	private String userName;
	private String userRealName;
	/**
	 * Stored by reference; null until set.
	 */
	private List<SysRoleDto> roleList;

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

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public List<SysRoleDto> getRoleList() {
		return roleList;
	}

	public void setRoleList(List<SysRoleDto> roleList) {
		this.roleList = roleList;
	}
}
