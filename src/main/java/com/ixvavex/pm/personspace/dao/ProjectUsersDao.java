/*
 * Declares a lookup of every user in the current project.
 */
package com.ixvavex.pm.personspace.dao;

import com.ixvavex.pm.personspace.dto.SysUser;

import java.util.List;

public interface ProjectUsersDao {
	/**
	 * 获取当前项目的所有用户
	 */
	public List<SysUser> getCurrentProjectUsers();
}
