package com.ixvavex.pm.admin.resource.dao;

import com.ixvavex.pm.admin.resource.dto.PmResourceRoleDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;

import java.util.List;

public interface IPmResourceRolesDao {
	
	/**
     * 功能描述:根据id号查询资源角色信息
     * @param id
     * @return List<PmResourceRolesDto>
     */
	 public List<PmResourceRolesDto> queryAllPmResourceRoles(String id);
	 
	 /**
	  * 功能描述:添加一个资源角色信息
	  * @param rolesDto
	  * @return int
	  */
	 
	 public int addResourceRoles(PmResourceRolesDto rolesDto);
	 
	 /**
	  * 功能描述:删除一个资源角色信息
	  * @param id
	  * @return int
	  */
	 
	 public int deleteResourceRoles(String id);
	 
	 /**
	  * 功能描述:修改一个资源角色信息
	  * @param rolesDto
	  * @return int
	  */
	 
	 public int updateResourceRoles(PmResourceRolesDto rolesDto);
	 
	 /**
	  * 功能描述:根据角色id号查询所有特权信息
	  * @param roleId
	  * @return List<PmRoleLimitDto>
	  */
	 
	 public List<PmRoleLimitDto> queryAllLimit(String roleId);
	 
	 /**
	  * 功能描述:添加角色特权信息
	  * @param addroleLimitDto
	  * @param deleroleLimitDto
	  * @return boolean
	  */
	 
	 public boolean addRoleParticular(List<PmRoleLimitDto> addroleLimitDto, List<PmRoleLimitDto> deleroleLimitDto);
	 
	 
	 /**
	  * 功能描述:添加角色定义信息
	  * @param roleDefineDto
	  * @return int
	  */
	 
	 public int addRoleDefine(PmResourceRoleDefineDto roleDefineDto);
	 
	 /**
	  * 功能描述:根据id号修改角色定义信息
	  * @param rolesDto
	  * @return int
	  */
	 
	 public int updateRoleDefine(PmResourceRolesDto rolesDto);
	 
	 /**
	  * 功能描述:查询所有角色定义信息
	  * @return List<PmResourceRoleDefineDto>
	  */
	 
	 public List<PmResourceRoleDefineDto> queryAllRoleDefine();
	 
	 
	 /**
	  * 功能描述:删除一个角色定义信息
	  * @param id
	  * @return int
	  */
	 
	 
	 public int deleteRoleDefine(String id);
	 
	 /**
	  * 功能描述:判断添加的角色编码和名字是否重复
	  * @param role_code
	  * @return boolean
	  */
	 
	 public boolean checkPmResourceRoleNameAndCode(String role_code);
	 
	 /**
	  * 功能描述:判断添加的角色定义的编码和名字是否重复
	  * @param rolesDefineDto
	  * @return boolean
	  */
	 
	 public boolean checkPmResourceRoleDefineNameAndCode(String rolesDefineDto);

}
