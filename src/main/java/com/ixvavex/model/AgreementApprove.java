/*
 * Summary row for one approval process instance whose getters feed display: the start time comes
 * out as formatted text, and the status is derived from whether an end time is set.
 */
package com.ixvavex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 合同审批登记（流程历史汇总行）
 */
public class AgreementApprove {

	/**
	 * SimpleDateFormat is not thread-safe, and this instance is shared by every object, so
	 * getStartTime formats under a lock on it.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private String processInstanceId;

	private String applicant;

	private Date startTime;

	private Date endTime;

	private String contractName;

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

	/**
	 * Returns "" when unset; minutes are the finest unit shown, so seconds are dropped.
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
	 * Any non-null end time counts as finished; the end time itself has no getter.
	 */
	public String getStatus() {
		if (endTime == null) {
			return "待处理";
		}
		return "已完成";
	}

	public String getContractName() {
		return contractName;
	}

	public void setContractName(String contractName) {
		this.contractName = contractName;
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
