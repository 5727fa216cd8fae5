/*
 * Plan resource record: id, code, name, linked user id and employee post, all strings.
 */
package com.ixvavex.pm.projectplan.sourceplan.dto;

/**
 * 计划资源
 */
public class PmPlanResourceDto {

	private String id;
	private String code;
	private String name;
	/**
	 * userId refers to a user by id only; name is stored separately and is not looked up from it.
	 */
	private String userId;
	private String employeePost;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmployeePost() {
		return employeePost;
	}

	public void setEmployeePost(String employeePost) {
		this.employeePost = employeePost;
	}
}
