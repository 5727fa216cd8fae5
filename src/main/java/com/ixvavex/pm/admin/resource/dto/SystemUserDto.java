/*
 * Holds one system user row as String fields, each null until set, with plain getters and setters
 * and no checks.
 */
package com.ixvavex.pm.admin.resource.dto;

/**
 * 系统用户
 */
public class SystemUserDto {

	private String id;
	private String login_id;
	/**
	 * The password text is stored and returned exactly as given; this class neither hashes nor
	 * masks it.
	 */
	private String password;
	private String user_name;
	/**
	 * is_enabled, is_default and can_delete are flags held as text, so any string is accepted and
	 * the caller decides which values count as true.
	 */
	private String is_enabled;
	private String org_id;
	private String tenant_id;
	private String is_default;
	private String can_delete;
	/**
	 * companyName is camelCase while the other properties keep underscores, so name-based binding
	 * must use each spelling as written.
	 */
	private String companyName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogin_id() {
		return login_id;
	}

	public void setLogin_id(String login_id) {
		this.login_id = login_id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getIs_enabled() {
		return is_enabled;
	}

	public void setIs_enabled(String is_enabled) {
		this.is_enabled = is_enabled;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getTenant_id() {
		return tenant_id;
	}

	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getCan_delete() {
		return can_delete;
	}

	public void setCan_delete(String can_delete) {
		this.can_delete = can_delete;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
