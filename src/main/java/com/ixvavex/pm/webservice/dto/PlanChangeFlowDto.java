/*
 * Carries a plan change request as strings with plain accessors and no checks: number, project id,
 * reporter, report date, task name, change content and reason, plus utfStr.
 */
package com.ixvavex.pm.webservice.dto;

/**
 * 计划变更流程
 */
public class PlanChangeFlowDto {

	private String no;
	private String projectId;
	private String reportor;
	/**
	 * The report date is a string; no format is parsed or enforced here.
	 */
	private String reportDate;
	private String taskName;
	private String changeContent;
	private String changeReason;
	/**
	 * utfStr is held and returned unchanged; nothing here encodes or decodes it.
	 */
	private String utfStr;

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getReportor() {
		return reportor;
	}

	public void setReportor(String reportor) {
		this.reportor = reportor;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getChangeContent() {
		return changeContent;
	}

	public void setChangeContent(String changeContent) {
		this.changeContent = changeContent;
	}

	public String getChangeReason() {
		return changeReason;
	}

	public void setChangeReason(String changeReason) {
		this.changeReason = changeReason;
	}

	public String getUtfStr() {
		return utfStr;
	}

	public void setUtfStr(String utfStr) {
		this.utfStr = utfStr;
	}
}
