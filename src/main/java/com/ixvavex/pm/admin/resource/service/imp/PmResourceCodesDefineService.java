package com.ixvavex.pm.admin.resource.service.imp;

import com.ixvavex.pm.admin.category.service.imp.PmCategoryService;
import com.ixvavex.pm.admin.resource.dao.IPmResourceCodesDao;
import com.ixvavex.pm.admin.resource.dao.IPmResourceCodesDefineDao;
import com.ixvavex.pm.admin.resource.dao.imp.PmResourceCodesDao;
import com.ixvavex.pm.admin.resource.dao.imp.PmResourceCodesDefineDao;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.service.IPmResourceCodesDefineService;

import java.util.List;

public class PmResourceCodesDefineService implements
		IPmResourceCodesDefineService {
	
	/**
	 * Definitions go through rcDDao, while the codes under a definition are read through rcDao.
	 */
	IPmResourceCodesDefineDao rcDDao = new PmResourceCodesDefineDao();
	IPmResourceCodesDao rcDao = new PmResourceCodesDao();

	@Override
	public boolean addPmResourceCodesDefine(
			PmResourceCodesDefineDto rcdDto) {
		// Zero or more from the DAO means true, including zero affected rows.
		if(rcDDao.addPmResourceCodesDefine(rcdDto) >=0 ){
			return true;
		}
		return false;
	}

	@Override
	public boolean deletePmResourceCodesDefine(String id) {
		if(rcDDao.deletePmResourceCodesDefine(id) >= 0){
			return true;
		}
		return false;
	}

	@Override
	public List<PmResourceCodesDefineDto> queryAllPmResourceCodesDefine(
			PmResourceCodesDefineDto rdDto) {
			StringBuffer sql = new StringBuffer();
			// No DTO field is used, so all definitions are listed.
			sql.append("where 1=1 ");
		return rcDDao.queryAllPmResourceCodesDefine(sql.toString());
	}

	@Override
	public boolean updatePmResourceCodesDefine(
			PmResourceCodesDefineDto rcdDto) {
		if(rcDDao.updatePmResourceCodesDefine(rcdDto) >= 0){
			return true;
		}
		return false;
	}

	@Override
	public List<PmResourceCodesDto> queryPmResourceCodesByDefineId(
			PmResourceCodesDefineDto rcdDto) {
		StringBuffer sql =new StringBuffer();
		sql.append("where 1=1 ");
		// A null id lists the codes of every definition. An empty id is still added, giving
		// define_id=''.
		if(rcdDto != null  && rcdDto.getId() != null){
			sql.append(" and rc.define_id='" +PmCategoryService.escapeSql(rcdDto.getId()) +"'");
		}
		return rcDao.queryAllResourceCodes(sql.toString());
	}

}
