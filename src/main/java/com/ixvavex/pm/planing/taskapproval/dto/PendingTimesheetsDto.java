/*
 * Holds one pending approval batch: batch id, reporter id and name, and report time, with plain
 * accessors that store values unchanged.
 */
package com.ixvavex.pm.planing.taskapproval.dto;

import java.util.Date;

/**
 * 待审批批次
 */
public class PendingTimesheetsDto {

	private String batchId;
	private String reportUserId;
	private String reportUserName;
	/**
	 * The report time is stored and returned as the same Date object, not a copy.
	 */
	private Date reportTime;

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getReportUserId() {
		return reportUserId;
	}

	public void setReportUserId(String reportUserId) {
		this.reportUserId = reportUserId;
	}

	public String getReportUserName() {
		return reportUserName;
	}

	public void setReportUserName(String reportUserName) {
		this.reportUserName = reportUserName;
	}

	public Date getReportTime() {
		return reportTime;
	}

	public void setReportTime(Date reportTime) {
		this.reportTime = reportTime;
	}
}
