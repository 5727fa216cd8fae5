/*
 * Declares the operations on recruitment roles, on the definitions that group them, and on each
 * role's key attribute values. It also declares duplicate checks that take a stored code and name
 * together with proposed ones.
 */
package com.ixvavex.pm.admin.resource.service;

import com.ixvavex.pm.admin.resource.dto.PmResourceRoleDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;

import java.util.List;

public interface IPmResourceRolesService {
	/**
	 * 查询所有招聘角色信息
	 */
	public List<PmResourceRolesDto> queryAllPmResourceRoles(PmResourceRolesDto rrDto);

	/**
	 * 添加招聘角色信息
	 */
	public boolean addResourceRoles(PmResourceRolesDto rrDto);

	/**
	 * 删除招聘角色信息
	 */
	public int deleteResourceRoles(String id);

	/**
	 * 修改招聘角色信息
	 */
	public boolean updateResourceRoles(PmResourceRolesDto rrDto);

	/**
	 * 按上级id查询招聘角色信息
	 */
	public List<PmResourceRolesDto> queryPmResourceRolesById(PmResourceRolesDto rrDto);

	/**
	 * 查询招聘角色关键属性信息
	 */
	public List<PmRoleLimitDto> queryAllLimit(PmRoleLimitDto dto);

	/**
	 * 添加招聘角色关键属性值信息 
	 */
	public boolean addRoleParticular(List<PmRoleLimitDto> dto, List<PmRoleLimitDto> list2);
	
	/**
	 * Adds a role definition.
	 */
	public boolean addRoleDefine(PmResourceRoleDefineDto dto);
	
	/**
	 * Updates a role definition from a PmResourceRolesDto rather than a definition DTO.
	 */
	public boolean updateRoleDefine(PmResourceRolesDto dto);
	
	public List<PmResourceRoleDefineDto> queryAllRoleDefine();

	public boolean deleteRoleDefine(String id) ;
	
	/**
	 * Only the code and name values that differ from the stored ones are checked, and neither old
	 * value may be null.
	 */
	public boolean checkPmResourceRoleNameAndCode(String oldCode,String newCode,String oldName,String newName);
	
	/**
	 * Applies the same rule as the role check, but to role definitions.
	 */
	public boolean checkPmResourceRoleDefineNameAndCode(String oldCode,String newCode,String oldName,String newName);

}
