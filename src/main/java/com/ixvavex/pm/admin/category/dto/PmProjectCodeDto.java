/*
 * Pairs a project type with its project code for a tenant. selectProjectCode returns these beans,
 * and saveList sorts them into inserts or updates.
 */
package com.ixvavex.pm.admin.category.dto;

/**
 * dto 项目编号
 */
public class PmProjectCodeDto {
	/**
	 * saveList treats a null or empty id as a new row to insert.
	 */
	private String id;
	private String project_type;     //项目类型
	private String project_code;     //项目编号
	private String tenant_id;     //租户ID
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getProject_type() {
		return project_type;
	}
	public void setProject_type(String project_type) {
		this.project_type = project_type;
	}
	public String getProject_code() {
		return project_code;
	}
	public void setProject_code(String project_code) {
		this.project_code = project_code;
	}
	public String getTenant_id() {
		return tenant_id;
	}
	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}
		
}
