/*
 * Records one resource's hours within a report: a link back to the owning PmTimesheets,
 * task-resource and resource ids, and normal, overtime and auxiliary amounts held as BigDecimal.
 * It only stores values. Nothing here adds the amounts up or checks them against the report's own
 * duration fields.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;

//活动日报表资源使用情况表
public class PmTimesheetsResource implements Serializable {

	private String id;// 主键ID
	private PmTimesheets pmTimesheets;// 项目活动日报表ID
	private String taskResourceId;// 任务资源ID
	private String resourceId;// 资源ID
	/**
	 * The three amounts start at zero for default-constructed objects; the long constructor
	 * overwrites them with its arguments, which may be null.
	 */
	private BigDecimal normalNum = new BigDecimal(0);// 填报的当据时间的当前任务工时
	private BigDecimal overtimeNum = new BigDecimal(0);// 填报的当据时间的加班工时
	private BigDecimal auxiliaryNum = new BigDecimal(0);// 填报的当据时间的的工时当量

	private String type;
	/**
	 * The per-day values are kept as strings, separate from the BigDecimal amounts above. No
	 * method converts or compares them, so the two can disagree.
	 */
	private String monthDayNormalNum;//子表填报当天工时
	private String monthDayOverTimeNum;//子表填报当天加班工时


	// Constructors

	public String getMonthDayNormalNum() {
		return monthDayNormalNum;
	}

	public void setMonthDayNormalNum(String monthDayNormalNum) {
		this.monthDayNormalNum = monthDayNormalNum;
	}

	public String getMonthDayOverTimeNum() {
		return monthDayOverTimeNum;
	}

	public void setMonthDayOverTimeNum(String monthDayOverTimeNum) {
		this.monthDayOverTimeNum = monthDayOverTimeNum;
	}

	/** default constructor */
	public PmTimesheetsResource() {
	}

	/**
	 * Sets every field except id, which stays null until setId is called; the report is stored by
	 * reference.
	 */
	public PmTimesheetsResource(PmTimesheets pmTimesheets,
			String taskResourceId, String resourceId, BigDecimal normalNum,
			BigDecimal overtimeNum, BigDecimal auxiliaryNum, String type,
			String monthDayNormalNum, String monthDayOverTimeNum) {
		this.pmTimesheets = pmTimesheets;
		this.taskResourceId = taskResourceId;
		this.resourceId = resourceId;
		this.normalNum = normalNum;
		this.overtimeNum = overtimeNum;
		this.auxiliaryNum = auxiliaryNum;
		this.type = type;
		this.monthDayNormalNum=monthDayNormalNum;
		this.monthDayOverTimeNum=monthDayOverTimeNum;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmTimesheets getPmTimesheets() {
		return this.pmTimesheets;
	}

	public void setPmTimesheets(PmTimesheets pmTimesheets) {
		this.pmTimesheets = pmTimesheets;
	}

	public String getTaskResourceId() {
		return this.taskResourceId;
	}

	public void setTaskResourceId(String taskResourceId) {
		this.taskResourceId = taskResourceId;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public BigDecimal getNormalNum() {
		return this.normalNum;
	}

	public void setNormalNum(BigDecimal normalNum) {
		this.normalNum = normalNum;
	}

	public BigDecimal getOvertimeNum() {
		return this.overtimeNum;
	}

	public void setOvertimeNum(BigDecimal overtimeNum) {
		this.overtimeNum = overtimeNum;
	}

	public BigDecimal getAuxiliaryNum() {
		return this.auxiliaryNum;
	}

	public void setAuxiliaryNum(BigDecimal auxiliaryNum) {
		this.auxiliaryNum = auxiliaryNum;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
