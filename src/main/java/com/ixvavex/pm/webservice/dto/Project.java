/*
 * Project record for synchronisation: id, parent id, code, name and type as strings, plus the
 * project's members as a list of User.
 */
package com.ixvavex.pm.webservice.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目（同步）
 */
public class Project {

	private String id;
	/**
	 * parentId is a plain id string; no parent object is held or resolved.
	 */
	private String parentId;
	private String projectCode;
	private String projectName;
	private String type;
	/**
	 * Starts null, not empty, and getUser returns this same list, so adding to it changes the
	 * project.
	 */
	private ArrayList<User> user;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getProjectCode() {
		return projectCode;
	}

	public void setProjectCode(String projectCode) {
		this.projectCode = projectCode;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<User> getUser() {
		return user;
	}

	public void setUser(ArrayList<User> user) {
		this.user = user;
	}
}
