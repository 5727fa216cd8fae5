/*
 * Holds one named step of a task with a weight, a sequence position and a completion marker, as a
 * serializable bean whose accessors only store and return values.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;

public class PmTaskStep implements Serializable {

	// Fields

	private String id;
	private PmTask pmTask;
	private String name;
	/**
	 * Defaults to a zero with scale 0; nothing here checks that the step weights of a task add up
	 * to any total or stay non-negative.
	 */
	private BigDecimal stepWeight=new BigDecimal(0);
	/**
	 * An Integer rather than an int, so it starts null and may stay null; unboxing a null sequence
	 * throws NullPointerException, and duplicate sequence values are not prevented.
	 */
	private Integer sequence;
	private String description;
	/**
	 * A String rather than a boolean, so any string or null is accepted, and this class defines no
	 * value that means completed.
	 */
	private String completed;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmTaskStep() {
	}

	/** full constructor */
	public PmTaskStep(PmTask pmTask, String name, BigDecimal stepWeight,
			Integer sequence, String description, String completed,
			String tenantId, String isPlan, String originalId) {
		// Sets every field except id, which stays null until setId is called.
		this.pmTask = pmTask;
		this.name = name;
		this.stepWeight = stepWeight;
		this.sequence = sequence;
		this.description = description;
		this.completed = completed;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmTask getPmTask() {
		return this.pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getStepWeight() {
		return this.stepWeight;
	}

	public void setStepWeight(BigDecimal stepWeight) {
		this.stepWeight = stepWeight;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCompleted() {
		return this.completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIsPlan() {
		return this.isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}

	public String getOriginalId() {
		return this.originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

}
