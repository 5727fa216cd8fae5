/*
 * Exposes daily, weekly and monthly task reports to the client through one SaveTaskRealityBizImp
 * per action. The list methods take a date string and add the current project ID from the login
 * session, so they need a session with a project set. The save methods pass the edited lists
 * straight through and return the business layer's int result. getCurrentProjectUsers delegates to
 * a ProjectUsersBizImpl.
 */
package com.ixvavex.pm.personspace.action;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.personspace.dto.SysUser;
import com.ixvavex.pm.personspace.dto.TaskRealityDto;
import com.ixvavex.pm.personspace.dto.WeekReportDto;
import com.ixvavex.pm.personspace.service.ISaveTaskRealityBiz;
import com.ixvavex.pm.personspace.service.ProjectUsersBiz;
import com.ixvavex.pm.personspace.service.impl.ProjectUsersBizImpl;
import com.ixvavex.pm.personspace.service.impl.SaveTaskRealityBizImp;

import java.util.List;

public class SaveTaskRealityAction {
	ISaveTaskRealityBiz iSaveTaskRealityBiz = new SaveTaskRealityBizImp();
	
	/**
	 * 保存或更新某日负责任务
	 * @param list
	 * @return
	 */
	public int saveOrUpdateDayReport(List<WeekReportDto> list){
		return iSaveTaskRealityBiz.saveOrUpdateDayReport(list);
	}
	/**
	 * 当日任务
	 * @param dateTime
	 * @return
	 */
	public List<WeekReportDto> dayReportList(String dateTime){
		System.out.println("---dayReportList---");
		
		// getProjectID() must not return null here, since toString() is called on it to form the
		// project key passed along with the date.
		String proId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		return iSaveTaskRealityBiz.dayReportList(dateTime,proId);
	}
	/**
	 * 按周显示任务
	 * @param dateTime
	 * @return
	 */
	public List<WeekReportDto> weekReportList(String dateTime){
		System.out.println("=======dateTime====="+dateTime);
	    String proId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		return iSaveTaskRealityBiz.weekReportList(dateTime,proId);
		
	}
	
	/**
	 * 保存或更新某周负责任务
	 * @param list
	 * @return
	 */
	public int saveOrUpdateWeekReport(List<WeekReportDto> list){
		System.out.println("=======saveOrUpdateWeekReport=====");
		return iSaveTaskRealityBiz.saveOrUpdateWeekReport(list);
	}
	
	/**
	 * 按月显示任务
	 * @param dateTime
	 * @return
	 */
	public List<TaskRealityDto> MonthTaskList(String dateTime){
		String proId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		return iSaveTaskRealityBiz.MonthTaskList(dateTime,proId);
	}
	
	/**
	 * 保存某月负责任务
	 * @param list
	 * @return
	 */
	public int saveOrUpdateMonthReport(List<TaskRealityDto> list){
		System.out.println("=======saveOrUpdateMonthReport=====");
		return iSaveTaskRealityBiz.saveOrUpdateMonthReport(list);
	}
	
	 /**
	  * A new ProjectUsersBizImpl is created on each call rather than kept in a field.
	  */
	 public List<SysUser> getCurrentProjectUsers(){
			ProjectUsersBiz projectUsersBiz = new ProjectUsersBizImpl();
		return projectUsersBiz.getCurrentProjectUsers();
	}
	 
}
