/*
 * Declares mailing day, week and month reports, each built from an EmailDto and a list of report
 * rows and returning an int status.
 */
package com.ixvavex.pm.personspace.service;

import com.ixvavex.pm.personspace.dto.EmailDto;
import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;

import java.util.List;

/**
 * 发送报告邮件功能业务类
 * 
 */
public interface SendReportService {
	/**
	 * 发送周报的方法
	 * @param edo
	 * @return
	 */
	int sendWeekReport(EmailDto edo,List<WeekReportDto> sendWeekReport); 
	int sendMonthReport(EmailDto edo,List<TaskRealityDto> sendMonthReport); 
	int sendDayReport(EmailDto edo,List<WeekReportDto> weekReportList); 

}
