/*
 * Declares plan-maintenance operations: listing projects, plans, categories and users, and
 * changing plans by update, goal insertion, deletion and goal sequencing. What the int results
 * mean is fixed by implementations.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.service;

import com.ixvavex.pm.domain.SysUser;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PlanDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PmCategoryDto;

import java.util.List;

public interface IMaintainPlanBiz {

    List<PlanDto> selectProjectAndPlan();

    List<PmCategoryDto> getCategoryByCode();

    int updateProjectAndPlan(List<PlanDto> plans);

    int savePlanAttributeUpdate(String condition);

    int insertProjectGoal(PlanDto planDto);

    List<ProjectDto> getAllproject();

    int deletePlan(PlanDto planDto);

    int setGoalSequence(PlanDto planDto);

    /**
     * Returns a raw List, so its element type is unchecked and callers must cast.
     */
    List getProjectAndPlanproject(PlanDto planDto);

    List<SysUser> getUserList(String projectId);

}
