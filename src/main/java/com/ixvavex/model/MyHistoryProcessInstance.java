/*
 * Maps a history process-instance row. It keeps the primary key and the process instance id as two
 * separate fields, plus the start time and the starting user.
 */
package com.ixvavex.model;

import java.util.Date;

/**
 * 历史流程实例（ACT_HI_PROCINST 的行）
 */
public class MyHistoryProcessInstance {

	// 主键 ID_
	private String id_;

	// 流程实例 id
	private String id;

	/**
	 * Kept as a raw Date; no formatting is done in this class.
	 */
	private Date startTime;

	private String startUserId;

	public String getId_() {
		return id_;
	}

	public void setId_(String id_) {
		this.id_ = id_;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public String getStartUserId() {
		return startUserId;
	}

	public void setStartUserId(String startUserId) {
		this.startUserId = startUserId;
	}
}
