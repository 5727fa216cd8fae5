/*
 * Web endpoints for workflow process models that hand all work to IModelerService and answer with
 * view names, redirects or JSON for the list grid. Creating a model and converting a process
 * definition both end with a redirect to the editor carrying the new model id. Deploying redirects
 * to the process definition list, and deleting forwards back to this controller's list page.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.service.IModelerService;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.activiti.engine.repository.Model;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 工作流建模器
 *
 */

@Controller
@RequestMapping("/modeler")
public class ModelerController{
	
	@Resource
	private IModelerService modelerService;

	@RequestMapping("createUI")
	public String addUI(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return "modeler/create";
	}
	
	
	/**
	 * name and description pass through StringUtil.getutf before the model is created. The
	 * returned id becomes the editor's id query parameter.
	 */
	@RequestMapping("create")
	public String add(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String name = request.getParameter("name");
		String description = request.getParameter("description");
		name = StringUtil.getutf(name);
		description = StringUtil.getutf(description);
		String modelId = modelerService.createModel(name, description);
		return "redirect:/modeler/service/editor?id=" + modelId;
	}
	
	@RequestMapping("list")
	public String list(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return "modeler/modeler-list";
	}
	
	/**
	 * page and rows are parsed as integers, so a missing or non-numeric value throws
	 * NumberFormatException. They become page number and page size, e.g. page=2, rows=10 asks for
	 * the second page of ten. The JSON is written to the writer directly.
	 */
	@ResponseBody
	@RequestMapping("modelList")
	public String modelList(HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		
		Integer page = Integer.parseInt(request.getParameter("page"));
		Integer pageNumber = Integer.parseInt(request.getParameter("rows"));
		PageInfo<Model> pageInfo = new PageInfo<>();
		pageInfo.setPageNo(page);
		pageInfo.setPageSize(pageNumber);
		JSONObject result = modelerService.queryModelList(pageInfo);
		response.getWriter().print(result.toString());
		return null;
	}
	
	@RequestMapping("deploy")
	public String deploy(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String modelId = request.getParameter("modelId");
		modelerService.deployModel(modelId);
		return "redirect:/processDefinition/listlayout.do";
	}
	
	/**
	 * A server-side forward to list.do, so the browser address stays on the delete request.
	 */
	@RequestMapping("delete")
	public String delete(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String modelId = request.getParameter("modelId");
		modelerService.deleteModel(modelId);
		return "forward:list.do";
	}
	
	/**
	 * Makes a new editable model from an existing process definition id and opens it in the
	 * editor.
	 */
	@RequestMapping("convertToModel")
	public String convertToModel(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String processDefinitionId = request.getParameter("processDefinitionId");
		String modelId = modelerService.convertToModel(processDefinitionId);
		return "redirect:/modeler/service/editor?id=" + modelId;
	}
}
