/*
 * Mutable data holder for one report entry that is not tied to a task, with plain getters and
 * setters and no validation or derived values. It is the element type the no-task report service
 * works with: saveTaskReport sorts entries by id into insert and update lists, and the query
 * methods return lists of it. Each setter stores its argument as given, so Date and BigDecimal
 * values are shared with the caller rather than copied.
 */
package com.ixvavex.pm.planing.taskreport.dto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 无任务 填报任务dto
 */
public class NoTaskReportDto {
	
	/**
	 * The service treats an empty-string id as a new entry to insert; a null or non-empty id sends
	 * the entry to the update list.
	 */
	private String id;						
	
	private Date startDate;		
	
	private Date endDate;		   			
	
	private String contens;					
	
	private BigDecimal normalDuration;	    
	
	/**
	 * Boxed Integer, so an unset completion percent reads as null; no range check is made here.
	 */
	private Integer taskCompletePercent;   
	
	private Date reportDateTime;		
	
	private String batchId;					
	
	/**
	 * Primitive int, so a report never given a status reads as 0; the same concept is a String in
	 * TimeSheetsDto.
	 */
	private int approvalStatus;				
	
	private Date approvalDate;		
	
	private String reportUserId;		
	
	private String approvalUserId;			
	
	/**
	 * Underscore names carry into the accessors, so bean-style mapping sees these properties as
	 * approval_user and report_user, separate from approvalUserId and reportUserId.
	 */
	private String approval_user;
	
	private String report_user;
	
	private String projectId;
	
	private String approvalObjection;
	
	private String repSummary;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getContens() {
		return contens;
	}

	public void setContens(String contens) {
		this.contens = contens;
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

	public Date getReportDateTime() {
		return reportDateTime;
	}

	public void setReportDateTime(Date reportDateTime) {
		this.reportDateTime = reportDateTime;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public int getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(int approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public Date getApprovalDate() {
		return approvalDate;
	}

	public void setApprovalDate(Date approvalDate) {
		this.approvalDate = approvalDate;
	}

	public String getReportUserId() {
		return reportUserId;
	}

	public void setReportUserId(String reportUserId) {
		this.reportUserId = reportUserId;
	}

	public String getApprovalUserId() {
		return approvalUserId;
	}

	public void setApprovalUserId(String approvalUserId) {
		this.approvalUserId = approvalUserId;
	}

	public String getApproval_user() {
		return approval_user;
	}

	public void setApproval_user(String approvalUser) {
		approval_user = approvalUser;
	}

	public String getReport_user() {
		return report_user;
	}

	public void setReport_user(String reportUser) {
		report_user = reportUser;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getApprovalObjection() {
		return approvalObjection;
	}

	public void setApprovalObjection(String approvalObjection) {
		this.approvalObjection = approvalObjection;
	}

	public String getRepSummary() {
		return repSummary;
	}

	public void setRepSummary(String repSummary) {
		this.repSummary = repSummary;
	}
	
}
