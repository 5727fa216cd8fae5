/*
 * Builds SMTP settings for sending mail as the logged-in user, on port 25 with authentication on.
 * The sender name and address come from FindSelfEmail, and the password and recipients come from
 * the EmailDto.
 */
package com.ixvavex.pm.personspace.util;

import com.ixvavex.pm.personspace.dto.EmailDto;
import com.ixvavex.pm.personspace.dto.TcSystemUserDto;

public class SetMailUtil {
	public MailSenderInfo setEmail(EmailDto emailDto){
		MailSenderInfo mailInfo= new MailSenderInfo();
		FindSelfEmail findEmail=new FindSelfEmail();
		TcSystemUserDto sysUser=findEmail.getUser();
		mailInfo.setMailServerPort("25");
		mailInfo.setValidate(true);
		mailInfo.setUserName(sysUser.getUserName());//设置用户名
		mailInfo.setPassword(emailDto.getEmailPass());//设置密码
		mailInfo.setFromAddress(sysUser.getEmail());//用户发送邮件名
		System.out.println("sysUser.getUserName()="+sysUser.getUserName());
		System.out.println("emailDto.getEmailPass()=******");
		System.out.println("sysUser.getEmail()="+sysUser.getEmail());
		//设置收件人邮箱地址
		mailInfo.setToAddress(emailDto.getToAddress().split(";"));
		//获得主机邮箱地址
		int tempStart=sysUser.getEmail().lastIndexOf("@");//获得@字符的位置
		String mailServer=sysUser.getEmail().substring(tempStart+1);
		mailInfo.setMailServerHost("mail."+mailServer);//获得用户的smtp服务器地址
		return mailInfo;
	}
}
