/*
 * Describes a stored project template: its own id, the project it belongs to, a file name and a
 * display name.
 */
package com.ixvavex.pm.portfoliomanagement.templetmanagement.dto;

/**
 * 项目模板
 */
public class ProjectTemplateDto {

	private String id;
	private String projectId;
	private String fileName;
	/**
	 * Kept as a String, not a Date, so no date format is checked or parsed in this class.
	 */
	private String createDate;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
