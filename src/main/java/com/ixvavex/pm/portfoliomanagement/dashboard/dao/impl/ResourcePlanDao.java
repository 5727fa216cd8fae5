/*
 * Implementation of IResourcePlanDao that adds nothing to what BaseDAO provides.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.IResourcePlanDao;

public class ResourcePlanDao extends BaseDAO implements IResourcePlanDao {

}
