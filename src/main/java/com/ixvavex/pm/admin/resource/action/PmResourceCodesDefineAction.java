package com.ixvavex.pm.admin.resource.action;

import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.service.IPmResourceCodesDefineService;
import com.ixvavex.pm.admin.resource.service.imp.PmResourceCodesDefineService;

import java.util.List;

/**
 * 资源集合控制层 
 */
public class PmResourceCodesDefineAction {
	
	/**
	 * Each action creates its own service, and every method forwards unchanged.
	 */
	IPmResourceCodesDefineService rcdService = new PmResourceCodesDefineService();
	
	/**
	 * 查询所有资源集合
	 * @param rdDto 资源集合dto
	 * @return List<PmResourceCodesDefineDto> 资源集合list
	 */
	public List<PmResourceCodesDefineDto> queryAllPmResourceCodesDefine(PmResourceCodesDefineDto rdDto){
		return rcdService.queryAllPmResourceCodesDefine(rdDto);
	}
	
	/**
	 * 添加资源集合
	 * @param rcdDto 资源集合dto
	 * @return boolean 添加结果
	 */
	public boolean addPmResourceCodesDefine(PmResourceCodesDefineDto rcdDto){
		return rcdService.addPmResourceCodesDefine(rcdDto);
	}
	
	/**
	 * 修改资源集合
	 * @param rcdDto 资源集合dto
	 * @return boolean 修改结果
	 */
	public boolean updatePmResourceCodesDefine(PmResourceCodesDefineDto rcdDto){
		return rcdService.updatePmResourceCodesDefine(rcdDto);
	}
	
	/**
	 * 删除资源集合
	 * @param id 资源集合ID
	 * @return boolean 删除结果
	 */
	public boolean deletePmResourceCodesDefine(String id){
		return  rcdService.deletePmResourceCodesDefine(id);
	}

	
	/**
	 * The whole define DTO is passed rather than an id string. The result is the codes tied to it,
	 * not define records.
	 */
	public List<PmResourceCodesDto> queryPmResourceCodesByDefineId(PmResourceCodesDefineDto rcdDto){
		return rcdService.queryPmResourceCodesByDefineId(rcdDto);
	}

}
