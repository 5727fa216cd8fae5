/*
 * Declares company persistence operations. Add, update and delete report a String result,
 * getCompanyList returns a list of companies, and getPmUserCompany builds a String-keyed map of
 * companies from a list of users.
 */
package com.ixvavex.pm.admin.company.dao;

import com.ixvavex.pm.admin.company.dto.PmCompanyDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.util.HashMap;
import java.util.List;

/**
 * Dao接口 公司设置
 */
public interface CompanyManageDao {
	public String addCompany(PmCompanyDto company);
	
	public String updateCompany(PmCompanyDto company);
	
	public String deleteCompanyById(String id);
	
	public List<PmCompanyDto> getCompanyList();
	
	public HashMap<String,PmCompanyDto> getPmUserCompany(List<SysUserDto> userList);
}
