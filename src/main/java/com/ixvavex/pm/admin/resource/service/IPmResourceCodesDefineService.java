/*
 * Declares the operations on the category definitions that group work types. It covers listing,
 * adding, updating and deleting definitions, and fetching the work-type code rows that belong to
 * one definition's id.
 */
package com.ixvavex.pm.admin.resource.service;

import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;

import java.util.List;

public interface IPmResourceCodesDefineService {
	/**
	 * 查询所有“部门类别和工种类别”
	 */
	public List<PmResourceCodesDefineDto> queryAllPmResourceCodesDefine(PmResourceCodesDefineDto rdDto);
	
	/**
	 * 添加“部门类别和工种类别”
	 */
	public boolean addPmResourceCodesDefine(PmResourceCodesDefineDto rcdDto);
	
	/**
	 * 修改“部门类别和工种类别”
	 */
	public boolean updatePmResourceCodesDefine(PmResourceCodesDefineDto rcdDto);
	
	/**
	 * 删除“部门类别和工种类别”
	 */
	public boolean deletePmResourceCodesDefine(String id);
	
	/**
	 * 根据类别定义id查询工种类别
	 */
	public List<PmResourceCodesDto> queryPmResourceCodesByDefineId(PmResourceCodesDefineDto rcdDto);
}
