/*
 * Bundles what one send needs, read by SimpleMailSender.sendHtmlMail: server host and port,
 * whether to authenticate, credentials, sender, recipient list, subject and HTML body. The class
 * only stores values; it does no validation or defaulting.
 */
package com.ixvavex.pm.personspace.util;

/**
 * 发送邮件需要的信息：SMTP 服务器、是否认证、发件人、收件人、主题和内容
 */
public class MailSenderInfo {

	private String mailServerHost;
	/**
	 * The port is a String; sendHtmlMail joins it to the host as host:port and splits it apart
	 * again at the last colon.
	 */
	private String mailServerPort;
	/**
	 * When true, sendHtmlMail sets mail.smtp.auth to true and supplies userName and password
	 * through an Authenticator; when false neither credential is read.
	 */
	private boolean validate;
	private String userName;
	private String password;
	private String fromAddress;
	private String[] toAddress;
	private String subject;
	private String content;

	public String getMailServerHost() {
		return mailServerHost;
	}

	public void setMailServerHost(String mailServerHost) {
		this.mailServerHost = mailServerHost;
	}

	public String getMailServerPort() {
		return mailServerPort;
	}

	public void setMailServerPort(String mailServerPort) {
		this.mailServerPort = mailServerPort;
	}

	public boolean isValidate() {
		return validate;
	}

	public void setValidate(boolean validate) {
		this.validate = validate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public String[] getToAddress() {
		return toAddress;
	}

	public void setToAddress(String[] toAddress) {
		this.toAddress = toAddress;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
