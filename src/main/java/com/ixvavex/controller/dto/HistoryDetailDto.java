/*
 * Carries one approval-history step's activity name and time, exposed through getters only, with
 * no setters.
 */
package com.ixvavex.controller.dto;

import java.util.Date;

/**
 * 审批历史中的一步：节点名称和处理时间
 */
public class HistoryDetailDto {

	private String activityInstanceName;

	private Date time;

	public String getActivityInstanceName() {
		return activityInstanceName;
	}

	public Date getTime() {
		return time;
	}
}
