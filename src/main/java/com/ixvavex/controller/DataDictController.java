/*
 * Spring MVC controller under /dict that serves the data dictionary page and JSON endpoints to
 * list, page, search, sort, create, update and delete dictionary items through IDataDictService.
 * The paged endpoints (findDictAll, sortDictItem) build a PageInfo with getDataDict and let the
 * service fill it. They turn it into a {total, rows} object with getDataJson and write that
 * straight to the response, returning null. The list endpoints convert bean lists with
 * getJSONArray or an inline loop and return the array as the body. Status 1 and 0 are rendered as
 * enabled and disabled labels, and any other value leaves the status key out.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.model.DataDictBean;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.IDataDictService;

import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/dict")
public class DataDictController extends BaseController {
	public static final Logger log = LoggerFactory.getLogger(DataDictController.class);
	@Resource
	protected IDataDictService dataDictService; // 引入数据字典Service
	/** 引入用户Service **/
	@Resource
	protected UserService userService;

	/**
	 * 数据字典页面
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/dataDict")
	public ModelAndView dataDict(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ModelAndView view = new ModelAndView();
		// Only renders the page; its data comes from the JSON endpoints below.
		view.setViewName("/DataDictonary/DataDictionary");
		return view;
	}

	// 查询数据字典
	@RequestMapping("/findDictAll")
	public @ResponseBody String findDictAll(String name, String id, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		PageInfo<DataDictBean> pageInfo = new PageInfo<DataDictBean>();// 创建pageinfo对象
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		// Paging comes from the "page" and "rows" parameters, e.g. page=3, rows=20 gives pageNo 3
		// and pageSize 20.
		pageInfo = getDataDict(page, rows, pageInfo);
		// Filtering happens only when both name and id are non-empty; id must parse as an int or
		// NumberFormatException is thrown. Otherwise the whole dictionary is paged.
		if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(id)) {/* 查询 */
			int parId = Integer.parseInt(id);
			pageInfo = dataDictService.queryDictType(name, parId, pageInfo);
		} else {
			pageInfo = dataDictService.findDictAll(pageInfo);
		}
		JSONObject resultJSON = getDataJson(pageInfo);
		// The JSON is written directly to the response, and the null return leaves that written
		// body as the reply.
		writeResponse(response, resultJSON.toString());
		return null;
	}

	/**
	 * 数据字典pageInfo
	 * 
	 * @param page
	 * @param rows
	 * @param pageInfo
	 * @return
	 */
	public PageInfo<DataDictBean> getDataDict(String page, String rows, PageInfo<DataDictBean> pageInfo) {
		/* 分页 */
		int pageNo = 1;
		// Defaults used when either page or rows is missing or empty: page 1 of size 9999, so the
		// whole list comes back in one page, e.g. page="3", rows=null gives pageNo 1, pageSize
		// 9999. A non-numeric value throws NumberFormatException.
		int pageSize = 9999;
		if (StringUtil.isNotEmpty(page) && StringUtils.isNotEmpty(rows)) {
			pageNo = Integer.parseInt(page);
			pageSize = Integer.parseInt(rows);
		} else {
			page = "1";
			rows = "15";
		}
		pageInfo.setPageNo(pageNo);
		pageInfo.setPageSize(pageSize);
		return pageInfo;
	}

	/**
	 * 数据字典json
	 * 
	 * @param pageInfo
	 * @return
	 */
	public JSONObject getDataJson(PageInfo<DataDictBean> pageInfo) {
		JSONArray jsonArray = null;
		JSONObject resultJSON = new JSONObject();
		jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		// A null or empty data list yields an empty rows array while total is still taken from
		// getCountRows().
		if (CollectionUtils.isNotEmpty(pageInfo.getData())) {
			for (DataDictBean bean : pageInfo.getData()) {
				jsonObject = new JSONObject();
				jsonObject.put("id", bean.getId());
				jsonObject.put("selName", bean.getSel_name());
				jsonObject.put("selValue", bean.getSel_value());
				// Status 1 maps to the enabled label, 0 to the disabled label, and any other value
				// sets no status key.
				if (bean.getStatus() == 1) {
					jsonObject.put("status", "启用");
				} else if (bean.getStatus() == 0) {
					jsonObject.put("status", "禁用");
				}
				jsonObject.put("selSort", bean.getSel_sort());
				jsonObject.put("remark", bean.getRemark());
				jsonObject.put("parentid", bean.getParentid());
				jsonObject.put("selType", bean.getSel_type());
				// Every row carries the fixed key "heigth" with value "auto"; clients read it
				// under exactly this name.
				jsonObject.put("heigth", "auto");
				jsonArray.add(jsonObject);
			}
		}
		// total is whatever the service set in getCountRows(); rows holds the beans from
		// getData().
		resultJSON.put("total", pageInfo.getCountRows());
		resultJSON.put("rows", jsonArray);
		return resultJSON;
	}

	/*
	 * 得到数据字典
	 */
	@RequestMapping("/findDictType")
	public @ResponseBody JSONArray findDictType(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		JSONArray jsonArray = new JSONArray();
		// Fixed parent id 0, the same value createDictItem stores when pid is empty.
		int id = 0;
		List<DataDictBean> listBean = dataDictService.findDictTypeByPId(id);
		// A null result from the service leaves the empty array as the response.
		if (listBean != null) {
			jsonArray = getJSONArray(listBean);
		}
		return jsonArray;
	}

	/**
	 * 数据字典json
	 * 
	 * @param listBean
	 * @return
	 */
	public JSONArray getJSONArray(List<DataDictBean> listBean) {
		// Same row shape as getDataJson; listBean must be non-null, otherwise the loop throws
		// NullPointerException.
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		for (DataDictBean bean : listBean) {
			jsonObject = new JSONObject();
			jsonObject.put("id", bean.getId());
			jsonObject.put("selName", bean.getSel_name());
			jsonObject.put("selValue", bean.getSel_value());
			if (bean.getStatus() == 1) {
				jsonObject.put("status", "启用");
			} else if (bean.getStatus() == 0) {
				jsonObject.put("status", "禁用");
			}
			jsonObject.put("selSort", bean.getSel_sort());
			jsonObject.put("remark", bean.getRemark());
			jsonObject.put("parentid", bean.getParentid());
			jsonObject.put("selType", bean.getSel_type());
			jsonObject.put("heigth", "auto");
			jsonArray.add(jsonObject);
		}
		return jsonArray;
	}

	/*
	 * 添加字典类型
	 */
	@RequestMapping("/createDictItem")
	public @ResponseBody JSONObject createDictItem(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		int pid = 0;
		// An empty pid becomes 0; a missing pid (null) is not equal to "" and reaches parseInt,
		// which throws NumberFormatException.
		if ("".equals(request.getParameter("pid"))) {
			pid = 0;
		} else {
			pid = Integer.parseInt(request.getParameter("pid"));
		}
		String name = null;
		// A missing or empty name becomes ""; any other name is trimmed.
		if (StringUtils.isEmpty(request.getParameter("name"))) {
			name = "";
		} else {
			name = request.getParameter("name").trim();
		}
		// StringUtils.trim returns null for null, so absent parameters stay null and are caught by
		// the check below.
		String selName = StringUtils.trim(request.getParameter("selName"));
		String selValue = StringUtils.trim(request.getParameter("selValue"));
		String remark = StringUtils.trim(request.getParameter("remark"));
		// status is required and must be an integer.
		int status = Integer.parseInt(request.getParameter("status"));
		String selSort = request.getParameter("selSort");
		log.info("  selName==" + selName + "  selValue==" + selValue + " remark==" + remark);
		JSONObject jsonObject = new JSONObject();
		// The item is created only when selName, selValue and remark are all present; otherwise an
		// empty JSON object is returned with no isSuc key. Service exceptions are logged and
		// reported as isSuc false with their message.
		if (selName != null && selValue != null && remark != null) {
			try {
				dataDictService.createDictItem(pid, name, selName, selValue, remark, status, selSort);
				jsonObject.put("isSuc", true);
			} catch (Exception e) {
				jsonObject.put("isSuc", false);
				log.error("", e);
				jsonObject.put("info", "操作失败：" + e.getMessage());
			}
		}
		return jsonObject;
	}

	/*
	 * 修改下拉选字段
	 */
	@RequestMapping("/updateDictItem")
	public @ResponseBody JSONObject updateDictItem(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// id and status must be numeric; unlike createDictItem, the text values are not trimmed.
		int id = Integer.parseInt(request.getParameter("id"));
		String selName = request.getParameter("selName");
		String selValue = request.getParameter("selValue");
		String remark = request.getParameter("remark");
		int status = Integer.parseInt(request.getParameter("status"));
		String selSort = request.getParameter("selSort");
		log.info("id=" + id + "  selName==" + selName + "  selValue==" + selValue + " remark==" + remark);
		// The reply echoes the submitted values and the status label rather than reloading the
		// item from the service.
		dataDictService.updateDictItem(id, selName, selValue, remark, status, selSort);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("id", id);
		jsonObject.put("selName", selName);
		jsonObject.put("selValue", selValue);
		if (status == 1) {
			jsonObject.put("status", "启用");
		} else if (status == 0) {
			jsonObject.put("status", "禁用");
		}
		jsonObject.put("selSort", selSort);
		jsonObject.put("remark", remark);
		return jsonObject;
	}

	/*
	 * 删除下拉选字段
	 */
	@RequestMapping("/deleteDictItem")
	public @ResponseBody void deleteDictItem(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// id must be numeric; nothing is returned to the client.
		int id = Integer.parseInt(request.getParameter("id"));
		dataDictService.deleteDictItem(id);
	}

	/*
	 * 数据字典查询
	 */
	@RequestMapping("/searchDictItem")
	public @ResponseBody JSONArray searchDictItem(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String name = request.getParameter("name");
		// name is passed unchanged and may be null; the result goes to getJSONArray, which needs a
		// non-null list.
		List<DataDictBean> listBean = dataDictService.searchDictItem(name);
		JSONArray jsonArray = getJSONArray(listBean);
		return jsonArray;
	}

	/*
	 * 点击字典进行排序
	 */
	@RequestMapping("/sortDictItem")
	public @ResponseBody JSONObject sortDictItem(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		PageInfo<DataDictBean> pageInfo = new PageInfo<DataDictBean>();// 创建pageinfo对象
		String page = request.getParameter("page");
		String rows = request.getParameter("rows");
		pageInfo = getDataDict(page, rows, pageInfo);
		// pid is required and numeric; paging follows the same page/rows defaults as findDictAll.
		int pid = Integer.parseInt(request.getParameter("pid"));
		String selType = request.getParameter("selType");
		pageInfo = dataDictService.sortDictItem(pid, selType, pageInfo);
		JSONObject resultJSON = getDataJson(pageInfo);
		writeResponse(response, resultJSON.toString());
		return null;
	}

	/*
	 * 通过分类负责数据的filter过滤操作
	 */
	@RequestMapping(value = "/getDictItemByKey")
	public @ResponseBody JSONArray getDictItemByKey(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String dictKey = request.getParameter("dictKey");
		// status is required and must be an integer.
		int status = Integer.parseInt(request.getParameter("status"));
		List<DataDictBean> selectorBeans = dataDictService.getDictItemByKey(dictKey, status);
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		// Lighter shape than getJSONArray: no status, sort or height keys, and the type goes under
		// "selectorType" instead of "selType".
		for (DataDictBean bean : selectorBeans) {
			jsonObject = new JSONObject();
			jsonObject.put("id", bean.getId());
			jsonObject.put("selName", bean.getSel_name());
			jsonObject.put("selValue", bean.getSel_value());
			jsonObject.put("remark", bean.getRemark());
			jsonObject.put("parentid", bean.getParentid());
			jsonObject.put("selectorType", bean.getSel_type());
			jsonArray.add(jsonObject);
		}
		return jsonArray;
	}
}
