/*
 * Passes task queries and writes to one TaskBizImp. Tasks are listed by project ID, and a task's
 * reality record is created, updated or read back using the TaskDto given.
 */
package com.ixvavex.pm.personspace.action;

import com.ixvavex.pm.personspace.dto.TaskDto;
import com.ixvavex.pm.personspace.service.ITaskBiz;
import com.ixvavex.pm.personspace.service.impl.TaskBizImp;

import java.util.List;

public class TaskAction {
	ITaskBiz taskSer = new TaskBizImp();
	/**
	 * 查询项目任务
	 * @return List
	 */
	public List<TaskDto> selectTask(String projectId){
		
		return taskSer.selectTask(projectId);
	}
	/**
	 * 新建或更新实际任务
	 * @param taskDto
	 * @return
	 */
	public boolean upsertTaskReality(TaskDto taskDto){
		return taskSer.upsertTaskReality(taskDto);
	}
	public List<TaskDto> selectTaskReality(TaskDto taskDto){
		return taskSer.selectTaskReality(taskDto);
	}
}
