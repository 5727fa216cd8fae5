/*
 * Declares the two lookups of a user's menu codes: across all roles, or within one project and
 * tenant.
 */
package com.ixvavex.pm.portfoliomanagement.userright.dao;

import java.util.List;

public interface UserRightDao {

	List<String> getUserRight(String userId);
	List<String> getUserRightInProject(String projectId,String userId,String tenantId);
}
