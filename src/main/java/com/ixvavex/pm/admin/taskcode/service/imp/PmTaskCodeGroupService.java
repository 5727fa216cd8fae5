/*
 * Thin layer over the two task code DAOs. It builds the where-clause suffixes those DAOs append to
 * their queries, and it turns add and update row counts into booleans, while delete passes the
 * DAO's int code through.
 */
package com.ixvavex.pm.admin.taskcode.service.imp;

import com.ixvavex.pm.admin.taskcode.dao.IPmTaskCodeDao;
import com.ixvavex.pm.admin.taskcode.dao.IPmTaskCodeGroupDao;
import com.ixvavex.pm.admin.taskcode.dao.imp.PmTaskCodeDao;
import com.ixvavex.pm.admin.taskcode.dao.imp.PmTaskCodeGroupDao;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;
import com.ixvavex.pm.admin.taskcode.service.IPmTaskCodeGroupService;

import java.util.List;

public class PmTaskCodeGroupService implements IPmTaskCodeGroupService {
	/**
     * dao接口
     */
	
    public IPmTaskCodeGroupDao pmTaskCodeGroupDao = new PmTaskCodeGroupDao();
    IPmTaskCodeDao taskCodeDao = new PmTaskCodeDao();
	
	/**
	 * The suffix is always "where 1=1 " with no further condition, so the DAO returns every
	 * definition row.
	 */
	public List<PmTaskCodeGroupDto> queryAllPmTaskCodeGroup(PmTaskCodeGroupDto tcgDto) {
        StringBuffer sql = new StringBuffer();
        sql.append("where 1=1 ");
		return pmTaskCodeGroupDao.queryAllPmTaskCodeGroup(sql.toString());
	}

	/**
	 * Any count of 0 or more counts as success, including 0; only the -1 returned after a
	 * SQLException gives false.
	 */
	public boolean addPmTaskCodeGroup(PmTaskCodeGroupDto tcgDto) {
		if (pmTaskCodeGroupDao.addPmTaskCodeGroup(tcgDto) >= 0) {
			return true;
		}
		return false;
	}

	public int deletePmTaskCodeGroup(String id) {
		return pmTaskCodeGroupDao.deletePmTaskCodeGroup(id);
	}

	public boolean updatePmTaskCodeGroup(PmTaskCodeDto tcgDto) {
		if (pmTaskCodeGroupDao.updatePmTaskCodeGroup(tcgDto) >= 0) {
			return true;
		}
		return false;
	}
	//根据define_id查询相应的任务代码(树)
	public List<PmTaskCodeDto> queryPmTaskCodesByDefineId(PmTaskCodeGroupDto tcgDto) {
        StringBuffer sql = new StringBuffer();
        sql.append(" where 1=1 ");
        // With a null DTO or a null id, no filter is added and all task codes come back.
        if (tcgDto != null && tcgDto.getId() != null) {
        	// Doubling backslashes and single quotes keeps the id inside the quoted literal; an id
        	// of a'b becomes cod.define_id='a''b'.
        	sql.append(" and cod.define_id='" + tcgDto.getId().replace("\\", "\\\\").replace("'", "''") + "'");
		}
		return taskCodeDao.queryAllPmTaskCode(sql.toString());
	}
}
