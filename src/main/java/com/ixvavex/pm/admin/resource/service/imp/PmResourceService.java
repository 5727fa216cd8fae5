/*
 * Implements the resource service as a thin layer over one resource DAO that the service creates.
 * Query methods build filter fragments from optional DTO fields, and write methods pass DTOs
 * through and map the DAO's int result to a boolean. The paged query returns its rows and its
 * total together in a new PmResourceDto.
 */
package com.ixvavex.pm.admin.resource.service.imp;

import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.category.service.imp.PmCategoryService;
import com.ixvavex.pm.admin.resource.dao.IPmResourceDao;
import com.ixvavex.pm.admin.resource.dao.imp.PmResourceDao;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceNotesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.SystemUserDto;
import com.ixvavex.pm.admin.resource.service.IPmResourceService;

import java.util.ArrayList;
import java.util.List;

public class PmResourceService implements IPmResourceService {

	/**
	 * This DAO answers every call in the class.
	 */
	IPmResourceDao rDao = new PmResourceDao();

	@Override
	public PmResourceDto queryAllPmResource(PmResourceDto rDto, int pageIndex, int pageCount) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1");
		// A null name adds no filter, but an empty name still adds like '%%', which matches every
		// non-null name.
		if (rDto != null && rDto.getName() != null) {
			sql.append(" and r.name like '%" + PmCategoryService.escapeSql(rDto.getName()) + "%'");
		}
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		// The offset is (pageIndex-1)*pageCount with pageIndex starting at 1, so page 2 with 15
		// rows per page starts at row 15.
		list = rDao.queryAllPmResource(sql.toString(), (pageIndex-1)*pageCount,pageCount);
		PmResourceDto dto = new PmResourceDto();
		dto.setList(list);
		// The total comes from the DAO's own count taking rDto, not from the fragment built above.
		dto.setTotal(rDao.queryResourceInteger(rDto));
		return dto;
	}

	@Override
	public boolean deletePmResource(String id) {
		if (rDao.deletePmResource(id) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean addPmResource(PmResourceDto dto) {
		if (rDao.addPmResource(dto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean upadtePmResource(PmResourceDto dto) {
		if (rDao.upadtePmResource(dto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<PmCategoryDto> queryResourceUnit() {
		return rDao.queryResourceUnit();
	}

	@Override
	public List<SystemUserDto> queryAllSystemUser(SystemUserDto user) {
		StringBuffer sql = new StringBuffer();
		// This fragment has no where prefix and is empty when no usable id is given.
		if(user != null && user.getId() != null && !"".equals(user.getId())){
			sql.append(" and u.id='" + PmCategoryService.escapeSql(user.getId())+"'");
		}
		return rDao.queryAllSystemUser(sql.toString());
	}

	@Override
	public List<PmResQuantityPriceDto> queryAllQuantityPrice(PmResQuantityPriceDto price) {
		StringBuffer sql = new StringBuffer();
		if(price != null && price.getResource_id()!= null && !"".equals(price.getResource_id())){
			// Unlike the other queries, this fragment supplies its own where, and it is empty when
			// there is no resource id, which lists all prices.
			sql.append(" where resource_id='" + PmCategoryService.escapeSql(price.getResource_id()) + "'");
		}
		return rDao.queryAllQuantityPrice(sql.toString());
	}

	@Override
	public List<PmResourceCodesDto> queryAllCodeForResource(PmResourceDto dto) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1 ");
		// Without an id, the codes linked to every resource are returned.
		if(dto != null && dto.getId() != null && !"".equals(dto.getId())){
			sql.append(" and prcr.resource_id='" +PmCategoryService.escapeSql(dto.getId()) + "'");
		}
		return rDao.queryAllCodeForResource(sql.toString());
	}

	@Override
	public List<PmResourceRolesDto> queryAllRoleForResource(PmResourceDto dto) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1 ");
		if(dto != null && dto.getId() != null && !"".equals(dto.getId())){
			// Without an id, the roles of every resource are returned.
			sql.append(" and prrr.resource_id='" + PmCategoryService.escapeSql(dto.getId()) + "'");
		}
		return rDao.queryAllRoleForResource(sql.toString());
	}

	@Override
	public boolean updateResourceDetail(PmResourceDto dto,
			List<PmResourceCodesDto> codeList,List<PmResourceCodesDto> deleteCodeList,
			List<PmResQuantityPriceDto> priceList,List<PmResQuantityPriceDto> deletePriceList,
			List<PmResourceRolesDto> roleList,List<PmResourceRolesDto> deleteRoleList,
			List<PmResourceNotesDto> notesList,List<PmResourceNotesDto> deleteNoteList) {
		// All nine lists reach the DAO in one call, and its boolean is returned as is.
		return rDao.updateResourceDetail(dto,codeList,deleteCodeList,priceList,deletePriceList,roleList,deleteRoleList,notesList,deleteNoteList);
	}

	@Override
	public List<PmResourceNotesDto> queryAllPmResourceNotesDtos(String id) {
		
		// The id goes to the DAO as is, with no fragment built.
		return rDao.queryAllPmResourceNotesDtos(id);
	}

	@Override
	public boolean judgePmResource(String id) {
		// A DAO result of zero or more gives true.
		if(rDao.judgePmResource(id)>=0){
			return true;
		}
		return false;
	}
}
