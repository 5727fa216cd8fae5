/*
 * Serves the project management screens over HTTP. Each handler reads request parameters, checks
 * the required ones and calls ProjectService or TestWebService. Except for toListRole, every
 * handler writes a text body through the inherited writeResponse and returns null instead of a
 * view name. Write handlers answer with an object holding a boolean flag and a msg, and they catch
 * service exceptions and turn them into flag false, so clients must read the flag rather than the
 * HTTP status. The session is shared state: changeModel stores the selected project type and
 * clears the current-project keys, and projectTCList reads a cached module list from it.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.model.ProjectRoleUser;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.outer.service.ProjectService;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.impl.TestWebService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * All handlers are mapped under /project; the returned String names a view only in toListRole, and
 * every other handler returns null after writing its own body.
 */
@Controller
@RequestMapping("/project")
public class ProjectController extends BaseController
{
    /**
     * Used only by the home page handlers that call TestWebService, to trace the user name, the
     * start and end of each call, the returned data and any failure.
     */
    public static final Logger log = LoggerFactory.getLogger(ProjectController.class);

    @Resource
    private UserService userService;
    @Resource
    private ProjectService projectService;
    /**
     * Source of the module list and of the home page figures; each of its calls here is keyed by
     * the current user's name.
     */
    @Resource
    private TestWebService testWebService;
    
