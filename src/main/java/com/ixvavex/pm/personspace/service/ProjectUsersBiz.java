package com.ixvavex.pm.personspace.service;

import com.ixvavex.pm.personspace.dto.SysUser;

import java.util.List;

/**
 * 	项目成员查询功能
 * 
 */
public interface ProjectUsersBiz {
	/**
	 * 获取项目中的项目成员
	 * @return
	 */
	public List<SysUser> getCurrentProjectUsers();
}
