/*
 * Node of a project tree whose children are held as an ArrayList of the same type, so nodes nest
 * to any depth. It shares its simple name with com.ixvavex.pm.projectplan.plan.dto.ProjectDto, so
 * code using both must qualify one.
 */
package com.ixvavex.pm.projectDocuments.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目树节点
 */
public class ProjectDto {

	private String uID;
	private String name;
	private String notes;
	private String type;
	private String projectId;
	/**
	 * Declared as ArrayList, not List, so setChildren accepts only ArrayList instances. Null until
	 * set.
	 */
	private ArrayList<ProjectDto> children;

	public String getuID() {
		return uID;
	}

	public void setuID(String uID) {
		this.uID = uID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public ArrayList<ProjectDto> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<ProjectDto> children) {
		this.children = children;
	}
}
