/*
 * Entry point for user-right lookups; each call goes to the service and its list of menu codes
 * comes back unchanged.
 */
package com.ixvavex.pm.portfoliomanagement.userright.action;

import com.ixvavex.pm.portfoliomanagement.userright.service.UserRightService;
import com.ixvavex.pm.portfoliomanagement.userright.service.impl.UserRightServiceImpl;

import java.util.List;

public class UserRightAction {

	/**
	 * Built with new for each action, so every call runs action, then UserRightServiceImpl, then
	 * UserRightDaoImpl.
	 */
	UserRightService service=new UserRightServiceImpl();
	
	public List<String> getUserRight(String userId) {
		return service.getUserRight(userId);
	}
	
	public List<String> getUserRightInProject(String projectId,String userId,String tenantId){
		return service.getUserRightInProject(projectId,userId,tenantId);
	}
	
}
