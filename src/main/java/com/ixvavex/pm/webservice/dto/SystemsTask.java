/*
 * Holds one task or meeting entry: an id, display text, optional child entries of the same type,
 * and week-report fields that getMyTasksInPC fills from task and meeting rows.
 */
package com.ixvavex.pm.webservice.dto;

import java.util.List;

/**
 * 任务信息
 */
public class SystemsTask {
	
	/**
	 * 任务id
	 */
	private String id;
	/**
	 * 任务名称
	 */
	private String text;
	
	/**
	 * Child entries of the same type, so entries can form a tree; getMyTasksInPC never sets it, so
	 * it stays null there.
	 */
	private List<SystemsTask> children;
	
	
	/**
	 * Filled with the task name or meeting theme, the same value as text.
	 */
	private String weekReportTheme;
	
	/**
	 * Holds the project name for task entries and the meeting content for meeting entries.
	 */
	private String weekReportContent;
	
	private String weekDay;
	
	/**
	 * Today's date in yyyy-MM-dd form when the entry is built by getMyTasksInPC.
	 */
	private String weekReportDate;
	
	private String weekReportUserId;
	
	/**
	 * The empty string for meeting entries; the task's project_id otherwise.
	 */
	private String weekReportProjectId;




	public String getId() {
		return id;
	}




	public void setId(String id) {
		this.id = id;
	}




	public String getText() {
		return text;
	}




	public void setText(String text) {
		this.text = text;
	}




	public List<SystemsTask> getChildren() {
		return children;
	}




	public void setChildren(List<SystemsTask> children) {
		this.children = children;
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




	public String getWeekDay() {
		return weekDay;
	}




	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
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
