/*
 * Project or folder node with codes, status, manager and dates. Identity is defined by id alone,
 * so two beans with the same id count as equal whatever their other fields hold, which lets sets
 * and distinct lists merge duplicate rows.
 */
package com.ixvavex.model;

import java.util.Date;
import java.util.List;

/**
 * 项目表：type 为 1 的是项目，其余为目录；projectType 0 TC、1 PPM
 */
public class ProjectTable {

	private String id;

	private String parentId;

	private String proCode;

	private String proName;

	private String proStatus;

	private String type;

	private String projectType;

	private String managerId;

	private String managerName;

	private String sourceId;

	private Date startTime;

	private Date endTime;

	/**
	 * This field has no initialiser and no setter here, so getChildren returns null unless the
	 * field is filled from outside.
	 */
	private List<ProjectTable> children;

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

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProStatus() {
		return proStatus;
	}

	public void setProStatus(String proStatus) {
		this.proStatus = proStatus;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getManagerId() {
		return managerId;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public List<ProjectTable> getChildren() {
		return children;
	}

	// 同一 id 即同一项目（列表去重用）
	@Override
	public boolean equals(Object obj) {
		// Requires a non-null id on this side, so a bean whose id is null is never equal to any
		// object, itself included. Because the check uses instanceof, subclasses also count as
		// ProjectTable.
		return obj instanceof ProjectTable && id != null && id.equals(((ProjectTable) obj).id);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal ids give equal hashes, and a null id maps to 0. For example, two
		// rows with id "p1" land in the same HashSet bucket, and only the first is kept.
		return id == null ? 0 : id.hashCode();
	}
}
