/*
 * Exposes Activiti workflow operations to outside callers: starting a process instance from an XML
 * parameter string, and counting or listing the tasks assigned to a user. startFlowByKey parses
 * the parameters, looks up the applicant, adds applicant variables, starts the process under an
 * authenticated user id that is cleared in finally, then links the listed file records to the new
 * instance and its first task; its reply is XML built from a string map. The two InAC methods
 * resolve a user name to a user id through userTableDao and reply with JSON. The engine services
 * they use are inherited from AbstractBaseService.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.util.StringUtil;
import com.ixvavex.dao.IFileTableDao;
import com.ixvavex.dao.IProjectTableDao;
import com.ixvavex.dao.IUserTableDao;
import com.ixvavex.model.DepartmentTable;
import com.ixvavex.model.FileTable;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.util.ParamXmlUtil;
import com.ixvavex.ws.FlowServiceWS;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 流程服务，提供给外系统进行流程启动和待办任务查询等操作
 *
 */
public class FlowServiceImplWS extends AbstractBaseService implements FlowServiceWS {

	public static final Logger log = LoggerFactory.getLogger(FlowServiceImplWS.class);
	@Resource
	private UserService userService;
	@Resource
	private IFileTableDao fileTableDao;
	@Resource
	private IUserTableDao userTableDao;
	@Resource
	private IProjectTableDao projectTableDao;

	@Override
	public String queryMyToDealCount(String userId) {
		// The given string is used as the assignee as is, with no user lookup, unlike
		// getMyTasksCountInAC; a count of 3 is returned as "3".
		long count = taskService.createTaskQuery().taskAssignee(userId).count();
		return String.valueOf(count);
	}

	@Override
	public String startFlowByKey(String processKey, String userId, String optType, String no, String projectId, String paras) {
		// The reply echoes these inputs, and later steps add isSuc and message to the same map.
		Map<String, String> returnMap = new HashMap<String, String>();
		returnMap.put("processKey", processKey);
		returnMap.put("userId", userId);
		returnMap.put("projectId", projectId);
		returnMap.put("optType", optType);	//	流程操作类型
		returnMap.put("no", no);	//	流程标号

		// If parsing throws, the failure is recorded and the start is skipped; if parsing yields
		// an empty map, the start is also skipped and the reply carries no isSuc or message at
		// all.
		Map<String, Object> data = null;
		boolean isValid = false;
		try {
			data = ParamXmlUtil.parseToMap(paras);
			isValid = true;
		} catch (Exception e) {
			e.printStackTrace();
			returnMap.put("isSuc", "false");
			returnMap.put("message", e.getMessage());
		}
		if (MapUtils.isNotEmpty(data) && isValid) {
			//设置申请人
			User userTable=new UserTable();
			userTable.setUserName(userId);
			// The userId parameter is looked up as a user name; an unknown name returns a failure
			// reply at once.
			UserInfoBean userInfoBean=userService.queryUserByUserName(userTable);
			if(userInfoBean==null){
				returnMap.put("isSuc", "false");
				returnMap.put("message", "用户不存在");
				return ParamXmlUtil.initTemplateXml(returnMap);
			}
			// These puts overwrite any same-named keys parsed from paras; SYS_PROJECTID is always
			// blank here, and the project id travels as PctNameId instead.
			data.put("Applicant",	userInfoBean.getNickName());
			data.put("ApplicDate",	new Date());
			data.put("SYS_PROJECTID", "");
			data.put("PctNameId", projectId);
			try {
				@SuppressWarnings("unchecked")
				List<String> files = (List<String>) data.get("SYS_FILE_TYPE");
				data.remove("SYS_FILE_TYPE");
				// Activiti records this id as the instance's start user, which getMyTasksInAC
				// later reads as the creator; it is cleared in finally because the identity
				// service keeps it per thread.
				processEngine.getIdentityService().setAuthenticatedUserId(userInfoBean.getUserId());
//				启动流程实例并取得第一个节点任务
				ProcessInstance processInstance = runtimeService.startProcessInstanceByKey(processKey, data);
				// singleResult expects exactly one active task right after the start; several
				// tasks make the query throw, and none gives null, so setOwner fails, and both
				// cases are caught below.
				Task task = taskService.createTaskQuery().processInstanceId(processInstance.getId()).singleResult();
//				把第一个任务的owner设为first
				task.setOwner("first");
				taskService.saveTask(task);
				// Each listed file record is stamped with the process key, instance id, definition
				// name, first task and applicant; projectId replaces the stored one only when it
				// is non-empty.
				if(CollectionUtils.isNotEmpty(files)){
					List<FileTable> toUpds=fileTableDao.getFileListByIds(files);
					ProcessDefinition proDef= repositoryService.getProcessDefinition(processInstance.getProcessDefinitionId());
					for(FileTable file:toUpds){
						file.setProcdefid(processKey);
						file.setProcinstId(processInstance.getId());
						file.setProcName(proDef.getName());
						if(StringUtils.isNotEmpty(projectId)){
							file.setProjectId(projectId);
						}
						file.setTaskId(task.getId());
						file.setTaskName(task.getName());
						file.setUsId(userInfoBean.getUserId());
						fileTableDao.updateFileTable(file);
					}
				}
				returnMap.put("isSuc", "true");
				returnMap.put("message", "操作成功");
			} catch (Exception e) {
				log.error(e.getMessage(), e);
				returnMap.put("isSuc", "false");
				returnMap.put("message", e.getMessage());
			}finally{
				processEngine.getIdentityService().setAuthenticatedUserId(null);
			}
		}
		return ParamXmlUtil.initTemplateXml(returnMap);
	}

