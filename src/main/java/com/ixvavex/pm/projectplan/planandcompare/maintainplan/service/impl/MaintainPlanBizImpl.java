/*
 * Service for project plans, goals, categories and users that hands every call straight to a
 * MaintainDao and returns its result unchanged, adding no checks or conversions of its own. The
 * single DAO is built with the service object and reused by every method, so any state the DAO
 * keeps is shared by all calls on the same service instance.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.service.impl;

import com.ixvavex.pm.domain.SysUser;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dao.MaintainDao;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dao.impl.MaintainDaoImpl;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PlanDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PmCategoryDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.service.IMaintainPlanBiz;

import java.util.List;

public class MaintainPlanBizImpl implements IMaintainPlanBiz {

	/**
	 * Created once per service instance as a MaintainDaoImpl; it is the only collaborator, so
	 * changing the data source means changing this one initializer.
	 */
	MaintainDao maintainDao = new MaintainDaoImpl();

	@Override
	public List<PlanDto> selectProjectAndPlan() {
		return maintainDao.selectProjectAndPlan();
	}
	@Override
	public List<PmCategoryDto> getCategoryByCode() {
		return maintainDao.getCategoryByCode();
	}

	@Override
	public int updateProjectAndPlan(List<PlanDto> list) {
		return maintainDao.updateProjectAndPlan(list);
	}
	@Override
	public int savePlanAttributeUpdate(String jsonStr) {
		return maintainDao.savePlanAttributeUpdate(jsonStr);
	}

	@Override
	public List<SysUser> getUserList(String projectId) {
		return maintainDao.getUserList(projectId);
	}

	@Override
	public List<ProjectDto> getAllproject() {
		return maintainDao.getAllproject();
	}

	@Override
	public int insertProjectGoal(PlanDto planDto) {
		return maintainDao.insertProjectGoal(planDto);
	}
	
	@Override
	public int deletePlan(PlanDto planDto) {
		return maintainDao.deletePlan(planDto);
		
	}

	@Override
	public int setGoalSequence(PlanDto planDto) {
		return maintainDao.setGoalSequence(planDto);
	}

	/**
	 * The DAO's raw List is passed back as is; its element type is set by the DAO, so callers must
	 * cast the elements themselves.
	 */
	@Override
	public List getProjectAndPlanproject(PlanDto projectGoalDto) {
		return maintainDao.getProjectAndPlanproject(projectGoalDto);
	}
}
