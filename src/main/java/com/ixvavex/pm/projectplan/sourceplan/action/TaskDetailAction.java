/*
 * Gives callers two lists from one TaskDetailService created along with the action and returns
 * them unchanged: task details for a project and duration totals. Neither method takes a project
 * argument, so which project is covered is decided inside the service.
 */
package com.ixvavex.pm.projectplan.sourceplan.action;

import com.ixvavex.pm.projectplan.sourceplan.dto.TaskDetailDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskSummaryDto;
import com.ixvavex.pm.projectplan.sourceplan.service.TaskDetailService;
import com.ixvavex.pm.projectplan.sourceplan.service.impl.TaskDetailServiceImpl;

import java.util.List;

/**
 * 工时统计action
 */
public class TaskDetailAction {

	private TaskDetailService service = new TaskDetailServiceImpl();

	public List<TaskDetailDto> listTaskDetailByProjectId() {
		
		List<TaskDetailDto> list= service.listTaskDetailByProjectId();
		return list;
	}

	public List<TaskSummaryDto> getTaskDurationSumByStatus() {

		return service.getTaskDurationSumByStatus();
	}

}
