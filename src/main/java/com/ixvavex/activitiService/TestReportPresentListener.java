/*
 * Runs before a task of this process is completed and keeps per-instance data in two places. At
 * usertask1 with OperateOpinion "1", the two resource detail request parameters are stored through
 * extendFormDao as a two-element JSON array keyed by process instance id, inserted the first time
 * and updated afterwards. At usertask2, usertask3 and usertask4 it writes the routing variables
 * OperateOpinionResult and sysUserNext on the execution, and at usertask2 may pass an earlier
 * sysUserNext into the completion variables. It always returns null.
 */
package com.ixvavex.activitiService;

import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.dao.IExtendFormDao;
import com.ixvavex.service.AbstractBaseService;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;

import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;

@Service("TestReportPresent")
public class TestReportPresentListener extends
        AbstractBaseService implements IFlowListener {

    @Resource
    private IExtendFormDao extendFormDao;

    @Override
    public Object beforeCompleteTask(HttpServletRequest request,
            String processInstanceId, String taskId,
            Map<String, Object> variables) throws ServiceException {

        // 获取任务对象
        Task task = taskService.createTaskQuery().taskId(taskId)
                .singleResult();

        // 获取流转方式
        String OperateOpinion = request.getParameter("OperateOpinion");

        String resourceInfoDetails = request.getParameter("resourceInfoDetails");
        String resourceInfoDetails2 = request.getParameter("resourceInfoDetails2");

        // 任务关键字
        if ("usertask1".equalsIgnoreCase(task.getTaskDefinitionKey()) && OperateOpinion.equalsIgnoreCase("1")) {
            // A null or empty stored value means nothing is kept for this instance yet, so save is
            // chosen; any other value leads to update with the new array.
            String result = this.extendFormDao.getValue(processInstanceId);
            if (result == null || result.length() == 0) {
                JSONArray jsonArray = new JSONArray();
                // Index 0 holds resourceInfoDetails and index 1 resourceInfoDetails2, so values
                // "a" and "b" are stored as ["a","b"].
                jsonArray.add(0, resourceInfoDetails);
                jsonArray.add(1, resourceInfoDetails2);
                this.extendFormDao.save(processInstanceId, jsonArray.toString());
            } else {
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(0, resourceInfoDetails);
                jsonArray.add(1, resourceInfoDetails2);
                this.extendFormDao.update(processInstanceId, jsonArray.toString());
            }
        } else if ("usertask2".equalsIgnoreCase(task.getTaskDefinitionKey())) {
            // Queried before the writes below, so this is the outcome of an earlier pass through
            // this task.
            HistoricVariableInstance oor = historyService
                    .createHistoricVariableInstanceQuery()
                    .processInstanceId(task.getProcessInstanceId())
                    .variableName("OperateOpinionResult").singleResult();

            // With "2", the result is set to "2" only when none exists yet; any other opinion
            // records "1" with the chosen next user in sysUserNext.
            if (OperateOpinion.equalsIgnoreCase("2")) {
                if (oor == null) {
                    runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "2");
                }
            } else {
                String sysNextOperation = request.getParameter("sysNextOperation");
                runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "1");
                runtimeService.setVariable(task.getExecutionId(), "sysUserNext", sysNextOperation);
            }
            // Only a switch from an earlier "1" to "2" copies the stored, non-empty sysUserNext
            // into variables.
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
