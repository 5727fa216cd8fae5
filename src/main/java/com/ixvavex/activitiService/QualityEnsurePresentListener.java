/*
 * Stores the staffing and supervision fields submitted at usertask1 into the process's extended
 * form record, a JSON text kept per process instance by extendFormDAO. Seventeen request
 * parameters are read and written into that JSON, which is then saved as a new record or updated
 * in place. Other task nodes pass through untouched, and the method always returns null.
 */
package com.ixvavex.activitiService;

import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.dao.IExtendFormDao;
import com.ixvavex.service.AbstractBaseService;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.activiti.engine.task.Task;
import org.springframework.stereotype.Service;

/**
 * @Title: 质量保证方案审核流程监听器
 * @Package com.ixvavex.activitiService
 */

@Service("QualityEnsurePresent")
public  class QualityEnsurePresentListener extends AbstractBaseService implements IFlowListener {

	/**
	 * Reads and writes the extended form JSON text keyed by process instance id.
	 */
	@Resource
	private IExtendFormDao extendFormDAO;

	@Override
	public Object beforeCompleteTask(HttpServletRequest request, String processInstanceId, String taskId, Map<String, Object> variables) throws ServiceException {

		// Each key is written whether or not OperateOpinion was sent, so the form is stored at
		// usertask1 on every completion.
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();//获得当前任务
		//专员处理节点，填写要特别监督地方时执行逻辑
		if ("usertask1".equalsIgnoreCase(task.getTaskDefinitionKey())) {
			// 获取前台提交的流程变量参数
			String onTester = request.getParameter("onTester");//现场测试人员
			// Each role arrives as a pair: an id parameter and a matching display string ending in
			// Str.
			String onTesterStr = request.getParameter("onTesterStr");//现场测试人员string
			String tempTech = request.getParameter("tempTech");//技术支援临时工
			String tempTechStr = request.getParameter("tempTechStr");//技术支援临时工string
			String tester = request.getParameter("tester");//测试工程师
			String testerStr = request.getParameter("testerStr");//测试工程师string
			String configer = request.getParameter("configer");//配置工程师
			String configerStr = request.getParameter("configerStr");//配置工程师string
			String other = request.getParameter("other");//其他
			String otherStr = request.getParameter("otherStr");//其他string
			String monito_test = request.getParameter("monito_test");//测试
			String monito_env = request.getParameter("monito_env");//环境账号
			String monito_prepare = request.getParameter("monito_prepare");//测试准备
			String monito_node = request.getParameter("monito_node");//测试节点
			String monito_mirror = request.getParameter("monito_mirror");//镜像发布
			String monito_other = request.getParameter("monito_other");//其他
			String monitor_desc = request.getParameter("monitor_desc");//描述

			boolean flag = false;
			// A null JSON object from the stored text marks a process with no record yet; flag
			// then selects save instead of update, so exactly one of the two calls runs.
			JSONObject json = JSONObject.fromObject(extendFormDAO.getValue(processInstanceId));
			if(json.isNullObject()) {
				json = new JSONObject();
				flag = true;
			}
			//设置流程附表中属性的值
			json.put("monito_test", monito_test);
			json.put("monito_env", monito_env);
			json.put("monito_prepare", monito_prepare);
			json.put("monito_node", monito_node);
			json.put("monito_mirror", monito_mirror);
			json.put("monito_other", monito_other);
			json.put("monitor_desc", monitor_desc);
			json.put("onTester",onTester);
			json.put("onTesterStr", onTesterStr);
			json.put("tempTech",tempTech);
			json.put("tempTechStr", tempTechStr);
			json.put("tester",tester);
			json.put("testerStr", testerStr);
			json.put("configer",configer);
			json.put("configerStr", configerStr);
			json.put("other",other);
			json.put("otherStr", otherStr);

			//保存至流程附表
			if(flag) {
				// The whole JSON is written back, so keys stored by other nodes survive only
				// because they were loaded above.
				extendFormDAO.save(processInstanceId, json.toString());
			}else {
				extendFormDAO.update(processInstanceId, json.toString());
			}


		}

		// The result is always null; callers get only side effects.
		return null;
	}

}
