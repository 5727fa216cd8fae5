/*
 * Holds one task's reported time for a date: regular and overtime amounts as BigDecimal and the
 * task id, with plain accessors.
 */
package com.ixvavex.pm.planing.taskreport.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 任务工时
 */
public class TaskReportTimeDto {

	private Date reportTime;
	/**
	 * Regular time and overtime are separate values; nothing here adds them or treats null as
	 * zero.
	 */
	private BigDecimal regularTime;
	private BigDecimal overtime;
	private String taskId;

	public Date getReportTime() {
		return reportTime;
	}

	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}

	public BigDecimal getRegularTime() {
		return regularTime;
	}

	public void setRegularTime(BigDecimal regularTime) {
		this.regularTime = regularTime;
	}

	public BigDecimal getOvertime() {
		return overtime;
	}

	public void setOvertime(BigDecimal overtime) {
		this.overtime = overtime;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
