/*
 * Holds one date with budgeted and actual durations as Double wrappers, so a missing figure stays
 * null and is not confused with 0.0. The class only stores values, and the getter and setter names
 * keep the actialDuration spelling of the field.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.util.Date;

public class ResourceDurationDto {
	private Date date;//日期
	private Double originalDuration;//预算
	private Double actialDuration;//实际

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Double getOriginalDuration() {
		return originalDuration;
	}

	public void setOriginalDuration(Double originalDuration) {
		this.originalDuration = originalDuration;
	}

	public Double getActialDuration() {
		return actialDuration;
	}

	public void setActialDuration(Double actialDuration) {
		this.actialDuration = actialDuration;
	}
	
}
