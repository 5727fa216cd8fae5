/*
 * Runs the application's workflows on the Activiti engine. It starts process instances with
 * applicant, department and project variables, opens tasks and marks them read, and completes,
 * saves or delegates tasks from multipart form posts. It also recalls tasks and builds paged lists
 * of open tasks and of started or handled instances. The process variables SYS_PROJECTID,
 * SYS_TASKNAME, DepartmentId, depat_level and projectType are written when a process starts or a
 * task is completed, and the list queries filter and label rows by them. A per-thread error slot
 * lets a caller read why the last completeTask call failed.
 */
package com.ixvavex.service.impl;

import com.ixvavex.activitiService.IFlowListener;
import com.ixvavex.activitiService.ProcureApplyBeans;
import com.ixvavex.bmpUtil.WithdrawTask;
import com.ixvavex.common.Constant;
import com.ixvavex.common.PageInfo;
import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.common.util.ConfigUtil;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.controller.dto.MyAssigneeHistoryDto;
import com.ixvavex.controller.dto.MyTaskDto;
import com.ixvavex.dao.IHistoryProcessInstanceDao;
import com.ixvavex.dao.IMenuDao;
import com.ixvavex.dao.IProjectTableDao;
import com.ixvavex.dao.ITmProcessConfigDao;
import com.ixvavex.dao.IUserTableDao;
import com.ixvavex.model.DepartmentTable;
import com.ixvavex.model.FileTable;
import com.ixvavex.model.Menu;
import com.ixvavex.model.MyHistoryProcessInstance;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.model.TaskExtentionInfo;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.IFileTableService;
import com.ixvavex.service.IProcessBusinessService;
import com.ixvavex.service.IProcessExtendFormService;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.activiti.bpmn.model.BpmnModel;
import org.activiti.engine.FormService;
import org.activiti.engine.form.FormProperty;
import org.activiti.engine.form.TaskFormData;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricProcessInstanceQuery;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.task.TaskDefinition;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Engine services used here but not declared in this class (taskService, runtimeService,
 * historyService, repositoryService, formService, processEngine) come from AbstractBaseService.
 */
@Service
public class ProcessBusinessServiceImpl extends AbstractBaseService implements IProcessBusinessService {
	public static final Logger log = LoggerFactory.getLogger(ProcessBusinessServiceImpl.class);
	// 错误信息
	private final ThreadLocal<String> errorMsgHolder = new ThreadLocal<String>();
	@Resource
	private WithdrawTask rollbackTask;
	@Resource
	private UserService userService;
	@Resource
	private IFileTableService fileTableService;
	/**
	 * 流程实例历史dao
	 */
	@Resource
	private IHistoryProcessInstanceDao instanceDao;
	
	@Resource
	private IProcessExtendFormService extendFormService;
	
	@Resource
	private ITmProcessConfigDao configDao;
	
	@Resource
	private IMenuDao menuDao;
	
	@Resource
	private IUserTableDao userTableDao;
	
	@Resource
	private IProjectTableDao projectTableDao;
	
	/**
	 *获取信息
	 * @return
	 */
	@Override
	public String getErrorMsg() {
		// Null unless the most recent completeTask on this thread failed while committing.
		return errorMsgHolder.get();
	}

	@Override
	public String queryProjectIdByTaskId(String taskId) {
		// The task must still be active, because only runtime tasks are searched. An unknown or
		// finished id gives a null task, and the next line then throws.
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		Object obj = runtimeService.getVariable(task.getExecutionId(), "SYS_PROJECTID");
		// Both startAndRunProcessBusiness and completeTask store this variable as a String, so the
		// cast holds for values written by this class.
		return (String) obj;
	}
	
	/**
	 * 开始流程
	 * 
	 * @param userId 申请人
	 * @param processKey 流程key
	 * @param projectId 项目Id
	 * @param menuId 菜单Id
	 * @return Map 任务名称、任务Id、流程Id
	 */
	@Override
	public Map<String,String> startAndRunProcessBusiness(String userId,String processKey,String projectId,String menuId) {
		
		//1、使用剩余申请此流程并返回流程实例ID
		Map<String,String> map = new HashMap<String, String>();
		// Starting variables: the applicant's real name, the start time and the project id. The
		// user lookup happens before the try block, so a failure there is thrown to the caller
		// instead of being returned under "message".
		Map<String,Object> variables = new HashMap<String, Object>();
		variables.put("Applicant", userService.queryUserById(userId).getRealName());
		variables.put("ApplicDate", new Date());
		variables.put("SYS_PROJECTID", projectId);
		// Any exception inside this block is caught and returned as a "message" entry alongside
		// whatever keys were already filled, so callers must check for "message" rather than
		// catch.
		try {
			Menu singleEntity = menuDao.findSingleEntity(menuId);
			DepartmentTable departmentTable=userTableDao.queryDepartmentTableById(singleEntity.getDepart());
			if(singleEntity!=null){
				// Menu_Id_Level is copied whenever the menu exists. The department id, name and
				// level are copied only when the department is also found.
				variables.put("Menu_Id_Level", singleEntity.getMenu_id_level());
				if(departmentTable!=null){
					variables.put("DepartmentId", singleEntity.getDepart());
					variables.put("DepartmentName", departmentTable.getDepartmentName());
					// depat_level is the value that getOwnerTasks and getStartHistory match
					// against departId followed by "%" (a prefix match).
					variables.put("depat_level", departmentTable.getDepLevel());
				}
			}
			// The menu level prefix picks projectType. For example "0.02.07" starts with "0.02"
			// and gives "1". Any other prefix leaves the key unset, so the variable below is
			// stored as null.
			if(singleEntity.getMenu_id_level()!=null){
				if(singleEntity.getMenu_id_level().startsWith("0.01")){
					map.put("projectType", "0");
				}else if(singleEntity.getMenu_id_level().startsWith("0.02")){
					map.put("projectType", "1");
				}else if(singleEntity.getMenu_id_level().startsWith("0.03")){
					map.put("projectType", "2");
				}
			}
			variables.put("projectType", map.get("projectType"));
			// Setting the authenticated user makes the engine record this user as the instance's
			// start user, which getStartHistory (startedBy) and isTaskUnSubmit rely on. The
			// finally block clears it so the thread does not carry this identity into later engine
			// calls.
			processEngine.getIdentityService().setAuthenticatedUserId(userId);
			ProcessInstance processInstance = runtimeService.startProcessInstanceByKey(processKey,variables);
			// singleResult expects exactly one active task right after start. A first step that
			// creates several tasks makes this query throw, and the catch block then reports it
			// under "message".
			Task task = taskService.createTaskQuery().processInstanceId(processInstance.getId()).singleResult();
			// The first task gets the fixed owner "first" and is saved before its name and id are
			// returned.
			task.setOwner("first");
			taskService.saveTask(task);
			//2、获取剩余申请后到达的第一参与者处理任务（任务0）
			map.put("taskName", task.getName());
			map.put("taskId", task.getId());
			map.put("processId", processInstance.getProcessInstanceId());
		}catch (Exception e) {
			log.error(e.getMessage(), e);
			map.put("message", e.getMessage());
			return map;
		}finally{
			processEngine.getIdentityService().setAuthenticatedUserId(null);
		}
		
		return map;
	}
	
