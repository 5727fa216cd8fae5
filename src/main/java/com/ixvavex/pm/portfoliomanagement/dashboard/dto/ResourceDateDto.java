/*
 * Holds one planning row linking a project and a department with expected and actual start and end
 * dates. getDepartResList reads only the project id and the expected dates, skipping rows where
 * either expected date is null.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.util.Date;

/**
 * 资源日期
 */
public class ResourceDateDto {

	private String projectId;
	private String departmentId;
	/**
	 * Expected and actual dates are independent fields stored by reference; nothing orders start
	 * before end.
	 */
	private Date expectStart;
	private Date expectEnd;
	private Date actualStart;
	private Date actualEnd;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public Date getExpectStart() {
		return expectStart;
	}

	public void setExpectStart(Date expectStart) {
		this.expectStart = expectStart;
	}

	public Date getExpectEnd() {
		return expectEnd;
	}

	public void setExpectEnd(Date expectEnd) {
		this.expectEnd = expectEnd;
	}

	public Date getActualStart() {
		return actualStart;
	}

	public void setActualStart(Date actualStart) {
		this.actualStart = actualStart;
	}

	public Date getActualEnd() {
		return actualEnd;
	}

	public void setActualEnd(Date actualEnd) {
		this.actualEnd = actualEnd;
	}
}
