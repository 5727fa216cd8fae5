/*
 * A serializable link record that joins one PmResource to one PmResourceRoles. It carries
 * skill-level and major-role strings plus tenant, plan-flag and originalId strings, and it has no
 * logic. Both constructors leave id null until setId is called.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

public class PmResourceRefRole implements Serializable {

	// Fields

	private String id;
	private PmResourceRoles pmResourceRoles;
	private PmResource pmResource;
	/**
	 * skillLevel and majorRole are unchecked Strings. No value range or format is enforced here.
	 */
	private String skillLevel;
	private String majorRole;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmResourceRefRole() {
	}

	/** full constructor */
	public PmResourceRefRole(PmResourceRoles pmResourceRoles,
			PmResource pmResource, String skillLevel, String majorRole,
			String tenantId, String isPlan, String originalId) {
		// Each argument is stored as passed, without null checks or copies. id is not part of the
		// full constructor.
		this.pmResourceRoles = pmResourceRoles;
		this.pmResource = pmResource;
		this.skillLevel = skillLevel;
		this.majorRole = majorRole;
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

	public PmResourceRoles getPmResourceRoles() {
		return this.pmResourceRoles;
	}

	public void setPmResourceRoles(PmResourceRoles pmResourceRoles) {
		this.pmResourceRoles = pmResourceRoles;
	}

	public PmResource getPmResource() {
		return this.pmResource;
	}

	/**
	 * Changing the resource here does not move this record between the pmResourceRefRoles sets of
	 * the old and new PmResource. Callers must update those sets themselves if they need them to
	 * agree.
	 */
	public void setPmResource(PmResource pmResource) {
		this.pmResource = pmResource;
	}

	public String getSkillLevel() {
		return this.skillLevel;
	}

	public void setSkillLevel(String skillLevel) {
		this.skillLevel = skillLevel;
	}

	public String getMajorRole() {
		return this.majorRole;
	}

	/**
	 * Any String is accepted, so more than one link for the same resource can carry the same
	 * majorRole value.
	 */
	public void setMajorRole(String majorRole) {
		this.majorRole = majorRole;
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
