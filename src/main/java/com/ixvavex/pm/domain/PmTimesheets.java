/*
 * Represents one progress report against a task: normal, overtime and auxiliary hours as
 * BigDecimal, completion percentages, reporter and approval details, and three sets of related
 * records. It is a plain holder with getters and setters, and no method derives one value from
 * another. The long constructor fills most fields but leaves id, recordDate, taskStartDate,
 * batchId and the two after-approve counters at their defaults, so those must be set afterwards
 * through their setters. The set getters return the stored objects themselves, so adding to them
 * changes this report.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

//项目活动日报表
public class PmTimesheets implements Serializable {

	private String id;// 主键ID
	private PmTask pmTask;// 工程任务ID
	/**
	 * The three duration fields start at zero for a default-constructed report, so summing them
	 * needs no null check in that case. The long constructor replaces them with its arguments,
	 * which may be null.
	 */
	private BigDecimal normalDuration = new BigDecimal(0);// 日报中当前任务的累计工时
	private BigDecimal overtimeDuration = new BigDecimal(0);// 日报中当前任务的累计加班工时
	private BigDecimal auxiliaryDuration = new BigDecimal(0);// 日报中当前任务的累计工时工时当量
	private String recordDate;// 选择的报告日期
	/**
	 * Both completion fields are Integer rather than int, so either can be null and neither has a
	 * zero default. They are separate fields, and setting one never changes the other.
	 */
	private Integer percentCompleteNum;// 当前任务完成百分比数值
	private Integer taskCompletePercent;// 当前完成百分比
	private Timestamp reportTime;// 日报时间
	private String reportUser;// 报告人
	private String description;// 描述说明
	private String approvalRemarks;// 审批意见
	private String approvalUser;// 添加的审批人
	private Timestamp approvalTime;// 审批时间
	private String approvalStatus;// 审批状态 0：审批中 1：审批通过 2：审批不通过
	private String taskCompleteStatus;// 任务是否完成了 0:未完成 1：已完成
	private Timestamp taskCompleteDate;// 任务完成日期
	/**
	 * The long constructor does not take this value; only setTaskStartDate fills it, so it is null
	 * until then.
	 */
	private Timestamp taskStartDate;// 任务实际开始日期，其开始日期，可以在WBS节点里设置
	private String timesheetsType;// 日报表类型 0：问题报告
	private Timestamp reportDateTime;// 日报时间

	/**
	 * These three are primitive ints that default to 0 when not assigned, so a 0 cannot be told
	 * apart from a value that was never set.
	 */
	private int prority;// 优先级
	private int timeType;//用时
	private int deliverFile;//可交付物

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	/**
	 * The three sets use raw Set types, so element types are not checked at compile time. Each
	 * starts as an empty HashSet for a default-constructed report, but the long constructor stores
	 * whatever set references it receives, including null.
	 */
	private Set pmTimesheetsResources = new HashSet(0);// 日报表关联的资源对象
	private Set pmTimesheetsAdditionals = new HashSet(0);// 日报表关联的附加任务对象
	private Set pmTimesheetsFiles = new HashSet(0);// 日报表对应的附件集合

	/**
	 * The long constructor does not set this; only setBatchId fills it.
	 */
	private String batchId;// 批量创建的批次 ID

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	// Constructors

	/** default constructor */
	public PmTimesheets() {
	}

	/**
	 * Both after-approve counters are ints that both constructors leave at 0; only their setters
	 * change them.
	 */
	private int percentAfterApprove;

	private int durationAfterApprove;

	public int getPercentAfterApprove() {
		return percentAfterApprove;
	}

	public void setPercentAfterApprove(int percentAfterApprove) {
		this.percentAfterApprove = percentAfterApprove;
	}

	public int getDurationAfterApprove() {
		return durationAfterApprove;
	}

	public void setDurationAfterApprove(int durationAfterApprove) {
		this.durationAfterApprove = durationAfterApprove;
	}

	/**
	 * The timeTpye argument is stored in timeType, and every other argument goes to the field of
	 * the same name. Sets and Timestamps are kept as the caller's own objects, so changes made to
	 * them through other references are visible here.
	 */
	public PmTimesheets(PmTask pmTask, BigDecimal normalDuration,
			BigDecimal overtimeDuration, BigDecimal auxiliaryDuration,
			Integer percentCompleteNum, Integer taskCompletePercent,
			Timestamp reportTime, String reportUser, String description,
			String approvalRemarks, String approvalUser, Timestamp approvalTime,
			String approvalStatus, String taskCompleteStatus,
			String timesheetsType, Timestamp reportDateTime,
			Set pmTimesheetsResources, Set pmTimesheetsAdditionals,
			Timestamp taskCompleteDate,int prority,int timeTpye,int deliverFile,Set pmTimesheetsFiles) {
		this.pmTask = pmTask;
		this.normalDuration = normalDuration;
		this.overtimeDuration = overtimeDuration;
		this.auxiliaryDuration = auxiliaryDuration;
		this.percentCompleteNum = percentCompleteNum;
		this.reportTime = reportTime;
		this.reportUser = reportUser;
		this.description = description;
		this.approvalRemarks = approvalRemarks;
		this.approvalUser = approvalUser;
		this.approvalTime = approvalTime;
		this.approvalStatus = approvalStatus;
		this.taskCompleteStatus = taskCompleteStatus;
		this.pmTimesheetsResources = pmTimesheetsResources;
		this.pmTimesheetsAdditionals = pmTimesheetsAdditionals;
		this.taskCompleteDate = taskCompleteDate;
		this.taskCompletePercent = taskCompletePercent;
		this.timesheetsType = timesheetsType;
		this.prority=prority;
		this.timeType=timeTpye;
		this.deliverFile=deliverFile;
		this.pmTimesheetsFiles = pmTimesheetsFiles;
		this.reportDateTime = reportDateTime;
	}

	public String getId() {
		return this.id;
	}

	public Timestamp getTaskStartDate() {
		return this.taskStartDate;
	}
	
	public void setTaskStartDate(Timestamp taskStartDate) {
		this.taskStartDate = taskStartDate;
	}

	public Timestamp getTaskCompleteDate() {
		return taskCompleteDate;
	}

	public void setTaskCompleteDate(Timestamp taskCompleteDate) {
		this.taskCompleteDate = taskCompleteDate;
	}

	public String getTaskCompleteStatus() {
		return taskCompleteStatus;
	}

	public void setTaskCompleteStatus(String taskCompleteStatus) {
		this.taskCompleteStatus = taskCompleteStatus;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmTask getPmTask() {
		return this.pmTask;
	}

	public void setPmTask(PmTask pmTask) {
		this.pmTask = pmTask;
	}

	public BigDecimal getNormalDuration() {
		return this.normalDuration;
	}

	public void setNormalDuration(BigDecimal normalDuration) {
		this.normalDuration = normalDuration;
	}

	public BigDecimal getOvertimeDuration() {
		return this.overtimeDuration;
	}

	public int getPrority() {
		return prority;
	}

	public void setPrority(int prority) {
		this.prority = prority;
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public int getDeliverFile() {
		return deliverFile;
	}

	public void setDeliverFile(int deliverFile) {
		this.deliverFile = deliverFile;
	}

	public void setOvertimeDuration(BigDecimal overtimeDuration) {
		this.overtimeDuration = overtimeDuration;
	}

	public BigDecimal getAuxiliaryDuration() {
		return this.auxiliaryDuration;
	}

	public void setAuxiliaryDuration(BigDecimal auxiliaryDuration) {
		this.auxiliaryDuration = auxiliaryDuration;
	}

	public Integer getPercentCompleteNum() {
		return percentCompleteNum;
	}

	public Integer getTaskCompletePercent() {
		return taskCompletePercent;
	}

	public void setTaskCompletePercent(Integer taskCompletePercent) {
		this.taskCompletePercent = taskCompletePercent;
	}

	public void setPercentCompleteNum(Integer percentCompleteNum) {
		this.percentCompleteNum = percentCompleteNum;
	}

	public Timestamp getReportTime() {
		return this.reportTime;
	}

	public void setReportTime(Timestamp reportTime) {
		this.reportTime = reportTime;
	}

	public String getReportUser() {
		return this.reportUser;
	}

	public void setReportUser(String reportUser) {
		this.reportUser = reportUser;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getApprovalRemarks() {
		return this.approvalRemarks;
	}

	public void setApprovalRemarks(String approvalRemarks) {
		this.approvalRemarks = approvalRemarks;
	}

	public String getApprovalUser() {
		return this.approvalUser;
	}

	public void setApprovalUser(String approvalUser) {
		this.approvalUser = approvalUser;
	}

	public Timestamp getApprovalTime() {
		return this.approvalTime;
	}

	public void setApprovalTime(Timestamp approvalTime) {
		this.approvalTime = approvalTime;
	}

	public String getApprovalStatus() {
		return this.approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	/**
	 * Returns the stored set itself, not a copy, so callers that add or remove elements change
	 * this report's associations directly; the same holds for the other two set getters.
	 */
	public Set getPmTimesheetsResources() {
		return this.pmTimesheetsResources;
	}

	public void setPmTimesheetsResources(Set pmTimesheetsResources) {
		this.pmTimesheetsResources = pmTimesheetsResources;
	}

	public Set getPmTimesheetsAdditionals() {
		return this.pmTimesheetsAdditionals;
	}

	public void setPmTimesheetsAdditionals(Set pmTimesheetsAdditionals) {
		this.pmTimesheetsAdditionals = pmTimesheetsAdditionals;
	}

	public String getTimesheetsType() {
		return this.timesheetsType;
	}

	public void setTimesheetsType(String timesheetsType) {
		this.timesheetsType = timesheetsType;
	}

	public Set getPmTimesheetsFiles() {
		return pmTimesheetsFiles;
	}

	public void setPmTimesheetsFiles(Set pmTimesheetsFiles) {
		this.pmTimesheetsFiles = pmTimesheetsFiles;
	}

	public Timestamp getReportDateTime() {
		return reportDateTime;
	}

	public void setReportDateTime(Timestamp reportDateTime) {
		this.reportDateTime = reportDateTime;
	}
}
