/*
 * Company record holding the code, name and contact person details as plain strings, with getters
 * and setters and no format checks on phone or email.
 */
package com.ixvavex.pm.admin.company.dto;

/**
 * 公司
 */
public class PmCompanyDto {

	private String id;
	private String code;
	private String name;
	private String linkman;
	private String phone;
	private String email;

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

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
