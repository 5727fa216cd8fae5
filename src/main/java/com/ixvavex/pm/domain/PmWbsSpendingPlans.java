/*
 * Holds one dated entry of planned spending and planned benefit for a WBS as a serializable bean,
 * with tenant and plan fields, read and written through plain accessors.
 */
package com.ixvavex.pm.domain;

import java.math.BigDecimal;
import java.util.Date;

/**
 * PmWbsSpendingPlans entity.
 */

public class PmWbsSpendingPlans implements java.io.Serializable {

	// Fields

	private String id;
	private PmWbs pmWbs;
	/**
	 * Held as a mutable Date that getPlanDate returns as the same object, so changing it through
	 * the result changes this entry.
	 */
	private Date planDate;
	/**
	 * Both amounts start at zero with scale 0; the full constructor overwrites them with its
	 * arguments, null included.
	 */
	private BigDecimal spendingPlans = new BigDecimal(0);
	private BigDecimal benefitPlans = new BigDecimal(0);
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmWbsSpendingPlans() {
	}

	/** full constructor */
	public PmWbsSpendingPlans(PmWbs pmWbs, Date planDate,
			BigDecimal spendingPlans, BigDecimal benefitPlans, String tenantId,
			String isPlan, String originalId) {
		// No id parameter, so id stays null until setId, and this assignment does not add the
		// entry to the WBS's pmWbsSpendingPlanses set.
		this.pmWbs = pmWbs;
		this.planDate = planDate;
		this.spendingPlans = spendingPlans;
		this.benefitPlans = benefitPlans;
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

	public Date getPlanDate() {
		return this.planDate;
	}

	public void setPlanDate(Date planDate) {
		this.planDate = planDate;
	}

	public BigDecimal getSpendingPlans() {
		return this.spendingPlans;
	}

	public void setSpendingPlans(BigDecimal spendingPlans) {
		this.spendingPlans = spendingPlans;
	}

	public BigDecimal getBenefitPlans() {
		return this.benefitPlans;
	}

	public void setBenefitPlans(BigDecimal benefitPlans) {
		this.benefitPlans = benefitPlans;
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
