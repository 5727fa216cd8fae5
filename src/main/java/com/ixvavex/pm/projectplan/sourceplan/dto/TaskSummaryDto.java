/*
 * One labelled pair of planned and actual BigDecimal totals.
 */
package com.ixvavex.pm.projectplan.sourceplan.dto;

import java.math.BigDecimal;

/**
 * 按状态汇总的任务工期（计划、实际）
 */
public class TaskSummaryDto {

	private String label;
	private BigDecimal planned;
	private BigDecimal actual;

	public TaskSummaryDto() {
	}

	/**
	 * Fills all three fields at once, whereas the no-argument constructor leaves them null for
	 * setters; e.g. a label with planned 8 and actual 5 reads back unchanged.
	 */
	public TaskSummaryDto(String label, BigDecimal planned, BigDecimal actual) {
		this.label = label;
		this.planned = planned;
		this.actual = actual;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public BigDecimal getPlanned() {
		return planned;
	}

	public void setPlanned(BigDecimal planned) {
		this.planned = planned;
	}

	public BigDecimal getActual() {
		return actual;
	}

	public void setActual(BigDecimal actual) {
		this.actual = actual;
	}
}
