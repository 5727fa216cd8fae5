/*
 * Spring MVC controller under /user that serves user settings, themes, user accounts and the
 * department tree, handing every data operation to UserService. Most handlers build a JSONObject
 * or JSONArray, write it through the inherited writeResponse and return null, so Spring renders no
 * view. Save and delete handlers share one reply shape: "flag" tells success and "msg" carries a
 * status text. Department trees are built in two ways. One lists a single level per request. The
 * other nests the whole tree from one flat list of departments.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.model.UserSetting;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.Department;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.testcenter.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/user")
public class UserController extends BaseController{
	
	/**
	 * The only field. Each handler reads request data, calls this service and shapes its result,
	 * so the controller keeps no per-request state.
	 */
	@Resource
	protected UserService userService;
	
	@RequestMapping(value = "/toListUser")
	public String toListRole(){
		// The only handler that returns a view name; all the others write their body directly.
		return "manage/userManage";
	}
	
	@RequestMapping(value = "/setUserSetting")
	public void setUserSetting(HttpServletRequest request,
			HttpServletResponse response) {
		// getUserInfo comes from BaseController. The user's id becomes the setting's id, so the
		// service stores settings under the current user.
		UserInfoBean user = getUserInfo(request);
		UserSetting userSetting = new UserSetting();
		userSetting.setId(user.getUserId());
		String flag = request.getParameter("flag");
		// Integer.valueOf throws NumberFormatException when "flag" is missing or not numeric.
		// Nothing here catches it.
		userSetting.setMessageFlag(Integer.valueOf(flag));
		userService.setUserSetting(userSetting);
	}
	
	
	@RequestMapping("/saveTheme")
	public void saveTheme(String themeTypeId,String rememberSelect,HttpServletRequest request,HttpServletResponse response) throws IOException{
		// When saveUserTheme throws, the assignment never happens and returnInfo stays null, so
		// the catch builds the fallback {"flag":false} before the write below.
		JSONObject returnInfo=null;
		try{
			returnInfo=userService.saveUserTheme(request,themeTypeId,rememberSelect);
		}catch(Exception e){
			if(returnInfo==null){
				returnInfo=new JSONObject();
				returnInfo.put("flag", false);
			}
			e.printStackTrace();
		}
		writeResponse(response, returnInfo.toString());
	}
	
	
	@RequestMapping("/loadThemes")
	public void loadThemes(HttpServletRequest request,HttpServletResponse response) throws Exception{
		UserInfoBean user = getUserInfo(request);
		JSONArray obj=userService.getThemes(user);
		writeResponse(response, obj.toString());
	}
	
	
	@ResponseBody
	@RequestMapping("/getUserSetting")
	public boolean getUserSetting(HttpServletRequest request,
			HttpServletResponse response) {
		UserInfoBean user = getUserInfo(request);
		// Because of @ResponseBody, Spring writes this boolean as the response body instead of
		// treating it as a view name.
		return userService.getUserSetting(user.getUserId());
	}
	
	@RequestMapping(value = "/queryOrganizationByParentId")
	public String queryOrganizationByParentId(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Returns one level only. Each child is a node with id, text, attributes and state
		// "closed", so the client can later send that node's id to fetch its children.
		JSONArray children = new JSONArray();
		String id = request.getParameter("id");
		List<Department> departments = userService.queryOrganizationByParentId(id);
		for(Department department : departments){
			JSONObject json = new JSONObject();
			json.put("id", department.getId());
			json.put("text", department.getDepartmentName());
			JSONObject attribute = new JSONObject();
			attribute.put("orderIndex", department.getOrderIndex());
			attribute.put("parentId", department.getParentId());
			// Departments whose parent is "0" are top level and always get depLevel "0". Others
			// use the stored level, or "" when it is null.
			if (department.getParentId().equals("0")) {
				attribute.put("depLevel", "0");
			} else {
				attribute.put("depLevel", department.getDepLevel()!=null?department.getDepLevel():"");
			}
			json.put("attributes", attribute);
			json.put("state", "closed");
			children.add(json);
		}
		writeResponse(response, children.toString());
		// Returning null after writing the response tells Spring not to resolve a view.
		return null;
	}
	
	@RequestMapping(value = "/listUsers")
	public String listUsers(HttpServletRequest request, HttpServletResponse response) throws IOException{
		JSONObject returnObj = new JSONObject();
		PageInfo<User> pageInfo = new PageInfo<User>();
		Map<String, Object> sParam = new HashMap<String, Object>();//查询和排序参数集合		
		String pageStr = request.getParameter("page");//page表示当前页码，rows表示每页显示记录数
		String rowsStr = request.getParameter("rows");
		// Page 1 with 9999 rows is the default unless both page and rows are present. For example,
		// page=3 without rows still gives page 1 with 9999 rows.
		int page = 1;
		int rows = 9999;
		if( StringUtils.isNotEmpty(rowsStr) && StringUtils.isNotEmpty(pageStr) ){
			// parseInt throws NumberFormatException on non-numeric input, and nothing here catches
			// it.
			page = Integer.parseInt(pageStr);
			rows = Integer.parseInt(rowsStr);
		}
		pageInfo.setPageNo(page);
		pageInfo.setPageSize(rows);
		String queryField = request.getParameter("queryField");
		String queryValue = request.getParameter("queryValue");
		if(StringUtils.isNotEmpty(queryField) && StringUtils.isNotEmpty(queryValue)){
			// The trimmed field name becomes the map key and the value is wrapped in % for a
			// pattern match. For example, queryField "realName" with queryValue " li " gives the
			// key "realName" and the value "%li%".
			sParam.put(StringUtils.trim(queryField), new StringBuilder("%").append(StringUtils.trim(queryValue)).append("%").toString());
		}
		String departmentId = request.getParameter("orgIds");
		if(StringUtils.isNotEmpty(departmentId)){
			// The single orgIds value is replaced by the list of ids the service returns, stored
			// under the key "departmentId".
			List<String> departmentIds = userService.getChildDepartmentIds(departmentId);
			sParam.put("departmentId", departmentIds);
		}
		PageInfo<User> users = userService.listUsers(pageInfo, sParam);
		JSONArray json = new JSONArray();
		JSONObject jsb =null;
		for(User user : users.getData()){
			// Only id, userName, realName, roles and departments are copied into each row.
			jsb = new JSONObject();
			jsb.put("id", user.getId());
			jsb.put("userName", user.getUserName());
			jsb.put("realName", user.getRealName());
			jsb.put("roles", user.getRoles());
			jsb.put("departments", user.getDepartments());
			user.setPassword(StringUtil.dencrypt(user.getPassword(), user.getId())); //解密
			json.add(jsb);
		}
		// The reply has the shape {"total": n, "rows": [...]}. total comes from the result's
		// getCountRows, and rows holds only the users of the requested page.
		returnObj.put("total", users.getCountRows());
		returnObj.put("rows", json);
		writeResponse(response, returnObj.toString());
		return null;
	}
	@RequestMapping(value = "/addOrUpdateUser")
	public String addOrUpdateUser(HttpServletRequest request, HttpServletResponse response) throws IOException{
		JSONObject returnObj = new JSONObject();
		String userId = StringUtils.trim(request.getParameter("userId"));
		String userName = StringUtils.trim(request.getParameter("userName"));
		String realName = StringUtils.trim(request.getParameter("realName"));
		String password = StringUtils.trim(request.getParameter("password"));
		String email = StringUtils.trim(request.getParameter("email"));
		String departmentIds = StringUtils.trim(request.getParameter("departmentIds"));
		String roleIds = StringUtils.trim(request.getParameter("roleIds"));
		// userName, realName, password and email must be non-empty after trimming. departmentIds
		// and roleIds are optional and passed on as raw strings, possibly null.
		if(!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(realName) && !StringUtils.isEmpty(password) && !StringUtils.isEmpty(email)){
			try {
				// An empty or missing userId means a new user. Any other value updates that user.
				if(StringUtils.isEmpty(userId)){
					userService.addUser(userName, realName, password, email, departmentIds, roleIds);
				}else{
					userService.upateUser(userId, userName, realName, password, email, departmentIds, roleIds);
				}
				returnObj.put("flag", true);
				returnObj.put("msg","数据操作成功");
			} catch (Exception e) {
				e.printStackTrace();
				returnObj.put("flag", false);
				returnObj.put("msg","数据操作失败");	
			}
		}else{
			returnObj.put("flag", false);
			returnObj.put("msg","数据验证失败");
		}
		writeResponse(response, returnObj.toString());
		return null;
	}
	@RequestMapping(value = "/deleteUser")
	public String deleteUser(HttpServletRequest request, HttpServletResponse response) throws IOException{
		JSONObject returnObj = new JSONObject();
		// StringUtils.trim returns null for a missing parameter, and that null reaches the service
		// unchecked.
		String userId = StringUtils.trim(request.getParameter("userId"));
		try {
			userService.deleteUser(userId);
			returnObj.put("flag", true);
			returnObj.put("msg","删除成功");
		} catch (Exception e) {
			e.printStackTrace();
			returnObj.put("flag", false);
			returnObj.put("msg","删除失败");	
		}
		writeResponse(response, returnObj.toString());
		return null;
	}
	
	
	@RequestMapping(value = "/queryAllOrganization")
	public String queryAllOrganization(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Builds the complete tree in one reply. Roots are departments whose parentId is "0", and
		// their descendants are nested by the recursion below.
		JSONArray children = new JSONArray();
		List<Department> departments = userService.queryAllOrganization();
		for(Department department : departments){
			// Writing "0".equals(...) instead of calling equals on the value avoids a
			// NullPointerException when a parentId is null.
			if ("0".equals(department.getParentId())) {
				JSONObject json = new JSONObject();
				json.put("id", department.getId());
				json.put("text", department.getDepartmentName());
				JSONObject attr = new JSONObject();
				attr.put("deplevel", department.getDepLevel());
				json.put("attributes", attr);
				// Roots with children get state "open" plus a nested children array. Roots without
				// children get neither key.
				if(CollectionUtils.isNotEmpty(getChildDepartments(department, departments))){
					json.put("state", "open");
					json.put("children", getChildrenOrganization(department, departments));
				}
				children.add(json);
			}
		}
		writeResponse(response, children.toString());
		return null;
	}
	
	
	/**
	 * Recursively nests each department's descendants. The parent links must form a tree, since a
	 * cycle would keep recursing. Nested nodes that have children get state "closed", unlike
	 * roots, which get "open".
	 */
	private JSONArray getChildrenOrganization(Department parentDepartment,List<Department> departments){
		JSONArray children = new JSONArray();
		// Each level scans the whole list again, once here and once in the caller's emptiness
		// check. If there are no children, the empty array is returned.
		List<Department> childDepartmets = getChildDepartments(parentDepartment, departments);
		if(CollectionUtils.isNotEmpty(childDepartmets)){
			for(Department department : childDepartmets){
				JSONObject json = new JSONObject();
				json.put("id", department.getId());
				json.put("text", department.getDepartmentName());
				JSONObject attr = new JSONObject();
				attr.put("deplevel", department.getDepLevel());
				json.put("attributes", attr);
				if(CollectionUtils.isNotEmpty(getChildDepartments(department, departments))){
					json.put("state", "closed");
					json.put("children", getChildrenOrganization(department,departments));
				}
				children.add(json);
			}
			return children;
		}
		return children;
	}
	
	/**
	 * 获取子级部门列表
	 * @param parentDepartment
	 * @param departments
	 * @return 子级部门列表
	 */
	private List<Department> getChildDepartments(Department parentDepartment, List<Department> departments){
		// Keeps the input order of matching children. The parent's id must be non-null, because
		// equals is called on it.
		List<Department> childDepartments = new ArrayList<Department>();
		for(Department department : departments){
			if(parentDepartment.getId().equals(department.getParentId())){
				childDepartments.add(department);
			}
		}
		return childDepartments;
	}
	
	@RequestMapping(value = "/addOrUpdateDepartment")
	public String addOrUpdateDepartment(HttpServletRequest request, HttpServletResponse response) throws IOException{
		JSONObject returnObj = new JSONObject();
		String departmentId = StringUtils.trim(request.getParameter("departmentId"));
		String departmentName = StringUtils.trim(request.getParameter("departmentName"));
		String orderIndex = StringUtils.trim(request.getParameter("orderIndex"));
		String parentId = StringUtils.trim(request.getParameter("parentId"));
		String level = StringUtils.trim(request.getParameter("level"));
		String Parlevel = StringUtils.trim(request.getParameter("Parlevel"));
		// departmentName, orderIndex and parentId are required. level and Parlevel are optional
		// and passed through.
		if (!StringUtils.isEmpty(departmentName) && !StringUtils.isEmpty(orderIndex) && !StringUtils.isEmpty(parentId)) {
			try {
				if (StringUtils.isEmpty(departmentId)) {
					// A non-numeric orderIndex makes Integer.valueOf throw inside the try block,
					// so it is reported as an operation failure, not as a validation failure.
					userService.addDepartment(departmentName, Integer.valueOf(orderIndex), parentId,level,Parlevel);
				} else {
					userService.updateDepartment(departmentId, departmentName, Integer.valueOf(orderIndex),parentId,level,Parlevel);
				}
				returnObj.put("flag", true);
				returnObj.put("msg", "数据操作成功");
			} catch (Exception e) {
				e.printStackTrace();
				returnObj.put("flag", false);
				returnObj.put("msg", "数据操作失败");
			}
		} else {
			returnObj.put("flag", false);
			returnObj.put("msg", "数据验证失败");
		}
		writeResponse(response, returnObj.toString());
		return null;
	}
	@RequestMapping(value = "/deleteDepartment")
	public String deleteDepartment(HttpServletRequest request, HttpServletResponse response) throws IOException{
		JSONObject returnObj = new JSONObject();
		String departmentId = StringUtils.trim(request.getParameter("departmentId"));
		try {
			// An empty id returns the validation-failure reply without calling the service.
			if(StringUtils.isNotEmpty(departmentId)){
				userService.deleteDepartment(departmentId);
				returnObj.put("flag", true);
				returnObj.put("msg", "数据删除成功");
			}else{
				returnObj.put("flag", false);
				returnObj.put("msg", "数据验证失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnObj.put("flag", false);
			returnObj.put("msg", "数据删除失败");
		}
		writeResponse(response, returnObj.toString());
		return null;
	}

	@RequestMapping(value = "/listUsernames")
	public String getAllUserName(HttpServletRequest request, HttpServletResponse response) throws IOException{
		String realName = StringUtils.trim(request.getParameter("key"));
		StringBuffer sb = new StringBuffer();
		// If "key" is missing, realName is null and StringBuilder appends the text "null", so the
		// pattern becomes "%null%".
		List<User> users = userService.queryUserByRealName(new StringBuilder("%").append(realName).append("%").toString());
		// The condition i<=10 allows indexes 0 through 10, so at most eleven names are returned.
		for(int i=0; i<users.size() && i<=10; i++){
			User user = users.get(i);
			if(user != null && StringUtils.isNotEmpty(user.getRealName())){
				// escapeHtml4 makes characters such as < and & appear as text inside the li
				// markup.
				sb.append("<li>").append(StringEscapeUtils.escapeHtml4(user.getRealName())).append("</li>");
			}
		}
		// The encoding must be set before getWriter is called, or the writer does not use UTF-8.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("application/text");
		response.getWriter().print(sb.toString());
		return null;
	}
	/**
	 * 根据项目id(projectId)获取项目相关用户信息列表
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/listProjectUser")
	public String listProjectUser(HttpServletRequest request, HttpServletResponse response) throws IOException{
		JSONObject returnObj = new JSONObject();
		String projectId = request.getParameter("projectId");
		// Starts as an empty list, so a missing projectId still returns {"rows":[]}.
		List<UserTable> userTables = new ArrayList<UserTable>();
		if(StringUtils.isNotEmpty(projectId)){
			userTables = userService.listUserByProjectId(projectId);
		}
		// json-lib converts each UserTable bean into a JSON object through its getters.
		returnObj.put("rows", userTables);
		writeResponse(response, returnObj.toString());
		return null;
	}
	/**
	 * 根据项目Id获取项目相关用户的下拉选项列表(id和姓名)
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/listProjectUserForSelect")
	public String listProjectUserForSelect(HttpServletRequest request, HttpServletResponse response) throws IOException{
		String projectId = request.getParameter("projectId");
		List<UserTable> userTables = new ArrayList<UserTable>();
		if(StringUtils.isNotEmpty(projectId)){
			userTables = userService.listUserByProjectId(projectId);
		}
		JSONArray jsonArray = new JSONArray();
		// The null check covers a null return from the service. An empty result gives "[]".
		if(userTables != null && userTables.size() > 0){
			JSONObject jsonObject = null;
			for(UserTable userTable : userTables){
				jsonObject = new JSONObject();
				jsonObject.put("id", userTable.getId());
				jsonObject.put("text", userTable.getRealName());
				jsonArray.add(jsonObject);
			}
		}
		writeResponse(response, jsonArray.toString());
		return null;
	}
	
	/**
	 * The mapping has no leading slash. It is combined with the class-level "/user".
	 */
	@RequestMapping(value="syncUser")
	public String syncUser(HttpServletRequest request, HttpServletResponse response) throws IOException{
		JSONObject returnObj = new JSONObject();
		String userId = request.getParameter("userId");
		if(StringUtils.isNotEmpty(userId)){
			try {
				// Empty userId values are rejected above, so only non-empty ids reach syncUser.
				userService.syncUser(userId);
				returnObj.put("flag", true);
				returnObj.put("msg", "用户同步成功");
			} catch (Exception e) {
				e.printStackTrace();
				returnObj.put("flag", false);
				returnObj.put("msg","用户同步失败");
			}	
		}else{
			returnObj.put("flag", false);
			returnObj.put("msg","数据校验失败");
		}
		writeResponse(response, returnObj.toString());
		return null;
	}
	
	@RequestMapping(value="syncUserList")
	public String syncUserList(HttpServletRequest request, HttpServletResponse response) throws IOException{
		JSONObject returnObj = new JSONObject();
		try {
			// The start message is sent once this call returns without an exception. A failure
			// here is turned into flag false without printing the stack trace.
			userService.syncUserList();
			returnObj.put("flag", true);
			returnObj.put("msg", "批量用户同步开始");
		} catch (Exception e) {
			returnObj.put("flag", false);
			returnObj.put("msg","用户同步失败");	
		}
		writeResponse(response, returnObj.toString());
		return null;
	}
}
