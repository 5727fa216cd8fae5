package com.ixvavex.pm.admin.company.service;

import com.ixvavex.pm.admin.company.dto.PmCompanyDto;

import java.util.List;

/**
 * 客户管理Service
 * 
 *
 */
public interface CompanyManageService {

	/**
	 * 添加
	 * 
	 * @param company
	 * @return
	 */
	public String addCompany(PmCompanyDto company);

	/**
	 * 删除
	 * 
	 * @param id
	 * @return
	 */
	public String deleteCompanyById(String id);

	/**
	 * 查询
	 * 
	 * @return
	 */
	public List<PmCompanyDto> getCompanyList();

	/**
	 * 修改
	 * 
	 * @param company
	 * @return
	 */
	public String updateCompany(PmCompanyDto company);
	

}
