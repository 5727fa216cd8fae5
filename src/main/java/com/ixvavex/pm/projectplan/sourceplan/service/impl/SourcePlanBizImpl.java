/*
 * Older resource-plan service that forwards each call to a SourcePlanDaoImpl. Each call creates a
 * new DAO, so the service keeps nothing from one call to the next.
 */
package com.ixvavex.pm.projectplan.sourceplan.service.impl;

import com.ixvavex.pm.projectplan.sourceplan.dao.SourcePlanDao;
import com.ixvavex.pm.projectplan.sourceplan.dao.impl.SourcePlanDaoImpl;
import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.SourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.service.ISourcePlanBiz;

import java.util.List;

public class SourcePlanBizImpl implements ISourcePlanBiz {

	public List<SourcePlanDto> sourceplanList(String date, String userId) {
		SourcePlanDao sourcePlandao = new SourcePlanDaoImpl();
		return sourcePlandao.sourceplanList(date, userId);
	}

	public List<SourcePlanDto> projectResourceView(String date) {
		SourcePlanDao sourcePlandao = new SourcePlanDaoImpl();
		return sourcePlandao.projectResourceView(date);
	}

	public List<PmPlanResourceDto> getsourceList() {
		SourcePlanDao sourcePlandao = new SourcePlanDaoImpl();
		return sourcePlandao.getsourceList();
	}

	/**
	 * The filter DTO is passed through untouched; which of its fields narrow the result is decided
	 * entirely by the DAO.
	 */
	public List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto dto) {
		SourcePlanDao sourcePlandao = new SourcePlanDaoImpl();
		return sourcePlandao.getSomesourceList(dto);
	}

}
