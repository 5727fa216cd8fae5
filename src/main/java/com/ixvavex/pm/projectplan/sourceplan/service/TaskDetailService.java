package com.ixvavex.pm.projectplan.sourceplan.service;

import com.ixvavex.pm.projectplan.sourceplan.dto.TaskDetailDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskSummaryDto;

import java.util.List;

/**
 * 任务明细处理类
 *
 */
public interface TaskDetailService {
    /**
     * 根据该项目的项目ID，求出里程碑级别的任务的每个任务实际耗时
     *
     * @return
     */
	public List<TaskDetailDto> listTaskDetailByProjectId();

    /**
     * 按状态汇总任务工时
     */
    public List<TaskSummaryDto> getTaskDurationSumByStatus();
}
