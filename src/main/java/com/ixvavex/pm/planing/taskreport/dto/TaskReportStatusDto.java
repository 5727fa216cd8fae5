/*
 * Holds a task id with a status string and a BigDecimal percentage through plain accessors; the
 * percentage is null until set and no method checks its range.
 */
package com.ixvavex.pm.planing.taskreport.dto;

import java.math.BigDecimal;

/**
 * 任务状态汇报
 */
public class TaskReportStatusDto {

	private String examStatus;
	private BigDecimal percentage;
	private String taskId;

	public String getExamStatus() {
		return examStatus;
	}

	public void setExamStatus(String examStatus) {
		this.examStatus = examStatus;
	}

	public BigDecimal getPercentage() {
		return percentage;
	}

	public void setPercentage(BigDecimal percentage) {
		this.percentage = percentage;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