	/**
	 * 获取我的待办任务数目
	 * @param userName
	 *
	 */
	@Override
	public String getMyTasksCountInAC(String userName)  {
		log.info("================用户名："+userName+"=================");
		JSONObject json = new JSONObject();
		UserTable user=new UserTable();
		user.setUserName(userName);
		// An unknown user name is not an error here; the count just stays 0, giving
		// {"msgCount":0}.
		UserTable userTable =userTableDao.LoginUserTable(user);
		long total = 0;
		if(userTable != null){
			TaskQuery taskQuery = taskService.createTaskQuery();//创建任务查询
			total = taskQuery.taskAssignee(userTable.getId()).count();
		}
		json.put("msgCount", total);
		return json.toString();
	}

	/**
	 * 获取我的待办任务列表
	 * 	@param userName
	 */
	@Override
	public String getMyTasksInAC(String userName) {
		log.info("================用户名："+userName+"=================");
		JSONObject json = new JSONObject();
		JSONArray jsonArray=new JSONArray();
		UserTable user=new UserTable();
		user.setUserName(userName);
		// An unknown user name yields an empty array rather than an error.
		UserTable userTable =userTableDao.LoginUserTable(user);
		if(userTable != null){
			//获取我的待办任务
			TaskQuery taskQuery = taskService.createTaskQuery();//创建任务查询
			// Newest tasks come first, so the array is ordered by task creation time, descending.
			List<Task> taskList = taskQuery.taskAssignee(userTable.getId()).orderByTaskCreateTime().desc().list();
			JSONObject jsonObject = null;
			for (Task task : taskList) {
				jsonObject = new JSONObject();
				ProcessDefinition processDefinition = processEngine.getRepositoryService().getProcessDefinition(task.getProcessDefinitionId());
				String processInstanceId = task.getProcessInstanceId();//获取流程实例id
				HistoricProcessInstance processInstance =
						historyService.createHistoricProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
				// Tasks whose process instance has no history record are left out of the result.
				if(processInstance == null){
					continue;
				}
				String tn = null;
				// taskName comes from the SYS_TASKNAME process variable and is null when that
				// variable is absent, while nowflow below carries the engine's own task name.
				HistoricVariableInstance hiVarInst =  historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId()).variableName("SYS_TASKNAME").singleResult();
				if(hiVarInst!=null){
				 	tn = String.valueOf(hiVarInst.getValue());
				}
				HistoricVariableInstance departmentIdhiVarInst =  historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId()).variableName("DepartmentId").singleResult();
				String deparAndProjectName = "";
				// A non-empty DepartmentId variable is resolved to a department name, which starts
				// the combined label.
				if(departmentIdhiVarInst!=null && String.valueOf(departmentIdhiVarInst.getValue())!=null && !"".equalsIgnoreCase(String.valueOf(departmentIdhiVarInst.getValue()))){
				 	DepartmentTable department = userTableDao.queryDepartmentTableById(String.valueOf(departmentIdhiVarInst.getValue()));
				 	if(department!=null){
				 		deparAndProjectName = department.getDepartmentName();
				 	}
				 	
				}
				HistoricVariableInstance pidhiVarInst =  historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId()).variableName("SYS_PROJECTID").singleResult();
				// The project name is appended after a space, so department Sales with project
				// Alpha gives "Sales Alpha", and a project alone gives " Alpha"; instances started
				// by startFlowByKey store a blank SYS_PROJECTID and skip this step.
				if(pidhiVarInst!=null && String.valueOf(pidhiVarInst.getValue())!=null && !"".equalsIgnoreCase(String.valueOf(pidhiVarInst.getValue()))){
					ProjectTable projectTable= projectTableDao.queryProjectById(String.valueOf(pidhiVarInst.getValue()));
					if(projectTable!=null){
						deparAndProjectName = deparAndProjectName+" "+projectTable.getProName();
					}
				}
				// The start user id is the authenticated id set when the instance was started, and
				// it is turned into a real name through userService.
				String startUserId=String.valueOf(processInstance.getStartUserId());
				jsonObject.put("taskId",task.getId());
				jsonObject.put("flowName",processDefinition.getName());
				jsonObject.put("taskName", tn);
				jsonObject.put("creator", userService.queryUserById(startUserId.toString()).getRealName());
				jsonObject.put("deparAndProjectName", deparAndProjectName);
				jsonObject.put("createTime", StringUtil.getFormatDate(processInstance.getStartTime()));
				jsonObject.put("taskStartTime", StringUtil.getFormatDate(task.getCreateTime()));
				// An instance with no end time is reported as 处理中 (in progress), otherwise as 已完成
				// (completed).
				if(processInstance.getEndTime()==null){
					jsonObject.put("state","处理中");
				}else{
					jsonObject.put("state","已完成");
				}
				jsonObject.put("nowflow", task.getName());
				jsonObject.put("processInstanceId", processInstanceId);
				jsonArray.add(jsonObject);
			}
		}

		// The task array is returned under the key "date".
		json.put("date", jsonArray);

		return json.toString();
	}
	
	
}
