/*
 * Renders the HTML for starting a workflow process from inside a JSP page. doStartTag first runs
 * init, which loads the process engine and history service from the Spring web context, and then
 * runs outputHTML. outputHTML reads the start form of the definition named in processDefineId and
 * prints one block of markup. That markup holds a basic-information panel, an operation panel with
 * a next-operator picker and opinion box, an attachment table, action links and a hidden
 * operator-picker window. generateAduitHistory separately turns the finished tasks of one process
 * instance into an HTML datagrid string.
 */
package com.ixvavex.controller.tag;

import com.ixvavex.common.Constant;
import com.ixvavex.common.util.BeanUtil;
import com.ixvavex.common.util.PageUtil;
import com.ixvavex.model.TaskExtentionInfo;

import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.activiti.engine.FormService;
import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.form.StartFormData;
import org.activiti.engine.history.HistoricTaskInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.util.HtmlUtils;

public class InitStartPage extends BodyTagSupport {

	/**
	 * Tag attribute set through setProcessDefineId before doStartTag runs; outputHTML passes it
	 * straight to FormService.getStartFormData as the process definition id.
	 */
	private String processDefineId;
	/**
	 * 流程引擎
	 */
	private ProcessEngine processEngine = null;
	/**
	 * Stays null until init runs; generateAduitHistory calls it without a check, so init must come
	 * first.
	 */
	private HistoryService historyService;

	public static final Logger log = LoggerFactory.getLogger(InitStartPage.class);
	
