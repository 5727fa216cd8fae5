/*
 * Carries timesheet-review filter criteria: approver and reporter ids, start and end bounds for
 * approval time and for report time, and an ordering value, all as strings. Accessors store values
 * unchanged, so unset criteria read null and their meaning is left to whatever query reads them.
 */
package com.ixvavex.pm.planing.reviewtaskhours.dto;

/**
 * 工时审核筛选条件
 */
public class FilterReturnObjectDto {

	private String approveUserId;
	private String reportUserId;
	/**
	 * Time bounds are strings, so their format is not checked here and start is never compared
	 * with end.
	 */
	private String approveStartTime;
	private String approveEndTime;
	private String reportStartTime;
	private String reportEndTime;
	private String orderColumen;

	public String getApproveUserId() {
		return approveUserId;
	}

	public void setApproveUserId(String approveUserId) {
		this.approveUserId = approveUserId;
	}

	public String getReportUserId() {
		return reportUserId;
	}

	public void setReportUserId(String reportUserId) {
		this.reportUserId = reportUserId;
	}

	public String getApproveStartTime() {
		return approveStartTime;
	}

	public void setApproveStartTime(String approveStartTime) {
		this.approveStartTime = approveStartTime;
	}

	public String getApproveEndTime() {
		return approveEndTime;
	}

	public void setApproveEndTime(String approveEndTime) {
		this.approveEndTime = approveEndTime;
	}

	public String getReportStartTime() {
		return reportStartTime;
	}

	public void setReportStartTime(String reportStartTime) {
		this.reportStartTime = reportStartTime;
	}

	public String getReportEndTime() {
		return reportEndTime;
	}

	public void setReportEndTime(String reportEndTime) {
		this.reportEndTime = reportEndTime;
	}

	public String getOrderColumen() {
		return orderColumen;
	}

	public void setOrderColumen(String orderColumen) {
		this.orderColumen = orderColumen;
	}
}
