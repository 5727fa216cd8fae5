/*
 * Plain bean that holds one comment row for display. Each field is set and read through a matching
 * getter and setter, with no checks.
 */
package com.ixvavex.comment.model;

import java.util.Date;

/**
 * 待我审批的流程上的评论
 */
public class ProcessComment {

	private String id;

	// 流程实例 id
	private String flowId;

	private String processName;

	// 我待办的任务
	private String taskName;

	/**
	 * The content is kept as given, with no escaping or length limit applied here.
	 */
	private String content;

	private String createUserName;

	/**
	 * The Date reference is stored as passed in, so later changes to that Date object show through
	 * getCreateTime.
	 */
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
