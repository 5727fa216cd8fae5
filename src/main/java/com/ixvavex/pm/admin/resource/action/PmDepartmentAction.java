package com.ixvavex.pm.admin.resource.action;

import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.service.IPmDepartmentService;
import com.ixvavex.pm.admin.resource.service.imp.PmDepartmentService;

import java.util.List;

/**
 * 资源部门管理控制层
 */
public class PmDepartmentAction {
	
	/**
	 * Each action creates its own service, and every method forwards its arguments unchanged.
	 */
	IPmDepartmentService pmService = new PmDepartmentService();
	
	/**
	 * 查询资源部门数据
	 * @param PmDepartmentDto 资源部门实体
	 * @return List<PmDepartmentDto> 资源部门list结果集
	 */
	public List<PmDepartmentDto> queryAllPmDepartment(PmDepartmentDto pdDto){
		return pmService.queryAllPmDepartment(pdDto);
	}
	
	/**
	 * 资源部门数据添加
	 * @param PmDepartmentDto 资源部门实体
	 * @return boolean 是否添加成功
	 */
	public boolean addPmDepartment(PmDepartmentDto pdDto){
		return pmService.addPmDepartment(pdDto);
	}
	
	/**
	 * 资源部门数据修改
	 * @param PmDepartmentDto 部门dto
	 * @return boolean 是否修改成功
	 */
	public boolean updatePmDepartment(PmDepartmentDto pdDto){
		return pmService.updatePmDepartment(pdDto);
	}
	/**
	 * 资源部门数据删除
	 * @param String id 部门ID
	 * @return int 删除结果
	 */
	public int deletePmDepartment(String id){
		// Deletion reports an int, unlike add and update, which report a boolean.
		return pmService.deletePmDepartment(id);
	}
	/**
	 * 未选中资源数据
	 * @param PmDepartmentDto 部门dto
	 * @return List<PmResourceDto> 资源实体结果集
	 */
	public List<PmResourceDto> queryAllPmResourceForDepart(PmDepartmentDto id){
		// The parameter named id is a whole PmDepartmentDto, not an id string.
		return pmService.queryAllPmResourceForDepart(id);
	}
	
	/**
	 * 分页查询与资源部门相关的数据
	 * @return PmResourceDto 资源 
	 */
	public PmResourceDto queryAllPmResourceForDepartId(PmDepartmentDto pdDto ,int currentPage,int limit){
		// currentPage and limit pass through unchecked. The page comes back inside a single
		// PmResourceDto, not as a list.
		return pmService.queryAllPmResourceForDepartId(pdDto,currentPage,limit);
	}

	
	/**
	 * 查询部门下资源
	 * @param PmDepartmentDto 部门实体
	 * @return List<PmResourceDto> 资源list集合
	 */
	public List<PmResourceDto> queryPmResourceForDepartById(PmDepartmentDto pdDto){
		// This calls queryAllPmResourceForDepart, just as queryAllPmResourceForDepart and
		// queryPmResourceByDepart do. All three return the same data.
		return pmService.queryAllPmResourceForDepart(pdDto);
	}

	
	/**
	 * 选择部门下资源
	 * @param String 部门id,  List<PmResourceDto> 资源实体集合
	 * @return boolean 选择结果 
	 */
	public boolean chooseResourceForDepartment(String departId,List<PmResourceDto> list){
		return pmService.chooseResourceForDepartment(departId, list);
	}
	
	/**
	 * 查询所有选中与未选中的资源数据
	 * @param PmDepartmentDto departId 部门dto
	 * @return List<PmResourceDto> 资源dto
	 */
	public List<PmResourceDto> queryAllPmResourceByDepart(PmDepartmentDto departId){
		return pmService.queryAllPmResourceByDepart(departId);
	}
	
	/**
	 * 查询所有选中部门相关的数据
	 * @param PmDepartmentDto departId 部门dto
	 * @return List<PmResourceDto> 资源dto
	 */
	public List<PmResourceDto> queryPmResourceByDepart(PmDepartmentDto departId){
		return pmService.queryAllPmResourceForDepart(departId);
	}
	
	/**
	 * 移除部门下资源
	 * @param List<PmResourceDto> 资源实体集合
	 * @return boolean 删除结果 
	 */
	public boolean removeResourceForDepartment(List<PmResourceDto> list){
		return pmService.removeResourceForDepartment(list);
	}

	/**
	 * 判断部门编码与名称
	 * @param String code 新编码 oldCode 旧编码 name 新名称 oldName 旧名称
	 * @return boolean 结果
	 */
	public boolean checkDepartCode(String code,String oldCode,String name,String oldName){
		// Code and name are checked in one call. The order is new code, old code, new name, old
		// name.
		return pmService.checkDepartCode(code, oldCode, name, oldName);
	}

}
