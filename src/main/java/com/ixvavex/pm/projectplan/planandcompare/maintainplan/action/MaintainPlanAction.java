/*
 * A thin facade that passes each plan-maintenance request straight to an IMaintainPlanBiz
 * implementation and returns its result unchanged. Only getUserList adds logic: it reads the
 * current project id from the login session before delegating.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.action;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.domain.SysUser;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PlanDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PmCategoryDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.service.IMaintainPlanBiz;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.service.impl.MaintainPlanBizImpl;

import java.util.List;

public class  MaintainPlanAction{
	
	/**
	 * One business object is created per action instance and shared by every method except
	 * getCategoryByCode.
	 */
	IMaintainPlanBiz ImaintainPlanBiz = new MaintainPlanBizImpl();
	
	public List<PlanDto>  selectProjectAndPlan(){
		return ImaintainPlanBiz.selectProjectAndPlan();
	}
	
	public List<PmCategoryDto>  getCategoryByCode(){
		// This local variable hides the field, so each call to this method builds and uses its own
		// MaintainPlanBizImpl.
		IMaintainPlanBiz  ImaintainPlanBiz = new MaintainPlanBizImpl();
		return ImaintainPlanBiz.getCategoryByCode();
	}
	
	public int updateProjectAndPlan(List<PlanDto> list){
		return ImaintainPlanBiz.updateProjectAndPlan(list);
	}
	
	public List<ProjectDto> getAllproject(){
		return ImaintainPlanBiz.getAllproject();
	}
	
	public int insertProjectGoal(PlanDto planDto){
		return  ImaintainPlanBiz.insertProjectGoal(planDto);
	}
	
	public int savePlanAttributeUpdate(String jsonStr){
		return ImaintainPlanBiz.savePlanAttributeUpdate(jsonStr);
	}
	
	public int deletePlan(PlanDto planDto){
		return ImaintainPlanBiz.deletePlan(planDto);
	}
	
	public int setGoalSequence(PlanDto planDto){
		return ImaintainPlanBiz.setGoalSequence(planDto);
	}
	
	public List<SysUser> getUserList (){
		// The project id is read from the login session on every call, so the user list follows
		// whatever project the session holds at that moment.
		String projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		return ImaintainPlanBiz.getUserList(projectId);
	}
	
	public List  getProjectAndPlanproject(PlanDto projectGoalDto){
		return ImaintainPlanBiz.getProjectAndPlanproject(projectGoalDto);
	}
}
