/*
 * Hands the project ID to MyTaskBizImp and returns its task list as given.
 */
package com.ixvavex.pm.personspace.action;

import com.ixvavex.pm.personspace.dto.TaskDto;
import com.ixvavex.pm.personspace.service.IMyTaskBiz;
import com.ixvavex.pm.personspace.service.impl.MyTaskBizImp;

import java.util.List;

public class MyTaskAction {
	IMyTaskBiz myBiz = new MyTaskBizImp();
	List<TaskDto> allTaskList = null;
	/**
	 * 查询项目任务
	 * @return List
	 */
	public List<Object> selectTask(String projectId){
		
		return myBiz.selectTask(projectId);
	}
}
