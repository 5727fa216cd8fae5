/*
 * Before the t3 task of this process is completed, looks up the process variable id and passes it
 * to the clue web service's upgradeChanceToAClass call. Other tasks do nothing, and null is always
 * returned.
 */
package com.ixvavex.activitiService;

import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.ws.client.ClueWebServiceLocal;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;

@Service("upgradeChaceType")
public class UpgradeChaceTypeListener extends AbstractBaseService implements IFlowListener {

    /**
     * Static, so the value set through the instance setter is shared by every instance of the
     * class.
     */
    public static String scrmIndexUrl;

    public void setScrmIndexUrl(String scrmIndexUrl) {
        UpgradeChaceTypeListener.scrmIndexUrl = scrmIndexUrl;
    }

    @Override
    public Object beforeCompleteTask(HttpServletRequest request, String processInstanceId,
            String taskId, Map<String, Object> variables) throws ServiceException {
        // 获取任务对象
        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();

        if ("t3".equalsIgnoreCase(task.getTaskDefinitionKey())) {
            // 获取流程变量 id
            HistoricVariableInstance changceIdObj = historyService.createHistoricVariableInstanceQuery()
                    .processInstanceId(task.getProcessInstanceId()).variableName("id").singleResult();

            // If the variable was never set the call is skipped; the stored value is cast to
            // String.
            if (changceIdObj != null) {
                ClueWebServiceLocal.getInstance().getWebService().upgradeChanceToAClass((String) changceIdObj.getValue());
            }
        }

        return null;
    }

}
