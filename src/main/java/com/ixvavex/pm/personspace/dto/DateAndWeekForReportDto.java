/*
 * Immutable pair of a date string and a weekday string, set only through the constructor, with no
 * check of either value.
 */
package com.ixvavex.pm.personspace.dto;

/**
 * 周报的日期与星期
 */
public class DateAndWeekForReportDto {

	private String date;
	private String weekDay;

	public DateAndWeekForReportDto(String date, String weekDay) {
		this.date = date;
		this.weekDay = weekDay;
	}

	public String getDate() {
		return date;
	}

	public String getWeekDay() {
		return weekDay;
	}
}
