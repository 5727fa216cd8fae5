/*
 * Marks whether one weekday of a calendar, linked through calendarId, is a working day.
 */
package com.ixvavex.pm.projectplan.plan.dto;

/**
 * 日历周工作日
 */
public class CalendarWeekDto {

	private String id;
	private String calendarId;
	/**
	 * isWork is a String, not a boolean, and weekDay is an int that this class does not
	 * range-check.
	 */
	private String isWork;
	private int weekDay;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(String calendarId) {
		this.calendarId = calendarId;
	}

	public String getIsWork() {
		return isWork;
	}

	public void setIsWork(String isWork) {
		this.isWork = isWork;
	}

	public int getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(int weekDay) {
		this.weekDay = weekDay;
	}
}
