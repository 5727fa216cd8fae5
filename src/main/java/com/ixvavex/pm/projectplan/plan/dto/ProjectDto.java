/*
 * Holds a project's identity, its epsId, calendar references and planned and actual schedule.
 * Dates and durations are null until set; visible is an int and reads 0 when unset. It shares its
 * simple name with com.ixvavex.pm.projectDocuments.dto.ProjectDto, so code using both must qualify
 * one.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 项目
 */
public class ProjectDto {

	private String id;
	private String name;
	private String code;
	private String epsId;
	/**
	 * calendarUID and defCalendar are two separate Strings, and this class does not relate them.
	 */
	private String calendarUID;
	private String defCalendar;
	private Date startDate;
	private Date finishDate;
	private Date actualStartDate;
	private Date actualFinishDate;
	/**
	 * Not derived from the dates: setting startDate or finishDate leaves both durations unchanged,
	 * and the reverse also holds.
	 */
	private BigDecimal originalDuration;
	private BigDecimal actualDuration;
	/**
	 * An int rather than a boolean, so values other than 0 and 1 can be stored; nothing checks
	 * them.
	 */
	private int visible;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEpsId() {
		return epsId;
	}

	public void setEpsId(String epsId) {
		this.epsId = epsId;
	}

	public String getCalendarUID() {
		return calendarUID;
	}

	public void setCalendarUID(String calendarUID) {
		this.calendarUID = calendarUID;
	}

	public String getDefCalendar() {
		return defCalendar;
	}

	public void setDefCalendar(String defCalendar) {
		this.defCalendar = defCalendar;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Keeps the caller's Date object, so changing that object later also changes this project's
	 * startDate.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public Date getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(Date actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Date getActualFinishDate() {
		return actualFinishDate;
	}

	public void setActualFinishDate(Date actualFinishDate) {
		this.actualFinishDate = actualFinishDate;
	}

	public BigDecimal getOriginalDuration() {
		return originalDuration;
	}

	public void setOriginalDuration(BigDecimal originalDuration) {
		this.originalDuration = originalDuration;
	}

	public BigDecimal getActualDuration() {
		return actualDuration;
	}

	public void setActualDuration(BigDecimal actualDuration) {
		this.actualDuration = actualDuration;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}
}
