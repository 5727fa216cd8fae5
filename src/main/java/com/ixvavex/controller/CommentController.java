/*
 * Spring MVC controller for feedback comments and user messages. listComment returns up to 1000
 * comments filtered by flow or source ID, sorted by createTime ascending, as the JSON body.
 * listMessage pages the current user's messages and writes a {total, rows} JSON object straight to
 * the response through writeResponse. Both read data through the injected DAO fields.
 */
package com.ixvavex.controller;

import com.ixvavex.dao.CommentDao;
import com.ixvavex.dao.MessageDao;
import com.ixvavex.model.Comment;
import com.ixvavex.model.Message;
import com.tito.common.mybatis.entity.Page;
import com.tito.common.mybatis.plugin.PagePlug;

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
import org.springframework.web.servlet.ModelAndView;

/**
 * 意见反馈
 */
@Controller
@RequestMapping("comment")
public class CommentController extends BaseController {
	public static final Logger log = LoggerFactory.getLogger(CommentController.class);

	@Resource
	private CommentDao commentDao;
	@Resource
	private MessageDao messageDao;

	@ResponseBody
	@RequestMapping("listComment")
	public List<Comment> queryFileInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String sourceId = request.getParameter("sourceId");// 来源ID
		request.getParameter("type");
		String flowId = request.getParameter("flowId");// 流程ID

		// 校验分页参数格式
		if (StringUtils.isNotEmpty(request.getParameter("page"))) {
			// page and rows are parsed only to reject non-numeric input: a bad value throws
			// NumberFormatException and fails the request, and the parsed numbers are discarded.
			Integer.valueOf(request.getParameter("page"));
		}
		if (StringUtils.isNotEmpty(request.getParameter("rows"))) {
			Integer.valueOf(request.getParameter("rows"));
		}
		Map<String, Object> map = new HashMap<String, Object>();

		// flowId takes precedence. sourceId filters by id only when flowId is blank, and with
		// neither the query has no ID filter.
		if (StringUtils.isNotBlank(flowId)) {
			map.put("flowId", flowId);
		} else {
			if (StringUtils.isNotBlank(sourceId)) {
				map.put("id", sourceId);
			}
		}

		map.put("orderby", "createTime");
		map.put("sortby", "asc");

		// Paging is fixed to the first 1000 rows whatever page and rows say. The cast requires the
		// DAO to return a Page.
		PagePlug.startPage(0, 1000);
		Page<Comment> pageInfo = (Page<Comment>) commentDao.findSomeEntityByMap(map);
		return pageInfo;
	}

	@ResponseBody
	@RequestMapping("listMessage")
	public JSONObject listMessage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		JSONObject returnObj = new JSONObject();
		request.getParameter("sourceId");
		request.getParameter("type");
		request.getParameter("flowId");
		String pageStr = request.getParameter("page");
		String rowsStr = request.getParameter("rows");
		// The defaults fetch everything on one page. Both page and rows must be present to
		// override them, and page counts from 1.
		int page = 1;// 当前页
		int rows = 9999;// 每页显示记录数
		if ((StringUtils.isNotEmpty(rowsStr)) && (StringUtils.isNotEmpty(pageStr))) {
			page = Integer.parseInt(pageStr);
			rows = Integer.parseInt(rowsStr);
		}
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("userid", getUserInfo(request).getUserId().toString());

		map.put("orderby", "createDate");
		map.put("sortby", "desc");

		// Converts the 1-based page to a 0-based index. For example, page=3 and rows=10 give
		// offset 20 and limit 10.
		page--;
		String userId = getUserInfo(request).getUserId().toString();
		// total counts all of this user's messages, separately from the slice fetched below, so a
		// client can work out the number of pages.
		int total = messageDao.countPageData(userId);

		List<Message> mes = messageDao.queryPageData(page * rows, rows, userId);

		returnObj.put("total", total);
		returnObj.put("rows", mes);

		System.out.println(returnObj.toString());
		// The JSON is written to the response directly, with "<" escaped by writeResponse, rather
		// than through the return value.
		writeResponse(response, returnObj.toString());
		return null;
	}

	@RequestMapping("/goMsgCenter")
	public ModelAndView goMsgCenter(HttpServletRequest request, HttpServletResponse response) throws Exception {

		request.getParameter("sourceId");
		// A null ModelAndView marks the request as handled, so no view is rendered.
		return null;
	}

}
