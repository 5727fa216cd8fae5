/*
 * Declares the resource-plan service contract. Its lookups return NewSourcePlanDto,
 * PmPlanResourceDto, ResourceUseDto, CalendarWeekDto or string lists. Several operations come in
 * pairs: a no-argument form next to one taking a project id, or a plain form next to an OfProgress
 * form.
 */
package com.ixvavex.pm.projectplan.sourceplan.service;

import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.NewSourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;

import java.util.List;

public interface NewISourcePlanBiz {
	
	List<NewSourcePlanDto> sourceplanList(String userId, String strStartDate);

	 /**
     * 项目资源视图
     *
     * @param projectId 项目Id
     * @return
     */
    List<NewSourcePlanDto> projectResourceView(String projectId);

    /**
     * 查询所有资源
     *
     * @return 资源列表
     */
    List<PmPlanResourceDto> getsourceList();


    /**
     * 查询某些资源
     *
     * @param dto 不需要显示的资源ID
     * @return 资源列表
     */
    List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto dto);


	/**
	 * Overloaded: this form takes no project id, while the next one takes it explicitly.
	 */
	List<ResourceUseDto> getLeftTree();

	List<ResourceUseDto> getLeftTree(String projectId);

	List<String> getProjectDayWorkHour();

	/**
	 * Returns a raw List, so the element type is unchecked and callers must cast the entries.
	 */
	List showProjectDuration(String projectId);

	List<CalendarWeekDto> getCalendarWeekDtoList();

	List showProjectActualDuration();
	/**
     * 所负责项目的进度检查资源计划列表
     *
     * @param userId       用户ID
     * @param strStartDate 开始时间
     * @return
     */
	List<NewSourcePlanDto> sourceplanListOfProcess(String userId, String strStartDate);

	 /**
     * 项目资源视图
     *
     * @param projectId 项目Id
     * @return
     */
    List<NewSourcePlanDto> projectResourceViewOfProgress(String projectId);

	List<ResourceUseDto> getLeftTreeOfProgress();

	List<ResourceUseDto> geteveryDayDurationOfProgress();

	/**
	 * Project-specific overload of the no-argument getProjectDayWorkHour above.
	 */
	List<String> getProjectDayWorkHour(String projectId);

}
