/*
 * Builds HTML report mails from day, week or month rows and sends them. Each method fills a
 * MailSenderInfo from the EmailDto via SetMailUtil, sets the subject, appends a centered heading,
 * a period line and a table with one row per entry, then sends through SimpleMailSender and
 * returns 1 on success or 0 otherwise. Cell text from the rows goes through escapeHtml, and an
 * empty list still sends a mail with an empty body.
 */
package com.ixvavex.pm.personspace.service.impl;

import com.ixvavex.pm.personspace.dto.EmailDto;
import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;
import com.ixvavex.pm.personspace.service.SendReportService;
import com.ixvavex.pm.personspace.util.MailSenderInfo;
import com.ixvavex.pm.personspace.util.SetMailUtil;
import com.ixvavex.pm.personspace.util.SimpleMailSender;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 邮件发送功能
 * 
 */
public class ISendReportServiceImpl implements SendReportService{

	public int sendWeekReport(EmailDto edo,List<WeekReportDto> sendWeekReport) {
		SetMailUtil setMailUtil = new SetMailUtil();
		MailSenderInfo mailInfo = setMailUtil.setEmail(edo);
		StringBuffer emailData = new StringBuffer();
		mailInfo.setSubject(edo.getSubject());
		
		// Heading and table are written only when there are rows; with none the content stays
		// empty but the mail is still sent.
		if(sendWeekReport.size()>0) {
			WeekReportDto tempDto = sendWeekReport.get(0);
			// The first date starts the period and the
			// last ends it.
			WeekReportDto tempDto1 = sendWeekReport.get(sendWeekReport.size() - 1);
			// substring(0, 10) keeps the first ten characters of each end date, so a value shaped
			// like yyyy-MM-dd plus a time shows only the day; a shorter value throws
			// StringIndexOutOfBoundsException.
			emailData.append("<center><h2>工作周报表</h2><br>").append(
					new StringBuilder("<span>时间：").append(tempDto.getWeekReportDate().substring(0, 10)).append("</span>至<span>").append(tempDto1.getWeekReportDate().substring(0, 10)).append("</span><br>").toString()).append(
					"<table border=1 style='border: 1px solid grey;'><tr><td style='width: 50px;'><font size='+1'>星期</font></td><td style='width: 200px;'><font size='+1'>工作主题</font></td><td style='width: 600px;'><font size='+1'>工作内容</font></td></tr>");
			for (WeekReportDto taskRealityDto : sendWeekReport) {
				// escapeHtml returns null for a null field, and appending null writes the text
				// null into the cell.
				emailData.append(
						new StringBuilder("<tr><td style='word-break:break-all; word-wrap:break-word;'>").append(escapeHtml(taskRealityDto.getWeekDay())).append(
								"</td><td style='word-break:break-all; word-wrap:break-word;'>").append(escapeHtml(taskRealityDto.getWeekReportTheme())).append("</td><td style='word-break:break-all; word-wrap:break-word;'>")
								.append(escapeHtml(taskRealityDto.getWeekReportContent())).append("</td></tr>").toString());
			}
			emailData.append("</table></center>");
		}
		
		mailInfo.setContent(emailData.toString());
		System.out.println("-------------------------------");
		SimpleMailSender sms = new SimpleMailSender();
		boolean flag = sms.sendHtmlMail(mailInfo);
		int bak = 0;
		if(flag) {
			bak = 1;
		}
		return bak;
	}
	
	public int sendMonthReport(EmailDto edo,List<TaskRealityDto> taskRealityDtoList) {
		SetMailUtil setMailUtil = new SetMailUtil();
		MailSenderInfo mailInfo = setMailUtil.setEmail(edo);
		StringBuffer emailData = new StringBuffer();
		mailInfo.setSubject(edo.getSubject());
		if(taskRealityDtoList.size()>0) {
			TaskRealityDto tempDto = taskRealityDtoList.get(0);
			// Only the first entry's date is shown, cut to seven characters, e.g. yyyy-MM from a
			// yyyy-MM-dd value, so the month comes from that entry alone.
			emailData.append("<center><h2>工作月报表</h2><br>").append(
					new StringBuilder("<span>时间：").append(tempDto.getRealityDate().substring(0, 7)).append("</span><br>").toString()).append(
							"<table border=1 style='border: 1px solid grey;'><tr><td style='width: 200px;'><font size='+1'>任务名</font></td><td style='width: 600px;'><font size='+1'>任务实际</font></td></tr>");
			for (TaskRealityDto taskRealityDto : taskRealityDtoList) {
				String taskAct = taskRealityDto.getTaskWorkReality();
				// Without this, escapeHtml would return null and StringBuilder would write the
				// word null into the cell.
				if(taskAct==null) {
					taskAct = "";
				}
				emailData.append(
						new StringBuilder("<tr><td style='word-break:break-all; word-wrap:break-word;'>").append(escapeHtml(taskRealityDto.getTaskName())).append(
								"</td><td style='word-break:break-all; word-wrap:break-word;'>").append(escapeHtml(taskAct)).append("</td></tr>").toString());
			}
			emailData.append("</table></center>");
		}
		
		mailInfo.setContent(emailData.toString());
		SimpleMailSender sms = new SimpleMailSender();
		boolean flag = sms.sendHtmlMail(mailInfo);
		int bak = 0;
		if(flag) {
			bak = 1;
		}
		return bak;
	}
	
	public int sendDayReport(EmailDto edo,List<WeekReportDto> list) {
		SetMailUtil setMailUtil = new SetMailUtil();
		MailSenderInfo mailInfo = setMailUtil.setEmail(edo);
		StringBuffer emailData = new StringBuffer("");
		mailInfo.setSubject(edo.getSubject());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		if(list.size()>0) {
			WeekReportDto tempDto = list.get(0);
			// The day mail shows the first entry's weekReportDate whole and escaped, not cut like
			// the week mail's dates.
			emailData.append("<center><h2>工作日报表</h2><br>").append(
					new StringBuilder("<span>").append(escapeHtml(tempDto.getWeekReportDate())).append("</span><br>").toString()).append(
							"<table border=1 style='border: 1px solid grey;'><tr><td style='width: 200px;'><font size='+1'>工作主题</font></td><td style='width: 600px;'><font size='+1'>工作内容</font></td></tr>");
			for (WeekReportDto weekReportDto : list) {
				emailData.append(
						new StringBuilder("<tr><td style='word-break:break-all; word-wrap:break-word;'>").append(escapeHtml(weekReportDto.getWeekReportTheme())).append(
								"</td><td style='word-break:break-all; word-wrap:break-word;'>").append(escapeHtml(weekReportDto.getWeekReportContent())).append("</td></tr>").toString());
			}
			emailData.append("</table></center>");
		}
		mailInfo.setContent(emailData.toString());
		SimpleMailSender sms = new SimpleMailSender();
		boolean flag = sms.sendHtmlMail(mailInfo);
		int bak = 0;
		if(flag) {
			bak = 1;
		}
		return bak;
	}

	/**
	 * Replaces the five HTML-special characters, so a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;;
	 * null input gives null back.
	 */
	private static String escapeHtml(String text) {
		// Null is passed through so each caller decides how to show a missing value;
		// sendMonthReport swaps it for an empty string first.
		if (text == null) {
			return null;
		}
		// Capacity starts at the input length; each replacement lengthens the output, e.g. one &
		// grows by four characters.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				// Each raw character is handled alone, so entities already in the input are
				// escaped again, e.g. &lt; becomes &amp;lt;.
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
