/*
 * Passes the request for the current project's users straight to a ProjectUsersDaoImpl created
 * with each instance and returns its list unchanged, with no filtering or caching.
 */
package com.ixvavex.pm.personspace.service.impl;

import com.ixvavex.pm.personspace.dao.ProjectUsersDao;
import com.ixvavex.pm.personspace.dao.impl.ProjectUsersDaoImpl;
import com.ixvavex.pm.personspace.dto.SysUser;
import com.ixvavex.pm.personspace.service.ProjectUsersBiz;

import java.util.List;

public class ProjectUsersBizImpl implements ProjectUsersBiz {
	public ProjectUsersDao projectUsersDao = new ProjectUsersDaoImpl();
	
	public List<SysUser> getCurrentProjectUsers(){
		return projectUsersDao.getCurrentProjectUsers();
	}
}
