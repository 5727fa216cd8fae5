/*
 * Represents one node of a project's document structure. Nodes nest through a children list of the
 * same type and also carry parentId, so the same data can be held as a flat list or as a tree.
 * Every field except children is a String, including revisionDate, level and the flags, so no
 * format or value range is enforced here. CreateProjectForXml.getDocstruct fills only id, nodeName
 * and parentId, leaving the rest null.
 */
package com.ixvavex.pm.projectDocuments.dto;

import java.util.List;

/**
 * 项目文档（结构节点）
 */
public class ProjectDocumentDto {

	private String id;
	/**
	 * newId sits beside id as a separate free String. This class never sets one from the other.
	 */
	private String newId;
	private String title;
	private String titleRand;
	/**
	 * Date kept as text, so nothing here parses it. String order need not match date order.
	 */
	private String revisionDate;
	private String level;
	private String description;
	private String projectId;
	private String status;
	/**
	 * isDeliverable, isTransfer and typeFlag are Strings, not booleans. Comparisons must use
	 * equals and allow for null instead of relying on a false default.
	 */
	private String isDeliverable;
	private String isTransfer;
	private String privateUrl;
	private String parentId;
	private String clock;
	private String author;
	private String authorId;
	private String nodeName;
	private String typeFlag;
	private String taskId;
	/**
	 * Null until set, so code walking the tree must check for null as well as for an empty list.
	 */
	private List<ProjectDocumentDto> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewId() {
		return newId;
	}

	public void setNewId(String newId) {
		this.newId = newId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleRand() {
		return titleRand;
	}

	public void setTitleRand(String titleRand) {
		this.titleRand = titleRand;
	}

	public String getRevisionDate() {
		return revisionDate;
	}

	public void setRevisionDate(String revisionDate) {
		this.revisionDate = revisionDate;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsDeliverable() {
		return isDeliverable;
	}

	public void setIsDeliverable(String isDeliverable) {
		this.isDeliverable = isDeliverable;
	}

	public String getIsTransfer() {
		return isTransfer;
	}

	public void setIsTransfer(String isTransfer) {
		this.isTransfer = isTransfer;
	}

	public String getPrivateUrl() {
		return privateUrl;
	}

	public void setPrivateUrl(String privateUrl) {
		this.privateUrl = privateUrl;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getClock() {
		return clock;
	}

	public void setClock(String clock) {
		this.clock = clock;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(String typeFlag) {
		this.typeFlag = typeFlag;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public List<ProjectDocumentDto> getChildren() {
		return children;
	}

	/**
	 * Keeps the caller's list itself; later changes to that list change this node's children.
	 */
	public void setChildren(List<ProjectDocumentDto> children) {
		this.children = children;
	}
}
