/*
 * A serializable link record that joins one PmResource to one PmResourceCodes and carries tenant,
 * plan-flag and originalId strings. It holds no logic. Both constructors leave id null until setId
 * is called.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

public class PmResourceCodeRef implements Serializable {

	// Fields

	private String id;
	private PmResourceCodes pmResourceCodes;
	/**
	 * Setting this reference does not add the record to the resource's pmResourceCodeRefs set.
	 * Callers that need the two sides to match must update both.
	 */
	private PmResource pmResource;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmResourceCodeRef() {
	}

	/** full constructor */
	public PmResourceCodeRef(PmResourceCodes pmResourceCodes,
			PmResource pmResource, String tenantId, String isPlan,
			String originalId) {
		// The references are stored as passed, with no null checks, so an incomplete link can be
		// built.
		this.pmResourceCodes = pmResourceCodes;
		this.pmResource = pmResource;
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

	public PmResourceCodes getPmResourceCodes() {
		return this.pmResourceCodes;
	}

	/**
	 * This replaces only this side of the link. The pmResourceCodeRefs set on the old or new
	 * PmResourceCodes is left unchanged.
	 */
	public void setPmResourceCodes(PmResourceCodes pmResourceCodes) {
		this.pmResourceCodes = pmResourceCodes;
	}

	public PmResource getPmResource() {
		return this.pmResource;
	}

	public void setPmResource(PmResource pmResource) {
		this.pmResource = pmResource;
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
