/*
 * Records a status for one PmTask as an examStatus text and a percentage, all null until set.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 任务汇报状态 PmTaskReportStatus entity.
 */
public class PmTaskReportStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String examStatus;
	/**
	 * No range is enforced, so 150 or -5 is stored as given. BigDecimal keeps the scale passed in,
	 * so 50 and 50.00 are not equal under equals.
	 */
	private BigDecimal percentage;
	private PmTask pmTask;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public PmTask getPmTask() {
		return pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}
}
