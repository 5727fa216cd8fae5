/*
 * Carries one task's scheduling and resource figures for a project: planned and actual dates,
 * completion percentage, expected and actual duration, budgeted and actual resource amounts, and a
 * map from date to amount. It only stores and returns values, so every field stays null until set.
 * Dates and the map are held by reference, so changes made through a returned object show up here
 * too.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class ResTaskDto {
	private String projectId;
	private Date expectStartDate;
	private Date expectCompleteDate;
	private Date actualStartDate;
	private Date actualCompleteDate;
	/**
	 * Integer rather than int, so null can stand for no completion value apart from 0.
	 */
	private Integer percentCompleteNum;//完成百分比
	private BigDecimal taskDurationExp;//工期预期
	private BigDecimal taskDurationAct;//工期实际
	private BigDecimal resourceBugetNum;//资源预算
	private BigDecimal resourceActNum;//资源实际
	/**
	 * Keys are dates and values are BigDecimal amounts; the getter returns the stored map itself,
	 * not a copy.
	 */
	private Map<Date,BigDecimal> effectiveMap;
	/**
	 * Task key that goes with projectId to identify the row.
	 */
	private String taskId;

	public Map<Date, BigDecimal> getEffectiveMap() {
		return effectiveMap;
	}

	public void setEffectiveMap(Map<Date, BigDecimal> effectiveMap) {
		this.effectiveMap = effectiveMap;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public Date getExpectStartDate() {
		return expectStartDate;
	}

	public void setExpectStartDate(Date expectStartDate) {
		this.expectStartDate = expectStartDate;
	}

	public Date getExpectCompleteDate() {
		return expectCompleteDate;
	}

	public void setExpectCompleteDate(Date expectCompleteDate) {
		this.expectCompleteDate = expectCompleteDate;
	}

	public Date getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(Date actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Integer getPercentCompleteNum() {
		return percentCompleteNum;
	}

	public void setPercentCompleteNum(Integer percentCompleteNum) {
		this.percentCompleteNum = percentCompleteNum;
	}

	public Date getActualCompleteDate() {
		return actualCompleteDate;
	}

	public void setActualCompleteDate(Date actualCompleteDate) {
		this.actualCompleteDate = actualCompleteDate;
	}

	public BigDecimal getTaskDurationExp() {
		return taskDurationExp;
	}

	public void setTaskDurationExp(BigDecimal taskDurationExp) {
		this.taskDurationExp = taskDurationExp;
	}

	public BigDecimal getTaskDurationAct() {
		return taskDurationAct;
	}

	public void setTaskDurationAct(BigDecimal taskDurationAct) {
		this.taskDurationAct = taskDurationAct;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public BigDecimal getResourceBugetNum() {
		return resourceBugetNum;
	}

	public void setResourceBugetNum(BigDecimal resourceBugetNum) {
		this.resourceBugetNum = resourceBugetNum;
	}

	public BigDecimal getResourceActNum() {
		return resourceActNum;
	}

	public void setResourceActNum(BigDecimal resourceActNum) {
		this.resourceActNum = resourceActNum;
	}
}
