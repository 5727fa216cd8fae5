/*
 * Forwards both user-right lookups to a UserRightDaoImpl, so results, including partial or empty
 * lists after database errors, come from the DAO unchanged.
 */
package com.ixvavex.pm.portfoliomanagement.userright.service.impl;

import com.ixvavex.pm.portfoliomanagement.userright.dao.UserRightDao;
import com.ixvavex.pm.portfoliomanagement.userright.dao.impl.UserRightDaoImpl;
import com.ixvavex.pm.portfoliomanagement.userright.service.UserRightService;

import java.util.List;

public class UserRightServiceImpl implements UserRightService{

	/**
	 * Each service instance constructs its own DAO with new, with no way to supply another.
	 */
	UserRightDao dao=new UserRightDaoImpl();
	public List<String> getUserRight(String userId) {
		return dao.getUserRight(userId);
	}

	public List<String> getUserRightInProject(String projectId,String userId,String tenantId) {
		return dao.getUserRightInProject(projectId, userId,tenantId);
	}

}
