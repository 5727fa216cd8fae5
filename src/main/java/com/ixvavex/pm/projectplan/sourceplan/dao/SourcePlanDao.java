/*
 * Declares the four queries that SourcePlanDaoImpl runs over timesheets and resources. The two
 * ranged views take a date string, sourceplanList also takes a user id, and the lookups take
 * either nothing or a filled-in DTO.
 */
package com.ixvavex.pm.projectplan.sourceplan.dao;

import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.SourcePlanDto;

import java.util.List;

public interface SourcePlanDao {

	//项目资源业务层视图DAO
	public List<SourcePlanDto> sourceplanList(String date,String userId);
	
	//项目资源视图DAO
	public List<SourcePlanDto> projectResourceView(String date);
	
	//新增员工选择dao
	public List<PmPlanResourceDto> getsourceList();
	
	public List<PmPlanResourceDto> getSomesourceList(PmPlanResourceDto planResourceDto);
}