	/**
	 * Looks up both engine beans by name in the Spring context of this page's servlet context.
	 * getRequiredWebApplicationContext throws IllegalStateException when no context is registered;
	 * doStartTag catches that, logs it and prints nothing.
	 */
	public void init() {
		WebApplicationContext wac = WebApplicationContextUtils.getRequiredWebApplicationContext(pageContext.getServletContext());
		processEngine = (ProcessEngine) wac.getBean("processEngine");
		historyService =(HistoryService)wac.getBean("historyService");
	}
	
	
	/**
	 * Returns an empty string when the instance has no finished tasks, so callers can append the
	 * result without checking. Otherwise it returns a full table with one row per task.
	 */
	public String generateAduitHistory(String processInstanceId) {
		StringBuilder sb = new StringBuilder(500);
		// Only finished tasks of this instance are listed, newest start time first.
		List<HistoricTaskInstance> historicTaskInstances = historyService.createHistoricTaskInstanceQuery().processInstanceId(processInstanceId).finished().orderByHistoricTaskInstanceStartTime().desc().list();
		if (historicTaskInstances != null && historicTaskInstances.size() > 0) {
			sb.append("<table class=\"easyui-datagrid\" data-options=\"fit:true,fitColumns:true,singleSelect:true\" style=\"height:auto;\">");
			sb.append("<thead>");
			sb.append("<tr>");
			sb.append("<th data-options=\"field:'name',width:20,sortable:true\">节点名称</th>");
			sb.append("<th data-options=\"field:'assignee',width:20,sortable:true,align:'center'\">处理人</th>");
			sb.append("<th data-options=\"field:'starttime',width:20,sortable:true,align:'center'\">处理时间</th>");
			sb.append("<th data-options=\"field:'operatetype',width:20,sortable:true,align:'center'\">处理结果</th>");
			sb.append("<th data-options=\"field:'description',width:40,sortable:true\">审批意见</th>");
			sb.append("</tr>");
			sb.append("</thead>");
			HistoricTaskInstance historicTaskInstance = null;
			sb.append("<tbody>");
			TaskExtentionInfo taskExtentionInfo = null;
			for (int i = 0; i < historicTaskInstances.size(); i++) {
				historicTaskInstance = historicTaskInstances.get(i);
				sb.append("<tr>");
				sb.append("<td data-options=\"field:'name'\">").append(historicTaskInstance.getName()).append("</td>");
				sb.append("<td data-options=\"field:'assignee'\">").append(historicTaskInstance.getAssignee()).append("</td>");
				// Start times go through the shared Constant.DATETIME_FORMATE pattern.
				sb.append("<td data-options=\"field:'starttime'\" >").append(Constant.DATETIME_FORMATE.format(historicTaskInstance.getStartTime())).append("</td>");
				sb.append("<td data-options=\"field:'operatetype'\">");
				// Result and opinion both come from the task description parsed by BeanUtil; a
				// null result sends both cells to their fallback.
				taskExtentionInfo = BeanUtil.toTaskExtentionInfo(historicTaskInstance.getDescription());
				// Null or empty operator types show the fixed label 提交 instead. A non-empty value
				// is HTML-escaped before output.
				if (taskExtentionInfo != null && taskExtentionInfo.getOperatorType() != null && !"".equalsIgnoreCase(taskExtentionInfo.getOperatorType())) {
					sb.append(HtmlUtils.htmlEscape(taskExtentionInfo.getOperatorType()));
				} else {
					sb.append("提交");
				}
				sb.append("</td>");
				sb.append("<td data-options=\"field:'description'\">");
				// Without extension info the opinion cell stays empty.
				if(taskExtentionInfo != null){
					sb.append(HtmlUtils.htmlEscape(String.valueOf(taskExtentionInfo.getRemark())));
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
		// The definition in processDefineId supplies the form properties that fill the
		// basic-information panel.
		FormService formService = processEngine.getFormService();
		StartFormData taskFormdata = formService.getStartFormData(processDefineId);
		JspWriter out = pageContext.getOut();
		StringBuilder sb = new StringBuilder(500);
		sb.append("<div data-options=\"region:'center',border:true\" style=\"padding:15px;overflow:auto\">");
		// Posts multipart data to process/completeTask.do. The save, next and cancle links below
		// carry no href action or onclick here.
		sb.append("<form id='form' class=\"easyui-form\" data-options=\"fit:true\" action=\"process/completeTask.do\" method=\"post\" enctype=\"multipart/form-data\">");
		//生成基本信息div
		sb.append("<div class=\"easyui-panel\" data-options=\"title:'基本信息',border:true,iconCls:'icon-tip',collapsible:true,collapsed:false\" style=\"height:auto;\">");
		// Handed to PageUtil.generatePageString; whatever it holds afterwards becomes an extra row
		// in the operation table.
		StringBuilder operatorType=new StringBuilder();
		// With no form properties the call is skipped, so the basic panel stays empty and
		// operatorType stays empty too.
		if (taskFormdata.getFormProperties() != null && taskFormdata.getFormProperties().size() > 0) {
			sb.append(PageUtil.generatePageString(taskFormdata.getFormProperties(), operatorType, "isFirst"));
		}
		sb.append("</div>");
		sb.append("<div class=\"easyui-panel\" data-options=\"border:true,title:'操作信息',iconCls:'icon-save',collapsible:true,collapsed:false\" style=\"height:auto;\">");
		sb.append("<div style=\"padding-top:10px;padding-bottom:10px;\">");
		sb.append("<table id=\"attrtable1\" align=\"center\">");
		sb.append("<tr>");
		// The extra row is written only when the generator added something to operatorType.
		if(operatorType.length()>0){
			sb.append("<tr>");
			sb.append(operatorType);
			sb.append("</tr>");
		}
		sb.append("<td align=\"left\" width='20%' class=\"title\">下一步操作人：</td>");
		// Both inputs start blank. Only the hidden one has a name, so the hidden field alone is
		// posted as sysNextOperation.
		sb.append("<td><input type='text' id=\"sysNextOperation\" value='");
		sb.append("' style=\"width:40%\" readonly/>");
		sb.append("<input type='hidden' value='");
		sb.append("' name=\"sysNextOperation\"/>");
		// The image opens the window with id sysShowOperatorWin, which is emitted further down in
		// this same output.
		sb.append("<img src=\"images/system/show-employee.gif\" onclick=\"sysShowOperator('sysShowOperatorWin', id)\"></td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td valign=\"top\" align=\"left\" width='10%' class=\"title\">审批意见：</td>");
		sb.append("<td><textarea field='审批意见' id=\"sysOperationDescriber\" name=\"sysOperationDescriber\" rows=\"3\" style=\"width:82%\">");
		sb.append("</textarea></td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</div>");
		sb.append("</div>");
		//生成附件信息
		sb.append("<div class=\"easyui-panel\" data-options=\"title:'附件信息',border:true,iconCls:'icon-save',collapsible:true,collapsed:false\" style=\"height:auto;\">");
		sb.append("<div style=\"height:170px;\">");
		sb.append("<table id=\"fileTable\" ></table></div></div>");

		sb.append("<div style=\"padding:10px;\" align=\"right\">");
		sb.append("<a href=\"javascript:void(0);\" id='save' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-save'\">保存</a>");
		sb.append("&nbsp;&nbsp;<a href=\"javascript:void(0);\" id='next' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-next'\">提交</a>");
		sb.append("&nbsp;&nbsp;<a href=\"javascript:void(0);\" id='cancle' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-no'\">取消</a>");
		sb.append("</div>");
		sb.append("</form>");
		sb.append("</div>");
		//选择下一步操作人弹出框
		sb.append("<div id=\"sysShowOperatorWin\" class=\"easyui-window\" data-options=\"title:'选择下一步操作人',iconCls:'icon-search',modal:true,shadow:true,closed:true,maximizable:true,minimizable:false,width:300,height:400\">");
		sb.append("<div class=\"easyui-layout\" style=\"width:100%;height:100%\">");
		sb.append("<div data-options=\"region:'north'\" style=\"height:40px;padding:5px;\">");
		sb.append("<label>").append("名称：").append("<label>");
		sb.append("<input type=\"text\" id=\"keyText\" class=\"easyui-validatebox\">");
		sb.append("<a href=\"javascript:void(0);\" id='search' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-search'\">搜索</a>");
		sb.append("</div>");
		sb.append("<div data-options=\"region:'center',border:true,fit:true\" style=\"overflow:auto;\">");
		sb.append("<ul id=\"sysOperatorTree\" data-options=\"\"></ul>");
		sb.append("</div>");
		sb.append("<div data-options=\"region:'south'\" style=\"height:40px;padding:6px;\" align=\"right\">");
		// The three ids passed here must match the window, the tree and the text field emitted in
		// this method; renaming any one of them breaks the confirm action.
		sb.append("<a href=\"javascript:void(0);\" id='confirm' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-ok'\" onclick=\"confirmChooseOperator('sysShowOperatorWin','sysOperatorTree','sysNextOperation')\">确认</a>");
		sb.append("&nbsp;&nbsp;<a href=\"javascript:void(0);\" id='cancel' class=\"easyui-linkbutton\" data-options=\"iconCls:'icon-no'\" onclick=\"javascript:$('#sysShowOperatorWin').window('close')\">取消</a>");
		sb.append("</div>");
		sb.append("</div>");
		sb.append("</div>");
		// The whole page is printed in one call, so an exception at any earlier step leaves the
		// writer untouched.
		out.print(sb.toString());
	}

	public int doEndTag() throws JspException {
		return 6;
	}

	/**
	 * init must run before outputHTML. Any exception from either is logged and swallowed, so the
	 * tag still returns its fixed status and the rest of the JSP renders without the form.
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

	public String getProcessDefineId() {
		return processDefineId;
	}

	public void setProcessDefineId(String processDefineId) {
		this.processDefineId = processDefineId;
	}
}
