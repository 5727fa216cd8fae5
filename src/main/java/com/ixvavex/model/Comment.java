/*
 * Mutable bean for one comment on a process instance, recording the author, the text, an optional
 * reply target and a creation time.
 */
package com.ixvavex.model;

import java.util.Date;

/**
 * 流程评论
 */
public class Comment {

	private String id;

	/**
	 * createUserId and createUserName are set independently, and nothing here keeps them matching.
	 */
	private String createUserId;

	private String createUserName;

	private String content;

	// 流程实例 id
	private String flowId;

	// 被回复人 id
	private String replayToUserId;

	/**
	 * Set independently of replayToUserId; the bean does not check that the two agree.
	 */
	private String replayToUser;

	/**
	 * Stored as free text; no range is enforced here.
	 */
	private String menuLevel;

	/**
	 * The getter returns this same mutable Date, so a caller changing it changes this comment's
	 * time.
	 */
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getReplayToUserId() {
		return replayToUserId;
	}

	public void setReplayToUserId(String replayToUserId) {
		this.replayToUserId = replayToUserId;
	}

	public String getReplayToUser() {
		return replayToUser;
	}

	public void setReplayToUser(String replayToUser) {
		this.replayToUser = replayToUser;
	}

	public String getMenuLevel() {
		return menuLevel;
	}

	public void setMenuLevel(String menuLevel) {
		this.menuLevel = menuLevel;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
