/*
 * Declares the department operations. It lists and edits departments, lists the resources attached
 * to a department (all of them, or one page with a total), attaches or detaches resources, and
 * checks a proposed department name against the stored ones.
 */
package com.ixvavex.pm.admin.resource.service;

import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;

import java.util.List;

public interface IPmDepartmentService {
	/**
	 * 显示全部部门
	 */
	public List<PmDepartmentDto> queryAllPmDepartment(PmDepartmentDto pdDto);

	/**
	 * 添加部门
	 */
	public boolean addPmDepartment(PmDepartmentDto pdDto);

	/**
	 * 修改部门
	 */
	public boolean updatePmDepartment(PmDepartmentDto pdDto);

	/**
	 * 删除部门
	 */
	public int deletePmDepartment(String id);

	/**
	 * 查看部门下的资源
	 */
	public List<PmResourceDto> queryAllPmResourceForDepart(PmDepartmentDto pdDto);

	/**
	 * Returns one page of a department's resources inside the returned DTO's list, with the
	 * unpaged count as its total; pageIndex starts at 1.
	 */
	public PmResourceDto queryAllPmResourceForDepartId(PmDepartmentDto pdDto,int pageIndex,int pageCount);
	
	public List<PmResourceDto> queryAllPmResourceByDepart(PmDepartmentDto pdDto);
	
	public List<PmResourceDto> queryPmResourceByDepart(PmDepartmentDto pdDto);
	
	/**
	 * Attaches every resource in the list to the department with id departId.
	 */
	public boolean chooseResourceForDepartment(String departId,List<PmResourceDto> list);
	
	
	public boolean removeResourceForDepartment(List<PmResourceDto> list);
	
	/**
	 * Takes the proposed and current values; the implementation compares only the names.
	 */
	public boolean checkDepartCode(String code,String oldCode,String name,String oldName);
}
