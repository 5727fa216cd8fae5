/*
 * Assigns one task code to one task: taskId and taskCodeId link the two, scoped by project and
 * tenant. code, description and defineId carry the same details that
 * CreateProjectForXml.getTaskCodeList reads for a code.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import java.io.Serializable;

/**
 * 任务代码分配
 */
public class TaskCodeDto implements Serializable {

	/**
	 * The fixed value 1 keeps serialized forms compatible across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String taskCodeId;
	private String taskId;
	private String code;
	private String description;
	/**
	 * Camel case here, while PmTaskCodeDto uses setDefine_id, so copying between the two needs an
	 * explicit mapping rather than matching by property name.
	 */
	private String defineId;
	private String projectId;
	private String tenantId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskCodeId() {
		return taskCodeId;
	}

	public void setTaskCodeId(String taskCodeId) {
		this.taskCodeId = taskCodeId;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefineId() {
		return defineId;
	}

	public void setDefineId(String defineId) {
		this.defineId = defineId;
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
