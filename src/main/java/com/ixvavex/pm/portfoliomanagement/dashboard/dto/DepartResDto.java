/*
 * Pairs one date with its duration, which is stored as a String, as in CompanyResDto's
 * durationObj.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.util.Date;

public class DepartResDto {
	private Date date;//日期
	private String  durationObj;//时长

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getDurationObj() {
		return durationObj;
	}

	public void setDurationObj(String durationObj) {
		this.durationObj = durationObj;
	}
 
}
