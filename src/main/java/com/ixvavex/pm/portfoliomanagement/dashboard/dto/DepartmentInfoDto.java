/*
 * Pairs an id with a BigDecimal duration; getDepartResList adds the duration into the department
 * entry whose id matches, skipping rows whose duration is null.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.math.BigDecimal;

/**
 * 部门工期
 */
public class DepartmentInfoDto {

	private String id;
	private BigDecimal duration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public BigDecimal getDuration() {
		return duration;
	}

	public void setDuration(BigDecimal duration) {
		this.duration = duration;
	}
}
