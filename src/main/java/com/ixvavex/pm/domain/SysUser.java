/*
 * Represents a user account as a Serializable bean: a SysOrg link, login and display fields,
 * string flags, a tenant id and nine raw Set collections of related records. The default
 * constructor gives every collection an empty HashSet, so a freshly built user can be iterated
 * without null checks. The full constructor and the setters instead store whatever references are
 * passed, so after them a collection may be null or shared with the caller.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SysUser entity.
 * 
 */

public class SysUser implements Serializable {

	// Fields

	private String id;
	private SysOrg sysOrg;
	private String loginId;
	/**
	 * Kept exactly as the caller supplies it; nothing in this class transforms or checks the
	 * value.
	 */
	private String password;
	private String userName;
	private String isEnabled;
	private String tenantId;
	private String isDefault;
	/**
	 * Raw Set types enforce no element type, so a wrong object added here fails only when it is
	 * read and cast elsewhere. Initial capacity 0 keeps unused sets small.
	 */
	private Set sysUserRoles = new HashSet(0);
	private Set pmObsUserses = new HashSet(0);
	private Set pmEpses = new HashSet(0);
	private Set sysUserPreferences = new HashSet(0);
	private Set pmApproves = new HashSet(0);
	private Set pmResources = new HashSet(0);
	private Set pmWorkLogs = new HashSet(0);
	private Set pmLeaveOnBusinesses = new HashSet(0);
	private Set pmLeaveOnBusinessApprovesForUserId = new HashSet(0);

	// Constructors

	/** default constructor */
	public SysUser() {
	}

	/** full constructor */
	public SysUser(SysOrg sysOrg, String loginId, String password,
			String userName, String isEnabled, String tenantId,
			String isDefault, Set sysUserRoles, Set pmObsUserses,
			Set pmEpses, Set sysUserPreferences, Set pmApproves,
			Set pmResources, Set pmWorkLogs, Set pmLeaveOnBusinesses,
			Set pmLeaveOnBusinessApprovesForUserId) {
		// Sets every field except id, which stays null until setId is called.
		this.sysOrg = sysOrg;
		this.loginId = loginId;
		this.password = password;
		this.userName = userName;
		this.isEnabled = isEnabled;
		this.tenantId = tenantId;
		this.isDefault = isDefault;
		// Each passed set replaces the empty default by reference, so a null argument leaves that
		// collection null.
		this.sysUserRoles = sysUserRoles;
		this.pmObsUserses = pmObsUserses;
		this.pmEpses = pmEpses;
		this.sysUserPreferences = sysUserPreferences;
		this.pmApproves = pmApproves;
		this.pmResources = pmResources;
		this.pmWorkLogs = pmWorkLogs;
		this.pmLeaveOnBusinesses = pmLeaveOnBusinesses;
		this.pmLeaveOnBusinessApprovesForUserId = pmLeaveOnBusinessApprovesForUserId;
	}

	// Property accessors

	

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * May return null; no SysOrg is created by default.
	 */
	public SysOrg getSysOrg() {
		return this.sysOrg;
	}

	public void setSysOrg(SysOrg sysOrg) {
		this.sysOrg = sysOrg;
	}

	public String getLoginId() {
		return this.loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIsEnabled() {
		return this.isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Returns the stored set itself, not a copy, so adding or removing through it changes this
	 * user's collection directly.
	 */
	public Set getSysUserRoles() {
		return this.sysUserRoles;
	}

	public void setSysUserRoles(Set sysUserRoles) {
		this.sysUserRoles = sysUserRoles;
	}

	public Set getPmObsUserses() {
		return this.pmObsUserses;
	}

	public void setPmObsUserses(Set pmObsUserses) {
		this.pmObsUserses = pmObsUserses;
	}

	public Set getPmEpses() {
		return this.pmEpses;
	}

	public void setPmEpses(Set pmEpses) {
		this.pmEpses = pmEpses;
	}

	public Set getSysUserPreferences() {
		return this.sysUserPreferences;
	}

	public void setSysUserPreferences(Set sysUserPreferences) {
		this.sysUserPreferences = sysUserPreferences;
	}

	public Set getPmApproves() {
		return this.pmApproves;
	}

	public void setPmApproves(Set pmApproves) {
		this.pmApproves = pmApproves;
	}

	public Set getPmResources() {
		return this.pmResources;
	}

	public void setPmResources(Set pmResources) {
		this.pmResources = pmResources;
	}

	public Set getPmWorkLogs() {
		return this.pmWorkLogs;
	}

	public void setPmWorkLogs(Set pmWorkLogs) {
		this.pmWorkLogs = pmWorkLogs;
	}

	public Set getPmLeaveOnBusinesses() {
		return this.pmLeaveOnBusinesses;
	}

	public void setPmLeaveOnBusinesses(Set pmLeaveOnBusinesses) {
		this.pmLeaveOnBusinesses = pmLeaveOnBusinesses;
	}

	public Set getPmLeaveOnBusinessApprovesForUserId() {
		return this.pmLeaveOnBusinessApprovesForUserId;
	}

	/**
	 * Like the other setters, this replaces the whole set reference rather than merging into the
	 * existing contents.
	 */
	public void setPmLeaveOnBusinessApprovesForUserId(
			Set pmLeaveOnBusinessApprovesForUserId) {
		this.pmLeaveOnBusinessApprovesForUserId = pmLeaveOnBusinessApprovesForUserId;
	}

}
