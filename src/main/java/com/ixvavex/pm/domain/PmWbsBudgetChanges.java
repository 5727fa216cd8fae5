/*
 * Records one change to a WBS budget as a serializable bean. It holds the owning WBS, the change
 * date, the amount, the person responsible, a status, a reason and a change number, plus tenant
 * and plan fields. The accessors only read and write fields, and nothing here applies changeAmount
 * to the WBS's budgets.
 */
package com.ixvavex.pm.domain;

import java.math.BigDecimal;
import java.util.Date;

/**
 * PmWbsBudgetChanges entity.
 */

public class PmWbsBudgetChanges implements java.io.Serializable {

	// Fields

	private String id;
	/**
	 * Points at the owning WBS; setting it does not add this record to that WBS's
	 * pmWbsBudgetChangeses set, which must be updated separately.
	 */
	private PmWbs pmWbs;
	private Date changeDate;
	/**
	 * Starts at zero with scale 0, but the full constructor and setter store whatever they are
	 * given, null included.
	 */
	private BigDecimal changeAmount = new BigDecimal(0);
	private String responsible;
	private String status;
	private String reason;
	private Integer changeNumber;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmWbsBudgetChanges() {
	}

	/** full constructor */
	public PmWbsBudgetChanges(PmWbs pmWbs, Date changeDate,
			BigDecimal changeAmount, String responsible, String status,
			String reason, Integer changeNumber, String tenantId,
			String isPlan, String originalId) {
		// The full constructor has no id parameter, so id stays null until setId is called.
		this.pmWbs = pmWbs;
		this.changeDate = changeDate;
		this.changeAmount = changeAmount;
		this.responsible = responsible;
		this.status = status;
		this.reason = reason;
		this.changeNumber = changeNumber;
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

	public Date getChangeDate() {
		return this.changeDate;
	}

	public void setChangeDate(Date changeDate) {
		this.changeDate = changeDate;
	}

	public BigDecimal getChangeAmount() {
		return this.changeAmount;
	}

	public void setChangeAmount(BigDecimal changeAmount) {
		this.changeAmount = changeAmount;
	}

	public String getResponsible() {
		return this.responsible;
	}

	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason() {
		return this.reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Integer getChangeNumber() {
		return this.changeNumber;
	}

	public void setChangeNumber(Integer changeNumber) {
		this.changeNumber = changeNumber;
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
