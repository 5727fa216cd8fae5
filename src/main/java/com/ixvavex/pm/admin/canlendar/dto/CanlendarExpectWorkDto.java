/*
 * Carries one expected working day of a calendar: the date, the hours planned for that day and the
 * owning calendar's ID, as passed between the calendar service and its data access methods.
 */
package com.ixvavex.pm.admin.canlendar.dto;

import java.util.Date;

//期望工作日
public class CanlendarExpectWorkDto {
	
	private String id;                //唯一ID
	private Date   workDay;           //期望工作日，具体到日
	private float  hours;             //该日的工作时间 
	private String canlendarId;       //所属日历的ID
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Date getWorkDay() {
		return workDay;
	}
	public void setWorkDay(Date workDay) {
		this.workDay = workDay;
	}
	public float getHours() {
		return hours;
	}
	public void setHours(float hours) {
		this.hours = hours;
	}
	public String getCanlendarId() {
		return canlendarId;
	}
	public void setCanlendarId(String canlendarId) {
		this.canlendarId = canlendarId;
	}
	
	

}
