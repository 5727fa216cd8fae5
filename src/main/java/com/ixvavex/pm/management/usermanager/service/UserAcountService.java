/*
 * Service contract used by the account management action. loadAlluser takes and returns JSON, so
 * the paging input and the user list both pass through as JSON objects.
 */
package com.ixvavex.pm.management.usermanager.service;

import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.util.List;

import net.sf.json.JSONObject;

public interface UserAcountService {

    /**
     * 加载用户信息
     */
    public JSONObject loadAlluser(JSONObject json);
	
	public SysUserDto getUserDtoById(int id);
	
	/**
	 * 通过租户用户ID获取同一个租户下所有的PM用户ID
	 */
	public List<SysUserDto> getAllTenantId(String tenantID);
	
   /**
	 * 该方法判断资源编号是否大于厂家编号
	 */
	public List checkResourceCode();
}
