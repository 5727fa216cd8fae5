/*
 * Holds one week's work-time entry as a Serializable bean: a link to a PmCalendarWeek, an Integer
 * work time, three string flags, a tenant id and an originalId. It only stores and returns values;
 * nothing is validated or derived, so callers must supply consistent data.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;

/**
 * PmWeekWorkTime entity.
 * 
 */

public class PmWeekWorkTime implements Serializable {

	// Fields

	private String id;
	private PmCalendarWeek pmCalendarWeek;
	private Integer workTime;
	private String isWork;
	private String tenantId;
	private String isPlan;
	private String originalId;

	// Constructors

	/** default constructor */
	public PmWeekWorkTime() {
	}

	/**
	 * Fills every field except id, which stays null until setId is called.
	 */
	public PmWeekWorkTime(PmCalendarWeek pmCalendarWeek, Integer workTime,
			String isWork, String tenantId, String isPlan, String originalId) {
		this.pmCalendarWeek = pmCalendarWeek;
		this.workTime = workTime;
		this.isWork = isWork;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
	}

	// Property accessors

	

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmCalendarWeek getPmCalendarWeek() {
		return this.pmCalendarWeek;
	}

	public void setPmCalendarWeek(PmCalendarWeek pmCalendarWeek) {
		this.pmCalendarWeek = pmCalendarWeek;
	}

	public Integer getWorkTime() {
		return this.workTime;
	}

	public void setWorkTime(Integer workTime) {
		// Accepts null as well as any int, including negatives; no range is enforced here.
		this.workTime = workTime;
	}

	public String getIsWork() {
		return this.isWork;
	}

	public void setIsWork(String isWork) {
		this.isWork = isWork;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIsPlan() {
		return this.isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}

	public String getOriginalId() {
		return this.originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

}
