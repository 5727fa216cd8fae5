/*
 * Renders a read-only view of one process instance, chosen by processId, inside a JSP page.
 * doStartTag runs init, which fetches the engine, history service, user service and file DAO from
 * the Spring context, and then runs outputHTML. outputHTML loads the historic instance, its
 * SYS_TASKNAME variable, its start form and all its variables. It prints a disabled form panel, an
 * attachment placeholder and a history table built by generateAduitHistory, and that table links
 * each task's files. It also reads and clears the static loadProjectInfo flag on DoTaskPage, so
 * only the first render after the flag is set gets the project-info placeholder.
 */
package com.ixvavex.controller.tag;

import com.ixvavex.common.Constant;
import com.ixvavex.common.util.BeanUtil;
import com.ixvavex.common.util.PageUtil;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.dao.IFileTableDao;
import com.ixvavex.model.FileTable;
import com.ixvavex.model.TaskExtentionInfo;
import com.ixvavex.outer.service.UserService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.form.StartFormData;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.util.HtmlUtils;

public class ViewTaskPage extends BodyTagSupport {

	/**
	 * Tag attribute naming the process instance; every history query in outputHTML and
	 * generateAduitHistory filters by it.
	 */
	private String processId;
	/**
	 * 流程引擎
	 */
	private ProcessEngine processEngine = null;
	private HistoryService historyService;
	private UserService userService;
	private IFileTableDao fileTableDao;
	

	public static final Logger log = LoggerFactory.getLogger(ViewTaskPage.class);

	public void init() {
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(pageContext.getServletContext());
		processEngine = (ProcessEngine) wac.getBean("processEngine");
		historyService = (HistoryService) wac.getBean("historyService");
		// The user service and file DAO are fetched by type. Spring's getBean(Class) throws when
		// no single matching bean exists, and doStartTag then logs that.
		userService = wac.getBean(UserService.class);
		fileTableDao = wac.getBean(IFileTableDao.class);
	}

