/*
 * Routes the test execution and defect management plan review before a task completes. At
 * usertask2 the submitted OperateOpinion sets the OperateOpinionResult branch flag; a rejection
 * also stores the selected next handler as sysUserNext. A pass following a recorded rejection
 * copies the stored handler into the caller's variables map. usertask3 and usertask4 force the
 * flag to pass and blank the handler.
 */
package com.ixvavex.activitiService;

import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.service.AbstractBaseService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;

/**
 * @Title:测试执行和缺陷管理计划流程监听器
 * @Package com.ixvavex.activitiService
 */

@Service("TermDeployManagePlan")
public  class TermDeployManagePlanListener extends AbstractBaseService implements IFlowListener {

	@Override
	public Object beforeCompleteTask(HttpServletRequest request, String processInstanceId, String taskId, Map<String, Object> variables) throws ServiceException {

		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();//获得当前任务
		/* 获取前台提交的流程变量参数 */
		// 操作意见
		String OperateOpinion = request.getParameter("OperateOpinion");
		if ("usertask2".equalsIgnoreCase(task.getTaskDefinitionKey())) { //审核节点
			// Taken from history before the writes below, so it shows earlier rounds only.
			HistoricVariableInstance oor = historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId())
					.variableName("OperateOpinionResult").singleResult();//获取流程判断标志量
			// "2" passes; the flag is written only when none exists, so an earlier "1" is kept.
			if (OperateOpinion.equalsIgnoreCase("2")) {
				//如果是第一次按一般情况跳转，则直接进入填写测试结果节点处理
				if(oor==null) {
					runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "2");//如果通过 ，用来判断路由分支条件
				}
			} else {
				String sysNextOperation = request.getParameter("sysNextOperation");
				runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "1");
				runtimeService.setVariable(task.getExecutionId(), "sysUserNext", sysNextOperation);// 不通过，保存下一节点任务处理人
			}

			//如果选择了继续测试，处理节点要由项目经理处理填写
			if (oor != null && "1".equals(oor.getValue())) {
				// Example: earlier rejection stored flag "1" and handler; now opinion "2", so that
				// handler goes into variables unless empty or missing.
				if(OperateOpinion.equals("2")) {
					HistoricVariableInstance sysUserNext = historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId())
							.variableName("sysUserNext").singleResult();//获取流程中的处理人
					if(sysUserNext!=null && !"".equals(sysUserNext.getValue())) {
						variables.put("sysUserNext", sysUserNext.getValue());//变量中写入测试填写结果节点要处理的用户id
					}
				}
			}

		} else if ("usertask3".equalsIgnoreCase(task.getTaskDefinitionKey())||"usertask4".equalsIgnoreCase(task.getTaskDefinitionKey())){ //提出人、项目经理提交流程结果节点
			runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "2");//如果通过 ，用来判断路由分支条件
			// Set to an empty string, which the usertask2 copy skips.
			runtimeService.setVariable(task.getExecutionId(), "sysUserNext", "");
		}
		return null;
	}

}
