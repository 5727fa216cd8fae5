/*
 * Holder pairing an id with actual and planned durations as BigDecimal; nothing is computed or
 * validated, and each field stays null until set.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.math.BigDecimal;

public class DashDepartDto {
	private String id;
	private BigDecimal actDura;
	private BigDecimal planDura;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public BigDecimal getActDura() {
		return actDura;
	}
	public void setActDura(BigDecimal actDura) {
		this.actDura = actDura;
	}
	public BigDecimal getPlanDura() {
		return planDura;
	}
	public void setPlanDura(BigDecimal planDura) {
		this.planDura = planDura;
	}
}
