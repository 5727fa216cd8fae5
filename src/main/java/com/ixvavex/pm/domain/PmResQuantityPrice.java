/*
 * A serializable record that pairs one PmResource with one PmFrequencyInfo and carries an
 * effective date, a numeric amount, a unit string, and tenant, plan-flag and originalId strings.
 * It holds no logic. Every accessor reads or replaces a single field, and id is left null by both
 * constructors.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class PmResQuantityPrice implements Serializable {

	// Fields

	private String id;
	private PmFrequencyInfo pmFrequencyInfo;
	private PmResource pmResource;
	/**
	 * Date is mutable and is stored and returned by reference, so a caller that changes the Date
	 * object it passed in or got back also changes this record's date.
	 */
	private Date effectiveDate;
	/**
	 * This field starts at BigDecimal zero, so a default-constructed record reads 0 rather than
	 * null. The full constructor and the setter overwrite it with whatever they receive, including
	 * null.
	 */
	private BigDecimal maxUnitTimeNum = new java.math.BigDecimal(0);
	private String priceUnit;
	private String tenantId;
	/**
	 * isPlan is a free-form String; no value is checked or restricted here.
	 */
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmResQuantityPrice() {
	}

	/** full constructor */
	public PmResQuantityPrice(PmFrequencyInfo pmFrequencyInfo,
			PmResource pmResource, Date effectiveDate,
			BigDecimal maxUnitTimeNum, String priceUnit, String tenantId,
			String isPlan, String originalId) {
		// The assignments are independent of each other, so their order has no effect. id is not
		// among them.
		this.pmFrequencyInfo = pmFrequencyInfo;
		this.pmResource = pmResource;
		this.effectiveDate = effectiveDate;
		this.maxUnitTimeNum = maxUnitTimeNum;
		this.priceUnit = priceUnit;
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

	public PmFrequencyInfo getPmFrequencyInfo() {
		return this.pmFrequencyInfo;
	}

	public void setPmFrequencyInfo(PmFrequencyInfo pmFrequencyInfo) {
		this.pmFrequencyInfo = pmFrequencyInfo;
	}

	public PmResource getPmResource() {
		return this.pmResource;
	}

	public void setPmResource(PmResource pmResource) {
		this.pmResource = pmResource;
	}

	public Date getEffectiveDate() {
		return this.effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public BigDecimal getMaxUnitTimeNum() {
		return this.maxUnitTimeNum;
	}

	public void setMaxUnitTimeNum(BigDecimal maxUnitTimeNum) {
		this.maxUnitTimeNum = maxUnitTimeNum;
	}

	public String getPriceUnit() {
		return this.priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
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
