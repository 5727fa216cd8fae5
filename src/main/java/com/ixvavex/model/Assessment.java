/*
 * Holds one assessment record for display: plain getters return the stored strings, the time
 * getters turn stored dates into text, and the status getter derives a label from whether an end
 * time is set. The two formatters are static and shared by every instance, so each formatting call
 * locks its formatter first, because SimpleDateFormat keeps mutable state between calls. A missing
 * start time or deadline comes back as an empty string rather than null. The end time has no
 * getter and only drives the status.
 */
package com.ixvavex.model;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Assessment {
	
	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	private static SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
	
	private String processInstanceId;
	
	private String selectUserName;
	
	private String annual; 
	
	private String selfScores;
	
	private String manageScores;
	
	private Date startTime;
	
	private Date endTime;
	
	private String applicant;
	
	/**
	 * Deadline as epoch milliseconds, wrapped in a Date only when it is read, and shown without
	 * the time of day.
	 */
	private Long deadLine;
	
	

	public String getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}

	public String getSelectUserName() {
		return selectUserName;
	}

	public void setSelectUserName(String selectUserName) {
		this.selectUserName = selectUserName;
	}

	public String getAnnual() {
		return annual;
	}

	public void setAnnual(String annual) {
		this.annual = annual;
	}

	public String getSelfScores() {
		return selfScores;
	}

	public void setSelfScores(String selfScores) {
		this.selfScores = selfScores;
	}

	public String getManageScores() {
		return manageScores;
	}

	public void setManageScores(String manageScores) {
		this.manageScores = manageScores;
	}

	public String getStartTime() {
		if (startTime == null) {
			return "";
		}
		synchronized (format) {
			return format.format(startTime);
		}
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	
	public String getApplicant() {
		return applicant;
	}

	public void setApplicant(String applicant) {
		this.applicant = applicant;
	}

	public String getStatus() {
		if (endTime == null) {
			return "待处理";
		}
		return "已完成";
	}
	
	public String getDeadLine() {
		if (deadLine != null) {
			synchronized (format1) {
				return format1.format(new Date(deadLine));
			}
		}
		return "";
	}

	public void setDeadLine(Long deadLine) {
		this.deadLine = deadLine;
	}
	
}
