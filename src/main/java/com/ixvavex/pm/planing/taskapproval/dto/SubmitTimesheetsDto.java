/*
 * Carries one submitted approval decision: status, batch and task ids, description and completion
 * percent, each with a plain getter and setter.
 */
package com.ixvavex.pm.planing.taskapproval.dto;

/**
 * 提交的审批
 */
public class SubmitTimesheetsDto {

	private String approvalStatus;
	private String batchid;
	private String taskid;
	private String description;
	/**
	 * An Integer, not an int, so a missing value stays null instead of becoming 0; unboxing a null
	 * here throws NullPointerException.
	 */
	private Integer taskCompletePercent;

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getBatchid() {
		return batchid;
	}

	public void setBatchid(String batchid) {
		this.batchid = batchid;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getTaskCompletePercent() {
		return taskCompletePercent;
	}

	public void setTaskCompletePercent(Integer taskCompletePercent) {
		this.taskCompletePercent = taskCompletePercent;
	}
}
