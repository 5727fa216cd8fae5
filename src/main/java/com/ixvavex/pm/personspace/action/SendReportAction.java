/*
 * Sends day, week and month reports by email. Each method hands the mail details and the report
 * rows to one ISendReportServiceImpl and returns its int result as is. Day and week reports take
 * WeekReportDto rows, and month reports take TaskRealityDto rows.
 */
package com.ixvavex.pm.personspace.action;

import com.ixvavex.pm.personspace.dto.EmailDto;
import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;
import com.ixvavex.pm.personspace.service.SendReportService;
import com.ixvavex.pm.personspace.service.impl.ISendReportServiceImpl;

import java.util.List;

public class SendReportAction {

	SendReportService sendReportService = new ISendReportServiceImpl();
	public int sendDayReport(EmailDto emailDto,List<WeekReportDto> list) {
		return sendReportService.sendDayReport(emailDto,list);
	}
	
	public int sendWeekReport(EmailDto emailDto,List<WeekReportDto> sendWeekReport) {
		return sendReportService.sendWeekReport(emailDto,sendWeekReport);
	}
	
	public int sendMonthReport(EmailDto emailDto,List<TaskRealityDto> taskRealityDtoList){
		return sendReportService.sendMonthReport(emailDto, taskRealityDtoList);
	}
}
