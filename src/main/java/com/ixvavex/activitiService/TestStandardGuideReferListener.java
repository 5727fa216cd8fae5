/*
 * Before a task of this process is completed at usertask1, stores the resourceInfoDetails and
 * resourceInfoDetails2 request parameters through extendFormDAO as a JSON array keyed by the
 * process instance id. Other task keys are left alone, and it always returns null.
 */
package com.ixvavex.activitiService;

import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.dao.IExtendFormDao;
import com.ixvavex.service.AbstractBaseService;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;

import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;

@Service("TestStandardGuideRefer")
public class TestStandardGuideReferListener extends AbstractBaseService implements IFlowListener {

    @Resource
    private IExtendFormDao extendFormDAO;

    @Override
    public Object beforeCompleteTask(HttpServletRequest request, String processInstanceId,
            String taskId, Map<String, Object> variables) throws ServiceException {

        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        // Unlike the usertask1 branch in TestReportPresentListener, no OperateOpinion value is
        // checked here.
        if ("usertask1".equalsIgnoreCase(task.getTaskDefinitionKey())) {
            String resourceInfoDetails = request.getParameter("resourceInfoDetails");
            String resourceInfoDetails2 = request.getParameter("resourceInfoDetails2");

            String result = this.extendFormDAO.getValue(processInstanceId);
            // A null or empty stored value leads to save, anything else to update, each with the
            // same two-element array.
            if(result == null || result.length()==0){
                JSONArray jsonArray = new JSONArray();
                // Element order is fixed: details first, details2 second.
                jsonArray.add(0,resourceInfoDetails);
                jsonArray.add(1,resourceInfoDetails2);
                this.extendFormDAO.save(processInstanceId, jsonArray.toString());
            }else{
                JSONArray jsonArray = new JSONArray();
                jsonArray.add(0,resourceInfoDetails);
                jsonArray.add(1,resourceInfoDetails2);
                this.extendFormDAO.update(processInstanceId, jsonArray.toString());
            }
        }

        return null;
    }

}
