/*
 * Carries only the name and code of a project that uses a calendar, with plain getters and
 * setters.
 */
package com.ixvavex.pm.admin.canlendar.dto;

/**
 * 使用日历的项目
 */
public class CalendarUserDto {

	private String projectName;
	private String projectCode;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}
}
