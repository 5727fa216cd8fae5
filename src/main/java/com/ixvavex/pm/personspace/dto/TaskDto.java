/*
 * Carries one task row: identifiers, names, type and status strings, actual work and its date as
 * strings, and start and expected-completion dates as Date objects. Accessors store and return
 * values unchanged, so unset fields read null and no method checks that the start precedes the
 * expected completion.
 */
package com.ixvavex.pm.personspace.dto;

import java.util.Date;

/**
 * 我的任务
 */
public class TaskDto {

	private String id;
	private String name;
	private String code;
	private String taskType;
	private String projectName;
	private String completeStatus;
	private String startStatus;
	/**
	 * Actual work is kept as a String, not a number, so any arithmetic on it needs parsing by the
	 * caller.
	 */
	private String taskWorkReality;
	private String responsibleUserId;
	/**
	 * Unlike startDate and expectCompleteDate, this date is a String, so its format is whatever
	 * the producer supplied.
	 */
	private String realityDate;
	/**
	 * Both Date fields are stored and returned by reference, not copied.
	 */
	private Date startDate;
	private Date expectCompleteDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getCompleteStatus() {
		return completeStatus;
	}

	public void setCompleteStatus(String completeStatus) {
		this.completeStatus = completeStatus;
	}

	public String getStartStatus() {
		return startStatus;
	}

	public void setStartStatus(String startStatus) {
		this.startStatus = startStatus;
	}

	public String getTaskWorkReality() {
		return taskWorkReality;
	}

	public void setTaskWorkReality(String taskWorkReality) {
		this.taskWorkReality = taskWorkReality;
	}

	public String getResponsibleUserId() {
		return responsibleUserId;
	}

	public void setResponsibleUserId(String responsibleUserId) {
		this.responsibleUserId = responsibleUserId;
	}

	public String getRealityDate() {
		return realityDate;
	}

	public void setRealityDate(String realityDate) {
		this.realityDate = realityDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getExpectCompleteDate() {
		return expectCompleteDate;
	}

	public void setExpectCompleteDate(Date expectCompleteDate) {
		this.expectCompleteDate = expectCompleteDate;
	}
}
