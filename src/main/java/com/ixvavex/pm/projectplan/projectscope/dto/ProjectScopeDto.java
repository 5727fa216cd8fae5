/*
 * Scope item of a project: id, name, include and complete flags, completion percentage,
 * description and project id, all held as strings.
 */
package com.ixvavex.pm.projectplan.projectscope.dto;

/**
 * 项目范围
 */
public class ProjectScopeDto {

	private String id;
	private String name;
	/**
	 * The two flags and the percentage are strings, so no boolean or 0–100 check happens;
	 * isComplete is not derived from completePercent.
	 */
	private String isInclude;
	private String isComplete;
	private String completePercent;
	private String description;
	/**
	 * Links the item to its project by id only.
	 */
	private String projectId;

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

	public String getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(String isInclude) {
		this.isInclude = isInclude;
	}

	public String getIsComplete() {
		return isComplete;
	}

	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}

	public String getCompletePercent() {
		return completePercent;
	}

	public void setCompletePercent(String completePercent) {
		this.completePercent = completePercent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
