/*
 * Holds a system user's name and email address as two strings with plain accessors and no
 * validation.
 */
package com.ixvavex.pm.personspace.dto;

/**
 * 系统用户（邮件）
 */
public class TcSystemUserDto {

	private String userName;
	private String email;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
