/*
 * Persistence contract for plan comparison goals: reading, updating, reordering and deleting
 * project goals, listing projects, categories and users, and queuing attribute changes.
 * MaintainDaoImpl implements it over JDBC.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.dao;

import com.ixvavex.pm.domain.SysUser;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PlanDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PmCategoryDto;

import java.util.List;

public interface MaintainDao {
	
	public List<PlanDto> selectProjectAndPlan();
	
	public List<PmCategoryDto> getCategoryByCode();
	
	public int updateProjectAndPlan(List<PlanDto> list);
	
	public int savePlanAttributeUpdate(String jsonStr);
	
	public int insertProjectGoal(PlanDto planDto);
	
	public List<ProjectDto> getAllproject();
	
	public int deletePlan(PlanDto planDto);
	
	public int setGoalSequence(PlanDto planDto);
	
	/**
	 * In MaintainDaoImpl the raw list always holds two TaskDto entries: the current project first,
	 * then the stored comparison plan.
	 */
	public List  getProjectAndPlanproject(PlanDto projectGoalDto);
	
	public List<SysUser> getUserList(String projectId);
	
}
