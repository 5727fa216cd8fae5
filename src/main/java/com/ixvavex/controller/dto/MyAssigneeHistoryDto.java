/*
 * Data holder for one task that the current user handled in the past, together with the current
 * state of its process instance: the task now being worked on and who holds it, who started the
 * process and when, and flags for going back and for completion. Object fields start as null and
 * both flags as false; there is no logic beyond getters and setters.
 */
package com.ixvavex.controller.dto;

import java.util.Date;

import org.activiti.engine.history.HistoricTaskInstance;

public class MyAssigneeHistoryDto {
	/**
	 * The original record that the other fields describe; the fields are filled in separately and
	 * are not derived from it.
	 */
	private HistoricTaskInstance historicTaskInstance=null;//原历史任务
	private String doingTaskId = null;//正在办理的任务id
	private String doingTaskName = null;//正在办理的任务名称
	private String doingUser = null;//正在办理的人
	private String doingUserName = null;//正在办理的人名字
	private String processInstanceId;//流程实例id
	/**
	 * Time the current handler received the task, not the time this user's own task was created.
	 */
	private Date createTime = null;//正在办理人的接收时间
	private String mytaskId = null;//我的任务id
	private String mytaskName = null;//我的任务名称
	private String activityId = null;//我的运行时节点id
	private String activityName = null;//我的运行时节点名字
	private String startUser = null;//流程发起人
	private Date startTime = null;//流程发起时间
	private String processName = null;//流程名称
	/**
	 * Two setters write this flag: setIsReturn, which pairs with getIsReturn to form the bean
	 * property "isReturn", and setReturn, which forms a separate write-only property "return".
	 */
	private boolean isReturn = false;//是否能返回
	/**
	 * With isOver() and setOver(), the bean property is named "over", not "isOver".
	 */
	private boolean isOver = false;//流程是否结束
	/**
	 * A single combined text value; it is not split into department and project parts.
	 */
	private String deparAndProjectName;//部门和项目
	public HistoricTaskInstance getHistoricTaskInstance() {
		return historicTaskInstance;
	}
	public void setHistoricTaskInstance(HistoricTaskInstance historicTaskInstance) {
		this.historicTaskInstance = historicTaskInstance;
	}
	public String getMytaskId() {
		return mytaskId;
	}
	public void setMytaskId(String mytaskId) {
		this.mytaskId = mytaskId;
	}
	public String getMytaskName() {
		return mytaskName;
	}
	public void setMytaskName(String mytaskName) {
		this.mytaskName = mytaskName;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getProcessName() {
		return processName;
	}
	public void setProcessName(String processName) {
		this.processName = processName;
	}
	public String getStartUser() {
		return startUser;
	}
	public void setStartUser(String startUser) {
		this.startUser = startUser;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public boolean getIsReturn() {
		return isReturn;
	}
	public void setIsReturn(boolean isReturn) {
		this.isReturn = isReturn;
	}
	public String getDoingUser() {
		return doingUser;
	}
	public void setDoingUser(String doingUser) {
		this.doingUser = doingUser;
	}
	public String getDoingUserName() {
		return doingUserName;
	}
	public void setDoingUserName(String doingUserName) {
		this.doingUserName = doingUserName;
	}
	public String getDoingTaskId() {
		return doingTaskId;
	}
	public void setDoingTaskId(String doingTaskId) {
		this.doingTaskId = doingTaskId;
	}
	public String getDoingTaskName() {
		return doingTaskName;
	}
	public void setDoingTaskName(String doingTaskName) {
		this.doingTaskName = doingTaskName;
	}
	public boolean isOver() {
		return isOver;
	}
	public void setOver(boolean isOver) {
		this.isOver = isOver;
	}
	public String getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getDeparAndProjectName() {
		return deparAndProjectName;
	}
	public void setDeparAndProjectName(String deparAndProjectName) {
		this.deparAndProjectName = deparAndProjectName;
	}
	/**
	 * Writes the same field as setIsReturn.
	 */
	public void setReturn(boolean isReturn) {
		this.isReturn = isReturn;
	}
}
