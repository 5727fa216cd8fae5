/*
 * Renders the page on which a user works on one Activiti user task, as a JSP body tag. On start it
 * fills a shared static set of template-name prefixes from the wordFile directory if that set is
 * still empty. It then fetches Spring beans from the web application context and builds one HTML
 * string, which it prints to the page writer. Data for the page comes from the task's form data,
 * historic process variables, session project attributes, the process configuration JSON and the
 * file table records. A thread-local flag set before rendering adds a project progress block once
 * and is then cleared. Any exception during rendering is printed and the page continues.
 */
package com.ixvavex.controller.tag;

import com.ixvavex.common.Constant;
import com.ixvavex.common.util.BeanUtil;
import com.ixvavex.common.util.ConfigUtil;
import com.ixvavex.common.util.PageUtil;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.dao.IFileTableDao;
import com.ixvavex.model.FileTable;
import com.ixvavex.model.TaskExtentionInfo;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.IProcessConfigService;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import net.sf.json.JSONObject;

import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.form.TaskFormData;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricTaskInstanceQuery;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.task.DelegationState;
import org.activiti.engine.task.Task;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 执行任务
 * 
 */
public class DoTaskPage extends BodyTagSupport {
	/**
	 * 任务ID
	 */
	private String taskId;
	/**
	 * 是否第一个节点
	 */
	private String isFrist;
     
	/**
	 * 判断是否需要加载项目任务信息
	 */
	private static ThreadLocal<String> localValue = new ThreadLocal<String>();
	
