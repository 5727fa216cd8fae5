/*
 * Runs before a task of this process is completed and, according to the task's definition key,
 * writes the routing variables OperateOpinionResult and sysUserNext on the task's execution. At
 * usertask2 the OperateOpinion request parameter and any earlier OperateOpinionResult decide what
 * is written, and a stored sysUserNext may be copied into the caller's completion variables; at
 * usertask3 and usertask4 both variables are reset. It always returns null.
 */
package com.ixvavex.activitiService;

import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.service.AbstractBaseService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;

@Service("TestMatterReportPresent")
public class TestMatterReportPresentListener extends
	AbstractBaseService implements IFlowListener {

	@Override
	public Object beforeCompleteTask(HttpServletRequest request,
			String processInstanceId, String taskId,
			Map<String, Object> variables) throws ServiceException {

		// 获取任务对象
		Task task = taskService.createTaskQuery().taskId(taskId)
				.singleResult();

		// 获取流转方式
		String OperateOpinion = request.getParameter("OperateOpinion");

		// 任务关键字
		if ("usertask2".equalsIgnoreCase(task.getTaskDefinitionKey())) {
			// Read before any setVariable below, so oor holds the result recorded by an earlier
			// pass through this task, not the one this call writes.
			HistoricVariableInstance oor = historyService
					.createHistoricVariableInstanceQuery()
					.processInstanceId(task.getProcessInstanceId())
					.variableName("OperateOpinionResult").singleResult();

			if (OperateOpinion.equalsIgnoreCase("2")) {
				if (oor == null) {
					runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "2");
				}
			} else {
				String sysNextOperation = request.getParameter("sysNextOperation");
				runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "1");
				runtimeService.setVariable(task.getExecutionId(), "sysUserNext", sysNextOperation);
			}
			// Example: an earlier pass stored "1" and this one sends "2"; the branch above writes
			// nothing, and the sysUserNext saved then is put into variables for the completion.
			if (oor != null && "1".equals(oor.getValue())
					&& OperateOpinion.equals("2")) {
				HistoricVariableInstance sysUserNext = historyService
						.createHistoricVariableInstanceQuery()
						.processInstanceId(task.getProcessInstanceId())
						.variableName("sysUserNext").singleResult();
				if (sysUserNext != null && !"".equals(sysUserNext.getValue())) {
					variables.put("sysUserNext", sysUserNext.getValue());
				}
			}
		} else if ("usertask3".equalsIgnoreCase(task.getTaskDefinitionKey())
				|| "usertask4".equalsIgnoreCase(task.getTaskDefinitionKey())) {
			runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "2");
			runtimeService.setVariable(task.getExecutionId(), "sysUserNext", "");
		}

		return null;
	}
}
