/*
 * Forwards task queries to a TaskDaoImp created with each instance. Only the upsert adds logic,
 * turning the DAO's row count into a boolean.
 */
package com.ixvavex.pm.personspace.service.impl;

import com.ixvavex.pm.personspace.dao.ITaskDao;
import com.ixvavex.pm.personspace.dao.impl.TaskDaoImp;
import com.ixvavex.pm.personspace.dto.TaskDto;
import com.ixvavex.pm.personspace.service.ITaskBiz;

import java.util.List;

public class TaskBizImp implements ITaskBiz{
	ITaskDao taskDao = new TaskDaoImp();
	public List<TaskDto> selectTask(String projectId) {
		return taskDao.selectTask(projectId);
	}
	
	@Override
	public boolean upsertTaskReality(TaskDto taskDto) {
		boolean flag = false;
		int cou = taskDao.upsertTaskReality(taskDto);
		// Any positive count means success; zero or a negative value gives false.
		if(cou >0){
			flag = true;
		}
		return flag;
	}
	
	@Override
	public List<TaskDto> selectTaskReality(TaskDto taskDto) {
		return taskDao.selectTaskReality(taskDto);
	}
}
