/*
 * Holds one dated record of planned and actual spending and benefit amounts for a task, as a
 * serializable bean whose constructors and accessors only store and return values. The four
 * amounts start at a BigDecimal zero and the three dates start null, so a record can carry an
 * amount with no matching date.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class PmTaskSpendingPlans implements Serializable {

	// Fields

	private String id;
	private PmTask pmTask;
	private Date planDate;
	/**
	 * Zero defaults have scale 0, so test them with compareTo rather than equals; for example, new
	 * BigDecimal(0).equals(new BigDecimal("0.00")) is false.
	 */
	private BigDecimal spendingPlans=new BigDecimal(0);
	private BigDecimal benefitPlans=new BigDecimal(0);
	/**
	 * Each actual amount has its own date, separate from planDate, and nothing here requires a
	 * date to be set along with its amount or the dates to fall in any order.
	 */
	private Date actualSpendingDate;
	private BigDecimal actualSpending=new BigDecimal(0);
	private Date actualBenefitDate;
	private BigDecimal actualBenefit=new BigDecimal(0);
	private String tenantId;
	private String isPlan;
	private String originalId;
	private String description;

	// Constructors

	/** default constructor */
	public PmTaskSpendingPlans() {
	}

	/** full constructor */
	public PmTaskSpendingPlans(PmTask pmTask, Date planDate,
			BigDecimal spendingPlans, BigDecimal benefitPlans,
			Date actualSpendingDate, BigDecimal actualSpending,
			Date actualBenefitDate, BigDecimal actualBenefit, String tenantId,
			String isPlan, String originalId, String description) {
		// Sets every field except id, which stays null until setId; a null amount argument
		// replaces the zero default, so code that adds these amounts across records must allow for
		// null.
		this.pmTask = pmTask;
		this.planDate = planDate;
		this.spendingPlans = spendingPlans;
		this.benefitPlans = benefitPlans;
		this.actualSpendingDate = actualSpendingDate;
		this.actualSpending = actualSpending;
		this.actualBenefitDate = actualBenefitDate;
		this.actualBenefit = actualBenefit;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
		this.description = description;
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

	public Date getActualSpendingDate() {
		return this.actualSpendingDate;
	}

	public void setActualSpendingDate(Date actualSpendingDate) {
		this.actualSpendingDate = actualSpendingDate;
	}

	public BigDecimal getActualSpending() {
		return this.actualSpending;
	}

	public void setActualSpending(BigDecimal actualSpending) {
		this.actualSpending = actualSpending;
	}

	public Date getActualBenefitDate() {
		return this.actualBenefitDate;
	}

	public void setActualBenefitDate(Date actualBenefitDate) {
		this.actualBenefitDate = actualBenefitDate;
	}

	public BigDecimal getActualBenefit() {
		return this.actualBenefit;
	}

	public void setActualBenefit(BigDecimal actualBenefit) {
		this.actualBenefit = actualBenefit;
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

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
