package com.ixvavex.pm.portfoliomanagement.dashboard.dao;

import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.CompanyResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.DepartmentInfoDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDateDto;

import java.sql.Connection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 公司资源拥挤度数据访问接口
 */
public interface CompanyResourceDao {

	/**
	 * 获取所有部门
	 * @param isRoot true(所有父节点部门)，false(所有子节点部门)
	 * @return List<PmDepartmentDto>
	 */
	List<PmDepartmentDto> getAllDepartment(Boolean isRoot);
	
	/**
	 * 获取部门工时信息
	 * @param departIdList
	 * @return Map<Date, List<DepartmentInfoDto>>
	 */
	Map<Date, List<DepartmentInfoDto>> getDepartResList(List<String> departIdList,Connection conn);
	
	/**
	 * 根据部门ID列表查找部门资源信息
	 * @param departIdList
	 * @return Map<String, List<EpsDto>>
	 */
	Map<String, List<EpsDto>> getEpsDtoByDepartIdList(List<String> departIdList,Connection conn);
	
	/**
	 * 根据公司ID，获取工时信息
	 * @param startDate
	 * @param endDate
	 * @param companyIdList
	 * @return Map<Date, List<CompanyResDto>>
	 */
	Map<Date, List<CompanyResDto>> getCompanyRes(Date startDate,Date endDate,List<String> companyIdList);
	
	/**
	 * 根据公司ID，获取工时信息
	 * @param startDate
	 * @param endDate
	 * @param companyIdList
	 * @return List<CompanyResDto>
	 */
	List<CompanyResDto> getCompanyResList(Date startDate,Date endDate,List<String> companyIdList);
	
	/**
	 * Returns the planned start and end dates of tasks assigned to each department's resources,
	 * keyed by department ID. A null or empty list yields an empty map.
	 */
	Map<String,List<ResourceDateDto>> getDepartmentPlanDuration(List<String> departIdList,Connection conn);
	
	/**
	 * Returns the number of resources linked to each department, keyed by department ID.
	 * Departments without link rows are absent from the map.
	 */
	Map<String,Integer> getDepartPersonCount(List<String> departIdList,Connection conn);
	

}
