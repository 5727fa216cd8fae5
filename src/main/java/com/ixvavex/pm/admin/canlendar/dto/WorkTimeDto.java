/*
 * Holds the working hours assigned to one weekday in a weekly work schedule, keyed by its own ID
 * and the weekday's ID; it is a plain bean with no checks on the hour value.
 */
package com.ixvavex.pm.admin.canlendar.dto;

//周工作时间表
public class WorkTimeDto {
	private String id;                               //唯一ID
	private String weekDayId;                //星期的ID 
	private float hour;                      //这天的工作时间 
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getWeekDayId() {
		return weekDayId;
	}
	public void setWeekDayId(String weekDayId) {
		this.weekDayId = weekDayId;
	}
	public float getHour() {
		return hour;
	}
	public void setHour(float hour) {
		this.hour = hour;
	}
	
	

}
