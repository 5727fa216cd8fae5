/*
 * Declares two parameterless task queries. Because neither method takes an id, any project scoping
 * must come from the implementation.
 */
package com.ixvavex.pm.projectplan.sourceplan.dao;

import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskDetailDto;

import java.util.List;

public interface TaskDetailDao {
	//任务资源栏
	public List<TaskDetailDto> listTaskDetailByProjectId();

	//查询项目下所有任务的进度
	public List<TaskDto> getTasksProgressByProjectId();

}
