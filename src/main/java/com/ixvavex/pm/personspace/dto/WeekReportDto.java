/*
 * Holds one day or week report entry as mutable fields: an int ID, theme and content text, a
 * weekday label, the report date as a string, and the owning user and project IDs. The mail
 * builders in ISendReportServiceImpl print weekDay, theme and content as table cells and take the
 * period from weekReportDate.
 */
package com.ixvavex.pm.personspace.dto;

public class WeekReportDto {

	private int weekReportId;
	private String weekReportTheme;
	private String weekReportContent;
	private String weekDay;
	/**
	 * Kept as a string; sendWeekReport takes its first ten characters, so a shorter value fails
	 * there.
	 */
	private String weekReportDate;
	private String weekReportUserId;
	private String weekReportProjectId;

	public int getWeekReportId() {
		return weekReportId;
	}

	public void setWeekReportId(int weekReportId) {
		this.weekReportId = weekReportId;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getWeekReportTheme() {
		return weekReportTheme;
	}

	public void setWeekReportTheme(String weekReportTheme) {
		this.weekReportTheme = weekReportTheme;
	}

	public String getWeekReportContent() {
		return weekReportContent;
	}

	public void setWeekReportContent(String weekReportContent) {
		this.weekReportContent = weekReportContent;
	}

	public String getWeekReportDate() {
		return weekReportDate;
	}

	public void setWeekReportDate(String weekReportDate) {
		this.weekReportDate = weekReportDate;
	}

	public String getWeekReportUserId() {
		return weekReportUserId;
	}

	public void setWeekReportUserId(String weekReportUserId) {
		this.weekReportUserId = weekReportUserId;
	}

	public String getWeekReportProjectId() {
		return weekReportProjectId;
	}

	public void setWeekReportProjectId(String weekReportProjectId) {
		this.weekReportProjectId = weekReportProjectId;
	}

}
