/*
 * Stores extra task details attached to one report: the owning PmTimesheets, the task's id, code
 * and name as plain strings, expected start and completion dates, and an original duration. It is
 * a plain holder. The task fields are separate copies of values, so nothing here keeps them in
 * step with the task they describe.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

//活动日报表任务附加信息
public class PmTimesheetsAdditional implements Serializable {

	private String id;// 主键ID
	private PmTimesheets pmTimesheets;// 项目活动日报表ID
	private String taskId;// 任务ID
	private String taskCode;// 任务编号
	private String taskName;// 任务名称
	private Date expectStartDate;// 预计开始日期
	private Date expectCompleteDate;// 预计完成日期
	/**
	 * Zero only for default-constructed objects; the long constructor stores its argument, null
	 * included.
	 */
	private BigDecimal originalDuration = new BigDecimal(0);// 任务原始工期

	// Constructors

	/** default constructor */
	public PmTimesheetsAdditional() {
	}

	/**
	 * Fills every field except id, which stays null until setId is called. The dates and the
	 * report are kept as the caller's own objects, not copies.
	 */
	public PmTimesheetsAdditional(PmTimesheets pmTimesheets, String taskId,
			String taskCode, String taskName, Date expectStartDate,
			Date expectCompleteDate, BigDecimal originalDuration) {
		this.pmTimesheets = pmTimesheets;
		this.taskId = taskId;
		this.taskCode = taskCode;
		this.taskName = taskName;
		this.expectStartDate = expectStartDate;
		this.expectCompleteDate = expectCompleteDate;
		this.originalDuration = originalDuration;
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

	public String getTaskId() {
		return this.taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getTaskCode() {
		return this.taskCode;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public String getTaskName() {
		return this.taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Date getExpectStartDate() {
		return this.expectStartDate;
	}

	public void setExpectStartDate(Date expectStartDate) {
		this.expectStartDate = expectStartDate;
	}

	public Date getExpectCompleteDate() {
		return this.expectCompleteDate;
	}

	public void setExpectCompleteDate(Date expectCompleteDate) {
		this.expectCompleteDate = expectCompleteDate;
	}

	public BigDecimal getOriginalDuration() {
		return this.originalDuration;
	}

	public void setOriginalDuration(BigDecimal originalDuration) {
		this.originalDuration = originalDuration;
	}

}
