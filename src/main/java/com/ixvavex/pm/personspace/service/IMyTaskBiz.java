package com.ixvavex.pm.personspace.service;

import com.ixvavex.pm.personspace.dto.TaskDto;

import java.util.List;

/**
 * 任务列表
 * 
 */
public interface IMyTaskBiz {
	/**
	 * 任务管理页面查询任务列表
	 * @param projectId 项目ID
	 * @return
	 */
	public List<Object> selectTask(String projectId);
	/**
	 * 延时任务
	 * @param taskList
	 * @return
	 */
	public List<TaskDto> selectRetardTask(List<TaskDto> taskList);
	/**
	 * 未开始任务
	 * @param taskList
	 * @return
	 */
	public List<TaskDto> selectNoStartTask(List<TaskDto> taskList);
	/**
	 * 未完成任务
	 * @param taskList
	 * @return
	 */
	public List<TaskDto> selectRunningTask(List<TaskDto> taskList);
	/**
	 * 已完成任务
	 * @param taskList
	 * @return
	 */
	public List<TaskDto> selectDownTask(List<TaskDto> taskList);
	
}
