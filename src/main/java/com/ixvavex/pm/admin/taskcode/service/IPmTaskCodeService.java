/*
 * Service contract for single task codes: list, add, delete and update, a check that compares an
 * old and a new name, and a listing for the current tenant.
 */
package com.ixvavex.pm.admin.taskcode.service;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;

import java.util.List;

public interface IPmTaskCodeService {
	
	public List<PmTaskCodeDto> queryAllPmTaskCode(PmTaskCodeDto codeDto);
	
	public boolean addPmTaskCode(PmTaskCodeDto codeDto);
	
	public int deletePmTaskCode(String id);
	
	public boolean updatePmTaskCode(PmTaskCodeDto codeDto);
	
	public boolean checkTaskName(String oldName,String newName);

	/**
	 * 获取当前租户的所有任务代码
	 */
	public List<PmTaskCodeDto> queryAllPmTaskCodeByTenantId();
	
}
