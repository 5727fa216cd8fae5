/*
 * Joins a project's id and name with the id and name of the user responsible for it, all as four
 * Strings.
 */
package com.ixvavex.pm.projectDocuments.dto;

/**
 * 项目与负责人
 */
public class AllprojectDto {

	private String projectId;
	private String projectName;
	private String projectResponsiableUserId;
	/**
	 * Meant to go with projectResponsiableUserId, but nothing here checks that the two refer to
	 * the same user.
	 */
	private String userName;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectResponsiableUserId() {
		return projectResponsiableUserId;
	}

	public void setProjectResponsiableUserId(String projectResponsiableUserId) {
		this.projectResponsiableUserId = projectResponsiableUserId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
