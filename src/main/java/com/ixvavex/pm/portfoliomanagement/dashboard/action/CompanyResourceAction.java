package com.ixvavex.pm.portfoliomanagement.dashboard.action;

import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.CompanyResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.DepartResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.CompanyResourceService;
import com.ixvavex.pm.portfoliomanagement.dashboard.service.impl.CompanyResourceServiceImpl;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CompanyResourceAction
 * @Description: 公司资源视图Action
 */
public class CompanyResourceAction {

	/**
	 * Each action holds its own service instance and delegates every call to it without adding
	 * logic.
	 */
	private CompanyResourceService service = new CompanyResourceServiceImpl();

	/**
	 * @Title: getAllDepartment 
	 * @Description: 获得所有部门集合
	 * @return List<PmDepartmentDto> 返回值  
	 */
	public List<PmDepartmentDto> getAllDepartment(){
		return service.getAllDepartment();
	}
	
	/**
	 * @Title: getDepartResList 
	 * @Description: 根据选择方式获得部门资源集合
	 * @param departIdList 下钻部门
	 * @param type	  选择方式
	 * @return List<DepartResDto> 返回值  
	 */
	public List<DepartResDto> getDepartResList(List<String> departIdList , int type){
		return service.getDepartResList(departIdList,type);
	}
	
	/**
	 * @Title: getCompanyRes 
	 * @Description: 根据选择方式获得公司资源集合
	 * @param today  当前日期
	 * @param companyIdList 公司ID集合
	 * @param status 选择方式
	 * @return List<CompanyResDto> 返回值  
	 */
	public List<CompanyResDto> getCompanyRes(Date today ,List<String> companyIdList,int status){
		return service.getCompanyRes(today,companyIdList,status);
	}

	/**
	 * @Title: getCompanyResList 
	 * @Description: 根据选择方式获得公司资源集合
	 * @param today  当前日期
	 * @param companyIdList 公司ID集合
	 * @param status 选择方式
	 * @param companyMap 公司映射
	 * @return List<CompanyResDto> 返回值
	 */
	public List<CompanyResDto> getCompanyResList(Date today ,List<String> companyIdList,int status, Map<String,String> companyMap){
		// Same selection as getCompanyRes, with companyMap also passed to the service.
		return service.getCompanyResList(today,companyIdList,status, companyMap);
	}
	
	/**
	 * @Title: exportCompanyResExcel 
	 * @Description: 根据选择方式导出Excel
	 * @param today  当前日期
	 * @param companyIdList 公司ID集合
	 * @param status 选择方式
	 * @param companyMap 公司映射
	 * @return byte[]二进制数组
	 */
	public byte[] exportCompanyResExcel(Date today ,List<String> companyIdList,int status, Map<String,String> companyMap){
		// The Excel file comes back as a byte array, and the caller writes or streams it.
		return service.exportCompanyResExcel(today,companyIdList,status, companyMap);
	}
	
	
}
