/*
 * Records that a document structure node, named by structure_id, is assigned to a task (task_id)
 * within a project and tenant. The node's name and author are carried alongside. The class is
 * Serializable.
 */
package com.ixvavex.pm.projectDocuments.dto;

import java.io.Serializable;

/**
 * 任务文档分配
 */
public class AssignDocDto implements Serializable {

	/**
	 * The fixed value 1 keeps serialized forms readable after compatible field changes. Change it
	 * only when a change breaks compatibility.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Snake-case field names, unlike structName and structAuthor. The bean accessors follow them,
	 * so the properties are structure_id and task_id.
	 */
	private String structure_id;
	private String task_id;
	private String structName;
	private String structAuthor;
	private String projectId;
	private String tenantId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStructure_id() {
		return structure_id;
	}

	public void setStructure_id(String structure_id) {
		this.structure_id = structure_id;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getStructName() {
		return structName;
	}

	public void setStructName(String structName) {
		this.structName = structName;
	}

	public String getStructAuthor() {
		return structAuthor;
	}

	public void setStructAuthor(String structAuthor) {
		this.structAuthor = structAuthor;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
