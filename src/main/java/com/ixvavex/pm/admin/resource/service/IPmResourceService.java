/*
 * Declares the resource operations. It covers a paged name search that also returns a total, add,
 * update and delete, and lookups for units, system users, quoted prices, work-type codes, roles
 * and notes. It also declares one call that saves a resource with all of its child rows.
 */
package com.ixvavex.pm.admin.resource.service;

import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceNotesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.SystemUserDto;

import java.util.List;

public interface IPmResourceService {
	/**
	 * 分页查询所有资源并查询总条数
	 */
	public PmResourceDto queryAllPmResource(PmResourceDto rDto, int pageIndex, int pageCount);

	/**
	 * 删除资源
	 */
	public boolean deletePmResource(String id);

	/**
	 * 添加资源
	 */
	public boolean addPmResource(PmResourceDto dto);

	/**
	 * 修改资源
	 */
	public boolean upadtePmResource(PmResourceDto dto);

	/**
	 * 查询资源单位
	 */
	public List<PmCategoryDto> queryResourceUnit();
	/**
	 * 查询系统用户
	 */
	public List<SystemUserDto> queryAllSystemUser(SystemUserDto user);
	/**
	 * 查询资源报价
	 */
	public List<PmResQuantityPriceDto> queryAllQuantityPrice(PmResQuantityPriceDto price);
	/**
	 * 查询招聘人员工种关系
	 */
	public List<PmResourceCodesDto> queryAllCodeForResource(PmResourceDto dto);
	
	/**
	 * 查询资源的招聘角色
	 */
	public List<PmResourceRolesDto> queryAllRoleForResource(PmResourceDto dto);
	
	/**
	 * Saves a resource together with four kinds of child rows (codes, prices, roles and notes).
	 * Each kind is passed as a list to save and a list to delete, and the implementation hands all
	 * nine lists to the DAO in a single call.
	 */
	public boolean updateResourceDetail(PmResourceDto dto,
										List<PmResourceCodesDto> codeList,List<PmResourceCodesDto> deleteCodeList,
										List<PmResQuantityPriceDto> priceList,List<PmResQuantityPriceDto> deletePriceList,
										List<PmResourceRolesDto> roleList,List<PmResourceRolesDto> deleteRoleList,
										List<PmResourceNotesDto> notesList,List<PmResourceNotesDto> deleteNoteList);
	/**
	 * 查询记录
	 */
	public List<PmResourceNotesDto> queryAllPmResourceNotesDtos(String id); 
	
	/**
	 * The implementation returns true whenever the DAO reports a count of zero or more.
	 */
	public boolean judgePmResource(String id);
	
	
}
