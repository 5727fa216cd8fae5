/*
 * Forwards task code requests to PmTaskCodeDao, builds the where-clause text for the name check,
 * and maps the add and update results to booleans.
 */
package com.ixvavex.pm.admin.taskcode.service.imp;

import com.ixvavex.pm.admin.taskcode.dao.IPmTaskCodeDao;
import com.ixvavex.pm.admin.taskcode.dao.imp.PmTaskCodeDao;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.service.IPmTaskCodeService;

import java.util.List;

public class PmTaskCodeService implements IPmTaskCodeService {
	/**
     * dao接口
     */
    IPmTaskCodeDao taskCodeDao = new PmTaskCodeDao();
	
	public List<PmTaskCodeDto> queryAllPmTaskCode(PmTaskCodeDto codeDto){
       
        StringBuffer sql = new StringBuffer();
		return taskCodeDao.queryAllPmTaskCode(sql.toString());
	}

	public boolean addPmTaskCode(PmTaskCodeDto codeDto) {
		// Gives true whenever the DAO result is 0 or more.
		if (taskCodeDao.addPmTaskCode(codeDto) >= 0) {
			return true;
		}
		return false;
	}

	public int deletePmTaskCode(String id) {
		return taskCodeDao.deletePmTaskCode(id);
	}

	public boolean updatePmTaskCode(PmTaskCodeDto codeDto) {
		if (taskCodeDao.updatePmTaskCode(codeDto) >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * When the names are equal, only "where 1=1 " is passed. Otherwise a code filter is added with
	 * backslashes and quotes doubled, so a new name a'b gives code='a''b'. A null oldName throws
	 * NullPointerException at equals, and a null newName is concatenated as the text null.
	 */
	public boolean checkTaskName(String oldName, String newName) {
		StringBuffer sql = new StringBuffer();
        sql.append("where 1=1 ");
        if (!oldName.equals(newName)) {
        	sql.append(" and code='" + (newName == null ? null : newName.replace("\\", "\\\\").replace("'", "''")) + "'");
		}
		return taskCodeDao.checkTaskName(sql.toString());
	}

	@Override
	public List<PmTaskCodeDto> queryAllPmTaskCodeByTenantId() {
		return taskCodeDao.queryAllPmTaskCodeByTenantId();
	}
}
