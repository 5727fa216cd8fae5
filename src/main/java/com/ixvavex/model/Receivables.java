/*
 * Receivable-statement summary row taken from process history. The start time and the two
 * statement dates are stored raw and formatted on read, and the end time is only used to pick the
 * status label.
 */
package com.ixvavex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 应收对账单登记（流程历史汇总行）
 */
public class Receivables {

	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Second shared formatter, with day precision only, used for the epoch-millisecond statement
	 * dates. Each use locks it because SimpleDateFormat is not thread-safe.
	 */
	private static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");

	private String processInstanceId;

	private String applicant;

	private Date startTime;

	private Date endTime;

	private Long startDate;

	private Long endDate;

	private String custom;

	private String amount;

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

	public String getStatus() {
		if (endTime == null) {
			return "待处理";
		}
		return "已完成";
	}

	/**
	 * Treats the Long as milliseconds since the epoch via new Date(long) and returns an empty
	 * string when unset; the time of day is dropped.
	 */
	public String getStartDate() {
		if (startDate == null) {
			return "";
		}
		synchronized (format1) {
			return format1.format(new Date(startDate));
		}
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	/**
	 * Uses the same conversion as getStartDate and shares format1's lock.
	 */
	public String getEndDate() {
		if (endDate == null) {
			return "";
		}
		synchronized (format1) {
			return format1.format(new Date(endDate));
		}
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
