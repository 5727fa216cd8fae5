/*
 * Holds one project's earned-value figures as BigDecimal values under its project name: acwp,
 * bcwp, bcws, cv, sv, cpi and spi. The class only stores them and derives none from the others, so
 * any consistency between them rests on whoever sets them.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.math.BigDecimal;

/**
 * 挣值
 */
public class EarnedValueDto {

	private String projectName;
	private BigDecimal acwp;
	private BigDecimal bcwp;
	private BigDecimal bcws;
	/**
	 * All seven figures read null until set.
	 */
	private BigDecimal cv;
	private BigDecimal sv;
	private BigDecimal cpi;
	private BigDecimal spi;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public BigDecimal getAcwp() {
		return acwp;
	}

	public void setAcwp(BigDecimal acwp) {
		this.acwp = acwp;
	}

	public BigDecimal getBcwp() {
		return bcwp;
	}

	public void setBcwp(BigDecimal bcwp) {
		this.bcwp = bcwp;
	}

	public BigDecimal getBcws() {
		return bcws;
	}

	public void setBcws(BigDecimal bcws) {
		this.bcws = bcws;
	}

	public BigDecimal getCv() {
		return cv;
	}

	public void setCv(BigDecimal cv) {
		this.cv = cv;
	}

	public BigDecimal getSv() {
		return sv;
	}

	public void setSv(BigDecimal sv) {
		this.sv = sv;
	}

	public BigDecimal getCpi() {
		return cpi;
	}

	public void setCpi(BigDecimal cpi) {
		this.cpi = cpi;
	}

	public BigDecimal getSpi() {
		return spi;
	}

	public void setSpi(BigDecimal spi) {
		this.spi = spi;
	}
}
