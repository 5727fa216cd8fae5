package com.ixvavex.pm.admin.resource.action;

import com.ixvavex.pm.admin.resource.dto.PmResourceRoleDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;
import com.ixvavex.pm.admin.resource.service.IPmResourceRolesService;
import com.ixvavex.pm.admin.resource.service.imp.PmResourceRolesService;

import java.util.List;

/**
 * 资源角色控制层
 */
public class PmResourceRolesAction {
	
	/**
	 * Each action creates its own service, and every method forwards unchanged.
	 */
	IPmResourceRolesService rrService = new PmResourceRolesService();
	
	/**
	 * 资源角色添加
	 * @param rrDto 资源角色dto
	 * @return boolean 添加结果
	 */
	public boolean addResourceRoles(PmResourceRolesDto rrDto){
		return rrService.addResourceRoles(rrDto);
	}
	
	/**
	 * 资源角色删除
	 * @param id 资源角色ID
	 * @return int 删除结果
	 */
	public int deleteResourceRoles(String id){
		// Deletion returns an int, while add and update return a boolean.
		return  rrService.deleteResourceRoles(id);
	}
	

	
	/**
	 * 资源角色修改
	 * @param rrDto 资源角色dto
	 * @return boolean 修改结果
	 */
	public boolean updateResourceRoles(PmResourceRolesDto rrDto){
		return  rrService.updateResourceRoles(rrDto);
	}
	
	/**
	 * 查询所有选中与未选中的资源角色
	 * @param PmResourceRolesDto rDto 角色dto
	 * @return List<PmResourceRolesDto> 角色集合 
	 */

	public List<PmResourceRolesDto> queryAllPmResourceRoles(PmResourceRolesDto rDto){
		return rrService.queryAllPmResourceRoles(rDto);
	}
	
	/**
	 * The "ById" query still takes a whole PmResourceRolesDto.
	 */
	public List<PmResourceRolesDto> queryPmResourceRolesById(PmResourceRolesDto rrDto){
		return rrService.queryPmResourceRolesById(rrDto);
	}
	
	
	/**
	 * 获取所有选中角色特性集合
	 * @param PmRoleLimitDto dto 角色特性dto
	 * @return List<PmRoleLimitDto> 角色特性集合
	 */
	public List<PmRoleLimitDto> queryAllLimit(PmRoleLimitDto dto){
		return rrService.queryAllLimit(dto);
	}
	
	/**
	 * 添加角色特性
	 * @param List<PmRoleLimitDto> 角色特性集合dto
	 * @return boolean 添加结果 
	 */
	public boolean addRoleParticular(List<PmRoleLimitDto> dto,List<PmRoleLimitDto> list){
		// Both arguments are List<PmRoleLimitDto> and must stay in this order, since swapping them
		// still compiles.
		return  rrService.addRoleParticular(dto,list);
	}
	
	/**
	 * 资源角色特性添加
	 * @param pmDto 资源角色特性dto
	 * @return boolean 添加结果
	 */
	public boolean addRoleDefine(PmResourceRoleDefineDto pmDto){
		return rrService.addRoleDefine(pmDto);
	}
	
	/**
	 * 资源角色特性删除
	 * @param id 资源角色特性ID
	 * @return boolean 删除结果
	 */
	public boolean deleteRoleDefine(String id){
		return rrService.deleteRoleDefine(id);
	}
	
	/**
	 * 资源角色特性查询
	 * @return List<PmResourceRoleDefineDto> 角色特性list
	 */
	public List<PmResourceRoleDefineDto> queryAllRoleDefine(){
		return rrService.queryAllRoleDefine();
	}
	
	
	/**
	 * 资源角色特性修改
	 * @param dto 资源角色dto
	 * @return boolean 
	 */
	public boolean updateRoleDefine(PmResourceRolesDto dto){
		// This takes a PmResourceRolesDto, while addRoleDefine takes a PmResourceRoleDefineDto.
		return rrService.updateRoleDefine(dto);
	}
	
	/**
	 * 修改角色验证
	 * @param oldCode 旧编码 newCode 新编码 oldName 旧名称 newName 新名称
	 * @return boolean 验证结果
	 */
	
	public boolean checkPmResourceRoleNameAndCode(String oldCode, String newCode, String oldName, String newName){
		// The order here is old code, new code, old name, new name.
		// PmDepartmentAction.checkDepartCode puts new before old, and a swap compiles without
		// error.
		return rrService.checkPmResourceRoleNameAndCode(oldCode, newCode, oldName, newName);
		
	}
	
	/**
	 * 修改角色特性验证
	 * @param oldCode 旧编码 newCode 新编码 oldName 旧名称 newName 新名称
	 * @return boolean 验证结果
	 */
	public boolean checkPmResourceRoleDefineNameAndCode(String oldCode, String newCode, String oldName, String newName){
		// This uses the same old/new/old/new order as the role check above.
		return rrService.checkPmResourceRoleDefineNameAndCode(oldCode, newCode, oldName, newName);
		
	}
	
	

	

}