    /**
     * 进入项目团队页面
     * @return
     */
    @RequestMapping("/toListProject")
    public String toListRole()
    {
        // The only handler that hands a view name back to Spring instead of writing the response
        // itself.
        return "manage/projectTeam";
    }
    /**
     * 切换Model
     * 
     * @param request
     * @param response
     * @throws IOException 
     */
    @ResponseBody
    @RequestMapping("/changeModel")
    public void changeProject(HttpServletRequest request,HttpServletResponse response) throws IOException {
    	// getSession(false) never creates a session, so a caller without one gets an empty reply
    	// and no attribute is touched.
    	HttpSession session = request.getSession(false);
    	if (session == null) {
    		return;
    	}
    	String projectType =  request.getParameter("projectType");
    	// isBlank also treats whitespace-only values as empty; clearing the model also resets the
    	// current project id, name and code to empty strings, so no project from the earlier type
    	// stays selected.
    	if(StringUtils.isBlank(projectType)){
    		session.setAttribute("SelectModel", null);
    		session.setAttribute("CurrProjectId", "");
    		session.setAttribute("CurrProjectName", "");
    		session.setAttribute("CurrProjectCode", "");
    	}else{
    		// A non-blank type replaces SelectModel but leaves CurrProjectId, CurrProjectName and
    		// CurrProjectCode as they were.
    		session.setAttribute("SelectModel", projectType);
    	}
    }
    /**
     * 添加项目成员
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/saveProjectUser")
    public String saveProjectUser(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        String userIds=request.getParameter("userIds");
        String projectId=request.getParameter("projectId");
        // Both parameters are required; if either is missing or empty, the failure message is
        // written and the service is not called.
        if(StringUtils.isEmpty(userIds)||StringUtils.isEmpty(projectId)){
            returnObj.put("flag", false);
            returnObj.put("msg", "数据验证失败");
        }else{
            try{
                // StringUtils.split drops empty tokens, so "3,,5," yields ["3","5"].
                String[] userIdArr=StringUtils.split(userIds, ',');
                projectService.saveProjectUser(userIdArr,projectId);
                returnObj.put("flag", true);
                returnObj.put("msg", "项目成员添加成功");
            }catch(Exception e){
                returnObj.put("flag", false);
                returnObj.put("msg", "项目成员添加失败");
            }
        }
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 删除项目成员
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/deleteProjectUser")
    public String deleteProjectUser(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        String userIds=request.getParameter("userIds");
        String projectId=request.getParameter("projectId");
        // Same validation and splitting rules as saveProjectUser, but the ids are passed to
        // deleteProjectUser.
        if(StringUtils.isEmpty(userIds)||StringUtils.isEmpty(projectId)){
            returnObj.put("flag", false);
            returnObj.put("msg", "数据验证失败");
        }else{
            try{
                String[] userIdArr=StringUtils.split(userIds, ',');
                projectService.deleteProjectUser(userIdArr,projectId);
                returnObj.put("flag", true);
                returnObj.put("msg", "项目成员删除成功");
            }catch(Exception e){
                returnObj.put("flag", false);
                returnObj.put("msg", "项目成员删除失败");
            }
        }
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 获取分页项目列表
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/listProject")
    public String listProject(HttpServletRequest request,HttpServletResponse response) throws IOException {
        Map<String, Object> sParam = new HashMap<String, Object>();
        // A fresh PageInfo goes to the service with its constructed defaults, since this handler
        // reads no page number or size; the reply has the shape {"total": count, "rows": [...]}.
        PageInfo<ProjectTable> pageInfo = new PageInfo<ProjectTable>();
        JSONObject returnObj = new JSONObject();
        String proName=request.getParameter("proName");
        if(StringUtils.isNotEmpty(proName)){
            // The name becomes a SQL LIKE substring pattern, e.g. "abc" becomes "%abc%"; without a
            // name the map stays empty and no name filter is passed.
            sParam.put("proName", "%"+proName+"%");
        }
        pageInfo = projectService.listProject(pageInfo, sParam);
        returnObj.put("total",pageInfo.getCountRows());
        returnObj.put("rows", pageInfo.getData());
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 获取项目树
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/listAllProjectTree")
    public String listAllProjectTree(HttpServletRequest request,HttpServletResponse response) throws IOException {
        Map<String, Object> sParam = new HashMap<String, Object>();
        JSONObject returnObj = new JSONObject();
        String proName=request.getParameter("proName");
        if(StringUtils.isNotEmpty(proName)){
            sParam.put("proName", "%"+proName+"%");
        }
        String epsName=request.getParameter("epsName");
        if(StringUtils.isNotEmpty(epsName)){
            // The project-name and EPS-name filters are independent, and either, both or neither
            // may be present in the same map.
            sParam.put("epsName", "%"+epsName+"%");
        }
        // The service's JSONObject replaces the empty one built above and is written unchanged.
        returnObj=projectService.listAllProjectTree(sParam);
        writeResponse(response, returnObj.toString());
        return null;
    }        
    /**
     * 获取项目树
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/listAllProjectTreeByProjectType")
    public String listAllProjectTreeByProjectType(String projectType,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		// projectType is bound from the request parameter of the same name and may be null.
		Map<String, Object> sParam = new HashMap<String, Object>();
		JSONObject returnObj = new JSONObject();
		if (StringUtils.isNotEmpty(projectType)) {
			// Uses the same tree query as listAllProjectTree but filters by type, wrapped the same
			// way, so "ab" matches any type containing "ab".
			sParam.put("projectType", "%" + projectType + "%");
		}
		returnObj = projectService.listAllProjectTree(sParam);
		writeResponse(response, returnObj.toString());
		return null;
	}
    /**
     * 获取下拉框项目列表
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/listAllProjectForSelect")
    public String listAllProjectForSelect(HttpServletRequest request,HttpServletResponse response) throws IOException {
        String userId=request.getParameter("userId");
        // The type filter comes from the inherited getSelectModel, not from a request parameter.
        String projectType=getSelectModel(request);
        List<ProjectTable> projectTables=new ArrayList<ProjectTable>();
       
            projectTables.addAll(projectService.listAllProjectForSelect(userId,projectType));
        
        // Written as a bare JSON array, not wrapped in an object with rows as the other list
        // handlers do.
        writeResponse(response, JSONArray.fromObject(projectTables).toString());
        return null;
    }
    /**
     * 获取项目角色列表
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/listProjectRoleUser")
    public String listProjectRoleUser(HttpServletRequest request,HttpServletResponse response) throws IOException {
        Map<String, Object> sParam = new HashMap<String, Object>();
        List<ProjectRoleUser> projectRoleUsers=new ArrayList<ProjectRoleUser>();
        JSONObject returnObj = new JSONObject();
        String projectId=request.getParameter("projectId");
        // Without projectId the map is empty and whatever the service returns for no filter is
        // sent.
        if(StringUtils.isNotEmpty(projectId)){
            sParam.put("projectId", projectId);
        }
        projectRoleUsers=projectService.listProjectRoleUser(sParam);
        // The reply is {"rows": [...]} with no total, unlike listProject.
        returnObj.put("rows", projectRoleUsers);
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 创建或修改项目角色列表
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/addOrUpdateProjectRoleUser")
    public String addOrUpdateProjectRoleUser(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        String projectId=request.getParameter("projectId");
        String roleId=request.getParameter("roleId");
        String userIds=request.getParameter("userIds");
        // The length check rejects values made only of commas: ",," passes isEmpty but splits to
        // an empty array.
        if(StringUtils.isEmpty(projectId)||StringUtils.isEmpty(roleId)||StringUtils.isEmpty(userIds)||StringUtils.split(userIds, ',').length==0){
            returnObj.put("flag", false);
            returnObj.put("msg", "数据校验失败");
            // The early return writes the failure and skips the service call entirely.
            writeResponse(response, returnObj.toString());
            return null;
        }
        try{
          // The ids are split again here because the array from the check above is not kept; this
          // single call serves both creating and updating the role's users.
          projectService.addProjectRoleUser(projectId, roleId, StringUtils.split(userIds, ','));  
          returnObj.put("flag", true);
          returnObj.put("msg", "项目角色修改成功");
        }catch(Exception e){
            returnObj.put("flag", false);
            returnObj.put("msg", "项目角色修改失败");
        }
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 删除项目角色
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/deleteProjectRoleUser")
    public String deleteProjectRoleUser(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        String projectId=request.getParameter("projectId");
        String roleId=request.getParameter("roleId");
        if(StringUtils.isEmpty(projectId)||StringUtils.isEmpty(roleId)){
            returnObj.put("flag", false);
            returnObj.put("msg", "数据校验失败");
            writeResponse(response, returnObj.toString());
            return null;
        }
        try{
          // Deletion is keyed by the project and role pair only; no user ids are read.
          projectService.deleteProjectRoleUser(projectId, roleId);  
          returnObj.put("flag", true);
          returnObj.put("msg", "项目角色删除成功");
        }catch(Exception e){
            returnObj.put("flag", false);
            returnObj.put("msg", "项目角色删除失败");
        }
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 创建或修改项目
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/addOrUpdateProject")
    public String addOrUpdateProject(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        // Every input is trimmed; StringUtils.trim returns null for null, so a missing parameter
        // stays null and counts as empty in the checks below.
        String projectIdForProject=StringUtils.trim(request.getParameter("projectIdForProject"));
        String projectNameForProject=StringUtils.trim(request.getParameter("projectNameForProject"));
        String parentIdForProject=StringUtils.trim(request.getParameter("parentIdForProject"));
        String projectCodeForProject=StringUtils.trim(request.getParameter("projectCodeForProject"));
        String typeForProject=StringUtils.trim(request.getParameter("typeForProject"));
        String statusForProject=StringUtils.trim(request.getParameter("statusForProject"));
        String managerIdForProject=StringUtils.trim(request.getParameter("managerIdForProject"));
        String startTimeForProject=StringUtils.trim(request.getParameter("startTimeForProject"));
        String endTimeForProject=StringUtils.trim(request.getParameter("endTimeForProject"));
        String projectType =StringUtils.trim(request.getParameter("projectType"));
        Date startTime=null;
        // Dates are optional: an empty or missing value leaves null, otherwise
        // StringUtil.getFormatShortDate parses it, and this happens before the required fields are
        // validated.
        if(StringUtils.isNotEmpty(startTimeForProject)){
            startTime=StringUtil.getFormatShortDate(startTimeForProject);
        }else{
            startTime=null;
        }
        Date endTime=null;
        if(StringUtils.isNotEmpty(endTimeForProject)){
            endTime=StringUtil.getFormatShortDate(endTimeForProject);
        }else{
            endTime=null;
        }
        // Name, code, type, status and projectType are required; parent id, manager id and both
        // dates may be empty.
        if(StringUtils.isEmpty(projectNameForProject)||StringUtils.isEmpty(projectCodeForProject)||StringUtils.isEmpty(typeForProject)||StringUtils.isEmpty(statusForProject)||StringUtils.isEmpty(projectType)){
            returnObj.put("flag", false);
            returnObj.put("msg", "数据验证失败");
        }else{
            try{
                // An empty project id means create, otherwise the project with that id is updated,
                // e.g. projectIdForProject "12" updates project 12 with all the other fields.
                if(StringUtils.isEmpty(projectIdForProject)){
                    projectService.addProject(parentIdForProject, projectCodeForProject, projectNameForProject, typeForProject, statusForProject, managerIdForProject, startTime, endTime,projectType);
                }else{
                    projectService.updateProject(projectIdForProject, parentIdForProject, projectCodeForProject, projectNameForProject, typeForProject, statusForProject, managerIdForProject, startTime, endTime, projectType);
                }
               
                returnObj.put("flag", true);
                returnObj.put("msg", "项目数据操作成功");
            }catch(Exception e){
            	// The only handler here that prints the stack trace on failure; the client still
            	// receives only flag false and the failure message.
            	e.printStackTrace();
                returnObj.put("flag", false);
                returnObj.put("msg", "项目数据操作失败");
            }
        }
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 删除项目
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/deleteProject")
    public String deleteProject(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        String projectId=request.getParameter("projectId");
        // The id is required; any exception from the deletion is reported as flag false.
        if(StringUtils.isNotEmpty(projectId)){
            try{
                projectService.deleteProject(projectId);
                returnObj.put("flag", true);
                returnObj.put("msg", "项目删除成功");
            }catch(Exception e){
                returnObj.put("flag", false);
                returnObj.put("msg", "项目删除失败");
            }
        }else{
            returnObj.put("flag", false);
            returnObj.put("msg", "数据校验失败");
        }
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 同步项目
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/syncProject")
    public String syncProject(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        String projectId=request.getParameter("projectId");
        if(StringUtils.isNotEmpty(projectId)){
            try{
                // Synchronises a single project and reports the outcome with the same flag and msg
                // pattern.
                projectService.syncProject(projectId);
                returnObj.put("flag", true);
                returnObj.put("msg", "项目同步成功");
            }catch(Exception e){
                returnObj.put("flag", false);
                returnObj.put("msg", "项目同步失败");
            }
        }else{
            returnObj.put("flag", false);
            returnObj.put("msg", "数据校验失败");
        }
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 批量同步项目
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/syncProjectList")
    public String syncProjectList(HttpServletRequest request,HttpServletResponse response) throws IOException {
        JSONObject returnObj = new JSONObject();
        // No validation is done here; projectType may be null and is passed on as is.
        String projectType = request.getParameter("projectType");
            try{
                projectService.syncProjectList(projectType);
                returnObj.put("flag", true);
                // flag true only means syncProjectList returned without throwing; the message says
                // the batch sync has begun.
                returnObj.put("msg", "批量项目同步开始");
            }catch(Exception e){
                returnObj.put("flag", false);
                returnObj.put("msg", "项目同步失败");
            }
        writeResponse(response, returnObj.toString());
        return null;
    }
    /**
     * 获取项目下的测试任务列表
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping(value = "/projectTCList")
	public String projectTCList(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Reads the session only; a caller without a session gets an empty body.
		HttpSession session = request.getSession(false);
		String jsonArr = "";
		if (session != null){
			// The module list is cached in the session as a JSON string; when it is absent, the
			// empty string is written, not "[]".
			String moduleList = (String) session.getAttribute("projectModulelist");
			if (moduleList != null){
				jsonArr = moduleList;
			}
		}
		writeResponse(response, jsonArr.toString());
		return null;
	}
    /**
     * 获取项目下的测试任务webservice接口
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/projectModuleList")
    public String projectModuleList(HttpServletRequest request,HttpServletResponse response) throws IOException {
    	// The user name comes from the inherited getUserInfo, called outside the try, so a failure
    	// there is not turned into a JSON reply.
    	String usname = getUserInfo(request).getUserName();
    	JSONArray jsonArr = new JSONArray();
    	try {
    		log.info("用户名：" + usname);
			log.info("webservice 项目模板开始调用 ---------------------");
			jsonArr = testWebService.getProjectModuleList(usname);
			log.info("webservice 项目模板结束调用 ---------------------");
			if(jsonArr != null){
				log.info("项目模板数据:" + jsonArr.toString());
			}
		} catch (Exception e) {
			log.error("webservice 项目模板调用失败：" + e);
		}
		// A null result, or an exception that leaves jsonArr as its initial empty array, both
		// produce "[]".
		writeResponse(response, jsonArr == null ? new JSONArray().toString() : jsonArr.toString());
        return null;
    }
    
  //-----------------------home页面begin--------------------------------
    /**
     * 获取项目下需求、测试用例、缺陷的数量
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/getProjectDataInfo")
    public String getProjectDataInfo(HttpServletRequest request,HttpServletResponse response) throws IOException {
    	// parseInt runs outside the try, so a missing or non-numeric projectId throws
    	// NumberFormatException out of the handler instead of producing a JSON reply.
    	Integer projectId = Integer.parseInt(request.getParameter("projectId"));
    	String usname = getUserInfo(request).getUserName();
    	JSONArray jsonArr = new JSONArray();
    	JSONObject obj = new JSONObject();
    	try {
    		log.info("用户名：" + usname);
			log.info("webservice 项目需求数据开始调用 ---------------------");
			obj = testWebService.getProjectDataInfo(usname, projectId);
			
			// Success requires a "req" key and flag true; fromObject then wraps the single object
			// into a one-element array, e.g. {"req":3,...} becomes [{"req":3,...}].
			if(obj.containsKey("req") && obj.getBoolean("flag")){
				jsonArr = JSONArray.fromObject(obj);
            }else{
            	// Otherwise the four counts are forced to 0 and flag to false on the returned
            	// object, so the client still gets a one-element array with numeric fields; an
            	// exception anywhere in the try leaves the array empty and "[]" is written.
            	obj.put("req", 0);
            	obj.put("reqreview",0);
            	obj.put("case",0);
            	obj.put("bug",0);
            	obj.put("flag",false);
            	jsonArr.add(obj);
            }
			log.info("webservice 项目需求数据结束调用 ---------------------");
		} catch (Exception e) {
			log.error("webservice 项目需求数据调用失败：" + e);
		}
		writeResponse(response, jsonArr.toString());
        return null;
    }
    /**
     * 获取项目下的TPI图数据
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/getTPITotal")
    public String getTPITotal(HttpServletRequest request,HttpServletResponse response) throws IOException {
    	// Same parsing rule as getProjectDataInfo: a missing or non-numeric projectId throws
    	// before the try.
    	Integer projectId = Integer.parseInt(request.getParameter("projectId"));
    	String usname = getUserInfo(request).getUserName();
    	JSONObject json = new JSONObject();
    	JSONArray jsonArr = new JSONArray();
    	try {
    		log.info("用户名：" + usname);
			log.info("webservice 项目TPI开始调用 ---------------------");
			// If the call throws, jsonArr keeps its initial empty value and "[]" is written.
			jsonArr = testWebService.getProjectAnalysis(usname, projectId);
			log.info("项目TPI数据："+jsonArr.toString());
			log.info("webservice 项目TPI结束调用 ---------------------");
		} catch (Exception e) {
			log.error("webservice 项目TPI调用失败：" + e);
		}
		json.put("rows", jsonArr.toString());
		// The raw array from getProjectAnalysis is written directly.
		writeResponse(response, jsonArr.toString());
        return null;
    }
    /**
     * 获取项目下PCB数据
     * @param request
     * @param response
     * @return
     * @throws IOException 
     */
    @RequestMapping("/getPcbDataInfo")
    public String getPcbDataInfo(HttpServletRequest request,HttpServletResponse response) throws IOException {
    	// Same parsing rule as the other home page handlers: the id must be present and numeric.
    	Integer projectId = Integer.parseInt(request.getParameter("projectId"));
    	String usname = getUserInfo(request).getUserName();
    	JSONObject json = new JSONObject();
    	try {
    		log.info("用户名：" + usname);
    		log.info("webservice 项目PCB开始调用 ---------------------");
    		// If the call throws, json keeps its initial empty object and "{}" is written.
    		json = testWebService.getPcbDataInfo(usname, projectId);
    		log.info("项目PCB数据："+json.toString());
    		log.info("webservice 项目PCB结束调用 ---------------------");
		} catch (Exception e) {
			log.error("webservice 项目PCB调用失败：" + e);
		}
		writeResponse(response, json.toString());
        return null;
    }
  //------------------------home页面end--------------------------------
    
}
