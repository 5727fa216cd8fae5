/*
 * Holds a link between one PmTaskCodes and one PmTask, tagged with a tenant id, an isPlan string
 * and an originalId. It only stores and returns these values and computes nothing.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * 
 * PmTaskCodesRef entity.
 * 
 */

public class PmTaskCodesRef implements Serializable {

	// Fields

	private String id;
	/**
	 * This reference and pmTask are the pair that the object joins, and neither is checked for
	 * null.
	 */
	private PmTaskCodes pmTaskCodes;
	private PmTask pmTask;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmTaskCodesRef() {
	}

	/** full constructor */
	public PmTaskCodesRef(PmTaskCodes pmTaskCodes, PmTask pmTask,
			String tenantId, String isPlan, String originalId) {
		// id is not a parameter, so it stays null after this constructor until setId is called.
		this.pmTaskCodes = pmTaskCodes;
		this.pmTask = pmTask;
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

	public PmTaskCodes getPmTaskCodes() {
		return this.pmTaskCodes;
	}

	public void setPmTaskCodes(PmTaskCodes pmTaskCodes) {
		this.pmTaskCodes = pmTaskCodes;
	}

	public PmTask getPmTask() {
		return this.pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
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
