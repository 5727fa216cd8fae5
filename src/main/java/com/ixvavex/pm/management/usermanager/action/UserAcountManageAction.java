/*
 * Builds the user-list request for the account management screen. The manager value of the
 * logged-in user comes from the session and is combined with the paging and type values from the
 * caller's map. The request goes to the service, and the JSON result comes back as a string. The
 * other methods hand their arguments straight to the same service instance.
 */
package com.ixvavex.pm.management.usermanager.action;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.management.usermanager.service.UserAcountService;
import com.ixvavex.pm.management.usermanager.service.serviceimpl.UserAcountServiceImpl;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * 用户管理acition
 */
public class UserAcountManageAction {
    
    private UserAcountService service;
    
    public UserAcountManageAction(){
        service =new UserAcountServiceImpl();
    }
    
    /**
     * The map must hold pageIndex, pageCount and type values that the service can read as ints.
     */
    public String loadAlluser(Map param){
        JSONObject json=new JSONObject();
	    UserSummary summary = LoginSession.getinstance()
		.getLoginUserSummary();
	    json.put("manager",summary.getManager());
	    json.put("pageIndex", param.get("pageIndex"));
	    json.put("pageCount", param.get("pageCount"));
	    json.put("type", param.get("type"));
	    return service.loadAlluser(json).toString();
	}
	
	public SysUserDto getUserDtoById(int id){
	    return service.getUserDtoById(id);
	}
	
	public List<SysUserDto> getAllTenantId(String loginId) {
		return service.getAllTenantId(loginId);
	}
	
    public List checkResourceCode(){
	    return service.checkResourceCode();
	}
}
