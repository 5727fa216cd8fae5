/*
 * Declares reading the current user's tasks in a project, and reading or upserting task reality
 * records carried in TaskDto.
 */
package com.ixvavex.pm.personspace.dao;

import com.ixvavex.pm.personspace.dto.TaskDto;

import java.util.List;

public interface ITaskDao {
	/**
	 * 
	 * @Description: 查询当前用户任务
	 *
	 */
	public List<TaskDto> selectTask(String projectId);

	/**
	 * 
	 * @Description: 更新当前用户任务
	 *
	 */
	public int upsertTaskReality(TaskDto taskDto);
	
	public List<TaskDto> selectTaskReality(TaskDto taskDto);
	
}
