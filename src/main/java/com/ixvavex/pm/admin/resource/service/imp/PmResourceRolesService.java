/*
 * Implements the recruitment role service over one role DAO that the service creates. List queries
 * build where fragments from optional DTO fields. Most writes map a DAO result of zero or more to
 * true. The two duplicate checks build a code/name condition from whichever values changed and let
 * the DAO decide the answer.
 */
package com.ixvavex.pm.admin.resource.service.imp;

import com.ixvavex.pm.admin.category.service.imp.PmCategoryService;
import com.ixvavex.pm.admin.resource.dao.IPmResourceRolesDao;
import com.ixvavex.pm.admin.resource.dao.imp.PmResourceRolesDao;
import com.ixvavex.pm.admin.resource.dto.PmResourceRoleDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;
import com.ixvavex.pm.admin.resource.service.IPmResourceRolesService;

import java.util.List;

public class PmResourceRolesService implements IPmResourceRolesService {

	/**
	 * The single DAO here serves roles, role definitions and role limits alike.
	 */
	IPmResourceRolesDao rrDao = new PmResourceRolesDao();

	@Override
	public boolean addResourceRoles(PmResourceRolesDto rrDto) {
		if (rrDao.addResourceRoles(rrDto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public int deleteResourceRoles(String id) {
		// Returns the DAO's count unchanged, unlike the boolean writes.
		return rrDao.deleteResourceRoles(id);
	}

	@Override
	public List<PmResourceRolesDto> queryAllPmResourceRoles(
			PmResourceRolesDto rrDto) {
		StringBuffer sql = new StringBuffer();
		sql.append("where 1=1");
		return rrDao.queryAllPmResourceRoles(sql.toString());
	}

	@Override
	public boolean updateResourceRoles(PmResourceRolesDto rrDto) {

		if (rrDao.updateResourceRoles(rrDto) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<PmResourceRolesDto> queryPmResourceRolesById(
			PmResourceRolesDto rrDto) {
		StringBuffer sql = new StringBuffer();
		sql.append("where 1=1");
		if (rrDto != null) {
			// The parent filter is added only when the name is exactly the empty string. A null
			// name, or any other name, lists every role.
			if ("".equals(rrDto.getName())) {
				sql.append(" and parent_id='" + PmCategoryService.escapeSql(rrDto.getParent_id()) + "'");
			}
		}
		return rrDao.queryAllPmResourceRoles(sql.toString());
	}

	@Override
	public boolean addRoleParticular(List<PmRoleLimitDto> dto,List<PmRoleLimitDto> dtos) {
		// Both lists go to the DAO unchanged.
		return rrDao.addRoleParticular(dto,dtos);
	}

	@Override
	public List<PmRoleLimitDto> queryAllLimit(PmRoleLimitDto dto) {
		StringBuffer sql = new StringBuffer();
		sql.append(" where 1=1 ");
		if(dto != null){
			// A null role_id returns the limits of every role.
			if(dto.getRole_id() != null){
				sql.append("and rr.id='" +PmCategoryService.escapeSql(dto.getRole_id()) + "'");
			}
		}
		return rrDao.queryAllLimit(sql.toString());
	}

	@Override
	public boolean addRoleDefine(PmResourceRoleDefineDto dto) {
		if(rrDao.addRoleDefine(dto)>= 0){
			return true;
		}
		return false;
	}

	@Override
	public boolean deleteRoleDefine(String id) {
		if(rrDao.deleteRoleDefine(id)>=0){
			return true;
		}
		return false;
	}

	@Override
	public List<PmResourceRoleDefineDto> queryAllRoleDefine() {
		return rrDao.queryAllRoleDefine();
	}	

	@Override
	public boolean updateRoleDefine(PmResourceRolesDto dto) {
		if(rrDao.updateRoleDefine(dto)>=0){
			return true;
		}
		return false;
	}

	@Override
	public boolean checkPmResourceRoleNameAndCode(String oldCode, String newCode,
			String oldName, String newName) {
		StringBuffer sql =new StringBuffer();
		sql.append(" where 1=1 ");
		// oldCode and oldName must be non-null, because equals is called on them.
		boolean codeChanged = !oldCode.equals(newCode);
		if(codeChanged){
			// The opening parenthesis is closed in one of the two branches below, whichever
			// applies.
			sql.append(" and (code='" + PmCategoryService.escapeSql(newCode) + "'");
		}
		// Example: code A→B with name X→Y gives " and (code='B' or name='Y')"; a name change alone
		// gives " and name='Y'".
		if(!oldName.equals(newName)){
			if(codeChanged)
				sql.append(" or name='" + PmCategoryService.escapeSql(newName) + "')");
			else
				sql.append(" and name='" + PmCategoryService.escapeSql(newName) + "'");
		} else if(codeChanged){
			// A code change alone closes the group as " and (code='B')". When neither value
			// changed, only where 1=1 goes to the DAO.
			sql.append(")");
		}
		return rrDao.checkPmResourceRoleNameAndCode(sql.toString());
	}

	@Override
	public boolean checkPmResourceRoleDefineNameAndCode(String oldCode,
			String newCode, String oldName, String newName) {
		StringBuffer sql =new StringBuffer();
		sql.append(" where 1=1 ");
		// Builds the condition exactly as checkPmResourceRoleNameAndCode does, but hands it to the
		// definition check in the DAO.
		boolean codeChanged = !oldCode.equals(newCode);
		if(codeChanged){
			sql.append(" and (code='" + PmCategoryService.escapeSql(newCode) + "'");
		}
		if(!oldName.equals(newName)){
			if(codeChanged)
				sql.append(" or name='" + PmCategoryService.escapeSql(newName) + "')");
			else
				sql.append(" and name='" + PmCategoryService.escapeSql(newName) + "'");
		} else if(codeChanged){
			sql.append(")");
		}
		return rrDao.checkPmResourceRoleDefineNameAndCode(sql.toString());
	}
	
	

}
