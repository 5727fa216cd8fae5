/*
 * Per-user setting record keyed by the user's id. messageFlag is a boxed Integer, so it can be
 * null as well as a number.
 */
package com.ixvavex.model;

/**
 * 用户设置：id 即用户 id，messageFlag 为 1 时接收消息提醒
 */
public class UserSetting {

	private String id;

	private Integer messageFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getMessageFlag() {
		return messageFlag;
	}

	public void setMessageFlag(Integer messageFlag) {
		this.messageFlag = messageFlag;
	}
}
