/*
 * Carries one personal calendar event between layers as plain fields, each with a getter and
 * setter that store and return values unchanged. Nothing checks values: int fields read 0 until
 * set, object fields read null, and no method relates the start time to the end time.
 */
package com.ixvavex.pm.personspace.dto;

import java.util.Date;

/**
 * 个人日历事件
 */
public class CalendarDto {

	private int cid;
	private int color;
	private int couldEdit;
	private int parentId;
	/**
	 * Setters keep the caller's Date object itself rather than a copy, so later changes to that
	 * object show through getStartDateTime and getEndDateTime.
	 */
	private Date startDateTime;
	private Date endDateTime;
	private String theme;
	private String type;
	private String content;
	/**
	 * The underscore carries into the accessor names getUser_id and setUser_id.
	 */
	private String user_id;
	/**
	 * Participants are held as two separate strings; no method here splits them or keeps them
	 * aligned.
	 */
	private String meetUserList;
	private String meetUserIdList;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getCouldEdit() {
		return couldEdit;
	}

	public void setCouldEdit(int couldEdit) {
		this.couldEdit = couldEdit;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public Date getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(Date startDateTime) {
		this.startDateTime = startDateTime;
	}

	public Date getEndDateTime() {
		return endDateTime;
	}

	public void setEndDateTime(Date endDateTime) {
		this.endDateTime = endDateTime;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getMeetUserList() {
		return meetUserList;
	}

	public void setMeetUserList(String meetUserList) {
		this.meetUserList = meetUserList;
	}

	public String getMeetUserIdList() {
		return meetUserIdList;
	}

	public void setMeetUserIdList(String meetUserIdList) {
		this.meetUserIdList = meetUserIdList;
	}
}
