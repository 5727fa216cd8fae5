/*
 * Bean for one resource attached to a risk. It holds the resource and risk ids, type and status as
 * strings, and price, probability, use count and work hours as BigDecimal. It has no logic: values
 * come back exactly as set and start null.
 */
package com.ixvavex.pm.projectplan.risk.dto;

import java.math.BigDecimal;

/**
 * 风险资源
 */
public class PmRiskResourceDto {

	private String id;
	/**
	 * The underscores carry into the bean property names, so property-based mapping sees
	 * resource_id and risk_id, not camel case.
	 */
	private String resource_id;
	private String risk_id;
	private String resourceType;
	private String status;
	/**
	 * BigDecimal values are stored by reference, without scaling or rounding.
	 */
	private BigDecimal price;
	private BigDecimal probability;
	private BigDecimal riskUseNum;
	private BigDecimal workHour;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getResource_id() {
		return resource_id;
	}

	public void setResource_id(String resource_id) {
		this.resource_id = resource_id;
	}

	public String getRisk_id() {
		return risk_id;
	}

	public void setRisk_id(String risk_id) {
		this.risk_id = risk_id;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getProbability() {
		return probability;
	}

	public void setProbability(BigDecimal probability) {
		this.probability = probability;
	}

	public BigDecimal getRiskUseNum() {
		return riskUseNum;
	}

	public void setRiskUseNum(BigDecimal riskUseNum) {
		this.riskUseNum = riskUseNum;
	}

	public BigDecimal getWorkHour() {
		return workHour;
	}

	public void setWorkHour(BigDecimal workHour) {
		this.workHour = workHour;
	}
}
