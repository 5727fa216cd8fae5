/*
 * Service contract with the same two lookups and parameters as the DAO.
 */
package com.ixvavex.pm.portfoliomanagement.userright.service;

import java.util.List;

public interface UserRightService {

	List<String> getUserRight(String userId);
	List<String> getUserRightInProject(String projectId,String userId,String tenantId);
}
