/*
 * Holds a subject, an emailPass value and a recipient address as three strings with plain getters
 * and setters; no method validates or combines them.
 */
package com.ixvavex.pm.personspace.dto;

/**
 * 邮件
 */
public class EmailDto {

	private String subject;
	private String emailPass;
	private String toAddress;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getEmailPass() {
		return emailPass;
	}

	public void setEmailPass(String emailPass) {
		this.emailPass = emailPass;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
}
