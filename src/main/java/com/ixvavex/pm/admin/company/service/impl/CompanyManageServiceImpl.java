/*
 * Exposes the company operations by forwarding each call unchanged to a CompanyManageDaoImpl held
 * in a field, so messages, lists and tenant scoping all come from the DAO.
 */
package com.ixvavex.pm.admin.company.service.impl;

import com.ixvavex.pm.admin.company.dao.CompanyManageDao;
import com.ixvavex.pm.admin.company.dao.impl.CompanyManageDaoImpl;
import com.ixvavex.pm.admin.company.dto.PmCompanyDto;
import com.ixvavex.pm.admin.company.service.CompanyManageService;

import java.util.List;

/**
 * 客户管理Service
 *
 */
public class CompanyManageServiceImpl implements CompanyManageService {

    /**
     * Created once per service instance; each DAO method opens and closes its own session, so the
     * same instance serves every call.
     */
    private CompanyManageDao dao = new CompanyManageDaoImpl();

    @Override
    public String addCompany(PmCompanyDto company) {
        return dao.addCompany(company);
    }

    @Override
    public String deleteCompanyById(String id) {
        return dao.deleteCompanyById(id);
    }

    @Override
    public List<PmCompanyDto> getCompanyList() {
        return dao.getCompanyList();
    }

    @Override
    public String updateCompany(PmCompanyDto company) {
        return dao.updateCompany(company);
    }

}
