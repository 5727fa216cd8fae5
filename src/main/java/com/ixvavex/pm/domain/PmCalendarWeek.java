/*
 * Holds only the id of a calendar week record, as a Serializable bean with a fixed version id of
 * 1L.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * PmCalendarWeek entity（日历的星期，表 pm_calendar_week）.
 */
public class PmCalendarWeek implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
