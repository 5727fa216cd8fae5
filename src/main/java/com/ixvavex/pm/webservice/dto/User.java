/*
 * Member record for synchronisation: id, user name, real name, password, email and project id, all
 * strings with plain accessors.
 */
package com.ixvavex.pm.webservice.dto;

/**
 * 项目成员（同步）
 */
public class User {

	private String id;
	private String userName;
	private String realName;
	/**
	 * Kept and returned exactly as set; this class applies no hashing or masking.
	 */
	private String password;
	private String email;
	/**
	 * Ties the member to a project by id only.
	 */
	private String projectId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
