package com.ixvavex.pm.admin.resource.action;

import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.admin.resource.service.IPmResourceCodesService;
import com.ixvavex.pm.admin.resource.service.imp.PmResourceCodesService;

import java.util.List;

/**
 * 资源代码控制层 
 */
public class PmResourceCodesAction {
	
	/**
	 * Each action creates its own service, and every method forwards unchanged.
	 */
	IPmResourceCodesService rcService = new PmResourceCodesService();
	
	/**
	 * 查询所有的资源代码
	 * @param rcDto 资源代码dto
	 * @return List<PmResourceCodesDto> 资源代码集合
	 */
	public List<PmResourceCodesDto> queryAllResourceCodes(PmResourceCodesDto rcDto){
		return rcService.queryAllResourceCodes(rcDto);
	}
	
	/**
	 * 添加资源代码
	 * @param rcDto 资源代码dto
	 * @return boolean 是否添加成功
	 */
	public boolean addResourceCodes(PmResourceCodesDto rcDto){
		return rcService.addResourceCodes(rcDto);
	}
	
	/**
	 * 修改资源代码
	 * @param rcDto 资源代码dto
	 * @return boolean 是否修改成功
	 */
	public boolean updateResourceCodes(PmResourceCodesDto rcDto){
		return rcService.updateResourceCodes(rcDto);
	}
	
	/**
	 * 删除资源代码
	 * @param id 资源代码ID
	 * @return boolean 是否删除成功
	 */
	public boolean deleteResourceCodes(String id){
		// Deletion takes the code id and returns a boolean, unlike the int some other delete
		// methods return.
		return  rcService.deleteResourceCodes(id);
	}

}
