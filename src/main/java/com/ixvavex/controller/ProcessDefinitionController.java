/*
 * Handles Activiti process definitions over HTTP. It shows the definition list page, deploys an
 * uploaded diagram file, and deletes a deployment and then redirects back to that page. It also
 * returns a paged list, filtered by name, as JSON. All of this work goes through the definition
 * service.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.service.IProcessDefinitionService;

import java.io.IOException;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.repository.ProcessDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 流程定义相关事件处理类 
 */
@Controller
@Scope("prototype")
@RequestMapping("/processDefinition")
public class ProcessDefinitionController extends BaseController{
	
	@Resource
	protected ProcessEngine processEngine;

	@Resource
	protected HistoryService historyService;

	@Resource
	protected TaskService taskService;

	@Resource
	protected RepositoryService repositoryService;

	@Resource
	private IProcessDefinitionService processDefinitionService;
	
	
	/**
	 * 跳转流程定义管理页面
	 * 
	 * @return
	 */
	@RequestMapping("/listlayout")
	public String listlayout() {
		// This view name is resolved to the definition list page.
		return "definition/list";
	}
	
	
	/**
	 * 导入流程图
	 * 
	 * @param myfiles 流程图文件
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/deploy")
	public String deploy(@RequestParam("myfiles")CommonsMultipartFile myfiles, HttpServletRequest request) throws Exception {
		// Any deployment failure is printed and answered with the string false, not an error
		// status. An empty upload skips deployment but still answers true.
		try {
			if(!myfiles.isEmpty()) {
				processDefinitionService.deployProcessDefinition(myfiles);
			}
			return "true";
		} catch (Exception e) {
			e.printStackTrace();
			return "false";
		}
	}

	/**
	 * 删除数据库中流程定义
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/delete")
	public String delete(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String deploymentId = request.getParameter("deploymentId");
		// A missing deploymentId parameter reaches the service as null.
		processDefinitionService.deleteDeployment(deploymentId, true);
		// Redirects to the listlayout mapping, which renders the list page again.
		return "redirect:/processDefinition/listlayout.do";
	}

	/**
	 * 分页查询流程定义
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@ResponseBody
	@RequestMapping(value = "/list")
	public JSONObject list(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String pageStr = request.getParameter("page");
		String rowsStr = request.getParameter("rows");
		int page;
		int rows;
		// Only page decides between paging and the full list. Once page is present, rows must also
		// be numeric, or Integer.parseInt throws, null included.
		if (pageStr == null) {
			page = 1;
			rows = 9999;
		} else {
			page = Integer.parseInt(pageStr);
			rows = Integer.parseInt(rowsStr);
		}
		PageInfo<ProcessDefinition> pageInfo = new PageInfo<ProcessDefinition>();
		// PageNo holds a zero-based row offset here. For example, page 3 with 10 rows gives
		// (3-1)*10 = 20, and the unpaged case gives 0.
		pageInfo.setPageNo((page -1 ) * rows);
		pageInfo.setPageSize(rows);

		String processName = request.getParameter("processName");
		JSONObject jsonObj = processDefinitionService.findlist(pageInfo, processName);
		// The JSON is written directly, and the null return leaves the body to this write.
		writeResponse(response, jsonObj.toString());
		return null;
	}
}
