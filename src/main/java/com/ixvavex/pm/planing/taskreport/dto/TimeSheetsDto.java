/*
 * Serializable record of one timesheet entry against a task, holding duration, completion percent,
 * report and approval details, and a list of extra resources. Accessors are plain except two:
 * getApprovalRemarks never returns null, and otherResourceList starts as an empty list so callers
 * can add to it without a null check. TaskReportService uses it as the element type for inserting,
 * re-inserting and querying timesheets.
 */
package com.ixvavex.pm.planing.taskreport.dto;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * timesheetsDto
 */
public class TimeSheetsDto implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes instances serialized with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 8973902497950952712L;

    private String id;

    private String taskId;

    private BigDecimal normalDuration;

    private Integer taskCompletePercent;

    /**
     * reportTime and reportTimeString are separate fields; setting one does not update the other,
     * so code that fills one must convert and set the other itself if both are read.
     */
    private Date reportTime;

    private Date reportDateTime;

    private String timesheetsType; // 存在和历史的标识

    private String approvalRemarks; // 审批意见

    private String reportUserId;

    private String approvalUserId;

    private String batchId; // 批准填报id

    private String reportTimeString; // 页面填报时间
    
    /**
     * Held as a String here, while NoTaskReportDto keeps approval status as an int.
     */
    private String approvalStatus;

    private Date approvalDate;

    private String approval_user;

    private String description;

    private Date task_complete_date;

    private String task_complete_status;
    
    
    //其它资源
    private List<PmResourceDto> otherResourceList = new ArrayList<PmResourceDto>();

    public String getApprovalRemarks() {
        // A null remark is returned as an empty string, so callers can concatenate or compare it
        // without a null check; the field itself still stores null.
        if (approvalRemarks == null) {
            return "";
        }
        return approvalRemarks;
    }

    public void setApprovalRemarks(String approvalRemarks) {
        this.approvalRemarks = approvalRemarks;
    }

    public String getTimesheetsType() {
        return timesheetsType;
    }

    public void setTimesheetsType(String timesheetsType) {
        this.timesheetsType = timesheetsType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public BigDecimal getNormalDuration() {
        return normalDuration;
    }

    public void setNormalDuration(BigDecimal normalDuration) {
        this.normalDuration = normalDuration;
    }

    public Integer getTaskCompletePercent() {
        return taskCompletePercent;
    }

    public void setTaskCompletePercent(Integer taskCompletePercent) {
        this.taskCompletePercent = taskCompletePercent;
    }

    public Date getReportTime() {
        return reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }

    public Date getReportDateTime() {
        return reportDateTime;
    }

    public void setReportDateTime(Date reportDateTime) {
        this.reportDateTime = reportDateTime;
    }

    public String getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(String reportUserId) {
        this.reportUserId = reportUserId;
    }

    /**
     * Static accessor for the serialization id; being static, it is not picked up as a bean
     * property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getApprovalUserId() {
        return approvalUserId;
    }

    public void setApprovalUserId(String approvalUserId) {
        this.approvalUserId = approvalUserId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getReportTimeString() {
        return reportTimeString;
    }

    public void setReportTimeString(String reportTimeString) {
        this.reportTimeString = reportTimeString;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public Date getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(Date approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getApproval_user() {
        return approval_user;
    }

    public void setApproval_user(String approvalUser) {
        approval_user = approvalUser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getTask_complete_date() {
        return task_complete_date;
    }

    public void setTask_complete_date(Date taskCompleteDate) {
        task_complete_date = taskCompleteDate;
    }

    public String getTask_complete_status() {
        return task_complete_status;
    }

    public void setTask_complete_status(String taskCompleteStatus) {
        task_complete_status = taskCompleteStatus;
    }

	/**
	 * Returns the live list, not a copy, so adding or removing resources through it changes this
	 * object.
	 */
	public List<PmResourceDto> getOtherResourceList() {
		return otherResourceList;
	}

	/**
	 * Stores the given reference as is; passing null replaces the initial empty list, after which
	 * getOtherResourceList returns null.
	 */
	public void setOtherResourceList(List<PmResourceDto> otherResourceList) {
		this.otherResourceList = otherResourceList;
	}
    
    
}
