/*
 * Carries the parameters of one non-task timesheet request: project and user ids, a status code, a
 * date range, and lists of NoTaskReportDto rows to save and to delete. Accessors store values
 * unchanged and nothing checks the range or the lists.
 */
package com.ixvavex.pm.planing.taskreport.dto;

import java.util.Date;
import java.util.List;

/**
 * 非任务工时参数
 */
public class NoTaskReportParameterDto {

	private String projectId;
	private String userId;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int status;
	private Date startDate;
	private Date endDate;
	/**
	 * Both lists are stored by reference and read null until set.
	 */
	private List<NoTaskReportDto> saveList;
	private List<NoTaskReportDto> deleteList;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public List<NoTaskReportDto> getSaveList() {
		return saveList;
	}

	public void setSaveList(List<NoTaskReportDto> saveList) {
		this.saveList = saveList;
	}

	public List<NoTaskReportDto> getDeleteList() {
		return deleteList;
	}

	public void setDeleteList(List<NoTaskReportDto> deleteList) {
		this.deleteList = deleteList;
	}
}