	@Override
	public Map<String, String> initTask(String taskId, String userId) {
		Map<String, String> map = new HashMap<String, String>();
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task != null) {
			// String.valueOf turns a missing variable into the text "null", not an absent key.
			map.put("isContinueBrowwer", String.valueOf(runtimeService.getVariable(task.getExecutionId(),"isContinueBrowwer")));
			String jsoStr = task.getDescription();
			TaskExtentionInfo taskExtentionInfo = null;
			JSONObject json = null;
			// The description holds TaskExtentionInfo as JSON. Text that does not parse is ignored
			// and replaced by a fresh object, so any other fields it held are lost when the task
			// is saved below.
			if (jsoStr != null) {
				try {
					json = JSONObject.fromObject(jsoStr);
					taskExtentionInfo = (TaskExtentionInfo) JSONObject
							.toBean(json, TaskExtentionInfo.class);
				} catch (JSONException e) {

				}
			}
			if (taskExtentionInfo == null) {
				taskExtentionInfo = new TaskExtentionInfo();
			}
			// Marks the task read and writes the whole info object back into the description.
			// saveTask persists it.
			taskExtentionInfo.setRead(true);
			task.setDescription(JSONObject.fromObject(taskExtentionInfo).toString());
			taskService.saveTask(task);
			TaskFormData formData = formService.getTaskFormData(taskId);
			List<FormProperty> properties = formData.getFormProperties();
			// Each time the task is opened, fields of type approver get the opening user's real
			// name and fields of type approveDate get the current time. Reopening therefore
			// overwrites both with the latest opener.
			for (FormProperty property : properties) {
				if (property.getType() != null && property.getType().getName().equals("approver")) {
					taskService.setVariable(taskId,property.getId(), userService.queryUserById(userId).getRealName());
				} else if (property.getType() != null && property.getType().getName().equals("approveDate")) {
					taskService.setVariable(taskId,property.getId(), new Date());
				}
			}
		}
		// With no active task the map is returned empty, since every put above sits inside the
		// non-null branch.
		if (task == null) {
			return map;
		}
		// A process definition id has the form key:version:id, so the first segment is the process
		// key. For example "Assessment:3:1204" gives "Assessment".
		String businessKey = task.getProcessDefinitionId().split("\\:")[0];
		String processInstanceId = task.getProcessInstanceId();
		// 填充表单扩展字段
		extendFormService.loadInfo(processInstanceId);
		// projectType was set as a process variable at start. It is read from history so the value
		// is found through the process instance rather than the task's execution.
		HistoricVariableInstance hiVarInst 
		= historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId())
		.variableName("projectType").singleResult();
		if(hiVarInst!=null){
			  map.put("projectType", String.valueOf(hiVarInst.getValue()));
		}
		
		map.put("taskName", task.getName());
		map.put("processInstanceId", processInstanceId);
		map.put("processKey", businessKey);
		return map;
	}
	/**
	 * 完成任务
	 * 
	 * @param taskId
	 */
	@Override
	public Task completeTask(HttpServletRequest request, String taskId, String businessKey)throws ServiceException {
		// Cleared first so that a value left by an earlier call on this pooled thread is not
		// reported for this one.
		errorMsgHolder.set(null);
		// The request must be multipart. Any other request type fails on this cast before any work
		// is done.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		FormService formService = processEngine.getFormService();
		TaskFormData taskFormdata = formService.getTaskFormData(taskId);
		String processInstanceId = taskFormdata.getTask().getProcessInstanceId();
		Task task = taskFormdata.getTask();
		// Only when the config value equals "isDataTransfer" (case ignored) does a non-empty
		// oldProcessId parameter replace the instance's business key.
		String isDataTransfer = ConfigUtil.getValue("isDataTransfer");
		if (isDataTransfer != null
				&& "isDataTransfer".equalsIgnoreCase(isDataTransfer)) {
			String oldProcessId = request.getParameter("oldProcessId");
			if (oldProcessId != null && !"".equalsIgnoreCase(oldProcessId)) {
				runtimeService.updateBusinessKey(processInstanceId, oldProcessId);
			}
		}
		Map<String, Object> variables = new HashMap<String, Object>();
		String value = null;
		//当前审批意见类型
		String operateType=null;
		List<FormProperty> list = taskFormdata.getFormProperties();
		//用于保存审批意见
		String OperateOpinion=null;
		// A missing sys_projectId becomes "". It is written for every process except
		// PlanChangeProcess, so a plan-change instance keeps the project id it was started with.
		String projectId = request.getParameter("sys_projectId");
		projectId = projectId != null ? projectId : "";
		if(!"PlanChangeProcess".equals(task.getProcessDefinitionId().split(":")[0])){
			variables.put("SYS_PROJECTID", projectId);
		}
		// Each form field is read from the request parameter named after its id and decoded
		// through StringUtil.getutf. What is stored then depends on whether the value is
		// non-empty, empty or absent, and on the field type.
		for (Iterator<?> iterator = list.iterator(); iterator.hasNext();) {
			FormProperty formProperty = (FormProperty) iterator.next();
			value = StringUtil.getutf(request.getParameter(formProperty.getId()));
			if (formProperty != null && formProperty.getType() != null) {
				// For the OperateOpinion field, the field's configured value names a variable that
				// receives the chosen next operator. The pattern [0-9]* also matches an empty
				// string, so a configured value such as "12" or "" is skipped, while "nextUser"
				// receives sysNextOperationDisplay.
				if("OperateOpinion".equalsIgnoreCase(formProperty.getId())){
					//如果是下一步配置 则配置获取下一步操作人
					String userName = request.getParameter("sysNextOperationDisplay");
					Pattern pattern = Pattern.compile("[0-9]*"); 
					if (userName != null && !"".equals(userName)
							&& formProperty.getValue() != null && !pattern.matcher(formProperty.getValue()).matches() ) {
						variables.put(formProperty.getValue(), userName);
					}
					//审批意见
					OperateOpinion=request.getParameter(formProperty.getId());
					//获取审批意见的类型
					if("enum".equalsIgnoreCase(formProperty.getType().getName())){
						Map<?, ?> map = (Map<?, ?>) formProperty.getType().getInformation("values");
						if (map != null) {
							Object objVal =map.get(value);
							if (objVal != null) {
								operateType = objVal.toString();
								if(operateType.indexOf(",")!=-1){
									operateType=operateType.substring(0,operateType.indexOf(","));
								}
							}
						}
						
					}else if("boolean".equalsIgnoreCase(formProperty.getType().getName())){
						 // Only "true" (case ignored) counts as yes. Any other value, including a
						 // missing one, gives "否".
						 if("true".equalsIgnoreCase(value)){
							 operateType="是";
						 }else{
							 operateType="否";
						 }
					}
				}
				if (value != null && !"".equalsIgnoreCase(value)) {
					// Dates are parsed with Constant.DATE_FORMATE. A value that does not parse is
					// only logged, so that field is left out of the variables and keeps its
					// previous value.
					if(formProperty.getType().getName().equals("date") || formProperty.getType().getName().equals("approveDate")){							
							try {
								variables.put(formProperty.getId(), Constant.DATE_FORMATE.parse(value));
							} catch (ParseException e) {
								log.error("Convert Date Error",e);
							}
					} else if(formProperty.getType().getName().equals("select")){
						variables.put(formProperty.getId(), value);
					} else if(formProperty.getType().getName().equals("multienum")){
						// Each submitted "key|label" item becomes one JSON entry. For example
						// "a|Alpha" and "b|Beta" give {"a":"Alpha","b":"Beta"}. A repeated key
						// keeps the last label, parts after a second "|" are dropped, and an item
						// without "|" throws.
						String[] values = request.getParameterValues(formProperty.getId());
						JSONObject jsonObj = new JSONObject();
						String[] strArray = null;
						for (String item : values) {
							strArray = item.split("\\|");
							jsonObj.put(strArray[0], strArray[1]);
						}
						variables.put(formProperty.getId(), jsonObj.toString());
					} else if(formProperty.getType().getName().equals("selectUser")){
						// The Assessment process stores the display name alone. Every other
						// process joins the companion parameter (field id plus "Id") and the name
						// as "id--name", for example "u7--name".
						if(task.getProcessDefinitionId().split(":")[0].equals("Assessment")){
							variables.put(formProperty.getId(), value);
						}else{
							String valueId = StringUtil.getutf(request.getParameter(formProperty.getId()+"Id"));
							variables.put(formProperty.getId(), valueId+"--"+value);
						}
					}else{
						variables.put(formProperty.getId(), value);
					}
				}else if ("".equalsIgnoreCase(value) && formProperty.isWritable()) {
					variables.put(formProperty.getId(), "");
				} else {
					if (formProperty.getType().getName().equals("file")) {
						// Files are uploaded under the session user's id. getSession(false)
						// requires an existing session. If the service returns no record, the
						// variable is not set, so the form keeps any earlier path.
						MultipartFile mFile = multipartRequest.getFile(formProperty.getId());
						UserInfoBean ubean = (UserInfoBean) request.getSession(false).getAttribute("userInfoBean");
						String usId = null;
						if (ubean != null) {
							usId = ubean.getUserId().toString();
						}
						FileTable filetable = fileTableService.uplodateFile(usId, mFile,
								taskFormdata.getTask().getProcessInstanceId(), taskFormdata.getTask().getId(), null);
						if (filetable != null) {
							variables.put(formProperty.getId(), filetable.getPath());
						}
					}
				}
			}
		}
		// sysNextOperation names the next operator (or the delegate target), and
		// sysOperationDescriber is the remark stored in the task description.
		String sysNextOperation = request.getParameter("sysNextOperation");
		String sysOperationDescriber = StringUtil.getutf(request.getParameter("sysOperationDescriber"));
		// An optional listener registered for this process key may inspect or change the variables
		// before anything is saved, delegated or committed.
		IFlowListener flowListener= ProcureApplyBeans.getFlowListener(task.getProcessDefinitionId().split("\\:")[0]);
		if (flowListener!=null) {
			flowListener.beforeCompleteTask(multipartRequest, processInstanceId, taskId, variables);
		}
		//把备注写入当前历史记录对象中
		if ((sysOperationDescriber!=null && !"".equals(sysOperationDescriber.trim()))
				||(sysNextOperation!=null && !"".equalsIgnoreCase(sysNextOperation.trim()))
				||(operateType!=null && !"".equalsIgnoreCase(operateType.trim()))) {
			String jsoStr = task.getDescription();
			TaskExtentionInfo tmProcessConfig = null;
			// A sysUserNext variable, which only a listener or a form field could have added,
			// overrides the requested next operator. It is removed so it does not become a process
			// variable.
			if(variables.containsKey("sysUserNext")){
				sysNextOperation=variables.get("sysUserNext").toString();
				variables.remove("sysUserNext");
			}
			// Unlike initTask, a description that does not parse here aborts the whole completion
			// with a ServiceException before any variables are saved.
			if (jsoStr != null) {
				try {
					JSONObject json = JSONObject.fromObject(jsoStr);
					tmProcessConfig = (TaskExtentionInfo) JSONObject.toBean(json,
							TaskExtentionInfo.class);
				} catch (JSONException e) {
					log.info(jsoStr);
					log.error("解释流程配置出错", e);
					throw new ServiceException("解释流程配置获取下一步操作人出错！");
				}
			}
			if (tmProcessConfig == null) {
				tmProcessConfig = new TaskExtentionInfo();
			}
			// All three fields are overwritten, including with null, so an earlier remark is not
			// kept when no new one is sent.
			tmProcessConfig.setOperatorType(operateType);
			tmProcessConfig.setOperator(sysNextOperation);
			tmProcessConfig.setRemark(sysOperationDescriber);
			if(task!=null){
				task.setDescription(JSONObject.fromObject(tmProcessConfig).toString());
				taskService.saveTask(task);
			}
		}
		String delegate = request.getParameter("delegate");
		// A "delegate" parameter hands a delegated task back to its owner with the collected
		// variables. Without it, taskOptType chooses between "save" (store only), "delegate"
		// (reassign) and anything else (commit).
		if (delegate != null && "delegate".equals(delegate)) {
			taskService.resolveTask(taskId, variables);
		} else {
			String method = request.getParameter("taskOptType");
			if ("save".equals(method)) {
				if(StringUtil.isNotBlank(businessKey)){
					variables.put("SYS_TASKNAME", businessKey);
				}
				// The opinion is stored only as a task-local variable and removed from the map, so
				// the process-level OperateOpinion keeps its last committed value.
				taskService.setVariableLocal(taskId, "OperateOpinion", OperateOpinion);
				//设置到关联流程变量
				variables.remove("OperateOpinion");
				taskService.setVariables(taskId, variables);
			} else if("delegate".equals(method)){
				if(sysNextOperation != null && !"".equals(sysNextOperation.trim())){
					// With several comma-separated names nothing is saved or delegated, and the
					// method returns normally.
					if(sysNextOperation.indexOf(",")==-1){//只有一个代理人时才进行转办
						//转交前先保存一下表单信息
						taskService.setVariables(taskId, variables); 
						taskService.delegateTask(taskId, sysNextOperation.trim());
					}
				}
			}else {
				// Committing adds the task id, and the business key as SYS_TASKNAME, which
				// getOwnerTasks and the history lists later search and display.
				variables.put("SYS_TASKID", taskId);
				if(StringUtil.isNotBlank(businessKey)){
					variables.put("SYS_TASKNAME", businessKey);
				}
				// "svnAndSave" also writes the variables onto the execution before the commit, so
				// they are kept there even if the commit then fails.
				if("svnAndSave".equals(method)){
					runtimeService.setVariables(task.getExecutionId(), variables);
				}
				try {
					//错误信息已在方法开始时清空。如果变量中有项目任务id则先把这个参数删除
					if(variables.containsKey("#projectTaskFromId#")){
						variables.remove("#projectTaskFromId#");
					}
					// Called with only the task id and variables. returnTask calls the same method
					// with a target activity and user to send work back.
					rollbackTask.commitProcess(taskId, variables, null, null);
				} catch (Exception e) {
					// The inner cause's message is used when there is one. For the "处理人中必须包含"
					// failure the exception class prefix is stripped, leaving the readable text,
					// which is both stored for getErrorMsg and thrown.
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					String msg = String.valueOf(cause.getMessage());
					if(msg.indexOf("com.ixvavex.common.exception.ServiceException: 处理人中必须包含")>=0){
						msg=msg.replace("com.ixvavex.common.exception.ServiceException: ", "");
					}
					errorMsgHolder.set(msg);
					throw new ServiceException(msg);
				}
				//完成任务时清空deleteReason为deleted的数据
				List<HistoricTaskInstance> multiTaskInstances = historyService.createHistoricTaskInstanceQuery()
				.processInstanceId(task.getProcessInstanceId())
				.taskDefinitionKey(task.getTaskDefinitionKey()).list();
				if(multiTaskInstances!=null&&multiTaskInstances.size()>0){
					for(HistoricTaskInstance historicTaskInstance:multiTaskInstances){
						if("deleted".equalsIgnoreCase(historicTaskInstance.getDeleteReason())){
							historyService.deleteHistoricTaskInstance(historicTaskInstance.getId());
						}
					}
				}
			}
		}
		// The returned task is the snapshot loaded before completion. After a commit it no longer
		// exists at runtime.
		return task;
	}

	/**
	 * 获取流程图
	 */
	@Override
	public InputStream queryProcessImage(String processInstanceId) {
		// Looked up through history so finished instances work too. An unknown id gives null and
		// the next line throws.
		HistoricProcessInstance processInstance = historyService.createHistoricProcessInstanceQuery()
				.processInstanceId(processInstanceId).singleResult();
		BpmnModel bpmnModel = repositoryService.getBpmnModel(processInstance.getProcessDefinitionId());
		// Only a running instance has active activities to highlight. A finished one gets an empty
		// list, because asking the runtime service about an ended instance would throw.
		List<String> activeActivityIds = processInstance.getEndTime() == null
				? runtimeService.getActiveActivityIds(processInstanceId) : new ArrayList<String>();
		// Renders a PNG of the definition with the active steps highlighted. The caller owns the
		// returned stream and must close it.
		InputStream imageStream = processEngine.getProcessEngineConfiguration().getProcessDiagramGenerator().generateDiagram(bpmnModel, "png", activeActivityIds);
		return imageStream;
	}

	@Override
	public JSONObject getOwnerTasks(String userId, String projectId, String taskName, String processKey,
			Integer state, Date startTime1, Date startTime2, PageInfo<MyTaskDto> pageInfo, String flag, String isRelation, String departId) {
		log.info("userId = " + userId);
		log.info("projectId = " + projectId);
		log.info("taskName = " + taskName);
		log.info("processKey = " + processKey);
		log.info("state = " + state);
		log.info("startTime1 = " + startTime1);
		log.info("startTime2 = " + startTime2);

		JSONObject resultJSON = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// 根据查询条件，列出当前用户待办事项，并分页查询
		TaskQuery taskQuery = taskService.createTaskQuery();
		// The task name is passed to LIKE unchanged, so callers supply their own wildcards.
		// getStartHistory, by contrast, wraps it in "%".
		if (StringUtil.isNotBlank(taskName)) {
			taskQuery.processVariableValueLike("SYS_TASKNAME", taskName);
		}
		if (StringUtil.isNotBlank(departId)) {
			// Department filtering is a prefix match on depat_level. For example, departId "0.3"
			// also matches "0.3.1".
			taskQuery.processVariableValueLike("depat_level", departId+"%");
		}
		if (StringUtil.isNotBlank(processKey)) {
			taskQuery.processDefinitionKey(processKey);
		}
		if (startTime1 != null) {
			taskQuery.taskCreatedAfter(startTime1);
		}
		if (startTime2 != null) {
			taskQuery.taskCreatedBefore(startTime2);
		}
		if (projectId != null && !"".equals(projectId)) {
			taskQuery.processVariableValueEquals("SYS_PROJECTID", projectId);
		}

		// Pages from offset pageInfo.getStart() with pageInfo.getPageSize() rows, newest task
		// first. The count then reuses the same filters, so total covers all matching tasks, not
		// just this page.
		List<Task> taskList = taskQuery.taskAssignee(userId)
				.orderByTaskCreateTime().desc()
				.listPage(pageInfo.getStart(), pageInfo.getPageSize());
		long total = taskQuery.taskAssignee(userId).count();

		JSONObject jsonObject = null;
		JSONArray array = null;

		for (Task task : taskList) {
			jsonObject = new JSONObject();
			array = new JSONArray();
			ProcessDefinition processDefinition = processEngine
					.getRepositoryService().getProcessDefinition(
							task.getProcessDefinitionId());
			String processInstanceId = task.getProcessInstanceId();
			HistoricProcessInstance processInstance = historyService.createHistoricProcessInstanceQuery()
					.processInstanceId(processInstanceId).singleResult();
			// A task whose historic instance cannot be found is left out of the rows but is still
			// included in total.
			if(processInstance==null)continue;
			String tn = null;
			HistoricVariableInstance hiVarInst
			= historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId())
			.variableName("SYS_TASKNAME").singleResult();
			if(hiVarInst!=null){
				  tn=String.valueOf(hiVarInst.getValue());
			}
			HistoricVariableInstance departmentIdhiVarInst
			= historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId())
			.variableName("DepartmentId").singleResult();
			// The label is the department name, then a space and the project name. For example
			// "Sales Alpha", or " Alpha" when no department is found.
			String deparAndProjectName="";
			if(departmentIdhiVarInst!=null&&String.valueOf(departmentIdhiVarInst.getValue()) !=null && !"".equalsIgnoreCase(String.valueOf(departmentIdhiVarInst.getValue()))){
				DepartmentTable department = userTableDao.queryDepartmentTableById(String.valueOf(departmentIdhiVarInst.getValue()));
				if(department!=null){
					deparAndProjectName=department.getDepartmentName();
				}
			}
			
			HistoricVariableInstance pidhiVarInst
			= historyService.createHistoricVariableInstanceQuery().processInstanceId(task.getProcessInstanceId())
			.variableName("SYS_PROJECTID").singleResult();
			if(pidhiVarInst!=null&&String.valueOf(pidhiVarInst.getValue()) !=null &&!"".equalsIgnoreCase(String.valueOf(pidhiVarInst.getValue()))){
				ProjectTable projectTable = projectTableDao.queryProjectById(String.valueOf(pidhiVarInst.getValue()));
				if(projectTable!=null){
					deparAndProjectName=deparAndProjectName+" "+projectTable.getProName();
				}
				
			}
			
			// The creator's real name is looked up from the start user id, which
			// startAndRunProcessBusiness recorded. That lookup must return a user for the row to
			// be built.
			String startUserId = String.valueOf(processInstance.getStartUserId());
				
			jsonObject.put("taskId", task.getId());
			jsonObject.put("taskName", tn);
			jsonObject.put("processInstanceId", processInstanceId);
			jsonObject.put("deparAndProjectName", deparAndProjectName);
			jsonObject.put("creator", userService.queryUserById(startUserId.toString()).getRealName());
			jsonObject.put("createTime",StringUtil.getFormatDate(processInstance.getStartTime()));
			jsonObject.put("taskStartTime",StringUtil.getFormatDate(task.getCreateTime()));
			// 处理中 marks an instance still running and 已完成 one that has ended.
			if (processInstance.getEndTime() == null) {
				jsonObject.put("state", "处理中");
			} else {
				jsonObject.put("state", "已完成");
			}
			jsonObject.put("nowflow", task.getName());
			jsonObject.put("flag", flag);
			jsonObject.put("flowName", processDefinition.getName());
			array.add(jsonObject);
			// dealflow wraps the row itself in a one-element array.
			jsonObject.put("dealflow", array);
			jsonArray.add(jsonObject);
		}

		resultJSON.put("total", total);
		// rows is stored as a JSON string, not an array, so the caller must parse it again.
		resultJSON.put("rows", jsonArray.toString());
		return resultJSON;
	}

	@Override
	public PageInfo<MyAssigneeHistoryDto> getAssigneeHistory(String userId, String projectId,
			String taskName, String processKey, Integer state, Date startTime1, Date startTime2, String departId,
			PageInfo<MyAssigneeHistoryDto> pageInfo) {
		log.info("userId = " + userId);
		log.info("projectId = " + projectId);
		log.info("taskName = " + taskName);
		log.info("processKey = " + processKey);
		log.info("state = " + state);
		log.info("startTime1 = " + startTime1);
		log.info("startTime2 = " + startTime2);

		List<HistoricTaskInstance> before = new ArrayList<HistoricTaskInstance>();
		//查询条件
		Map<String, Object> map = new HashMap<String, Object>();
		// These keys are read by the instanceDao queries. processKey becomes "key:%" so definition
		// ids of every version match, state is passed only when it equals 2, and the department is
		// matched by prefix.
		if(userId!=null) {
			map.put("assignee", userId);
		}
		if(projectId!=null && !"".equalsIgnoreCase(projectId)) map.put("projectId", projectId);
		if(processKey!=null) map.put("processKey", processKey+":%");
		if(startTime1!=null) map.put("startTime1", startTime1);
		if(startTime2!=null) map.put("startTime2", startTime2);
		if(taskName!=null && !"".equalsIgnoreCase(taskName)) map.put("taskName", taskName);
		if(state!=null && state==2) map.put("state", state);
		if(departId!=null && !"".equalsIgnoreCase(departId)) map.put("DepartmentId", departId+"%");
		//分页查询条件
		int start = pageInfo.getStart();
		int end = start + pageInfo.getPageSize();
		map.put("recordStart", start);
		map.put("recordEnd", end);
		//查询历史审批数量
		long count = instanceDao.getCompleteInstanseCount(map);
		pageInfo.setCountRows(count);
		//查询历史审批
		List<MyHistoryProcessInstance> myinstances = instanceDao.getCompleteInstanse(map);
		if (CollectionUtils.isNotEmpty(myinstances)) {
			List<HistoricTaskInstance> historicTaskInstances = null;
			for (MyHistoryProcessInstance historicProcessInstance : myinstances) {
				// 查询用户当前节点处理任务
				historicTaskInstances = historyService.createHistoricTaskInstanceQuery()
						.processInstanceId(historicProcessInstance.getId_()).taskAssignee(userId).finished()
						.orderByHistoricTaskInstanceStartTime().desc()
						.list();
				if (CollectionUtils.isNotEmpty(historicTaskInstances)) {
					before.add(historicTaskInstances.get(0));
				}
			}
		}
		//获取流程信息
		List<MyAssigneeHistoryDto> result = getProcessInfo(before, false);
		pageInfo.setData(result);
		return pageInfo;
	}

	@Override
	public void returnTask(UserInfoBean bean, String userId, String activityId,  String taskId) {

		// Counts the tasks already sent back when a failure happens, and is read in the catch
		// block.
		int index=0;
		try {
			Task taskNow=rollbackTask.findTaskById(taskId);
			ProcessDefinitionEntity processDefinition = rollbackTask.findProcessDefinitionEntityByTaskId(taskId);
			// activityId is the step the user handled earlier. Recall is allowed only when that
			// step's outgoing transitions lead straight to the current task's step.
			ActivityImpl activity = processDefinition.findActivity(activityId);
			List<PvmTransition> outTransitions = activity.getOutgoingTransitions();
			//验证是否只能提回 下一步 任务
			if (!rollbackTask.isNext(outTransitions, taskNow.getTaskDefinitionKey(), taskNow.getProcessInstanceId())) {
				log.info("只能召回下一步任务."); 
				throw new IllegalStateException("只能召回下一步任务.");
			}
			// Every active task of the current step in this instance is recalled. Each one is
			// flagged isWithdraw as a local variable, then committed back to activityId for
			// userId.
			List<Task> taskList =rollbackTask.findTaskListByKey(rollbackTask.findProcessInstanceByTaskId(taskId).getId(), taskNow.getTaskDefinitionKey());
	
			for (Task task : taskList) {
				taskService.setVariableLocal(task.getId(), "isWithdraw", true);
				rollbackTask.commitProcess(task.getId(), null, activityId, userId);
				index++;
				if(userId.equals(task.getAssignee())){
	        		
	        		
				}
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// Every failure, including a partial recall, is logged and thrown again wrapped in a
			// RuntimeException.
			if (index < 1 && e.getMessage().indexOf("任务实例未找到")!=-1) {//runtime data has deleted
				log.error("召回失败", e);
			}
			throw new RuntimeException(e.getMessage(), e);
		}

	}

	@Override
	public PageInfo<MyAssigneeHistoryDto> getStartHistory(String userId,
			String projectId, String processKey, String taskName, Date startTime1,
			Date startTime2, String departId,PageInfo<MyAssigneeHistoryDto> pageInfo) {
		log.info("userId = " + userId);
		log.info("projectId = " + projectId);
		log.info("taskName = " + taskName);
		log.info("processKey = " + processKey);
		log.info("startTime1 = " + startTime1);
		log.info("startTime2 = " + startTime2);
		// startedBy matches the start user id recorded when startAndRunProcessBusiness set the
		// authenticated user.
		HistoricProcessInstanceQuery historyQuery = historyService.createHistoricProcessInstanceQuery().startedBy(userId);
		if (StringUtil.isNotBlank(processKey)) {
			historyQuery.processDefinitionKey(processKey);
		}
		if (StringUtil.isNotBlank(taskName)) {
			// Unlike getOwnerTasks, the name is wrapped in "%" here, so this is a contains match.
			historyQuery.variableValueLike("SYS_TASKNAME", "%" + taskName + "%");
		}
		if (startTime1 != null) {
			historyQuery.startedAfter(startTime1);
		}
		if (startTime2 != null) {
			historyQuery.startedBefore(startTime2);
		}
		if (projectId != null && !"".equals(projectId)) {
			historyQuery.variableValueEquals("SYS_PROJECTID", projectId);
		}
		if (departId != null && !"".equals(departId)) {
			historyQuery.variableValueLike("depat_level", departId+"%");
		}

		// Counted before paging on the same query, so the count covers every matching instance.
		long count = historyQuery.count();
		List<HistoricTaskInstance> before = new ArrayList<HistoricTaskInstance>();
		List<HistoricProcessInstance> historicProcessInstances = historyQuery.orderByProcessInstanceStartTime()
				.desc().listPage(pageInfo.getStart(), pageInfo.getPageSize());
		if (CollectionUtils.isNotEmpty(historicProcessInstances)) {
			List<HistoricTaskInstance> historicTaskInstances = null;
			for (HistoricProcessInstance historicProcessInstance : historicProcessInstances) {
				// For each instance, the earliest task assigned to the starter is used. An
				// instance where the starter held no task adds no row, so a page can have fewer
				// rows than count implies.
				historicTaskInstances = historyService.createHistoricTaskInstanceQuery()
						.processInstanceId(historicProcessInstance.getId()).taskAssignee(userId)
						.orderByHistoricTaskInstanceStartTime().asc().list();
				if (CollectionUtils.isNotEmpty(historicTaskInstances)) {
					before.add(historicTaskInstances.get(0));
				}
			}
		}
		List<MyAssigneeHistoryDto> data = getProcessInfo(before, false);
		pageInfo.setData(data);
		pageInfo.setCountRows(count);
		return pageInfo;
	}
	/**
	 * 删除用户未处理的流程信息
	 */
	@Override
	public void deleteProcessInstance(String processInstanceId){
		//删除流程
		  runtimeService.deleteProcessInstance(processInstanceId, "");
		  // Runtime data is removed first and history second. The runtime delete needs the
		  // instance to still be running, so an already finished instance cannot be removed this
		  // way.
		  historyService.deleteHistoricProcessInstance(processInstanceId);
	}

	/**
	 * 获取流程信息
	 * 
	 * @param list
	 * @return
	 */
	private List<MyAssigneeHistoryDto> getProcessInfo(
			List<HistoricTaskInstance> list, boolean isAdmin) {
		// Builds one DTO per input task, in input order, and returns null for a null or empty
		// list.
		log.info("into method", list);
		List<MyAssigneeHistoryDto> result = null;
		if (CollectionUtils.isNotEmpty(list)) {
			result = new ArrayList<MyAssigneeHistoryDto>();
			MyAssigneeHistoryDto dto = null;
			HistoricTaskInstance historicTaskInstance = null;
			String taskName = null;
			String processName = null;
			for (int i = 0; i < list.size(); i++) {
				historicTaskInstance = list.get(i);
				// Cast to the entity type to reach its parsed activities and their properties.
				ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) processEngine
						.getRepositoryService().getProcessDefinition(
								historicTaskInstance.getProcessDefinitionId());
				HistoricProcessInstance historicProcessInstance 
				          = historyService.createHistoricProcessInstanceQuery()
						  .processInstanceId(historicTaskInstance.getProcessInstanceId()).singleResult();

				HistoricVariableInstance hiVarInst = historyService
						.createHistoricVariableInstanceQuery()
						.processInstanceId(
								historicTaskInstance.getProcessInstanceId())
						.variableName("SYS_TASKNAME").singleResult();
				if (hiVarInst != null) {
					taskName = String.valueOf(hiVarInst.getValue());
				} else {
					taskName = "";
				}
				dto = new MyAssigneeHistoryDto();
				dto.setHistoricTaskInstance(historicTaskInstance);
				
				if(isAdmin){
			    	   processName=processDefinition.getName();
					}else{
						processName=processDefinition.getName();
					}
				dto.setProcessName(processName);
				
				//添加部门名称+项目名
				HistoricVariableInstance departmentIdhiVarInst
				= historyService.createHistoricVariableInstanceQuery().processInstanceId(historicTaskInstance.getProcessInstanceId())
				.variableName("DepartmentId").singleResult();
				String deparAndProjectName="";
				if(departmentIdhiVarInst!=null&&String.valueOf(departmentIdhiVarInst.getValue()) !=null && !"".equalsIgnoreCase(String.valueOf(departmentIdhiVarInst.getValue()))){
					DepartmentTable department =  userTableDao.queryDepartmentTableById(String.valueOf(departmentIdhiVarInst.getValue()));
					if(department!=null){
						deparAndProjectName=department.getDepartmentName();
					}
				}
				
				HistoricVariableInstance pidhiVarInst
				= historyService.createHistoricVariableInstanceQuery().processInstanceId(historicTaskInstance.getProcessInstanceId())
				.variableName("SYS_PROJECTID").singleResult();
				if(pidhiVarInst!=null&&String.valueOf(pidhiVarInst.getValue()) !=null &&!"".equalsIgnoreCase(String.valueOf(pidhiVarInst.getValue()))){
					ProjectTable projectTable=projectTableDao.queryProjectById(String.valueOf(pidhiVarInst.getValue()));
					if(projectTable!=null){
						deparAndProjectName=deparAndProjectName+" "+projectTable.getProName();
					}
				}
				dto.setDeparAndProjectName(deparAndProjectName);
				dto.setStartUser(historicProcessInstance.getStartUserId());
				dto.setCreateTime(historicProcessInstance.getStartTime());
				// startTime carries the handled task's end time, meaning when the user finished
				// it, while createTime is the instance start.
				dto.setStartTime(historicTaskInstance.getEndTime()); // 任务完成时间

				dto.setMytaskName(taskName);
				dto.setProcessInstanceId(historicTaskInstance
						.getProcessInstanceId());
				List<ActivityImpl> activitiList = processDefinition
						.getActivities();
				log.info(processDefinition.getKey() , activitiList);
				// Scans the definition for the activity whose taskDefinition key matches the
				// handled task's step. Only that activity fills in the activity id, current step,
				// current handlers and recall flag.
				for (ActivityImpl activityImpl : activitiList) {
					Map<String, Object> prop = activityImpl.getProperties();
					Iterator<String> keys = prop.keySet().iterator();
					while (keys.hasNext()) {
						String key = keys.next();
						if (key.equals("taskDefinition")) {
							TaskDefinition taskDefinition = (TaskDefinition) prop
									.get(key);
							if (taskDefinition.getKey().equals(
									historicTaskInstance.getTaskDefinitionKey())) {
							
								dto.setActivityId(activityImpl.getId());
								
								HistoricActivityInstance historicActivityInstance = null;
								// These are the steps still open in this instance. If there are
								// none, the instance has ended, the DTO gets placeholder names,
								// and continue skips only the rest of this activity's checks; the
								// DTO is still added.
								List<HistoricActivityInstance> listAct = historyService.createHistoricActivityInstanceQuery()
								   .processInstanceId(historicTaskInstance.getProcessInstanceId())
								   .unfinished()
								   .list();
								if (!CollectionUtils.isNotEmpty(listAct)) {
									//审批结束
									dto.setOver(true);
									dto.setDoingTaskName("•");
									dto.setDoingUserName("•");
									continue;
								}
								// Over all open activities, the last one decides the current task
								// id and name, and the assignees' real names are joined with
								// commas. For example, two parallel tasks held by users A and B
								// give "A,B".
								for (Iterator<HistoricActivityInstance> iterator = listAct.iterator(); iterator.hasNext();) {
									historicActivityInstance = iterator.next();
									if(historicActivityInstance.getProcessInstanceId().equals(
											historicTaskInstance.getProcessInstanceId())){
										dto.setDoingTaskId(historicActivityInstance.getTaskId());
										dto.setDoingTaskName(historicActivityInstance.getActivityName());
										User user = userService.queryUserById(historicActivityInstance.getAssignee());
										if (dto.getDoingUserName() == null && user!=null) {
											dto.setDoingUserName(user.getRealName());
										} else {
											if (user!=null) {
												dto.setDoingUserName(dto.getDoingUserName() + ","
														+ user.getRealName());
											}
										}
									}
								}
								Boolean isConti=null;
								// If the same step in this instance has a later-started task in
								// the input list, this row cannot be recalled. Callers pass one
								// task per instance, so this applies only when the list holds more
								// than one.
								for (HistoricTaskInstance other:list) {
								//同一流程同一节点下存在另一条历史任务，
								//且其开始时间晚于当前历史任务时，当前任务不可召回
									if (!historicTaskInstance.getId().equalsIgnoreCase(other.getId())
											&&other.getProcessInstanceId().equals(historicTaskInstance.getProcessInstanceId())
											&&other.getTaskDefinitionKey().equalsIgnoreCase(historicTaskInstance.getTaskDefinitionKey())
											&&other.getStartTime().after(historicTaskInstance.getStartTime())) {
										dto.setIsReturn(false);
										isConti=false;
									}
								}
								if(isConti!=null&&!isConti){
									continue;
								}
								// Otherwise recall is allowed when the handled activity's outgoing
								// transitions lead to the open activity found last in the loop
								// above.
								if(historicActivityInstance != null){
									List<PvmTransition> outTransitions=activityImpl.getOutgoingTransitions();
									if(rollbackTask.isNext(outTransitions, historicActivityInstance.getActivityId(), historicTaskInstance.getProcessInstanceId())){
										dto.setIsReturn(true);
									}
								}else{
									dto.setIsReturn(false);
								}
							}
						}
					}
				}
				result.add(dto);
			}
			return result;
		}
		return result;
	}

	/**
	 * task处于待提交，未提交状态，创建taskId for process <br/>
	 */
	@Override
	public boolean isTaskUnSubmit(String taskId,String userId) {
		
		// True only when userId started the instance and no task in it has finished yet, that is,
		// the first step has not been submitted. An unknown task id makes this first query return
		// null and throws.
		String processInstanceId = historyService.createHistoricTaskInstanceQuery().taskId(taskId)
				.singleResult().getProcessInstanceId();
		List<HistoricTaskInstance> list = historyService.createHistoricTaskInstanceQuery()
				.processInstanceId(processInstanceId).finished().list();
		HistoricProcessInstance processInstance = historyService.createHistoricProcessInstanceQuery()
				.processInstanceId(processInstanceId).singleResult();
		if ((processInstance.getStartUserId() != null && processInstance.getStartUserId().equals(userId))
				&& list.size() == 0 ) {
			return true;
		}
		return false;
	}

	@Override
	public JSONArray getActivitiJIE(String processDefineId) {
		// Returns a one-node tree: root id "0" labelled 全部节点, whose children are every userTask of
		// the definition as {type:2, id, text}. For example
		// [{"id":"0","text":"全部节点","children":[{"type":2,"id":"t1","text":"Review"}]}].
		JSONObject jsonObject = null;
		JSONArray jsonArray = new JSONArray();
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) repositoryService
		.getProcessDefinition(processDefineId);
		List<ActivityImpl> activitis = processDefinition.getActivities();
		for (ActivityImpl activityImpl : activitis) {
			if("userTask".equals(activityImpl.getProperty("type"))){
				log.info(activityImpl.getProperty("name") + "    "+ activityImpl.getId());
				jsonObject = new JSONObject();
				jsonObject.put("type", 2);
				jsonObject.put("id", activityImpl.getId()); //节点信息
				jsonObject.put("text", activityImpl.getProperty("name")); //节点名称
				jsonArray.add(jsonObject);	
			}
		}
		jsonObject = new JSONObject();
		jsonObject.put("id", "0");
		jsonObject.put("text", "全部节点");
		jsonObject.put("children", jsonArray);
		
		jsonArray = new JSONArray();
		jsonArray.add(jsonObject);
		return jsonArray;
	}

	@Override
	public PageInfo<MyAssigneeHistoryDto> getAllProcessHistory(String userId,
			String projectId, String taskName, String processKey, Integer state,
			Date startTime1, Date startTime2,String departId,  PageInfo<MyAssigneeHistoryDto> pageInfo) throws ServiceException  {
		log.info("userId = " + userId);
		log.info("projectId = " + projectId);
		log.info("taskName = " + taskName);
		log.info("processKey = " + processKey);
		log.info("state = " + state);
		log.info("startTime1 = " + startTime1);
		log.info("startTime2 = " + startTime2);

		List<HistoricTaskInstance> before = new ArrayList<HistoricTaskInstance>();
		//查询条件
		Map<String, Object> map = new HashMap<String, Object>();
		boolean icCanView=false;
		
		//判断该流程是否存在可查看角色，如果有可查看角色，那么判断当前用户是否属于该角色，如果属于就可以查看，若不属于则只能查看自己参与的流程
		boolean isflag=false;
		// Viewing rights come from the first config row for this process key. Its viewer field
		// holds comma-separated role ids, and a user in any of those roles may see every instance
		// rather than only those they handled.
		TmProcessConfig config = new TmProcessConfig();
		config.setProcessdefineid(processKey);
		List<TmProcessConfig> configlist = configDao.queryProcessConfigList(config);
		if(configlist!=null && configlist.size()>0){
			TmProcessConfig processConfig = configlist.get(0);
			if(processConfig.getViewer()!=null && processConfig.getViewer().length()>0){
				String[] viewIds = processConfig.getViewer().split(",");
				// isflag records that viewer roles are configured at all, whether or not this user
				// holds one.
				isflag=true;
				List<String> rolist=new ArrayList<String>();
				rolist.addAll(Arrays.asList(viewIds));
				List<User> userTables = userService.listUsersByRoleId(rolist);
				if(userTables.size() > 0){
					for(User table :userTables){
						if(table.getId().equals(userId)){
							// When priority projects are configured, a viewer who names a project
							// must name one in that list. The filter then becomes that project
							// plus its children, kept only where they are priority projects. For
							// example, priority p1,p2,p9 with project p1 whose children are p2 and
							// p3 gives [p2,p1].
							if(processConfig.getPriorityProjectId()!=null && processConfig.getPriorityProjectId().length()>0 ){
								String[] projtIds =processConfig.getPriorityProjectId().split(",");
								// A projectId outside the priority list leaves icCanView false, so
								// the count is 0 and no rows are returned. With no projectId, the
								// whole priority list is the filter.
								if(projectId!=null && !"".equalsIgnoreCase(projectId)){
									for (String proId : projtIds) {
										if(proId.equals(projectId)){
											icCanView=true;
											//加入所有的子项目
											List<String> list = projectTableDao.getChildProjectIds(projectId);
											list.add(projectId);
											List<String> proIds = Arrays.asList(projtIds);
											list.retainAll(proIds);
											map.put("projectId", list);
											break;
										}
									}
								}else{
									map.put("projectId", projtIds);
									icCanView=true;
								}
							}else{
								icCanView=true;
							}
							break;
						}
					}
				}			
			}
		}
		
		// Anyone not cleared as a viewer is limited to instances they were assigned in. Here
		// assignee is a list, unlike getAssigneeHistory's single string. The projectId argument
		// filters only through the viewer rules above.
		if(userId!=null&& !icCanView) {
			List<String> uslist=new ArrayList<String>();
			uslist.add(userId);
			map.put("assignee", uslist);
		}
			
		if(processKey!=null) map.put("processKey", processKey+":%");
		if(startTime1!=null) map.put("startTime1", startTime1);
		if(startTime2!=null) map.put("startTime2", startTime2);
		if(taskName!=null && !"".equalsIgnoreCase(taskName)) map.put("taskName", taskName);
		if(departId!=null && !"".equalsIgnoreCase(departId)) map.put("DepartmentId", departId+"%");
		//分页查询条件
		int start = pageInfo.getStart();
		int end = start + pageInfo.getPageSize();
		// Same row range as in getAssigneeHistory: for example, start 20 with page size 10 gives
		// 20 and 30.
		map.put("recordStart", pageInfo.getStart());
		map.put("recordEnd", end);
		//查询历史审批数量
		long count=0;
		// Viewer roles are configured but this user holds none, so nothing is queried. The count
		// is 0 and the rows are empty.
		if(isflag&&!icCanView){//当前流程有可查看人设定，并且登录人不是可查看人；
			count=0;
		}else{
			count = instanceDao.getAllInstanseCount(map);
		}
		pageInfo.setCountRows(count);
		//查询历史审批
		List<MyHistoryProcessInstance> myinstances = new ArrayList<MyHistoryProcessInstance>();
		if(isflag&&!icCanView){//当前流程有可查看人设定，并且登录人不是可查看人；
				myinstances=null;
		}else{
			myinstances = instanceDao.getAllInstanse(map);
		}
		if (CollectionUtils.isNotEmpty(myinstances)) {
			List<HistoricTaskInstance> historicTaskInstances = null;
			for (MyHistoryProcessInstance historicProcessInstance : myinstances) {
				// Viewers get each instance's most recently started task by anyone. Other users
				// get their own most recent task, whether finished or not, since this query has no
				// finished filter.
				if (icCanView) {
					historicTaskInstances = historyService.createHistoricTaskInstanceQuery()
							.processInstanceId(historicProcessInstance.getId_()).orderByHistoricTaskInstanceStartTime()
							.desc().list();
				} else {
					// 查询用户当前节点处理任务
					historicTaskInstances = historyService.createHistoricTaskInstanceQuery()
							.processInstanceId(historicProcessInstance.getId_()).taskAssignee(userId)
							.orderByHistoricTaskInstanceStartTime().desc().list();
					
				}
				if (CollectionUtils.isNotEmpty(historicTaskInstances)) {
					before.add(historicTaskInstances.get(0));
				}
			}
		}
		// getProcessInfo returns null for an empty list, so the page data can be null.
		List<MyAssigneeHistoryDto> result = getProcessInfo(before, false);
		pageInfo.setData(result);
		return pageInfo;
	}

	@Override
	public JSONObject getStandApplyReport(String ProcKey , String projectId,String processId) {
		JSONObject json=new JSONObject();
		// flages turns true as soon as any instance of ProcKey whose sysProjectId variable equals
		// projectId is found, other than the instance processId itself. Finished instances count
		// too, since history is queried.
		json.put("flages", false);
		
		//根据条件查询工作条款申请流程是否已经存在
		List<HistoricProcessInstance> list = historyService.createHistoricProcessInstanceQuery()
				 .processDefinitionKey(ProcKey).variableValueEquals("sysProjectId", projectId).list();
		if(list!=null){
			for (HistoricProcessInstance instance:list){
				// The instance being checked is skipped, so it never counts as a duplicate of
				// itself.
				if(processId.equals(instance.getId())){
					continue;
				}else{
					json.put("flages", true);
					return json;
				}
			}
		}
		return json;
	}
}
