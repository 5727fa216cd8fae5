/*
 * Carries one timesheet line of a batch: task id and name, approval status, description,
 * completion percent, report date and normal duration. Accessors store and return values as given,
 * without checks.
 */
package com.ixvavex.pm.planing.taskapproval.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 批次中的工时
 */
public class ReportTimesheetsDto {

	private String taskId;
	private String taskName;
	private String approvalStatus;
	private String description;
	/**
	 * Percent is a primitive int, so it reads 0 when never set and no range such as 0 to 100 is
	 * enforced.
	 */
	private int taskCompletePercent;
	private Date reportDateTime;
	/**
	 * The duration is a BigDecimal and reads null when never set, unlike the int percent.
	 */
	private BigDecimal normalDuration;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTaskCompletePercent() {
		return taskCompletePercent;
	}

	public void setTaskCompletePercent(int taskCompletePercent) {
		this.taskCompletePercent = taskCompletePercent;
	}

	public Date getReportDateTime() {
		return reportDateTime;
	}

	public void setReportDateTime(Date reportDateTime) {
		this.reportDateTime = reportDateTime;
	}

	public BigDecimal getNormalDuration() {
		return normalDuration;
	}

	public void setNormalDuration(BigDecimal normalDuration) {
		this.normalDuration = normalDuration;
	}
}
