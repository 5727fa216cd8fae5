/*
 * Drives the project application flow before each task completes, switching on the task definition
 * key. At usertask1 the chosen staff and template fields go into the extended form JSON kept by
 * extendFormDAO. At usertask2 the OperateOpinionResult flag is set, and a pass after a rejection
 * returns the stored proUsId as the next handler. At usertask6 a project is created through the
 * web service from the sysProjectId and sysProjectName variables, and at usertask8 the matching
 * project row's id is stored as SYS_PROJECTID.
 */
package com.ixvavex.activitiService;

import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.dao.IExtendFormDao;
import com.ixvavex.dao.IProjectTableDao;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.impl.TestWebService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @Title: 立包项目申请流程监听器
 * @Package com.ixvavex.activitiService
 */
@Service("StandApplyReport")
public class StandApplyReportListener extends AbstractBaseService implements IFlowListener {
    /**
     * Used only to mark the start and end of the project creation web service call.
     */
    public static final Logger log = LoggerFactory.getLogger(StandApplyReportListener.class);
    @Resource
    private IExtendFormDao extendFormDAO;
    @Resource
    private IProjectTableDao projectTableDAO;
    @Resource
    private TestWebService testWebService;

    @Override
    public Object beforeCompleteTask(HttpServletRequest request, String processInstanceId, String taskId, Map<String, Object> variables) throws ServiceException {

        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();//获得当前任务
        /* 获取前台提交的流程变量参数 */
        // 操作意见
        String OperateOpinion = request.getParameter("OperateOpinion");
        // Only opinions "1" and "2" store the form; other values fall through to the later checks,
        // which do not match usertask1, so nothing happens.
        if ("usertask1".equalsIgnoreCase(task.getTaskDefinitionKey()) && ("1".equals(OperateOpinion) || "2".equals(OperateOpinion))) {
            // 获取操作人前台选择的项目经理、质量专员等用户信息
            String proUsId = request.getParameter("proUsId");
            String proUsName = request.getParameter("proUsName");
            String qualUsId = request.getParameter("qualUsId");
            String qualUsName = request.getParameter("qualUsName");
            String configUsId = request.getParameter("configUsId");
            String configUsName = request.getParameter("configUsName");
            // 项目概述前两个勾选项的值
            String ismould = request.getParameter("ismould");
            String projectmould = request.getParameter("projectmould");
            String projectmoutxt = request.getParameter("projectmoutxt");

            boolean flag = false;
            // A null JSON object marks a process without a form record; flag then picks save over
            // update.
            JSONObject json = JSONObject.fromObject(extendFormDAO.getValue(processInstanceId));
            if (json.isNullObject()) {
                json = new JSONObject();
                flag = true;
            }
            /*设置流程附表中属性的值*/
            if (StringUtils.isNotBlank(proUsId)) {
                // Blank selections are skipped so a resubmission does not erase values stored
                // earlier.
                json.put("proUsId",proUsId);
            }
            if (StringUtils.isNotBlank(proUsName)) {
                json.put("proUsName",proUsName);
            }
            if (StringUtils.isNotBlank(qualUsId)) {
                json.put("qualUsId",qualUsId);
            }
            if (StringUtils.isNotBlank(qualUsName)) {
                json.put("qualUsName",qualUsName);
            }
            if (StringUtils.isNotBlank(configUsId)) {
                json.put("configUsId",configUsId);
            }
            if (StringUtils.isNotBlank(configUsName)) {
                json.put("configUsName",configUsName);
            }
            // ismould alone gates the template fields: when it is set, all three are written, even
            // if projectmould or projectmoutxt are blank.
            if (StringUtils.isNotBlank(ismould)) {
                json.put("ismould", ismould);
                json.put("projectmould", projectmould);
                json.put("projectmoutxt", projectmoutxt);
            }
            //保存至流程附表
            if(flag) {
                // The full JSON, including untouched earlier keys, replaces the stored text.
                extendFormDAO.save(processInstanceId, json.toString());
            }else {
                extendFormDAO.update(processInstanceId, json.toString());
            }
        } else if ("usertask2".equalsIgnoreCase(task.getTaskDefinitionKey())) { //审核节点
            // Read before the writes below, so null means this review is the first one.
            HistoricVariableInstance oor = historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId())
                    .variableName("OperateOpinionResult").singleResult();//获取流程判断标志量
            if (OperateOpinion.equalsIgnoreCase("2")) {
                //如果是第一次按一般情况跳转，则直接进入填写项目测试结果节点处理
                if(oor==null) {
                    runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "2");//如果通过 ，用来判断路由分支条件
                }
            } else {
                // Unlike the other review flows, a rejection stores no next handler; the handler
                // on a later pass comes from the form's proUsId.
                runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "1");// 不通过，不设置下一节点任务处理人
            }
            //如果选择了继续测试，处理节点要由项目经理处理填写
            if (oor != null && "1".equals(oor.getValue())) {
                if(OperateOpinion.equals("2")) {
                    // Example: form text has proUsId "u7"; after an earlier rejection and a pass
                    // now, variables gets sysUserNext "u7". A missing or empty proUsId adds
                    // nothing.
                    String val = extendFormDAO.getValue(task.getProcessInstanceId());
                    JSONObject json = null;
                    // Unparseable form text is swallowed, leaving variables unchanged.
                    try {
                        json = JSONObject.fromObject(val);
                        if(json!=null) {
                            if(json.containsKey("proUsId") && !"".equals(json.getString("proUsId"))) {
                                String proUsIds = json.getString("proUsId");
                                variables.put("sysUserNext", proUsIds);
                            }
                        }
                    } catch (JSONException e) {}

                }
            }
        }  else if ("usertask3".equalsIgnoreCase(task.getTaskDefinitionKey())||"usertask4".equalsIgnoreCase(task.getTaskDefinitionKey())){ //项目经理提交流程结果节点
            // Only the flag is forced to pass here; sysUserNext is left as it was.
            runtimeService.setVariable(task.getExecutionId(), "OperateOpinionResult", "2");//如果通过 ，用来判断路由分支条件
        } else if ("usertask6".equalsIgnoreCase(task.getTaskDefinitionKey())&&"1".equals(OperateOpinion)) { //项目经理建立项目
            // Both values come from process history; they are set outside this method.
            HistoricVariableInstance hi = historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId()).variableName("sysProjectId").singleResult();
            HistoricVariableInstance hiproName = historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId()).variableName("sysProjectName").singleResult();
            //项目编号和项目名称都存在时调用webservice创建项目
            if(hi!=null && hiproName!=null) {
                // The call runs only when both code and name are non-blank; otherwise the task
                // completes without creating a project.
                if(StringUtil.isNotBlank((String)hi.getValue())&& StringUtil.isNotBlank((String)hiproName.getValue())) {
                    log.info("webservice 创建项目开始调用 ---------------------");
                    String pm = request.getParameter("proUsId");//项目经理
                    // The creator is fixed as "admin"; the project manager is taken from the
                    // current request's proUsId, not from the stored form.
                    testWebService.createProjectFromActivity("admin", hiproName.getValue().toString(), hi.getValue().toString(), pm);
                    log.info("webservice 创建项目结束调用 ---------------------");
                }

            }
        } else if ("usertask8".equalsIgnoreCase(task.getTaskDefinitionKey())&&"1".equals(OperateOpinion)) { //结束节点，通过后将项目ID写入流程变量
            HistoricVariableInstance hi = historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId()).variableName("sysProjectId").singleResult();
            // If no project code is on record the probe is passed with no code set.
            ProjectTable projectTable = new ProjectTable();
            if(hi!=null && StringUtil.isNotBlank((String)hi.getValue())) {
                projectTable.setProCode((String)hi.getValue());
            }
            //根据项目编号查询项目表
            List<ProjectTable> projectTablelist = projectTableDAO.findSomeEntity(projectTable);
            // Only the first match is used; an empty result leaves SYS_PROJECTID unset.
            if(projectTablelist.size()>0) {
                projectTable = projectTablelist.get(0);
                //将项目ID写入流程变量
                runtimeService.setVariable(task.getExecutionId(), "SYS_PROJECTID", projectTable.getId().toString());
            }
        }
        // Always null; all effects are writes to variables, the form record or the runtime.
        return null;
    }

}
