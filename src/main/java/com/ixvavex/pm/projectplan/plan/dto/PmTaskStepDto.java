/*
 * Holds one step of a task, tied to it by taskId, with an order number, a completion flag and a
 * weight.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.math.BigDecimal;

/**
 * 任务步骤
 */
public class PmTaskStepDto {

	private String id;
	private String name;
	/**
	 * A String, not a boolean, so tests must use equals and allow for null.
	 */
	private String completed;
	private String taskId;
	private int sequence;
	/**
	 * Nothing here checks that the weights of a task's steps add up to any total.
	 */
	private BigDecimal stepWeight;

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

	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public BigDecimal getStepWeight() {
		return stepWeight;
	}

	public void setStepWeight(BigDecimal stepWeight) {
		this.stepWeight = stepWeight;
	}
}
