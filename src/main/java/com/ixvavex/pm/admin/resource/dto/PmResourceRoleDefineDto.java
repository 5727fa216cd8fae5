/*
 * Holds one resource role definition as four String fields with plain getters and setters. Nothing
 * is validated, so code and name may be null, empty or repeated across instances.
 */
package com.ixvavex.pm.admin.resource.dto;

/**
 * 资源角色定义
 */
public class PmResourceRoleDefineDto {

	private String id;
	private String code;
	private String name;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
