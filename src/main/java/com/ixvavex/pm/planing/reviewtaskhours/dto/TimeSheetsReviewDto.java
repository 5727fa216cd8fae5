/*
 * Mutable bean carrying one timesheet row for review: its ids, two report dates, the reporting
 * user, project and task labels, a status string, the task's current completion percent and
 * duration, and a batch id. Every field is a plain get/set pair with no checks, so object fields
 * start as null and the two int fields start as 0.
 */
package com.ixvavex.pm.planing.reviewtaskhours.dto;

import java.util.Date;

public class TimeSheetsReviewDto {
	private String timeSheetsId;
	/**
	 * Integer rather than int, so an unset number reads as null, not 0.
	 */
	private Integer timeSheetsNumber;
	/**
	 * reportTime and reportDateTime are set independently; nothing here keeps them consistent.
	 */
	private Date reportTime;
	private Date reportDateTime;
	private String reprotUser;
	private String projectCode;
	private String projectName;
	private String taskName;
	private String status;
	private String taskId;
	/**
	 * A primitive, so a row whose percent was never set cannot be told apart from one at 0
	 * percent; the same holds for currentDurationNum.
	 */
	private int currentTaskCompletePercent; // 当前任务完成百分比
	private int currentDurationNum;  // 当前任务持续时间
	/**
	 * Batch key of the kind TimeSheetsReviewService.deleteTimesheetsByBatchId uses to delete
	 * timesheets.
	 */
	private String batchId;
	
	public String getBatchId() {
		return batchId;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public int getCurrentTaskCompletePercent() {
		return currentTaskCompletePercent;
	}
	public void setCurrentTaskCompletePercent(int currentTaskCompletePercent) {
		this.currentTaskCompletePercent = currentTaskCompletePercent;
	}
	public int getCurrentDurationNum() {
		return currentDurationNum;
	}
	public void setCurrentDurationNum(int currentDurationNum) {
		this.currentDurationNum = currentDurationNum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getTimeSheetsId() {
		return timeSheetsId;
	}
	public void setTimeSheetsId(String timeSheetsId) {
		this.timeSheetsId = timeSheetsId;
	}
	public Integer getTimeSheetsNumber() {
		return timeSheetsNumber;
	}
	public void setTimeSheetsNumber(Integer timeSheetsNumber) {
		this.timeSheetsNumber = timeSheetsNumber;
	}
	public Date getReportTime() {
		return reportTime;
	}
	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}
	public Date getReportDateTime() {
		return reportDateTime;
	}
	public void setReportDateTime(Date reportDateTime) {
		this.reportDateTime = reportDateTime;
	}
	public String getReprotUser() {
		return reprotUser;
	}
	public void setReprotUser(String reprotUser) {
		this.reprotUser = reprotUser;
	}
	public String getProjectCode() {
		return projectCode;
	}
	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
}
