/*
 * Carries one task's actual-work record as plain fields with getters and setters: the numeric wId,
 * task ID and name, work text, user, project and two dates kept as strings. sendMonthReport reads
 * the task name, work text and realityDate from it.
 */
package com.ixvavex.pm.personspace.dto;

public class TaskRealityDto {

	private int wId;
	private String taskId;
	private String taskWorkReality;
	private String user_id;
	private String realityDate;
	private String weekDate;
	private String taskName;
	private String projectId;

	public int getwId() {
		return wId;
	}

	public void setwId(int wId) {
		this.wId = wId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskWorkReality() {
		return taskWorkReality;
	}

	public void setTaskWorkReality(String taskWorkReality) {
		this.taskWorkReality = taskWorkReality;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * Exposed as getUser_id/setUser_id, so bean-style access uses the name user_id.
	 */
	public void setUser_id(String userId) {
		user_id = userId;
	}

	public String getRealityDate() {
		return realityDate;
	}

	public void setRealityDate(String realityDate) {
		this.realityDate = realityDate;
	}

	public String getWeekDate() {
		return weekDate;
	}

	public void setWeekDate(String weekDate) {
		this.weekDate = weekDate;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
