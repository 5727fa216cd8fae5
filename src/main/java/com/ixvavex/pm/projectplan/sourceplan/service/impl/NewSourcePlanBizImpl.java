/*
 * Resource-plan service that hands each request straight to one NewSourcePlanDaoImpl and returns
 * the DAO's lists unchanged. The exception is projectResourceViewOfProgress, which runs two DAO
 * queries and merges them row by row before returning.
 */
package com.ixvavex.pm.projectplan.sourceplan.service.impl;

import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.sourceplan.dao.NewSourcePlanDao;
import com.ixvavex.pm.projectplan.sourceplan.dao.impl.NewSourcePlanDaoImpl;
import com.ixvavex.pm.projectplan.sourceplan.dto.NewSourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;
import com.ixvavex.pm.projectplan.sourceplan.service.NewISourcePlanBiz;

import java.util.List;

public class NewSourcePlanBizImpl implements
		NewISourcePlanBiz {

	/**
	 * A single DAO created with the service object and shared by every method, so all calls on one
	 * service instance go through the same DAO object.
	 */
	NewSourcePlanDao newIsource = new NewSourcePlanDaoImpl();

	public List<NewSourcePlanDto> projectResourceView(String date) {
		return newIsource.projectResourceView(date);
	}

	public List<NewSourcePlanDto> sourceplanList(String date, String userId) {
		return newIsource.sourceplanList(date, userId);
	}

	public List<PmPlanResourceDto> getsourceList() {
		return newIsource.getsourceList();
	}

	public List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto dto) {
		return newIsource.getSomesourceList(dto);
	}

	public List<ResourceUseDto> getLeftTree() {
		return newIsource.getLeftTree();
	}

	/**
	 * Same tree as the no-argument overload, but the project id is passed down so the DAO can
	 * restrict it to one project.
	 */
	public List<ResourceUseDto> getLeftTree(String project_id) {
		return newIsource.getLeftTree(project_id);
	}

	public List<String> getProjectDayWorkHour() {
		return newIsource.getProjectDayWorkHour();
	}

	/**
	 * Project-scoped overload of the work-hour lookup; the id is passed to the DAO unchanged.
	 */
	public List<String> getProjectDayWorkHour(String project_Id) {
		return newIsource.getProjectDayWorkHour(project_Id);
	}

	@Override
	public List showProjectDuration(String showType) {
		return newIsource.showProjectDuration(showType);
	}
	
	public List<CalendarWeekDto> getCalendarWeekDtoList(){
		return newIsource.getCalendarWeekDtoList();
	}

	@Override
	public List showProjectActualDuration() {
		return newIsource.showProjectActualDuration();
	}

	@Override
	public List<NewSourcePlanDto> sourceplanListOfProcess(String date,
			String userId) {
		return newIsource.sourceplanListOfProcess(date, userId);
	}

	@Override
	public List<NewSourcePlanDto> projectResourceViewOfProgress(String date) {

		// res1 is the list that gets returned, so its rows supply every field except the actual
		// duration.
		List<NewSourcePlanDto> res1 = newIsource.projectResourceView(date);
		List<NewSourcePlanDto> res2 = newIsource
				.projectResourceViewOfProgress(date);

		// 用进度的计划工期作为res1(资源视图)的实际工期
		for (int i = 0; i < res2.size(); i++) {
			// Rows are paired only by index, so both queries must return the same rows in the same
			// order. If res2 is longer than res1, get throws IndexOutOfBoundsException. Rows of
			// res1 beyond res2's size keep the actual duration the DAO gave them.
			res1.get(i).setActualDuration(res2.get(i).getOriginalDuration());
		}

		// The DTOs inside res1 were changed in place, so the caller receives the DAO's own objects
		// with the overwritten field.
		return res1;
	}

	@Override
	public List<ResourceUseDto> getLeftTreeOfProgress() {
		return newIsource.getLeftTreeOfProgress();
	}
	
	@Override
	public List<ResourceUseDto> geteveryDayDurationOfProgress(){
		return newIsource.geteveryDayDurationOfProgress();
	}
}
