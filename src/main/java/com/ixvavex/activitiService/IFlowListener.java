/*
 * Contract for a per-process hook that gets the request, instance, task and variables before a
 * workflow task completes.
 */
package com.ixvavex.activitiService;

import com.ixvavex.common.exception.ServiceException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 流程监听器：完成任务前按流程定义 key 调用（Spring Bean 名即流程 key），可改写要提交的流程变量
 */
public interface IFlowListener {

	/**
	 * The caller's variables map is passed in by reference, so any changes made to it are visible
	 * to the caller.
	 */
	Object beforeCompleteTask(HttpServletRequest request, String processInstanceId, String taskId,
			Map<String, Object> variables) throws ServiceException;
}
