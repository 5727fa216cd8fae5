/*
 * Exposes company add, update, delete and list operations. Each call goes straight to a
 * CompanyManageServiceImpl that the action creates itself, and the service's String results and
 * list come back unchanged.
 */
package com.ixvavex.pm.admin.company.action;

import com.ixvavex.pm.admin.company.dto.PmCompanyDto;
import com.ixvavex.pm.admin.company.service.CompanyManageService;
import com.ixvavex.pm.admin.company.service.impl.CompanyManageServiceImpl;

import java.util.List;

/**
 * 公司设置Action
 */
public class CompanyManageAction {
	private CompanyManageService service = new CompanyManageServiceImpl();
    
	public String addCompany(PmCompanyDto company){
		return service.addCompany(company);
	}
	
	public String deleteCompanyById(String id){
		return service.deleteCompanyById(id);
	}	
	
	public List<PmCompanyDto> getCompanyList() {
		return service.getCompanyList();
	}
	
	public String updateCompany(PmCompanyDto company){
		return service.updateCompany(company);
	}
}
