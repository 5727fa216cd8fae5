/*
 * Contract record with id, name, url, number, project id, tenant id and status, all strings with
 * plain getters and setters; nothing is validated and every field starts null.
 */
package com.ixvavex.pm.projectplan.projectagrement.dto;

/**
 * 合同
 */
public class ContractDto {

	private String id;
	private String name;
	private String url;
	private String number;
	/**
	 * Project and tenant are referenced by id only; no related objects are loaded or checked.
	 */
	private String projectId;
	private String tenantId;
	/**
	 * Status is free text; no allowed values are enforced here.
	 */
	private String status;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
