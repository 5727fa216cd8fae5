/*
 * Mutable bean for one user row, held as plain fields. Eleven fields have getters and setters, and
 * four have setters only.
 */
package com.hibernate.mapping;

import java.sql.Timestamp;

/**
 * 用户（sys_user 一行）
 */
public class UserTable {

	private Integer id;
	private String username;
	/**
	 * The password is stored and returned exactly as set, with no processing in this class.
	 */
	private String password;
	private String realname;
	private String email;
	private Integer manager;
	private Integer currentProjectId;
	/**
	 * accessLevel and enabled are Short wrappers, so each is null until set.
	 */
	private Short accessLevel;
	private Short enabled;
	private Timestamp lastVisit;
	private Integer loginCount;
	/**
	 * The trailing underscore is needed because protected is a reserved word in Java.
	 */
	private Short protected_;
	private Short lostPasswordRequestCount;
	private Short failedLoginCount;
	private Timestamp dateCreated;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getManager() {
		return manager;
	}

	public void setManager(Integer manager) {
		this.manager = manager;
	}

	public Integer getCurrentProjectId() {
		return currentProjectId;
	}

	public void setCurrentProjectId(Integer currentProjectId) {
		this.currentProjectId = currentProjectId;
	}

	public Short getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(Short accessLevel) {
		this.accessLevel = accessLevel;
	}

	public Short getEnabled() {
		return enabled;
	}

	public void setEnabled(Short enabled) {
		this.enabled = enabled;
	}

	public Timestamp getLastVisit() {
		return lastVisit;
	}

	public void setLastVisit(Timestamp lastVisit) {
		this.lastVisit = lastVisit;
	}

	public Integer getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(Integer loginCount) {
		this.loginCount = loginCount;
	}

	/**
	 * This setter and the three below have no matching getters, so these four values can be set
	 * but cannot be read back through this class.
	 */
	public void setProtected_(Short protected_) {
		this.protected_ = protected_;
	}

	public void setLostPasswordRequestCount(Short lostPasswordRequestCount) {
		this.lostPasswordRequestCount = lostPasswordRequestCount;
	}

	public void setFailedLoginCount(Short failedLoginCount) {
		this.failedLoginCount = failedLoginCount;
	}

	public void setDateCreated(Timestamp dateCreated) {
		this.dateCreated = dateCreated;
	}
}
