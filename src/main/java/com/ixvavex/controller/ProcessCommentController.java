/*
 * Serves a paged list of process comments filtered by the current user's id as JSON. It reads
 * page, rows and processType from the request, puts the user id and any process type into a filter
 * map, and passes the map with the page settings to the comment service. The total and the rows
 * from the result are written straight to the response.
 */
package com.ixvavex.controller;

import com.ixvavex.comment.model.ProcessComment;
import com.ixvavex.common.PageInfo;
import com.ixvavex.service.IProcessCommentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Desc   流程审批评论相关事件处理
 */
@Controller
@RequestMapping("processComment")
public class ProcessCommentController extends BaseController{

	public static final Logger log = LoggerFactory.getLogger(ProcessCommentController.class);
	
	@Resource
	private IProcessCommentService processCommentService;
	

	/**
	 * 分页查询需要自己审批的流程评论
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping(value="listProcessComment")
	public List<ProcessComment> listProcessComment(HttpServletRequest request, HttpServletResponse response) throws Exception {
		PageInfo<ProcessComment> pageInfo = new PageInfo<ProcessComment>();
		Map<String, Object> sParam = new HashMap<String, Object>();
		
		String selectModel = getSelectModel(request);
		selectModel = StringUtils.isNotEmpty(selectModel) ? selectModel : "";
		
		// 分页信息
		String page = StringUtils.trim(request.getParameter("page")); //分页信息
		String rows = StringUtils.trim(request.getParameter("rows")); //分页信息条数
		// Paging happens only when both page and rows are present. If either is missing, the whole
		// result is fetched as page 1 of up to 9999 rows. A non-numeric value makes
		// Integer.valueOf throw NumberFormatException. Unlike the definition list, the page number
		// goes into PageInfo unchanged, not as a row offset.
		if(StringUtils.isNotEmpty(page) && StringUtils.isNotEmpty(rows)) {
			pageInfo.setPageNo(Integer.valueOf(page));
			pageInfo.setPageSize(Integer.valueOf(rows));
		} else {
			pageInfo.setPageNo(1);
			pageInfo.setPageSize(9999);
		}

		//当前用户
		String userId = getUserInfo(request).getUserId().toString();
		if(StringUtils.isNotEmpty(userId)) {
			sParam.put("userId", userId);
		}
		//流程类型
		String processType = StringUtils.trim(request.getParameter("processType"));
		if(StringUtils.isNotEmpty(processType)) {
			sParam.put("processType", processType);
		}
		// The PageInfo returned by the service supplies the count and data read below.
		pageInfo = processCommentService.listProcessComment(pageInfo, sParam);
		
		JSONObject returnObj = new JSONObject();
		returnObj.put("total", pageInfo.getCountRows());
		returnObj.put("rows", pageInfo.getData());
		// The client gets its body from this write, so the null return adds nothing to the
		// response.
		writeResponse(response, returnObj.toString());
		return null;
	}
	
	
}
