package com.ixvavex.pm.admin.eps.action;

import com.ixvavex.pm.admin.eps.dto.SysEpsDto;
import com.ixvavex.pm.admin.eps.service.SysEpsService;
import com.ixvavex.pm.admin.eps.service.impl.SysEpsServiceImpl;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.util.List;

/**
 * Eps设置Action
 * 
 *
 */
public class SysEpsAction {
	private SysEpsService service = new SysEpsServiceImpl();
	
	/**
     * 添加EPS
     * 
     * @param eps
     * @return
     */
    public Boolean addEps(SysEpsDto eps){
    	return service.addEps(eps);
    }
    
    /**
     * 获取EPS
     * 
     * @return
     */
    public List<SysEpsDto> getEpsList(){
    	// Null means no EPS is excluded from the list.
    	return service.getEpsList(null);
    }
    
    /**
     * 获取EPS
     * 
     * @param thisId 
     * 	当前需要排除的eps的ID
     * @return
     */
    public List<SysEpsDto> getEpsList(String thisId){
    	return service.getEpsList(thisId);
    }
    
    /**
     * 获取全部系统用户
     * @return
     */
    public List<SysUserDto> getAllSysUser(){
    	return  service.getAllSysUser();
    }

    /**
     * 修改EPS
     * 
     * @param eps
     * @return
     */
    public Boolean updateEps(SysEpsDto eps){
    	return service.updateEps(eps);
    }

    /**
     * 删除EPS
     * 
     * @param epsId
     * @return
     */
    public String delEpsById(String epsId) {
    	return service.delEpsById(epsId);
    }

    /**
     * 将指定ID的主键的父ID更新为指定的值
     * @param id 主键
     * @param parentId 父ID
     */
    public Boolean updateParentIdById(String id,String parentId){
    	return service.updateParentIdById(id,parentId);
    }
    
    /**
     * 校验eps的编码和名称是否重复
     *
     * @param newCode
     * @param oldCode
     * @param newName
     * @param oldName
     * @return
     */
    public int checkEpsCode(String newCode, String oldCode, String newName, String oldName){
    		// The code is checked first, so when both are duplicates the result is 1.
    		if(service.checkEpsCode(newCode, oldCode)){
    			return 1;
    		}else if(service.checkEpsName(newName, oldName)){
    			return 2;
    		}
    	return 3;
    }
}
