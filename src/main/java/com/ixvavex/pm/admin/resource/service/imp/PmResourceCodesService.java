/*
 * Implements the work-type code service over a code DAO that the service creates. Writes pass the
 * DTO or id through and map any DAO result of zero or more to true. The list query narrows by
 * definition id when one is given.
 */
package com.ixvavex.pm.admin.resource.service.imp;

import com.ixvavex.pm.admin.category.service.imp.PmCategoryService;
import com.ixvavex.pm.admin.resource.dao.IPmResourceCodesDao;
import com.ixvavex.pm.admin.resource.dao.imp.PmResourceCodesDao;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.service.IPmResourceCodesService;

import java.util.List;

public class PmResourceCodesService implements IPmResourceCodesService {
	
	IPmResourceCodesDao rcDao = new PmResourceCodesDao();

	@Override
	public boolean addResourceCodes(PmResourceCodesDto rcDto) {
		// A result of zero still returns true.
		if(rcDao.addResourceCodes(rcDto)>= 0){
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteResourceCodes(String id) {
		if(rcDao.deleteResourceCodes(id) >= 0){
			return true;
		}
		return false;
	}

	@Override
	public List<PmResourceCodesDto> queryAllResourceCodes(
			PmResourceCodesDto rcDto) {
		StringBuffer sql = new StringBuffer();
		sql.append("where 1=1 ");
		// A null define_id lists all codes, but an empty string still filters on define_id=''.
		if(rcDto != null && rcDto.getDefine_id() != null){
			sql.append(" and rc.define_id='" + PmCategoryService.escapeSql(rcDto.getDefine_id()) + "'");
		}
		return rcDao.queryAllResourceCodes(sql.toString());
	}

	@Override
	public boolean updateResourceCodes(PmResourceCodesDto rcDto) {
		if(rcDao.updateResourceCodes(rcDto) >= 0){
			return true;
		}
		return false;
	}

}
