/*
 * Serializable row for a resource's use on a task: id, name, user id, task id, start, end and
 * duration as strings, plus an untyped children list.
 */
package com.ixvavex.pm.projectplan.sourceplan.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源使用
 */
public class ResourceUseDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String userId;
	private String taskId;
	/**
	 * Start, end and duration are free strings; none is parsed, and duration is not derived from
	 * start and end.
	 */
	private String start;
	private String end;
	private String duration;
	/**
	 * Raw ArrayList, so elements need casting on read; it starts null, and getChildren returns
	 * this same list, so changes made through it are seen here.
	 */
	private ArrayList children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public ArrayList getChildren() {
		return children;
	}

	public void setChildren(ArrayList children) {
		this.children = children;
	}
}
