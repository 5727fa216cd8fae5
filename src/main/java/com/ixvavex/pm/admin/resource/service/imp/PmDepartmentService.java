/*
 * Implements the department service by building SQL where-clause fragments from DTO fields and
 * passing them to a department DAO created with the service. Text values go through
 * PmCategoryService.escapeSql before being quoted into a fragment. Add and update turn the DAO's
 * int into a boolean, while delete returns the int unchanged. The paged query sends the same
 * fragment to the DAO twice, once for the rows and once for the total.
 */
package com.ixvavex.pm.admin.resource.service.imp;

import com.ixvavex.pm.admin.category.service.imp.PmCategoryService;
import com.ixvavex.pm.admin.resource.dao.IPmDepartmentDao;
import com.ixvavex.pm.admin.resource.dao.imp.PmDepartmentDao;
import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.service.IPmDepartmentService;

import java.util.List;

public class PmDepartmentService implements IPmDepartmentService {

	/**
	 * Each service instance builds its own DAO here; nothing is injected.
	 */
	IPmDepartmentDao pmDao = new PmDepartmentDao();

	@Override
	public boolean addPmDepartment(PmDepartmentDto pdDto) {
		// Any result of zero or more counts as success, so zero affected rows still returns true.
		if (pmDao.addPmDepartment(pdDto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public int deletePmDepartment(String id) {
		return pmDao.deletePmDepartment(id);
	}

	@Override
	public List<PmDepartmentDto> queryAllPmDepartment(PmDepartmentDto pdDto) {
		StringBuffer sql = new StringBuffer();
		// No DTO field is used, so every department is returned.
		sql.append(" where 1=1");
		return pmDao.queryAllPmDepartment(sql.toString());
	}

	@Override
	public List<PmResourceDto> queryAllPmResourceForDepart(
			PmDepartmentDto pdDto) {
		StringBuffer sql = new StringBuffer();
		// The leading where 1=1 lets each optional filter begin with "and". A null DTO, or empty
		// id and name, leaves the fragment unfiltered.
		sql.append(" where 1=1 ");
		if(pdDto != null){
			if(pdDto.getId() != null && !"".equals(pdDto.getId())){
				sql.append("and rd.id='" + PmCategoryService.escapeSql(pdDto.getId()) +"'");
			}
			if(pdDto.getResourceName() != null && !"".equals(pdDto.getResourceName())){
				sql.append(" and resource.`name` like '%" + PmCategoryService.escapeSql(pdDto.getResourceName()) + "%'");
			}
		}
		return pmDao.queryAllPmResourceForDepart(sql.toString());
	}

	@Override
	public PmResourceDto queryAllPmResourceForDepartId(PmDepartmentDto pdDto,int pageIndex,int pageCount) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1 ");
		if(pdDto != null){
			if(pdDto.getId() != null && !"".equals(pdDto.getId())){
				sql.append("and rd.id='" + PmCategoryService.escapeSql(pdDto.getId()) +"'");
			}
			if(pdDto.getResourceName() != null && !"".equals(pdDto.getResourceName())){
				sql.append(" and resource.`name` like '%" + PmCategoryService.escapeSql(pdDto.getResourceName()) + "%'");
			}
		}
		// The offset is (pageIndex-1)*pageCount, so page 3 with 10 rows per page starts at row 20.
		List<PmResourceDto> list =pmDao.queryAllPmResourceForDepartId(sql.toString(), (pageIndex-1)*pageCount,pageCount);
		PmResourceDto dto = new PmResourceDto();
		dto.setList(list);
		// The count uses the same fragment as the page, so the total reflects the id and name
		// filters but not the paging.
		dto.setTotal(pmDao.getTotalPmResourceForDepartId(sql.toString()));
		return dto;
	}

	@Override
	public boolean updatePmDepartment(PmDepartmentDto pdDto) {
		if (pmDao.updatePmDepartment(pdDto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean chooseResourceForDepartment(String departId,List<PmResourceDto> list) {
		return pmDao.chooseResourceForDepartment(departId,list);
	}

	@Override
	public List<PmResourceDto> queryAllPmResourceByDepart(PmDepartmentDto pdDto) {
		StringBuffer sql = new StringBuffer();
		// This fragment has no where prefix and starts with " and"; it is empty when no name is
		// given.
		if(pdDto != null){
			if(pdDto.getResourceName() != null && !"".equals(pdDto.getResourceName())){
				sql.append(" and r.`name` like '%" + PmCategoryService.escapeSql(pdDto.getResourceName()) + "%'");
			}
		}
		return pmDao.queryAllPmResourceByDepart(sql.toString());
	}

	@Override
	public List<PmResourceDto> queryPmResourceByDepart(PmDepartmentDto pdDto) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1 ");
		// Only the id filter applies, and the fragment goes to the same DAO query as
		// queryAllPmResourceForDepart.
		if(pdDto!= null && pdDto.getId() != null && !"".equals(pdDto.getId())){
			sql.append("and rd.id='" + PmCategoryService.escapeSql(pdDto.getId()) +"'");
		}
		return pmDao.queryAllPmResourceForDepart(sql.toString());
	}

	@Override
	public boolean removeResourceForDepartment(List<PmResourceDto> list) {
		return pmDao.removeResourceForDepartment(list);
	}

	@Override
	public boolean checkDepartCode(String code,String oldCode,String name, String oldName) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1 ");
		// name must not be null. When the name is unchanged, the method returns false without
		// querying; code and oldCode are not consulted.
		if(!name.equals(oldName)) {
			sql.append(" and departName='" + PmCategoryService.escapeSql(name) + "'");
			return pmDao.checkDepartCode(sql.toString());
		}
		return false;
	}
}
