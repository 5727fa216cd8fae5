package com.ixvavex.pm.admin.resource.action;

import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceNotesDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.SystemUserDto;
import com.ixvavex.pm.admin.resource.service.IPmResourceService;
import com.ixvavex.pm.admin.resource.service.imp.PmResourceService;

import java.util.List;

/**
 * 资源管理控制层
 */
public class PmResourceAction {

	/**
	 * Each action creates its own service, and every method forwards unchanged.
	 */
	IPmResourceService rService = new PmResourceService();
	/**
	 * 分页查询所有资源
	 * @param PmResourceDto 资源dto
	 * @return PmResourceDto 资源dto
	 */
	public PmResourceDto queryAllPmResource(PmResourceDto rDto,int currentPage,int limit){
		// currentPage and limit are passed through without checks.
		return rService.queryAllPmResource(rDto,currentPage,limit);
	}
	
	/**
	 * 资源删除
	 * @param String id 资源id
	 * @return boolean 是否删除成功
	 */
	public boolean deletePmResource(String id){
		return rService.deletePmResource(id);
	}
	
	/**
	 * 资源增加
	 * @param dto 资源dto
	 * @return boolean 是否增加成功
	 */
	public boolean addPmResource(PmResourceDto dto){
		return rService.addPmResource(dto);
	}
	
	/**
	 * 资源修改
	 * @param dto 资源dto
	 * @return boolean 是否修改成功
	 */
	public boolean upadtePmResource(PmResourceDto dto){
		// The misspelled name matches the service method it forwards to, so renaming one means
		// renaming both.
		return rService.upadtePmResource(dto);
	}
	
	/**
	 * 查询资源单位
	 * @return List<PmCategoryDto> 资源单位list
	 */
	public List<PmCategoryDto> queryResourceUnit(){
		return rService.queryResourceUnit();
	}
	

	/**
	 * 查询所有的系统用户、人员
	 * @return List<SystemUserDto>
	 */
	public List<SystemUserDto> queryAllSystemUser(SystemUserDto user){
		// A SystemUserDto is passed through as the query filter.
		return rService.queryAllSystemUser(user);
	}
	
	/**
	 * 查询所有的资源需求价格
	 * @return List<PmResQuantityPriceDto>
	 */
	public List<PmResQuantityPriceDto> queryAllQuantityPrice(PmResQuantityPriceDto price){
		return rService.queryAllQuantityPrice(price);
	}
	
	
	/**
	 * 查询资源相关资源代码
	 * @param PmResourceDto 资源dto
	 * @return List<PmResourceCodesDto> 资源代码dto 
	 */
	public List<PmResourceCodesDto> queryAllCodeForResource(PmResourceDto dto){
		return rService.queryAllCodeForResource(dto);
	}
	
	
	/**
	 * 查询资源相关角色
	 * @param PmResourceDto 资源dto
	 * @return List<PmResourceRolesDto> 所有相关资源角色
	 */
	public List<PmResourceRolesDto> queryAllRoleForResource(PmResourceDto dto){
		return rService.queryAllRoleForResource(dto);
	}
	
	/**
	 * 修改资源详细信息
	 * @param PmResourceDto 资源dto
	 * @param List<PmResourceCodesDto> 资源代码dto
	 * @param List<PmResourceCodesDto> 资源代码dto
	 * @param List<PmResQuantityPriceDto> 资源代价dto
	 * @param List<PmResQuantityPriceDto> 资源代价dto
	 * @param List<PmResourceRolesDto> 资源角色dto
	 * @param List<PmResourceRolesDto> 资源角色dto
	 * @param List<PmResourceNotesDto> 资源备注dto
	 * @param List<PmResourceNotesDto> 资源备注dto
	 * @return boolean 是否修改成功
	 */
	public boolean updateResourceDetail(PmResourceDto dto,           List<PmResourceCodesDto> codeList,
			   List<PmResourceCodesDto> deleteCodeList,
			   List<PmResQuantityPriceDto> priceList,
			   List<PmResQuantityPriceDto> deletePriceList,
			   List<PmResourceRolesDto> roleList,
               List<PmResourceRolesDto> deleteRoleList,List<PmResourceNotesDto> notesList,List<PmResourceNotesDto> deleteNoteList){
		// The nine arguments go out in the same order they arrive: codes, prices, roles, then
		// notes, each kept list before its delete list. Lists of the same type can be swapped and
		// still compile, so keep each pair in this order.
		return rService.updateResourceDetail(dto, codeList, deleteCodeList, priceList, deletePriceList, roleList, deleteRoleList, notesList, deleteNoteList);
		
	}
	
	/**
	 * The lookup takes a resource id string, not a DTO.
	 */
	public List<PmResourceNotesDto> queryAllPmResourceNotesDtos(String id){
		return rService.queryAllPmResourceNotesDtos(id);
	}
	
	/**
	 * The boolean for the code comes straight from the service.
	 */
	public boolean judgePmResource(String code){
		return rService.judgePmResource(code);
	}
}
