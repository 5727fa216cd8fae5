/*
 * User row exposed through the User interface, carrying login and profile data plus the user's
 * roles and departments as lists of interface types.
 */
package com.ixvavex.model;

import com.ixvavex.outer.model.Department;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.model.User;

import java.util.List;

/**
 * 用户表
 */
public class UserTable implements User {

	private String id;

	private String userName;

	private String realName;

	private String password;

	private String email;

	private String themeId;

	/**
	 * roles, departments and themeId have only getters, so they stay null unless filled from
	 * outside this class.
	 */
	private List<Role> roles;

	private List<Department> departments;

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

	/**
	 * Returns whatever string was stored; no encoding or checking is done here.
	 */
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

	public String getThemeId() {
		return themeId;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public List<Department> getDepartments() {
		return departments;
	}
}
