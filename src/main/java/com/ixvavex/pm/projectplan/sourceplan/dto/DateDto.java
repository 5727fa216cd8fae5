/*
 * Holds a first and a last date as strings; nothing checks their format or that the first is not
 * after the last.
 */
package com.ixvavex.pm.projectplan.sourceplan.dto;

/**
 * 日期范围
 */
public class DateDto {

	private String firstDate;
	private String lastDate;

	public String getFirstDate() {
		return firstDate;
	}

	public void setFirstDate(String firstDate) {
		this.firstDate = firstDate;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}
}
