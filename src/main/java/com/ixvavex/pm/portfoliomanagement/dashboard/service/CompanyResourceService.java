/*
 * Declares the dashboard's company-resource queries: listing departments, department resource
 * lists for a set of project ids, company resource rows for a date with an optional condition map,
 * and an Excel export of those rows returned as bytes.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.service;

import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.CompanyResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.DepartResDto;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface CompanyResourceService {
	
	public List<PmDepartmentDto> getAllDepartment();

	public List<DepartResDto> getDepartResList(List<String> projectIdList,int type);
	
	public List<CompanyResDto> getCompanyRes(Date date,List<String> projectIdList, int type) ;
	
	public List<CompanyResDto> getCompanyResList(Date date,List<String> projectIdList, int type,Map<String,String> conditionMap);
	
	public byte[] exportCompanyResExcel(Date date,List<String> projectIdList, int type,Map<String,String> conditionMap);
}
