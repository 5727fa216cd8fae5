/*
 * Leave-registration summary row built from process history. The start time arrives as a Date and
 * is formatted on read, the end time only decides the status, and the leave dates and reason stay
 * as the strings given.
 */
package com.ixvavex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 休假登记（流程历史汇总行）
 */
public class Vacation {

	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private String processInstanceId;

	private String applicant;

	private Date startTime;

	private Date endTime;

	private String startDate;

	private String endDate;

	private String reason;

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getApplicant() {
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	/**
	 * Returns an empty string when unset, otherwise the time to the minute. The shared static
	 * formatter is locked because SimpleDateFormat holds mutable state.
	 */
	public String getStartTime() {
		if (startTime == null) {
			return "";
		}
		synchronized (format) {
			return format.format(startTime);
		}
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * Only a null check decides the status: no end time gives the pending label, and any Date
	 * gives the completed one.
	 */
	public String getStatus() {
		if (endTime == null) {
			return "待处理";
		}
		return "已完成";
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
