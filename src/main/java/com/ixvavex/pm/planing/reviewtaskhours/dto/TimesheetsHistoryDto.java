/*
 * Carries one timesheet history row: ids for the timesheet, batch and task, reporter and approver
 * names, report and approval times, status, task and project names, approval remarks and the
 * normal duration. All fields but the duration are strings, and accessors store and return values
 * unchanged.
 */
package com.ixvavex.pm.planing.reviewtaskhours.dto;

import java.math.BigDecimal;

/**
 * 工时历史
 */
public class TimesheetsHistoryDto {

	private String timeSheetsId;
	/**
	 * The accessors share this spelling, getReprotUser and setReprotUser, so callers and any
	 * property mapping must use it.
	 */
	private String reprotUser;
	private String approveUserName;
	private String reportTime;
	/**
	 * Times here are strings, so their formatting is fixed by whoever fills the object, not by
	 * this class.
	 */
	private String approveTime;
	private String reportDateTime;
	private String batchId;
	private String status;
	private String taskName;
	private String taskId;
	private String projectName;
	private String approvalRemarks;
	/**
	 * The duration is a BigDecimal, so sums keep exact decimal values; it reads null until set.
	 */
	private BigDecimal normalDuration;

	public String getTimeSheetsId() {
		return timeSheetsId;
	}

	public void setTimeSheetsId(String timeSheetsId) {
		this.timeSheetsId = timeSheetsId;
	}

	public String getReprotUser() {
		return reprotUser;
	}

	public void setReprotUser(String reprotUser) {
		this.reprotUser = reprotUser;
	}

	public String getApproveUserName() {
		return approveUserName;
	}

	public void setApproveUserName(String approveUserName) {
		this.approveUserName = approveUserName;
	}

	public String getReportTime() {
		return reportTime;
	}

	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}

	public String getApproveTime() {
		return approveTime;
	}

	public void setApproveTime(String approveTime) {
		this.approveTime = approveTime;
	}

	public String getReportDateTime() {
		return reportDateTime;
	}

	public void setReportDateTime(String reportDateTime) {
		this.reportDateTime = reportDateTime;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getApprovalRemarks() {
		return approvalRemarks;
	}

	public void setApprovalRemarks(String approvalRemarks) {
		this.approvalRemarks = approvalRemarks;
	}

	public BigDecimal getNormalDuration() {
		return normalDuration;
	}

	public void setNormalDuration(BigDecimal normalDuration) {
		this.normalDuration = normalDuration;
	}
}
