/*
 * Holds one milestone of a WBS as a serializable bean: the owning WBS, a name, a weight, a
 * completion flag string and tenant and plan fields, read and written only through plain
 * accessors.
 */
package com.ixvavex.pm.domain;

import java.math.BigDecimal;

/**
 * PmWbsMilestone entity.
 */

public class PmWbsMilestone implements java.io.Serializable {

	// Fields

	private String id;
	private PmWbs pmWbs;
	private String name;
	//权重
	private BigDecimal milestoneWeight = new BigDecimal(0);
	private String isComplated;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmWbsMilestone() {
	}

	/** full constructor */
	public PmWbsMilestone(PmWbs pmWbs, String name,
			BigDecimal milestoneWeight, String isComplated, String tenantId,
			String isPlan, String originalId) {
		// No id parameter, so id remains null until setId; pmWbs is only assigned, not added to
		// the WBS's pmWbsMilestones set.
		this.pmWbs = pmWbs;
		this.name = name;
		this.milestoneWeight = milestoneWeight;
		this.isComplated = isComplated;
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

	public PmWbs getPmWbs() {
		return this.pmWbs;
	}

	public void setPmWbs(PmWbs pmWbs) {
		this.pmWbs = pmWbs;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getMilestoneWeight() {
		return this.milestoneWeight;
	}

	public void setMilestoneWeight(BigDecimal milestoneWeight) {
		this.milestoneWeight = milestoneWeight;
	}

	public String getIsComplated() {
		return this.isComplated;
	}

	public void setIsComplated(String isComplated) {
		this.isComplated = isComplated;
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
