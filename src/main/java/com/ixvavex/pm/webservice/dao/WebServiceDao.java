/*
 * Lookups of users, projects and tasks for outside callers. Every method except getMyTasksInPC
 * takes a caller-supplied JDBC Connection, so opening and closing it stays with the caller.
 */
package com.ixvavex.pm.webservice.dao;

import com.ixvavex.pm.webservice.dto.Project;
import com.ixvavex.pm.webservice.dto.SystemsTask;
import com.ixvavex.pm.webservice.dto.User;

import java.sql.Connection;
import java.util.List;

/**
 * 对外接口
 *
 */
public interface WebServiceDao {
	
	public List<Project> getAllEpsAndProject(Connection connection,
			String userId);
	
	public List<User> getAllUsers(Connection connection, String pid);

	public Project getProjectById(Connection connection, String id);
	
	public List<User> getAllUsersByProjectId(Connection connection, String pid);
	
	
	public List<SystemsTask> getMyTasksInPC(String userId);

}
