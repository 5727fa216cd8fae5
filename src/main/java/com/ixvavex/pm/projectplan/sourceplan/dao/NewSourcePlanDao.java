/*
 * Declares the read operations behind the resource plan views. They return lists of
 * NewSourcePlanDto, PmPlanResourceDto, ResourceUseDto, CalendarWeekDto and PmResourceDto, and
 * calenderId returns a single String. getLeftTree and getProjectDayWorkHour are overloaded, with
 * and without a projectId. showProjectDuration and showProjectActualDuration return raw Lists, so
 * callers must know their element type. Only some methods take a project id, so any other scoping
 * has to happen inside the implementation.
 */
package com.ixvavex.pm.projectplan.sourceplan.dao;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.NewSourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;

import java.util.List;

public interface NewSourcePlanDao {
	
	//项目资源业务层视图DAO
	public List<NewSourcePlanDto> sourceplanList(String date,String projectId);
	
	//项目资源视图DAO
	public List<NewSourcePlanDto> projectResourceView(String date);
	
	//新增员工选择dao
	public List<PmPlanResourceDto> getsourceList();
	
	public List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto planResourceDto);
	
	//任务资源栏  主导航 
	public List<ResourceUseDto> getLeftTree();
	
	//任务资源栏  主导航 
	public List<ResourceUseDto> getLeftTree(String projectId);
	
	//ProjectDayWorkHourDao
	public List<String> getProjectDayWorkHour();
	
	//ProjectDayWorkHourDao
	public List<String> getProjectDayWorkHour(String projectId);
	
	//任务资源栏  获取开始和结束日期 
	public List showProjectDuration(String projectId);
	
	//项目资源计划视图日期数据DAO
	public List<CalendarWeekDto> getCalendarWeekDtoList();
	
	//任务资源栏  获取实际进度的开始和结束日期 
	public List showProjectActualDuration();
	
	//项目资源业务层视图DAO
	public List<NewSourcePlanDto> sourceplanListOfProcess(String date,String projectId);
	
	//项目资源业务层视图DAO
	public List<NewSourcePlanDto> projectResourceViewOfProgress(String date);
	
	//任务资源栏  主导航
	public List<ResourceUseDto> getLeftTreeOfProgress();
	
	public List<ResourceUseDto> geteveryDayDurationOfProgress();
	
	//原资源计划 所有资源
	public List<PmResourceDto> getAllResourceDtos(String projectId);

	public String calenderId();

}
