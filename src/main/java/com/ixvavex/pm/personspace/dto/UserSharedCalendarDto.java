/*
 * Holds one shared-calendar record: an id, a login id and a start and end time, each with a plain
 * getter and setter.
 */
package com.ixvavex.pm.personspace.dto;

import java.util.Date;

/**
 * 共享日历
 */
public class UserSharedCalendarDto {

	private String id;
	private String loginId;
	/**
	 * Start and end are stored by reference and never compared here, so nothing keeps start before
	 * end.
	 */
	private Date startTime;
	private Date endTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
}
