/*
 * Declares a lookup of the current user's tasks within one project.
 */
package com.ixvavex.pm.personspace.dao;

import com.ixvavex.pm.personspace.dto.TaskDto;

import java.util.List;

public interface IMyTaskDao {
	/**
	 * 
	 * @Description: 查询当前用户任务
	 *
	 */
	public List<TaskDto> selectTask(String projectId);
	
}
