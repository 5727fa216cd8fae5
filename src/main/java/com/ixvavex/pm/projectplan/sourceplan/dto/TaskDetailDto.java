/*
 * Holds a task's id and name and three BigDecimal durations: original, actual and surplus.
 */
package com.ixvavex.pm.projectplan.sourceplan.dto;

import java.math.BigDecimal;

/**
 * 任务详情
 */
public class TaskDetailDto {

	private String id;
	private String name;
	/**
	 * Each duration is stored as given; surplus is not computed from the other two.
	 */
	private BigDecimal originalDuration;
	private BigDecimal actualDuration;
	private BigDecimal surplusDuration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getOriginalDuration() {
		return originalDuration;
	}

	public void setOriginalDuration(BigDecimal originalDuration) {
		this.originalDuration = originalDuration;
	}

	public BigDecimal getActualDuration() {
		return actualDuration;
	}

	public void setActualDuration(BigDecimal actualDuration) {
		this.actualDuration = actualDuration;
	}

	public BigDecimal getSurplusDuration() {
		return surplusDuration;
	}

	public void setSurplusDuration(BigDecimal surplusDuration) {
		this.surplusDuration = surplusDuration;
	}
}