	/**
	 * Returns an empty string when the instance has no completed tasks; otherwise it returns a
	 * datagrid whose opinion cells open on double click through historyTab_onClickCell.
	 */
	public String generateAduitHistory(String processInstanceId) {
		StringBuilder sb = new StringBuilder(500);
		// Only tasks whose delete reason is completed are kept, so tasks ended by deletion are
		// excluded; ordering is by end time, newest first.
		List<HistoricTaskInstance> historicTaskInstances = historyService.createHistoricTaskInstanceQuery().processInstanceId(processInstanceId)
				.taskDeleteReason("completed").finished().orderByHistoricTaskInstanceEndTime().desc().list();
		if (historicTaskInstances != null && historicTaskInstances.size() > 0) {
			sb.append("<table id=\"showAllInfo\" class=\"easyui-datagrid\" data-options=\"fit:true,fitColumns:true,singleSelect:true,onDblClickCell:historyTab_onClickCell\" style=\"height:auto;\">");
			sb.append("<thead>");
			sb.append("<tr>");
			sb.append("<th data-options=\"field:'name',width:180,sortable:true\">节点名称</th>");
			sb.append("<th data-options=\"field:'assignee',width:150,sortable:true,align:'center'\">处理人</th>");
			sb.append("<th data-options=\"field:'starttime',width:150,sortable:true,align:'center'\">处理时间</th>");
			sb.append("<th data-options=\"field:'operatetype',width:150,sortable:true,align:'center'\">处理结果</th>");
			sb.append("<th data-options=\"field:'operateopinion',width:150,sortable:true,align:'center'\">处理意见<font color='red'>(双击放大)</font></th>");
			sb.append("<th data-options=\"field:'description',width:250,sortable:true,\">附件</th>");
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
				System.out.println(taskId);
				sb.append("<tr>");
				sb.append("<td data-options=\"field:'name',width:200\">").append(historicTaskInstance.getName()).append("</td>");
				// Shows the assignee's real name looked up through userService instead of the raw
				// assignee id.
				sb.append("<td data-options=\"field:'assignee',width:150\">").append(userService.queryUserById(historicTaskInstance.getAssignee()).getRealName()).append("</td>");
				// The column named starttime actually shows the task's end time, formatted with
				// Constant.DATETIME_FORMATE.
				sb.append("<td data-options=\"field:'starttime',width:150\" >").append(Constant.DATETIME_FORMATE.format(historicTaskInstance.getEndTime())).append("</td>");
				sb.append("<td data-options=\"field:'operatetype',width:180\">");
				taskExtentionInfo = BeanUtil.toTaskExtentionInfo(historicTaskInstance.getDescription());
				if (taskExtentionInfo != null && taskExtentionInfo.getOperatorType() != null && !"".equalsIgnoreCase(taskExtentionInfo.getOperatorType())) {
					sb.append(HtmlUtils.htmlEscape(taskExtentionInfo.getOperatorType()));
				} else {
					sb.append("提交");
				}
				sb.append("</td>");
				sb.append("<td data-options=\"field:'operateopinion',width:180\">");
				// A null or empty remark leaves the opinion cell blank; any other remark is
				// HTML-escaped.
				if (taskExtentionInfo != null && taskExtentionInfo.getRemark() != null && !"".equalsIgnoreCase(taskExtentionInfo.getRemark())) {
					sb.append(HtmlUtils.htmlEscape(taskExtentionInfo.getRemark()));
				} else {
					sb.append("");
				}
				sb.append("</td>");
				sb.append(" <td data-options=\"field:'attachment',width:250\">");
				// Files are fetched per task, so a table with n tasks makes n DAO calls.
				fileList = fileTableDao.queryFIleByTaskId(taskId);
				if(fileList!=null){
					String id = "";
					for(int j=0;j<fileList.size();j++){
						String fileName="";
						try{
							 FileTable finfo = fileList.get(j);
							 id = finfo.getId();
							 // Stored names holding -- show the part after the first --. For
							 // example "a1--report.pdf" shows as "report.pdf", and "x--y--z" shows
							 // as "y".
							 if(finfo.getName().indexOf("--")!=-1){
								 fileName = finfo.getName().split("--")[1];
							 }else{
								 fileName = finfo.getName();
							 }
							 
						}catch(Exception e){
							e.printStackTrace();
						}
						
						// Each link hands its download URL, keyed by the file id, to the page's
						// downloadFile function.
						String url ="filetable/downloadFile.do?id="+id;
						sb.append("<a href='javascript:void(0)' onclick=downloadFile('"+url+"')>"+HtmlUtils.htmlEscape(fileName)+"</a>&nbsp;&nbsp;");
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
	 * 输出文本内容
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("deprecation")
	protected void outputHTML() throws Exception {
		try {
			// An unknown processId yields null here, and the method then prints nothing.
			HistoricProcessInstance historicProcessInstance=historyService.createHistoricProcessInstanceQuery().processInstanceId(processId).singleResult();
			String taskName=null;
			// The task title is kept in the process variable SYS_TASKNAME and converted with
			// String.valueOf.
			HistoricVariableInstance hiVarInst=historyService.createHistoricVariableInstanceQuery().processInstanceId(processId).variableName("SYS_TASKNAME").singleResult();
			if(hiVarInst != null){
				taskName=String.valueOf(hiVarInst.getValue());
			}
			if(historicProcessInstance!=null)
			{
				 FormService formService = processEngine.getFormService();
				 StartFormData taskFormdata = formService.getStartFormData(historicProcessInstance.getProcessDefinitionId());
				 JspWriter out = pageContext.getOut();
				 // Every variable of the instance is loaded so PageUtil can fill the form fields
				 // with their stored values.
				 List<HistoricVariableInstance> historicVariableInstances= historyService.createHistoricVariableInstanceQuery().processInstanceId(processId).list();
				 StringBuilder sb = new StringBuilder(1000);
				 sb.append("<div data-options=\"region:'center',split:false\" style=\"width:100%;overflow: auto\" id='printAll'>");
				 //基本信息
				 sb.append("<div class=\"easyui-panel\" data-options=\"title:'基本信息',border:true,iconCls:'icon-tip',collapsible:true,collapsed:false\" style=\"position:relative;height:auto;\">");
				 sb.append("<form class=\"easyui-form\" data-options=\"fit:true\" method=\"post\">");
				 // Activiti definition ids read key:version:id, so taking the segment before the
				 // first colon yields the process key. For example "leave:3:77" gives "leave".
				 sb.append("<input type=\"hidden\" id=\"processKey\" name=\"processKey\" value=\""+historicProcessInstance.getProcessDefinitionId().split("\\:")[0]+"\"/>");
				 sb.append("<table id='attrtable' width=\"90%\" align='center'>");
				 sb.append("<tr><td width=\"12%\" class=\"title\">任务名称</td><td align='left' colspan='3'><input type='text' style='width:99.3%' class='easyui-validatebox' disabled='disabled' value='");
				 if(StringUtil.isNotBlank(taskName)){
					 sb.append(HtmlUtils.htmlEscape(taskName));
				 }
				 sb.append("' name = 'businessKey'/></td></tr>");
				 StringBuilder operatorType=new StringBuilder();
				 if (taskFormdata.getFormProperties() != null && taskFormdata.getFormProperties().size() > 0) {
					 // This PageUtil overload also receives the variables keyed by name, which can
					 // be null when the instance has none.
					 sb.append(PageUtil.generatePageString(taskFormdata.getFormProperties(),operatorType, parseToMap(historicVariableInstances), "isFirst"));
				 }
				 sb.append("</table>");
				//用来安插页面扩展信息
				 sb.append("<div id='task_ext'></div>");
				 // The flag is static and shared with DoTaskPage. Resetting it here means only the
				 // first view rendered after it is set gets the projectInfo div.
				 if(DoTaskPage.isLoadProjectInfo()){
					 sb.append("<div id='projectInfo'> </div>");
					 DoTaskPage.setLoadProjectInfo(false);
				 }
				 sb.append("</form>");
				 sb.append("</div>");
				//显示附件信息
				 sb.append("<div class=\"easyui-panel\" data-options=\"title:'附件信息',border:true,iconCls:'icon-save',collapsible:true\" style=\"height:auto;\">");
				 sb.append("<table id=\"fileTable\"></table>");
				 sb.append("</div>");
				//显示历史信息
				 sb.append("<div class=\"easyui-panel\" data-options=\"border:true,title:'历史操作信息',iconCls:'icon-save',collapsible:true\" style=\"height:auto;\">");
				 sb.append(generateAduitHistory(processId));
				 sb.append("</div>");
				 sb.append("</div>");
				 out.print(sb.toString());
			}
		} catch (Throwable t) {
			log.error(t.getMessage(), t);
			t.printStackTrace();
		}
	}
	
	/**
	 * Indexes variables by name. A null or empty list returns null rather than an empty map, and a
	 * repeated name keeps the last instance in list order.
	 */
	private Map<String, HistoricVariableInstance> parseToMap(List<HistoricVariableInstance> historicVariableInstances) {
		Map<String, HistoricVariableInstance> map = null;
		if (CollectionUtils.isNotEmpty(historicVariableInstances)) {
			map = new HashMap<String, HistoricVariableInstance>();
			for (HistoricVariableInstance historicVariableInstance : historicVariableInstances) {
				map.put(historicVariableInstance.getVariableName(), historicVariableInstance);
			}
			return map;
		} else
			return map;
	}

	public int doEndTag() throws JspException {
		return 6;
	}

	/**
	 * Failures in init are the only ones that reach this catch, since outputHTML handles its own;
	 * either way the fixed status is returned.
	 */
	public int doStartTag() throws JspException {
		try {
			init();
			outputHTML();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return 2;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

}
