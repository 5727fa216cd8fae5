/*
 * Sends one HTML mail over SMTP with JavaMail: sendHtmlMail resolves the server address, builds
 * session properties and an optional Authenticator, then fills a UTF-8 MimeMessage and hands it to
 * Transport.send, reporting the outcome as a boolean.
 */
package com.ixvavex.pm.personspace.util;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 用 JavaMail 通过 SMTP 发送 HTML 邮件。
 * SetMailUtil 由发件人邮箱推出的 SMTP 地址（mail.<域>:25）可由系统属性 smtp.<推出的主机>=<主机>:<端口>
 * 指到实际的服务器（如本机的测试 SMTP 服务器）；没有这项设置时照推出的地址连接。
 */
public class SimpleMailSender {

	/**
	 * 以 HTML 格式发送邮件，发出返回 true，失败返回 false
	 */
	public boolean sendHtmlMail(final MailSenderInfo mailInfo) {
		// Example: host H and port 25 give H:25 unless the system property smtp.H is set; the text
		// after the last colon becomes the port, the rest the host.
		String server = System.getProperty("smtp." + mailInfo.getMailServerHost(), mailInfo.getMailServerHost() + ":" + mailInfo.getMailServerPort());
		Properties props = new Properties();
		props.put("mail.smtp.host", server.substring(0, server.lastIndexOf(':')));
		props.put("mail.smtp.port", server.substring(server.lastIndexOf(':') + 1));
		props.put("mail.smtp.auth", mailInfo.isValidate() ? "true" : "false");
		Authenticator authenticator = null;
		if (mailInfo.isValidate()) {
			authenticator = new Authenticator() {
				// Credentials are read from mailInfo only when the session asks for them while
				// sending.
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(mailInfo.getUserName(), mailInfo.getPassword());
				}
			};
		}
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(props, authenticator));
			message.setFrom(new InternetAddress(mailInfo.getFromAddress()));
			InternetAddress[] to = new InternetAddress[mailInfo.getToAddress().length];
			for (int i = 0; i < to.length; i++) {
				// Each address is trimmed; a malformed one raises AddressException, a
				// MessagingException, so the method returns false. The recipient array must be
				// non-null, as its length is read directly.
				to[i] = new InternetAddress(mailInfo.getToAddress()[i].trim());
			}
			message.setRecipients(Message.RecipientType.TO, to);
			message.setSubject(mailInfo.getSubject(), "UTF-8");
			message.setSentDate(new Date());
			message.setContent(mailInfo.getContent(), "text/html;charset=UTF-8");
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			e.printStackTrace();
		}
		return false;
	}
}
