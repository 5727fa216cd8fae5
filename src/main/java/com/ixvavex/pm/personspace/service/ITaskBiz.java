/*
 * Declares listing the current user's project tasks, and saving and reading actual-work entries
 * per task and date.
 */
package com.ixvavex.pm.personspace.service;

import com.ixvavex.pm.personspace.dto.TaskDto;

import java.util.List;

/**
 * 任务列表
 * 
 */
public interface ITaskBiz {
	//查询写入当前人的任务
	public List<TaskDto> selectTask(String projectId);
	//添加实际任务数据
	public boolean upsertTaskReality(TaskDto taskDto);
	public List<TaskDto> selectTaskReality(TaskDto taskDto);

}