	/**
	 * Returns true only when the current thread's value equals "true", ignoring case. The flag is
	 * per thread, so it must be set on the same request thread before this tag renders.
	 */
	public static boolean isLoadProjectInfo(){
		if("true".equalsIgnoreCase(localValue.get())){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Passing false stores null, which makes isLoadProjectInfo return false. outputHTML calls this
	 * with false after it emits the progress block.
	 */
	public static void setLoadProjectInfo(boolean b){
		if(b){
			localValue.set("true");
		}else{
			localValue.set(null);
		}
	}

	/**
	 * 流程引擎
	 */
	private ProcessEngine processEngine = null;
	/**
	 * 历史数据查询对象
	 */
	private HistoryService historyService;
	
	/**
	 * 用户服务
	 */
	private UserService userService;
	/**
	 * 文件附件访问对象
	 */
	private IFileTableDao fileTableDao;
	/**
	  * 流程下发配置
	  */
    private IProcessConfigService processConfigService;
    
    /**
     * 加载任务对应的模板文件
     */
    private void loadWordFile(){
    	
    	// Scans only while the shared set is null or empty. A directory with no qualifying files
    	// leaves the set null, so the next tag instance scans again.
    	if(fileNameList == null || fileNameList.size() == 0){
    		Set<String> names = null;
    		String path = this.pageContext.getServletContext().getRealPath("wordFile");//获取指定虚拟目录在web应用程序中的真实路径 
    		File dir = new File(path);
    		// listFiles returns null when the path is not a readable directory, which is why the
    		// null check follows.
    		File[] files = dir.listFiles();//获取该目录下所有文件
    		if(files != null && files.length >0){
    			for(File file : files){
    				if(file == null || file.getName() == null){continue;}
    				// Subdirectories are ignored; only plain files contribute a prefix.
    				if(file.isFile()){
    					if(names == null){names = new HashSet<String>();}
    					System.out.println(file.getName());
    					// The prefix is the text before the first underscore, so
    					// "abc_template.doc" adds "abc". A name without an underscore adds
    					// nothing.
    					int separatorIndex = file.getName().indexOf("_", 0);
    					if(separatorIndex >= 0){
    						names.add(file.getName().substring(0, separatorIndex));//定义的规则
    					}
    				}
				}
    		}
    		// The set is built in a local variable and published in one assignment through the
    		// volatile field, so readers see either the old set or a complete new one. Concurrent
    		// first calls may both scan, and the last assignment wins.
    		if(names != null){fileNameList = names;}
    	}
    }
	
	/**
	 * 附件名称清单
	 */
	private static volatile Set<String> fileNameList = null;

	/**
	 * 将文本转换为可输出到页面的HTML文本
	 */
	private static String escapeHtml(String value) {
		// Null passes through, and StringBuilder.append then writes the text "null".
		if (value == null) {
			return null;
		}
		// escapeHtml4 leaves the apostrophe alone, and many values here go into single-quoted
		// attributes such as value='...'. The apostrophe is therefore replaced as well, so
		// "O'Brien" becomes "O&#39;Brien".
		return StringEscapeUtils.escapeHtml4(value).replace("'", "&#39;");
	}
	
	/**
	 * Must run before outputHTML, because every service field used there is filled here. Beans are
	 * looked up again on each tag start. getRequiredWebApplicationContext throws
	 * IllegalStateException when no root context is registered.
	 */
	public void init() {
		WebApplicationContext wac = WebApplicationContextUtils
				.getRequiredWebApplicationContext(this.pageContext
						.getServletContext());
		processEngine = (ProcessEngine) wac.getBean("processEngine");
		historyService = (HistoryService) wac.getBean("historyService");
		processConfigService = wac.getBean(IProcessConfigService.class);
		userService = wac.getBean(UserService.class);
		fileTableDao = wac.getBean(IFileTableDao.class);
	}

	/**
	 * Lists the process instance's finished tasks whose delete reason is "completed", newest end
	 * time first, as an easyui datagrid with one row per task. Returns an empty string when there
	 * are no such tasks. Each row costs one user lookup and one attachment query.
	 */
	public String generateAduitHistory(String processInstanceId) {
		StringBuilder sb = new StringBuilder(500);
		
		List<HistoricTaskInstance> historicTaskInstances = historyService
				.createHistoricTaskInstanceQuery()
				.processInstanceId(processInstanceId)
				.taskDeleteReason("completed") // 只查询正常完成的任务
				.finished().orderByHistoricTaskInstanceEndTime().desc()
				.list();
		
		if (historicTaskInstances != null && historicTaskInstances.size() > 0) {
			/** 这里使用table */
			sb.append("<table id=\"historyOperateTab\" class=\"easyui-datagrid\" " +
					"data-options=\"fitColumns:true,singleSelect:true,onDblClickCell:historyTab_onClickCell\" "
					+ "style=\"height:auto;\">");
			sb.append("<thead>");
			sb.append("<tr>");
			sb.append("<th data-options=\"field:'name',width:20,sortable:true\">节点名称</th>");
			sb.append("<th data-options=\"field:'assignee',width:10,sortable:true,align:'center'\">处理人</th>");
			sb.append("<th data-options=\"field:'starttime',width:20,sortable:true,align:'center'\">处理时间</th>");
			sb.append("<th data-options=\"field:'operatetype',width:20,sortable:true,align:'center'\">处理结果</th>");
			sb.append("<th data-options=\"field:'operateopinion',width:30,sortable:true,align:'center'\">处理意见<font color='red'>(双击放大)</font></th>");
			sb.append("<th data-options=\"field:'description',width:40,sortable:true\">附件</th>");
			sb.append("</tr>");
			sb.append("</thead>");
			HistoricTaskInstance historicTaskInstance = null;
			sb.append("<tbody>");
			TaskExtentionInfo taskExtentionInfo = null;
			String taskId = "";
			List<FileTable> fileList = null;
			for (int i = 0; i < historicTaskInstances.size(); i++) {
				historicTaskInstance = historicTaskInstances.get(i);
				taskId = historicTaskInstance.getId();
				sb.append("<tr>");
				sb.append("<td data-options=\"field:'name'\">").append(
						historicTaskInstance.getName()).append("</td>");
				// The handler column shows the assignee's real name, looked up by the stored
				// assignee id.
				sb.append("<td data-options=\"field:'assignee'\">")
						.append(userService.queryUserById(historicTaskInstance.getAssignee()).getRealName())
						.append("</td>");
				// Shows the task's end time, formatted with the shared datetime format.
				sb.append("<td data-options=\"field:'starttime'\" >")
						.append(Constant.DATETIME_FORMATE
								.format(historicTaskInstance.getEndTime()))
						.append("</td>");
				sb.append("<td data-options=\"field:'operatetype'\">");
				// The task description is parsed into extension info. With no operator type, the
				// result column shows 提交 and the opinion cell stays empty. Otherwise the result
				// column shows the operator type and the opinion cell shows the escaped remark.
				taskExtentionInfo = BeanUtil.toTaskExtentionInfo(historicTaskInstance.getDescription());
				if(taskExtentionInfo == null|| taskExtentionInfo.getOperatorType() == null || "".equalsIgnoreCase(taskExtentionInfo.getOperatorType())){
					sb.append("提交");
				}else{
					sb.append(taskExtentionInfo.getOperatorType());
				}
				sb.append("</td>");
				if(taskExtentionInfo == null|| taskExtentionInfo.getOperatorType() == null || "".equalsIgnoreCase(taskExtentionInfo.getOperatorType())){
					sb.append("<td data-options=\"field:'operateopinion'\"></td>");
				}else{
					sb.append("<td data-options=\"field:'operateopinion'\">").append(
							escapeHtml(taskExtentionInfo.getRemark())).append("</td>");
				}
				sb.append("<td data-options=\"field:'attachment'\">");
				// Every attachment recorded for this task becomes a download link that calls the
				// page's downloadFile script.
				fileList = fileTableDao.queryFIleByTaskId(taskId);
				if (fileList != null) {
					FileTable finfo = null;
					String id = "";
					for (int j = 0; j < fileList.size(); j++) {
						String fileName = "";
						try {
							finfo = fileList.get(j);
							id = (finfo.getId());
							// Stored names may carry a "--" separator, and the second segment is
							// shown, so "x--report.doc" displays "report.doc". An exception while
							// reading an entry is printed, and a link is still written with the
							// values as they stand.
							if (finfo.getName().indexOf("--") != -1) {
								fileName = finfo.getName().split("--")[1];
							} else {
								fileName = finfo.getName();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
							String url = new StringBuilder("filetable/downloadFile.do?id=").append(id).toString();
							sb.append(new StringBuilder(
									"<a href='javascript:void(0)' onclick=downloadFile('").append(url).append("')>")
									.append(escapeHtml(fileName)).append("</a>&nbsp;&nbsp;")
									.toString());
					}
					
				}
				sb.append("</td>");
				sb.append("</tr>");
			}
			sb.append("</tbody>");
			sb.append("</table>");
		}
		return sb.toString();
	}

	/**
	 * Builds the whole task page for taskId in a single StringBuilder and writes it once at the
	 * end. The services set by init must already be present.
	 */
	protected void outputHTML() throws Exception {

		FormService formService = processEngine.getFormService();
		// The task itself is taken from its form data, so the form properties and the task come
		// from one lookup.
		TaskFormData taskFormdata = formService.getTaskFormData(taskId);
		Task task = taskFormdata.getTask();
		// 获取初始化参数
		Map<String, String> paramMap = new HashMap<String, String>();
		String taskName = null;
		
		// SYS_TASKNAME holds the business name of the process instance. When it is present, the
		// name input below is prefilled. Activiti's singleResult throws if more than one variable
		// matches.
		HistoricVariableInstance hiVarInst =historyService.createHistoricVariableInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).variableName("SYS_TASKNAME").singleResult();
    	if(hiVarInst !=null && hiVarInst.getValue() !=null){
    		taskName = String.valueOf(hiVarInst.getValue());
    	}
		
		// Values gathered into paramMap are handed to PageUtil when the form properties are
		// rendered. A stored null value becomes the string "null".
		hiVarInst = historyService.createHistoricVariableInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).variableName("applyUserId")
				.singleResult();
		if (hiVarInst != null) {
			String userId = String.valueOf(hiVarInst.getValue());
			paramMap.put("userId", userId);
		}
		// Unlike the other variables, OperateOpinion is looked up by the current task id rather
		// than by the process instance.
		hiVarInst = historyService.createHistoricVariableInstanceQuery()
				.taskId(task.getId()).variableName("OperateOpinion")
				.singleResult();
		if (hiVarInst != null) {
			String operateType = String.valueOf(hiVarInst.getValue());
			paramMap.put("OperateOpinion", operateType);
		}
		hiVarInst = historyService.createHistoricVariableInstanceQuery()
				.processInstanceId(task.getProcessInstanceId()).variableName("SYS_PROJECTID")
				.singleResult();
		if (hiVarInst != null) {
			String sys_projectId = String.valueOf(hiVarInst.getValue());
			paramMap.put("sys_projectId", sys_projectId);
		}
		// Session project attributes are copied only when the project id is non-blank. The name
		// and code are then copied even if they are null.
		HttpSession session = this.pageContext.getSession();
		if(session != null){
			String CurrProjectId = (String)session.getAttribute("CurrProjectId");
			String CurrProjectName = (String)session.getAttribute("CurrProjectName");
			String CurrProjectCode = (String)session.getAttribute("CurrProjectCode");
			if(StringUtils.isNotBlank(CurrProjectId)){
				paramMap.put("SYS_CurrProjectId", CurrProjectId);
				paramMap.put("SYS_CurrProjectName", CurrProjectName);
				paramMap.put("SYS_CurrProjectCode", CurrProjectCode);
			}
			 
		}
		
		// The region title reads "definition name --> task name".
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) this.processEngine.getRepositoryService().getProcessDefinition(task.getProcessDefinitionId());
		
		JspWriter out = pageContext.getOut();
		ServletRequest request = pageContext.getRequest();
		StringBuilder sb = new StringBuilder(500);
		sb.append("<div data-options=\"region:'north',border:false,title:'当前节点："
				+ (new StringBuilder(String.valueOf(processDefinition.getName())).append(" --> ").append(task.getName())
						.toString())
						+ "'\" style=\"height:56px;padding-top:0px;padding-bottom:0px;\">");
		sb.append("<div style=\"position:static;padding-top:0px;text-align:center;z-index: 0\" align=\"right\">");
		sb.append("<table width='100%' style=\"padding-top:opx;\" ><tr><td align=\"right\">");
		sb.append("<a href=\"javascript:void(0);\" id='save' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-save'\">保存</a>");
		// An archive node, named 归档 or with a key ending in "_end" such as "approve_end", gets a
		// submit button with id 'svnsumbit' instead of 'next', so the page script can bind a
		// different action to it.
		if("归档".equalsIgnoreCase(task.getName()) || ( (task.getTaskDefinitionKey() != null && task.getTaskDefinitionKey().endsWith("_end")) )){
			sb.append("&nbsp;&nbsp;<a href=\"javascript:void(0);\" id='svnsumbit' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-next'\">提交</a>");
		}else{
			sb.append("&nbsp;&nbsp;<a href=\"javascript:void(0);\" id='next' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-next'\">提交</a>");
		}
		
		sb.append("&nbsp;&nbsp;<a href=\"javascript:void(0);\" id='cancel' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-no'\">取消</a>");
		sb.append("</td></tr></table>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("<div data-options=\"region:'center',border:true\" style=\"padding:0px;overflow:auto\">");
		sb.append("<form id='form' class=\"easyui-form\" action=\"process/completeTask.do\" method=\"post\" enctype=\"multipart/form-data\">");
		sb.append("<div class=\"easyui-panel\" data-options=\"title:'基本信息',border:true,iconCls:'icon-tip',collapsible:true,collapsed:false\" style=\"height:auto;width:auto;\">");

		String processKey = this.processEngine.getRepositoryService().getProcessDefinition(task.getProcessDefinitionId()).getKey(); // 流程定义Key
		// A task delegated and still pending is marked with a delegate field, so the completion
		// request can tell delegation apart from normal completion.
		if(DelegationState.PENDING == task.getDelegationState()){
		    sb.append("<input type=\"hidden\" name=\"delegate\" value=\"delegate\"/>");
		}
		sb.append("<input type=\"hidden\" id=\"processKey\" name=\"processKey\" value=\""+processKey+"\"/>");
		sb.append("<input type=\"hidden\" id=\"processId\" name=\"processId\" value=\"").append(
				task.getProcessDefinitionId()).append("\"/>");
		//设置流程实例ID
		sb.append("<input type=\"hidden\" id=\"ProcessInstanceId\" name=\"ProcessInstanceId\" value=\"").append(task.getProcessInstanceId()).append("\"/>");
		sb.append("<input type=\"hidden\" id=\"svnDir\" name=\"svnDir\" />");
		sb.append(new StringBuilder("<input type=\"hidden\" id=\"taskDef\" value=\"").append(
				task.getTaskDefinitionKey()).append("\" /> ").toString());
		sb.append("<input type=\"hidden\" id=\"taskId\" name=\"taskId\" value=\"")
				.append(taskId).append("\"/>");
		sb.append("<input type=\"hidden\" id=\"taskOptType\" name=\"taskOptType\" value=\"next\"/>");
		sb.append("<input type=\"hidden\" id=\"svnFile\" name=\"svnFile\" />");
		sb.append("<input type=\"hidden\" id=\"svnWord\" name=\"svnWord\" />");
		
		// A request attribute takes priority over a request parameter of the same name. The value
		// is echoed back escaped.
		Object startFrom = request.getAttribute("startFrom");
		if(startFrom==null) {
			startFrom = request.getParameter("startFrom");
		}
		if (startFrom != null) {
			sb.append("<input type=\"hidden\" id=\"startFrom\" name=\"startFrom\" value=\"")
					.append(escapeHtml(String.valueOf(startFrom))).append("\"/>");
		}
		// 业务属性
		StringBuilder operatorType = new StringBuilder();
		sb.append("<div style=\"padding-top:5px;padding-bottom:5px;\">");
		sb.append("<table id=\"attrtable\" align=\"center\">");
		// The input tag is left open here; each branch below appends its own attributes and closes
		// it.
		sb.append("<tr><td width='135' class='title'><font color='red'>*</font>任务名称：</td><td align='left'  colspan='3'><input type='text' style='width:80%' class='easyui-validatebox' validType='length[0,600]'  name = 'businessKey'");
		// A task counts as the first node when the isFrist attribute is literally "isFrist" or the
		// task key is "usertask1". There a known name stays editable, while other nodes show it
		// readonly. When no name is stored, both branches make the field required. They also add
		// an oldProcessId input when the configuration value isDataTransfer equals
		// "isDataTransfer".
		if ("isFrist".equals(isFrist) || "usertask1".equalsIgnoreCase(task.getTaskDefinitionKey())) {
			if(taskName !=null){
				sb.append(new StringBuilder(" value='").append(escapeHtml(taskName)).append("' /></td></tr>").toString());
			}
			else{
				sb.append(" required='true'  />");
				String isDataTransfer = ConfigUtil.getValue("isDataTransfer");
				if(isDataTransfer != null && "isDataTransfer".equalsIgnoreCase(isDataTransfer)){
					sb.append("<input type='text' required='true' name = 'oldProcessId'/>");
				}
				sb.append("</td></tr>");
			}
		} else {
			if(taskName !=null){
				sb.append(new StringBuilder("readonly  value='").append(escapeHtml(taskName)).append("' /></td></tr>").toString());
			}
			else{
				sb.append(" required='true'  />");
				String isDataTransfer = ConfigUtil.getValue("isDataTransfer");
				if(isDataTransfer != null && "isDataTransfer".equalsIgnoreCase(isDataTransfer)){
					sb.append("<input type='text' required='true' name = 'oldProcessId'/>");
				}
				sb.append("</td></tr>");
			}
		}

		// The task description supplies the operator type, the operator ids and the remark used
		// further down.
		TaskExtentionInfo taskExtentionInfo = BeanUtil.toTaskExtentionInfo(task.getDescription());
		System.out.println(taskFormdata.getFormKey());
		// The operatorType builder is passed to PageUtil along with the form properties. Further
		// down, it is written as its own row only when it is non-empty.
		if (taskFormdata.getFormProperties() != null
				&& taskFormdata.getFormProperties().size() > 0) {
					if(taskExtentionInfo != null && taskExtentionInfo.getOperatorType() !=null){
						paramMap.put("OperatorType", taskExtentionInfo.getOperatorType());
					}
					sb.append(PageUtil.generatePageString(
							taskFormdata.getFormProperties(),
							operatorType, isFrist, paramMap));
		}
		sb.append("</table>");
		sb.append("<div id='task_ext'></div>");
		//加载项目任务进度信息
		if(isLoadProjectInfo()){
		// The progress block holds only a title bar and an empty projectInfo container.
		sb.append("<TABLE width='95%' cellpadding='0' cellspacing='0' style='margin-left:28px;margin-top:5px;margin-bottom:0px;position:relative top:0; left:0;filter: progid:DXImageTransform.microsoft.Shadow(color=#909090,direction:120, strength:10 );");
		sb.append("-moz-box-shadow: 5px 5xp 15px #909090;");
		sb.append("box-shadow: 5px 5px 15px #909090;");
		sb.append("-webkit-box-shadow: 5px 5px 15px #909090;'> ");
		sb.append("<TBODY>");
		sb.append("<TR>");
		sb.append("<TD bgcolor='#e9eff8' style='border:1px solid #0069b7;padding-top:5px; padding-bottom:5px;'><FONT face='Arial,Helvetica' size='5' color='#003f7e'>&nbsp;&nbsp;项目任务进度</FONT></TD>");
		sb.append("</TR>");
		sb.append("<TR>");
		sb.append("</TR>");
		sb.append("</TBODY>");
		sb.append("</TABLE>");
		sb.append("<div id='projectInfo' style='border:1px solid #0069b7;margin-left:28px;margin-right:5px;margin-bottom:5px;width: 94.8%;position:relative' class='gantt'></div>");
		// Cleared at once, so a later render on the same pooled thread does not show the block
		// unless the flag is set again.
		setLoadProjectInfo(false);
		}
		sb.append("</div>");
		sb.append("</div>");
		sb.append("<div class=\"easyui-panel\"  style=\"height:auto;\">");
		sb.append("<div style=\"padding-top:5px;padding-bottom:5px;\">");
		String uploadId = "0",selPerId = "1",submitId = "1";
		// Starts from the configuration defaults for this definition and task key. The upload flag
		// can then be forced off by the checks below.
		Map<String,String> valueMap = getProcessTaskInfo(task.getProcessDefinitionId(), task.getTaskDefinitionKey());
		uploadId = valueMap.get("uploadId");
		// With no assignee, no history is queried and the upload flag stays as configured. If this
		// assignee has already finished this node in the same instance, uploading is turned off.
		List<HistoricTaskInstance> historyTasks = task.getAssignee() == null ? null : historyService
				.createHistoricTaskInstanceQuery()
				.processInstanceId(task.getProcessInstanceId())
				.taskAssignee(task.getAssignee())
				.taskDefinitionKey(task.getTaskDefinitionKey())
				.finished()
				.list();
		//当前处理人已完成过该节点时不再上传附件
		if(CollectionUtils.isNotEmpty(historyTasks)){uploadId = "0";}
		//首节点已有附件时不再上传附件
		List<FileTable> files = fileTableDao.queryFileByProcInstId(task.getProcessInstanceId());
		// On the first node, any attachment already stored for the instance turns uploading off.
		if("usertask1".equalsIgnoreCase(task.getTaskDefinitionKey()) && files != null && files.size() > 0){uploadId = "0";}
		selPerId = valueMap.get("selPerId");
		submitId = valueMap.get("submitId");
		// These hidden flags are posted with the form and read by page script. A value of "1"
		// enables the feature.
		sb.append("<input type=\"hidden\" id=\"uploadId\" name=\"uploadId\" value=\"").append(uploadId).append("\"/>");
		sb.append("<input type=\"hidden\" id=\"selPerId\" name=\"selPerId\" value=\"").append(selPerId).append("\"/>");
		sb.append("<input type=\"hidden\" id=\"submitId\" name=\"submitId\" value=\"").append(submitId).append("\"/>");
		sb.append("<table id=\"attrtable\" align=\"center\">");
		if (operatorType.length() > 0) {
			sb.append("<tr>");
			sb.append(operatorType);
			sb.append("</tr>");
		}
		// The handler-selection row is rendered in both cases and only hidden when selPerId is not
		// "1", so its fields are still submitted.
		if("1".equals(selPerId)){
			sb.append("<tr id='us'>");
		}else{
			sb.append("<tr id='us' style='display:none'>");
		}
		sb.append("<td align=\"left\" width='15%' class=\"title\"><font color='red'>*</font>处理人选择：</td>");
		sb.append("<td><input type='text' name=\"sysNextOperationDisplay\" id='sysNextOperation' value='") ;
		if(taskExtentionInfo != null && taskExtentionInfo.getOperator() != null){
			// Operator ids are comma-separated, and blank entries are skipped. " u1, ,u2" yields
			// "A,B,", and the trailing comma is then cut to give "A,B".
			String[] ids = taskExtentionInfo.getOperator().split(",");
			String names = "";
			for(String id : ids){
				if(id == null || "".equalsIgnoreCase(id.trim())){continue;}
				names +=userService.queryUserById(id.trim()).getRealName()+",";
			}
			if(names.length() >0){
				names = names.substring(0,names.length()-1);
			}
			sb.append(escapeHtml(names));
		}
		sb.append("' style=\"width:40%\" readonly/>");
		sb.append("<input type='hidden' value='");
		if(taskExtentionInfo != null){
			// The raw id list is submitted as sysNextOperation, while the readable names sit in a
			// separate display-only input.
			sb.append(escapeHtml(taskExtentionInfo.getOperator()));
		}
		sb.append("' id='sysNextOperationIds' name=\"sysNextOperation\"/>");
		sb.append("<img src=\"images/system/show-employee.gif\" style='cursor:pointer' id='nextUserButton' onclick=\"sysShowOperator()\" /><label id='nextUserMsg' style='color:red;'></label></td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td valign=\"top\" align=\"left\" width='10%' class=\"title\"><font color='red'>*</font>处理意见：</td>");
		sb.append("<td valign=\"top\"><textarea field='处理意见' id=\"sysOperationDescriber\" validType='length[0,600]'  name=\"sysOperationDescriber\" rows=\"3\" style=\"width:75%\" ondblclick=\"openBigText(this)\">");
		if(taskExtentionInfo != null){
			sb.append(escapeHtml(taskExtentionInfo.getRemark()));
		}
		sb.append("</textarea>");
		//检测当前流程是否为归档流程
		if(fileNameList!= null && fileNameList.contains(task.getProcessDefinitionId().split(":")[0])){
			sb.append("<label valign='middle' ><font color='red'>归档流程:除驳回信息其它将进行归档</font></label>");
		}
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("<div class=\"easyui-panel\" data-options=\"title:'附件信息',border:true,iconCls:'icon-save',collapsible:true,collapsed:false\" style=\"height:auto;\">");
		sb.append("<div style=\"height:auto;\">");
		sb.append("<table id=\"fileTable\" ></table></div></div>");
		
		// The operation history panel is added only when isFrist is null or blank.
		if( isFrist ==null || "".equalsIgnoreCase(isFrist.trim())){
			sb.append("<div class=\"easyui-panel\" data-options=\"border:true,title:'历史操作信息',iconCls:'icon-save',collapsible:true\" style=\"height:auto;\">");
			sb.append(generateAduitHistory(task.getProcessInstanceId()));
			sb.append("</div>");
		}
		sb.append("</form>");
		sb.append("</div>");
		out.print(sb.toString());
	}
	/**
	 * 从流程配置信息里面获取相关流程相关信息
	 * @param processDefinitionId
	 * @param taskKey
	 */
	private Map<String,String> getProcessTaskInfo(String processDefinitionId,String taskKey){
		  // Defaults are: upload off ("0"), handler selection on ("1") and submit on ("1"). Each
		  // one is replaced only when the configuration has that key for the task.
		  Map<String,String> valueMap = new HashMap<String,String>();
		  valueMap.put("uploadId", "0");
		  valueMap.put("selPerId", "1");
		  valueMap.put("submitId", "1");
		  TmProcessConfig  parameters = new TmProcessConfig();
		  // The version and id parts are stripped, so the configuration is looked up by definition
		  // key alone.
		  if(-1 != processDefinitionId.indexOf(":")){
			  parameters.setProcessdefineid(processDefinitionId.split(":")[0]);
		  }else{
			  parameters.setProcessdefineid(processDefinitionId);
		  }
		  
		  List<TmProcessConfig> processConfigList = processConfigService.queryProcessConfigList(parameters);
		  
		  if (processConfigList!= null && processConfigList.size() >0) {
			// Only the first configuration row is used. Its content is JSON keyed by task
			// definition key, so {"usertask2":{"uploadId":"1"}} gives usertask2 the value uploadId
			// "1" and keeps the other defaults.
			String text = processConfigList.get(0).getContent();
			if(StringUtil.isNotBlank(text)){
				JSONObject jsonObj = JSONObject.fromObject(text);
				if(jsonObj !=null && jsonObj.containsKey(taskKey)){
					JSONObject taskJsonInfo = JSONObject.fromObject(jsonObj.get(taskKey));
					if(taskJsonInfo !=null){
						if(taskJsonInfo.containsKey("uploadId")){
							valueMap.put("uploadId", taskJsonInfo.getString("uploadId"));
						}
						if(taskJsonInfo.containsKey("selPerId")){
							valueMap.put("selPerId", taskJsonInfo.getString("selPerId"));
						}
						if(taskJsonInfo.containsKey("submitId")){
							valueMap.put("submitId", taskJsonInfo.getString("submitId"));
						}
					}
				}
			}
		  }
	     return valueMap;
	}

	/**
	 * Processing of the rest of the JSP continues after the tag.
	 */
	public int doEndTag() throws JspException {

		return EVAL_PAGE;
	}

	/**
	 * Order matters: the template prefixes must be loaded before outputHTML checks them, and init
	 * must fill the services before they are used. Any exception is printed, and the tag still
	 * returns normally.
	 */
	public int doStartTag() throws JspException {
		try {
			loadWordFile();
			init();
			outputHTML();}catch(Exception e){
				e.printStackTrace();
			}
		return EVAL_BODY_BUFFERED;
		
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getIsFrist() {
		return isFrist;
	}

	/**
	 * The value is compared both to the literal "isFrist" and to blank, so the same attribute
	 * selects first-node behavior and whether the history panel is shown.
	 */
	public void setIsFrist(String isFrist) {
		this.isFrist = isFrist;
	}

}
