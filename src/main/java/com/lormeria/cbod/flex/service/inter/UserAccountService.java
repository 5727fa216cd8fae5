package com.lormeria.cbod.flex.service.inter;

import com.ixvavex.manualtest.util.UserSummary;

import net.sf.json.JSONObject;

/**
 * description:处理用户帐号相关的业务。
 */
public interface UserAccountService {
	
	/**
	 * 根据传入的JSONObject 修改用户信息
	 * 
	 * @param param
	 * @param lang
	 * @return
	 */
	 JSONObject editUser(JSONObject param, String lang);
	
	/**
	 * 根据传入的JSONObject 删除用户信息
	 * 
	 * @param param
	 * @param lang
	 * @return
	 */
	 JSONObject removeUser(JSONObject param, String lang);
	
	/**
     * description:注册用户信息来源于PM系统
     * @param param
     * @return
     */
	 JSONObject updateUser(JSONObject param);
		
	/**
	 * 重设用户密码
	 * 
	 * @param param
	 * @return
	 */
	 JSONObject resetUserPassword(JSONObject param);
	
    public JSONObject queryUser(UserSummary us);
	
}
