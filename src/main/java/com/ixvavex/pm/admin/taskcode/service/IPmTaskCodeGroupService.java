/*
 * Service contract for task code definition groups: listing, adding, deleting and updating them,
 * and fetching the task codes of one group as a tree. Add and update report booleans, while delete
 * returns an int code.
 */
package com.ixvavex.pm.admin.taskcode.service;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;

import java.util.List;

public interface IPmTaskCodeGroupService {
	
	public List<PmTaskCodeGroupDto> queryAllPmTaskCodeGroup(PmTaskCodeGroupDto tcgDto);
	
	public boolean addPmTaskCodeGroup(PmTaskCodeGroupDto tcgDto);
	
	public int deletePmTaskCodeGroup(String id);
	
	public boolean updatePmTaskCodeGroup(PmTaskCodeDto tcgDto);

	//根据define_id查询相应的任务代码(树)
	public List<PmTaskCodeDto> queryPmTaskCodesByDefineId(PmTaskCodeGroupDto tcgDto);
	
}
