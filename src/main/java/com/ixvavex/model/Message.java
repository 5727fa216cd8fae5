/*
 * Comment-notification row that records who receives it, which process instance and comment it
 * points to, when it was made, and two int codes for its kind and read state.
 */
package com.ixvavex.model;

import java.util.Date;

/**
 * 评论消息：type 0 回复、1 @、2 流程经办人；flag 0 未读、1 已读
 */
public class Message {

	private String id;

	// 接收人 id
	private String userid;

	// 流程实例 id
	private String flowId;

	private String referCommentId;

	private String menuLevel;

	private Date createDate;

	/**
	 * Both codes are primitive ints that default to 0, so a new Message with neither set reads as
	 * a reply and unread under the codes in the class comment.
	 */
	private int type;

	private int flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getReferCommentId() {
		return referCommentId;
	}

	public void setReferCommentId(String referCommentId) {
		this.referCommentId = referCommentId;
	}

	public String getMenuLevel() {
		return menuLevel;
	}

	public void setMenuLevel(String menuLevel) {
		this.menuLevel = menuLevel;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
