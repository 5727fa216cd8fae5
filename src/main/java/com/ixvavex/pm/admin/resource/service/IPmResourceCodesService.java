/*
 * Declares list, add, update and delete for the work-type code rows, which the list can narrow to
 * one definition.
 */
package com.ixvavex.pm.admin.resource.service;

import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;

import java.util.List;

public interface IPmResourceCodesService {
	/**
	 * 查询所有“部门类别和工种类别关系”
	 */
	public List<PmResourceCodesDto> queryAllResourceCodes(PmResourceCodesDto rcDto);
	
	/**
	 * 添加“部门类别和工种类别关系”
	 */
	public boolean addResourceCodes(PmResourceCodesDto rcDto);
	
	/**
	 * 修改“部门类别和工种名字”
	 */
	public boolean updateResourceCodes(PmResourceCodesDto rcDto);
	
	/**
	 * 删除“部门类别和工种类别关系”
	 */
	public boolean deleteResourceCodes(String id);
}
