/*
 * Describes one dependency between tasks: the task it hangs on (currentTaskId), its predecessor
 * and successor task ids, and the project and tenant. It also carries a task name, expected start
 * and finish, and an original duration. The class is Serializable with a fixed serialVersionUID of
 * 1.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 任务关系（前置任务）
 */
public class LinkDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String currentTaskId;
	private String postTaskId;
	/**
	 * preTaksId and postTaskId are independent Strings. Nothing here requires either one, or stops
	 * both from being set.
	 */
	private String preTaksId;
	private String projectId;
	private String tenantId;
	private String taskName;
	/**
	 * preTaskType, linkLag and sequence are primitive ints, so an unset link reads 0 in each. This
	 * class cannot tell that apart from a real 0.
	 */
	private int preTaskType;
	/**
	 * No unit is stated here and nothing forbids negative values.
	 */
	private int linkLag;
	private int sequence;
	/**
	 * Dates and duration are stored by reference and are null until set. None of them is derived
	 * from the others.
	 */
	private Date expectStart;
	private Date expectFinish;
	private BigDecimal originalDuration;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCurrentTaskId() {
		return currentTaskId;
	}

	public void setCurrentTaskId(String currentTaskId) {
		this.currentTaskId = currentTaskId;
	}

	public String getPostTaskId() {
		return postTaskId;
	}

	public void setPostTaskId(String postTaskId) {
		this.postTaskId = postTaskId;
	}

	public String getPreTaksId() {
		return preTaksId;
	}

	public void setPreTaksId(String preTaksId) {
		this.preTaksId = preTaksId;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getPreTaskType() {
		return preTaskType;
	}

	public void setPreTaskType(int preTaskType) {
		this.preTaskType = preTaskType;
	}

	public int getLinkLag() {
		return linkLag;
	}

	public void setLinkLag(int linkLag) {
		this.linkLag = linkLag;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public Date getExpectStart() {
		return expectStart;
	}

	public void setExpectStart(Date expectStart) {
		this.expectStart = expectStart;
	}

	public Date getExpectFinish() {
		return expectFinish;
	}

	public void setExpectFinish(Date expectFinish) {
		this.expectFinish = expectFinish;
	}

	public BigDecimal getOriginalDuration() {
		return originalDuration;
	}

	public void setOriginalDuration(BigDecimal originalDuration) {
		this.originalDuration = originalDuration;
	}
}
