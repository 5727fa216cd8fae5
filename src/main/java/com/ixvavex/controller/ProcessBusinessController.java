/*
 * Spring MVC controller for the workflow pages under "process". It starts Activiti process
 * instances, opens, completes, returns and cancels their tasks, and lists a user's pending,
 * handled, started and all instances as paged JSON for grids. Most handlers read request
 * parameters and get the current user from BaseController's getUserInfo. They then hand the work
 * to IProcessBusinessService and either render a "/flow/..." view or write JSON straight to the
 * response. The list queries share one filter pipeline: day-only time bounds become whole-day
 * ranges, the task name is wrapped in % for a LIKE match, and page/rows go into a PageInfo. Any
 * "url" redirect target must pass isLocalRedirect, or a fixed listing page is used instead.
 */
package com.ixvavex.controller;

import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.controller.dto.MyAssigneeHistoryDto;
import com.ixvavex.controller.dto.MyTaskDto;
import com.ixvavex.dao.IProjectTableDao;
import com.ixvavex.model.FileTable;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.model.UserInfoBean;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.IFileTableService;
import com.ixvavex.service.IProcessBusinessService;
import com.ixvavex.service.IProcessConfigService;
import com.ixvavex.service.IProcessExtendFormService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ProcessEngine;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.task.TaskQuery;
import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("process")
public class ProcessBusinessController extends BaseController {
	public static final Logger log = LoggerFactory.getLogger(ProcessBusinessController.class);
	@Resource
	protected ProcessEngine processEngine;
	/**
	 * The history and task services are called directly only for the owner check in
	 * deleteProcessInstance, the historic lookup in viewTask and the per-project task count; all
	 * other workflow work goes through processBusinessService.
	 */
	@Resource
	protected HistoryService historyService;
	@Resource
	protected TaskService taskService;
	@Resource
	protected IProcessBusinessService processBusinessService;
	@Resource
	private IProcessConfigService processConfigService;
	@Resource
	private UserService userService;
	@Resource
	private IProcessExtendFormService extendFormService;
	
	/**
	 * Used only by the getProjectTable handler to look a project up by its code.
	 */
	@Resource
	private IProjectTableDao projectTableDao;
	
	@Resource
	private IFileTableService fileTableService;
	
    /**
            * 启动新流程
     * @param menuId 菜单id
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/startwf")
    public ModelAndView startProcessInstance(String menuId,HttpServletRequest request,HttpServletResponse response) throws Exception{
    	// This must run before the first getParameter call so that parameters such as processKey
    	// decode as UTF-8; once the servlet container has parsed the parameters, changing the
    	// encoding has no effect.
    	request.setCharacterEncoding("UTF-8");
        ModelAndView view=new ModelAndView();
        String processKey = request.getParameter("processKey");//flowId流程id
        String userId = getUserInfo(request).getUserId().toString();//用户id
        String projectId = getProjectTable(request).getId().toString();//项目id
        // The service starts the instance for this user, project and menu, then returns a map
        // whose "processId" and "taskId" entries point the task page at the first task, plus an
        // optional "projectType".
        Map<String,String> map =processBusinessService.startAndRunProcessBusiness(userId,processKey,projectId,menuId);
        // When the service gives no projectType (null or empty), the ProjectTable object resolved
        // from the request is put in its place, so the view receives an object rather than a
        // string in that case.
        if(map.get("projectType")!=null && !"".equals(map.get("projectType"))){
            view.addObject("projectType", map.get("projectType"));
        }else{
            view.addObject("projectType", getProjectTable(request));
        }
        view.addObject("processKey",processKey);
        view.addObject("taskId", map.get("taskId"));
        view.addObject("processInstanceId", map.get("processId"));
        // The "isFrist" marker tells the shared task view that it is showing the first node;
        // initCompleteTask reads the same parameter back when the page is reopened.
        view.addObject("isFrist", "isFrist");//是第一个流程节点
        view.setViewName("/flow/task");
        // startFrom is set as a request attribute rather than a model entry; it is still visible
        // to the view rendered for this same request.
        request.setAttribute("startFrom", "0");
        return view;
    }
	
	/**
	 * 初始化任务
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
    @RequestMapping("/initCompleteTask")
    public ModelAndView initCompleteTask(HttpServletRequest request,HttpServletResponse response) throws Exception{
        ModelAndView view=new ModelAndView();
        String taskId = request.getParameter("taskId");
        String isFrist = request.getParameter("isFrist");
        view.addObject("taskId", taskId);
        view.addObject("isFrist", isFrist);
        String userId = getUserInfo(request).getUserId().toString();
        // initTask resolves the task for this user and returns the display data; any key it leaves
        // out reaches the view as null.
        Map<String, String> map = processBusinessService.initTask(taskId,userId);
        view.addObject("name",map.get("taskName"));
        view.addObject("processInstanceId", map.get("processInstanceId"));
        view.addObject("projectType", map.get("projectType"));
        view.addObject("processKey", map.get("processKey"));
        view.addObject("complexFormData", map.get("complexFormData"));
        view.addObject("isContinueBrowwer",map.get("isContinueBrowwer"));
        view.setViewName("/flow/task");
        return view;
    }
	
    /**
     * pc端完成流程任务
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/completeTask")
	public String completeTask(HttpServletRequest request,HttpServletResponse response) throws Exception{
    	// The reply is written directly with writeResponse, and the handler returns null
    	// afterwards, so the body is the only output. The ModelAndView built here is not returned.
    	response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		JSONObject object = new JSONObject();
		ModelAndView view=new ModelAndView();
        String taskId = request.getParameter("taskId");
        view.addObject("taskId", taskId);
        String businessKey = request.getParameter("businessKey");
    	try {
    		// Besides taskId and businessKey, the service receives the whole request so it can
    		// read the submitted form fields itself.
    		processBusinessService.completeTask(request,taskId,businessKey);
        } catch (Exception e) {
        	// The service's own error message wins over the exception text. A failure with a
        	// service message M replies {"flag":false,"message":M}; with no service message the
        	// exception's getMessage is sent instead.
        	String exMsg = processBusinessService.getErrorMsg();
        	object.put("flag", false);
        	
        	if(exMsg!=null){
        		object.put("message", exMsg);
        	}else{
        		object.put("message", e.getMessage());
        	}
        	
			writeResponse(response, object.toString());
			return null;
		}
        
        // A success reply carries only {"flag":true}.
        object.put("flag", true);
        writeResponse(response, object.toString());
		return null;
	}
	
    /**
     * 我的任务展示
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/myOwnerTasklayout")
    public ModelAndView myOwnerTasklayout(HttpServletRequest request,HttpServletResponse response) throws Exception{
		ModelAndView view=new ModelAndView();
		String isSucc = request.getParameter("isSucc");
		//传递成功标识到页面
		if("1".equalsIgnoreCase(isSucc)) {
			view.addObject("isSucc", "1");
		}
		
		view.setViewName("/flow/myOwnerTask-list");
		return view;
	}

    /**
                   * 撤销申请,仅未提交的任务可以撤销申请
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/cancelApplication")
	public String cancelApplication(HttpServletRequest request,HttpServletResponse response) throws Exception{
		String processInstanceId = request.getParameter("processInstanceId");
		String taskId = request.getParameter("taskId");
		String url = request.getParameter("url");//返回地址
		String userId = getUserInfo(request).getUserId().toString();
		// The instance is deleted only when the service confirms the task is still unsubmitted for
		// this user. Otherwise nothing changes and the request falls through to the redirect.
		boolean isActive = processBusinessService.isTaskUnSubmit(taskId, userId);
		if(isActive) {
			processBusinessService.deleteProcessInstance(processInstanceId);
			//从session中删除模块菜单 实例id
    		removeInstanceIdFromSession(processInstanceId,request);
		}
		if(isLocalRedirect(url)) {
			return "redirect:"+url;
		}
		return "redirect:myOwnerTasklayout.do";
	}
	
    
    /**
              *查询被授权人经办的任务列表
     * 
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
	@ResponseBody
	@RequestMapping("/myOwnerTasks")
	public String myOwnerTasks(String projectId,String departId,HttpServletRequest request,HttpServletResponse response,Model model) throws Exception{
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		String flag = request.getParameter("flag");
		String userId = getUserInfo(request).getUserId().toString();
		String isRelation = request.getParameter("isRelation");
		String taskName=request.getParameter("taskName");//任务名称
		String processKey=request.getParameter("processKey");//流程那id
		// A whitespace-only key is passed on the same way as an absent one: as null.
		if (processKey==null||"".equalsIgnoreCase(processKey.trim())) {
			processKey=null;
		}
		int state=0; //流程状态筛选
		String processState=request.getParameter("processState");
		// The state defaults to 0 when the parameter is blank; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		if (StringUtils.isNotBlank(processState)) {
			state=Integer.valueOf(processState);
			// State 2 (completed) is answered at once with "[]" and the service is never called.
			if (state==2) {
				//查询下来为已完成的
				response.getWriter().print("[]");
				return null;
			}
		}
		String startTimeStr1=request.getParameter("startTime1");//开始时间
		String startTimeStr2=request.getParameter("startTime2");//结束时间
		// Each day string gets " 00:00:00" or " 23:59:59" appended, so the range covers the whole
		// first and last day. A blank bound becomes null.
		Date startTime1=StringUtil.isNotBlank(startTimeStr1)?StringUtil.getFormatDate(startTimeStr1+" 00:00:00"):null;
		Date startTime2=StringUtil.isNotBlank(startTimeStr2)?StringUtil.getFormatDate(startTimeStr2+" 23:59:59"):null;
		
		
		// Both page and rows are required; a missing or non-numeric value makes parseInt throw
		// NumberFormatException before any query runs.
		Integer page = Integer.parseInt(request.getParameter("page"));//页号
		Integer pageNumber = Integer.parseInt(request.getParameter("rows"));//每页条目数
		PageInfo<MyTaskDto> pageInfo = new PageInfo<MyTaskDto>();
		pageInfo.setPageNo(page);
		pageInfo.setPageSize(pageNumber);
		//处理任务名称的模糊查询
		taskName = StringUtil.isNotBlank(taskName)?"%"+taskName+"%":"";
		//带分页查询taskName
		JSONObject result = processBusinessService.getOwnerTasks(userId,projectId,taskName,processKey,state,startTime1,startTime2,pageInfo,flag,isRelation,departId);
		response.getWriter().print(result.toString());
		return null;
	}
	
	/**
	 * Repeats myOwnerTasks step for step under a second mapping: the same blank-key normalisation,
	 * the early "[]" for state 2, whole-day date bounds, required page/rows and the same
	 * getOwnerTasks call.
	 */
	@ResponseBody
	@RequestMapping("/flowInstaceMyOwnerTasks")
	public String flowInstaceMyOwnerTasks(String departId,String projectId,HttpServletRequest request,HttpServletResponse response,Model model) throws Exception{
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		String flag = request.getParameter("flag");
		String userId = getUserInfo(request).getUserId().toString();
		String isRelation = request.getParameter("isRelation");
		String taskName=request.getParameter("taskName");//任务名称
		String processKey=request.getParameter("processKey");//流程那id
		if (processKey==null||"".equalsIgnoreCase(processKey.trim())) {
			processKey=null;
		}
		int state=0; //流程状态筛选
		String processState=request.getParameter("processState");
		if (StringUtils.isNotBlank(processState)) {
			state=Integer.valueOf(processState);
			// As in myOwnerTasks, state 2 short-circuits with an empty array and no service call.
			if (state==2) {
				//查询下来为已完成的
				response.getWriter().print("[]");
				return null;
			}
		}
		String startTimeStr1=request.getParameter("startTime1");//开始时间
		String startTimeStr2=request.getParameter("startTime2");//结束时间
		Date startTime1=StringUtil.isNotBlank(startTimeStr1)?StringUtil.getFormatDate(startTimeStr1+" 00:00:00"):null;
		Date startTime2=StringUtil.isNotBlank(startTimeStr2)?StringUtil.getFormatDate(startTimeStr2+" 23:59:59"):null;
		
		
		// page and rows must be numeric here too, or parseInt throws.
		Integer page = Integer.parseInt(request.getParameter("page"));//页号
		Integer pageNumber = Integer.parseInt(request.getParameter("rows"));//每页条目数
		PageInfo<MyTaskDto> pageInfo = new PageInfo<MyTaskDto>();
		pageInfo.setPageNo(page);
		pageInfo.setPageSize(pageNumber);
		//处理任务名称的模糊查询
		taskName = StringUtil.isNotBlank(taskName)?"%"+taskName+"%":"";
		//带分页查询taskName
		JSONObject result = processBusinessService.getOwnerTasks(userId,projectId,taskName,processKey,state,startTime1,startTime2,pageInfo,flag,isRelation,departId);
		// The service result is printed as-is; the null return leaves the written body as the
		// response.
		response.getWriter().print(result.toString());
		return null;
	}

	/**
	 * 查看我的历史(我经办的任务)
	 * */
	@RequestMapping("/myAssigneeHistorylayout")
	public ModelAndView myAssigneeHistorylayout(HttpServletRequest request,HttpServletResponse response) throws Exception{
		ModelAndView view=new ModelAndView();
		view.setViewName("/flow/myAssigneeHistory-list");
		return view;
	}
	
	/**
	 * 我经办的任务json串
	 * @param departId
	 * @param projectId
	 * @param request
	 * @param response
	 * @param model
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/myAssigneeHistory")
	public JSONObject myAssigneeHistory(String departId,String projectId,HttpServletRequest request,HttpServletResponse response,Model model) throws Exception{
		String userId = getUserInfo(request).getUserId().toString();//用户id
		String taskName=request.getParameter("taskName");//任务名称
		String processKey=request.getParameter("processKey");//流程id
		int state=0; //流程状态筛选
		String processState=request.getParameter("processState");//流程状态
		if (StringUtils.isNotBlank(processState)) {
			// Unlike the owner-task lists, state 2 is not short-circuited here; every state value
			// is passed to the service.
			state=Integer.valueOf(processState);
		}
		//处理时间的判断
		String startTimeStr1=request.getParameter("startTime1");//开始时间
		String startTimeStr2=request.getParameter("startTime2");//结束时间
		Date startTime1=StringUtil.isNotBlank(startTimeStr1)?StringUtil.getFormatDate(startTimeStr1+" 00:00:00"):null;
		Date startTime2=StringUtil.isNotBlank(startTimeStr2)?StringUtil.getFormatDate(startTimeStr2+" 23:59:59"):null;
		//处理任务名称的模糊查询
		taskName=StringUtil.isNotBlank(taskName)?"%"+taskName+"%":"";
		Integer page = Integer.parseInt(request.getParameter("page"));//页号
		Integer pageNumber = Integer.parseInt(request.getParameter("rows"));//每页条目数
		
		PageInfo<MyAssigneeHistoryDto> pageInfo = new PageInfo<MyAssigneeHistoryDto>();
		pageInfo.setPageSize(pageNumber);
		pageInfo.setPageNo(page);
		
		// The service returns one page of DTOs together with the total row count. The model
		// attribute set next is not part of the JSON body returned through @ResponseBody.
		PageInfo<MyAssigneeHistoryDto> myAssigneeHistorys = processBusinessService.getAssigneeHistory(userId,projectId,taskName,processKey,state,startTime1,startTime2,departId,pageInfo);
		model.addAttribute("myAssigneeHistorys", myAssigneeHistorys.getData());
		JSONObject jsonObject = null;
		JSONArray jsonArray = new JSONArray();
		JSONArray array = null;
		try{
		// A null page or null data list produces an empty rows array.
		if(myAssigneeHistorys != null && myAssigneeHistorys.getData() != null){
		for (MyAssigneeHistoryDto history : myAssigneeHistorys.getData()) {
			
			jsonObject = new JSONObject();
			array = new JSONArray();
			// taskId may be null when the process has no active task. activityId is sent so that
			// returnTask can send the task back to that node.
			jsonObject.put("taskId", history.getDoingTaskId());//当前任务id可为空
			jsonObject.put("activityId", history.getActivityId());//activityId为了回退找到当前流程节点
			jsonObject.put("processName", history.getProcessName());//流程名称
			jsonObject.put("deparAndProjectName", history.getDeparAndProjectName());
			jsonObject.put("createTime", StringUtil.getFormatDate(history.getCreateTime()));//接收日期
			// Both a null name and the literal string "null" become "", so the grid never shows
			// the word null.
			if(history.getMytaskName() != null && !"null".equalsIgnoreCase(history.getMytaskName())){
				jsonObject.put("historicTaskInstance.name", history.getMytaskName());//任务名称
			}else{
				jsonObject.put("historicTaskInstance.name", "");
			}
			jsonObject.put("startUser", history.getStartUser());//发起人
			jsonObject.put("startTime", StringUtil.getFormatDate(history.getStartTime()));//发起日期
			// The state label comes from isOver: "流程结束" for an ended process, "处理中" otherwise.
			if(history.isOver()){
				jsonObject.put("state", "流程结束");//任务状态
			}else{
				jsonObject.put("state", "处理中");//任务状态
			}
			jsonObject.put("doingTaskName", history.getDoingTaskName());//当前节点可为空
			jsonObject.put("doingUser", history.getDoingUserName());//当前节点的办理人
			jsonObject.put("processInstanceId", history.getHistoricTaskInstance().getProcessInstanceId());
			jsonObject.put("isreturn", history.getIsReturn());//是否退回
			
			array.add(jsonObject);
			jsonObject.put("opinion", array);//办理意见
			
			jsonArray.add(jsonObject);
		}
		}
		}catch(Throwable t){
			log.error("查询经办历史出错", t);
			throw new Exception(t);
		}
		// The body has the {"rows":[...],"total":n} shape a paging grid expects; total is the full
		// count of matches, not the size of this page.
		jsonObject = new JSONObject();
		jsonObject.put("rows", jsonArray);
		jsonObject.put("total", myAssigneeHistorys.getCountRows());
		return jsonObject;
	}
	
	/**
	 *退回
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/returnTask")
	public String returnTask(HttpServletRequest request,HttpServletResponse response) throws Exception{
		String taskId = request.getParameter("taskId");
		String activityId = request.getParameter("activityId");
		String userId = getUserInfo(request).getUserId().toString();
		String url = request.getParameter("url");
		// activityId comes from the history rows built above. The service receives both the user
		// bean and the user id string, along with the node and task to return.
		processBusinessService.returnTask(getUserInfo(request),userId,activityId, taskId);
		if(isLocalRedirect(url)) {
			return "redirect:"+url;
		}
		// With no usable url, the redirect goes back to the handled-history page where returns are
		// started.
		return "redirect:/process/myAssigneeHistorylayout.do";
	}
   
    /**
                  *查看我的发起列表展示页面
     * */
	@RequestMapping("/myStartHistorylayout")
	public ModelAndView myStartHistorylayout(HttpServletRequest request,HttpServletResponse response) throws Exception{
		ModelAndView view=new ModelAndView();
		view.setViewName("/flow/myStartHistory-list");
		return view;
	}
	
	/**
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/myStartHistory")
	public void myStartHistory(String departId,String projectId,HttpServletRequest request,HttpServletResponse response,Model model) throws Exception{
		// Returns void and prints the JSON to the writer itself, so the printed text is the whole
		// response.
		response.setCharacterEncoding("utf-8");
		String processKey=request.getParameter("processKey");//流程key
		String taskName=request.getParameter("taskName");//任务名称
		//处理任务名称的模糊查询
		taskName=StringUtil.isNotBlank(taskName)?"%"+taskName+"%":"";
		String startTimeStr1=request.getParameter("startTime1");//开始时间
		String startTimeStr2=request.getParameter("startTime2");//结束时间
		Date startTime1=StringUtil.isNotBlank(startTimeStr1)?StringUtil.getFormatDate(startTimeStr1+" 00:00:00"):null;
		Date startTime2=StringUtil.isNotBlank(startTimeStr2)?StringUtil.getFormatDate(startTimeStr2+" 23:59:59"):null;
		String userId = getUserInfo(request).getUserId().toString();//用户id
		
		Integer page = Integer.parseInt(request.getParameter("page"));//页号
		Integer pageNumber = Integer.parseInt(request.getParameter("rows"));//每页条目数
		PageInfo<MyAssigneeHistoryDto> pageInfo = new PageInfo<MyAssigneeHistoryDto>();
		pageInfo.setPageNo(page);
		pageInfo.setPageSize(pageNumber);
		
		// getStartHistory takes processKey before taskName, which is the reverse of the parameter
		// order in the other history calls.
		PageInfo<MyAssigneeHistoryDto> historicTaskInstances = processBusinessService.getStartHistory(userId,projectId,processKey,taskName,startTime1,startTime2,departId,pageInfo);
		model.addAttribute("historicTaskInstances", historicTaskInstances.getData());
		JSONObject jsonObject = null;
		JSONArray jsonArray = new JSONArray();
		JSONArray array = new JSONArray();
		if(historicTaskInstances != null && historicTaskInstances.getData() != null){
		for (MyAssigneeHistoryDto history : historicTaskInstances.getData()) {
			 
			jsonObject = new JSONObject();
			array = new JSONArray();
			// The current task id lets the front end open the flow view for the instance.
			jsonObject.put("taskId", history.getDoingTaskId());//当前任务id用于查看流程节点
			jsonObject.put("processName", history.getProcessName());//流程名称
			jsonObject.put("createTime", StringUtil.getFormatDate(history.getCreateTime()));//创建时间
			jsonObject.put("deparAndProjectName", history.getDeparAndProjectName());//申请单位

			// Unlike the handled-history list, the task name is put in as-is, including null.
			jsonObject.put("historicTaskInstance.name", history.getMytaskName());//任务名称
			jsonObject.put("startUser", history.getStartUser());//发起人
			jsonObject.put("startTime", StringUtil.getFormatDate(history.getStartTime()));//开始时间
			
			if(history.isOver()){
				jsonObject.put("state", "流程结束");//任务状态
			}else{
				jsonObject.put("state", "处理中");//任务状态
			}
			jsonObject.put("doingTaskName", history.getDoingTaskName());//当前节点名称
			jsonObject.put("doingUser", history.getDoingUserName());//当前节点办理人
			jsonObject.put("processInstanceId", history.getHistoricTaskInstance().getProcessInstanceId());
			// The boolean isover is sent next to the text state so the front end can branch
			// without comparing label strings.
			jsonObject.put("isover", history.isOver());//流程状态
			
			array.add(jsonObject);
			jsonObject.put("checkflow", array);//查看流程
			
			jsonArray.add(jsonObject);
		}
		}
		JSONObject json = new JSONObject();
		json.put("total", historicTaskInstances.getCountRows());
		json.put("rows", jsonArray);
		// The body is {"total":n,"rows":[...]}.
		response.getWriter().print(json);
		return ;
	}
    /**
     * 查看流程任务
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/viewTask")
    public ModelAndView viewTask(HttpServletRequest request,HttpServletResponse response) throws Exception{
    	String processInstanceId = request.getParameter("processInstanceId");
    	UserInfoBean userInfo = getUserInfo(request);
		ModelAndView view=new ModelAndView();
    	view.addObject("processInstanceId", processInstanceId);
    	 //匹配流程KEY
        HistoricProcessInstance hisProcesInstance=historyService.createHistoricProcessInstanceQuery()
                .processInstanceId(processInstanceId)
                .singleResult();
        // Activiti definition ids have the form key:version:id, so the first ":" segment is the
        // process key; e.g. "leave:3:2504" gives "leave". An unknown instance id makes
        // singleResult return null, and this line then throws.
        view.addObject("processKey", hisProcesInstance.getProcessDefinitionId().split("\\:")[0]);
        //加载复杂表单
        String complexFormData = extendFormService.loadInfo(processInstanceId);
        if(StringUtils.isNotEmpty(complexFormData)) {
        	view.addObject("complexFormData", complexFormData);
        }
        view.addObject("usName", userInfo.getUserName());
        //换张页面
        view.setViewName("/flow/viewTask");
        return view;
    }
    
    
    
    
    
    
    /**
     * 返回地址仅限本站内的相对地址
     */
    private static boolean isLocalRedirect(String url) {
        // A null or empty url is refused, and callers then fall back to their default page.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // The checks run on a trimmed copy of the url.
        String target = url.trim();
        // Any control character below a space (tab, CR, LF) or any backslash rejects the url;
        // backslashes can be read by browsers as slashes.
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            if (c < ' ' || c == '\\') {
                return false;
            }
        }
        // "//host/path" is protocol-relative and would leave the site, so it is refused.
        if (target.startsWith("//")) {
            return false;
        }
        // Rejects anything that starts with a scheme followed by a colon, such as "http:" or
        // "javascript:"; (?s) lets the dot match newlines. "list.do?next=a:b" passes because "?"
        // ends the scheme pattern before the colon is reached.
        return !target.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.\\-]*:.*");
    }
    
    /**
     * 读取流程图像资源
     */
    @RequestMapping("/getImage")
    public void getImage(HttpServletRequest request,HttpServletResponse response) throws Exception{
    	String processInstanceId = request.getParameter("processInstanceId");
    	// The service supplies the rendered diagram for the instance as a stream.
    	InputStream imageStream = processBusinessService.queryProcessImage(processInstanceId);
    	try {
    		// Copies in 1024-byte chunks until read returns -1. Only len bytes are written each
    		// time, so a short final chunk is not padded.
    		byte[] b = new byte[1024];
            int len;
            while((len = imageStream.read(b, 0, 1024)) != -1){
                response.getOutputStream().write(b, 0, len);
            }
    	} finally {
    		// The finally block closes the image stream even if a write to the client fails
    		// partway through.
    		if(imageStream != null) {
    			imageStream.close();
    		}
    	}
    }
    
    
    @RequestMapping("/deleteProcessInstance")
    public String deleteProcessInstance(HttpServletRequest request,HttpServletResponse response) throws Exception{
    	
    	// Here the instance id arrives in the "id" parameter.
    	String processInstanceId = request.getParameter("id");
    	String url = request.getParameter("url");
    	String userId = getUserInfo(request).getUserId().toString();
    	//只能删除本人发起的流程
    	if(historyService.createHistoricProcessInstanceQuery().processInstanceId(processInstanceId).startedBy(userId).count() == 0) {
    		return isLocalRedirect(url) ? "redirect:"+url : "redirect:/process/myStartHistorylayout.do";
    	}
    	// The instance is deleted before its form and attachments, so a cleanup failure below
    	// still leaves the instance gone.
    	processBusinessService.deleteProcessInstance(processInstanceId);
    	try{
    		extendFormService.deleteExtendForm(processInstanceId);
    		
    		List<FileTable> fileTables = fileTableService.queryFileByprocInstId(processInstanceId);
    		
    		if(fileTables.size()>0){
    			for(FileTable table : fileTables){
    				// Each file gets its own call with a single-quoted JSON-like list, e.g.
    				// [{'id':'7','path':'a/b.pdf'}].
    				StringBuilder jsonStr = new StringBuilder();
    				jsonStr.append("[");
    				jsonStr.append("{");
    				jsonStr.append("'id':'").append(table.getId()).append("','path':'").append(table.getPath()).append("'");
    				jsonStr.append("}");
    				jsonStr.append("]");
    				fileTableService.deleteFileInfos(jsonStr.toString());
    			}
    		}
    		
    	}catch(Exception e) {
    		//删除表单及附件数据失败时不进行提示
    		if(isLocalRedirect(url)) {
    			// Cleanup errors are swallowed, and the user is redirected exactly as on success.
    			return "redirect:"+url;
    		}
    		return "redirect:/process/myStartHistorylayout.do";
    	}
    	
    	if(isLocalRedirect(url)) {
			return "redirect:"+url;
		}
    	return "redirect:/process/myStartHistorylayout.do";
    }
    
    
    /**
     * 单据查询
     * @param request
     * @param response
     * @return
     * @throws
     */
    @RequestMapping("/queryDocument")
	public ModelAndView queryDocument(HttpServletRequest request,HttpServletResponse response) throws Exception{
    	ModelAndView view = new ModelAndView();
    	view.setViewName("/flow/queryDocument-list");
    	return view;
    }
    
    
    /**
     * 查看所有流程实例
     * @return
     * @throws
     */
    @RequestMapping("/flowInstaceList")
    public ModelAndView processInstanceJsp(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	// isRelation stays "" unless the first-node check below restricts the user.
    	String isRelation = "";//当前用户不在第一个节点的办理人中时为isRelation
    	ModelAndView view=new ModelAndView();
    	String processKey=request.getParameter("processKey");
    	TmProcessConfig tmProcessConfig = new TmProcessConfig();
    	// processKey is required. A key containing ":" is cut to its key part plus "%" for a
    	// pattern match, e.g. "leave:3:2504" becomes "leave%"; a plain key is matched as given.
    	if(-1 != processKey.indexOf(":")){
        	tmProcessConfig.setProcessdefineid(processKey.split(":")[0] + "%");
        }else{
        	tmProcessConfig.setProcessdefineid(processKey);
        }
    	List<TmProcessConfig> processConfigs = processConfigService.queryProcessConfigList(tmProcessConfig);
    	// Only the first matching configuration is used.
    	TmProcessConfig processConfig = processConfigs.size() > 0 ? processConfigs.get(0) : null;
    	List<String> userIds = new ArrayList<String>();
    	if(processConfig != null && processConfig.getContent() != null
    			&& processConfig.getContent().length() > 0){
    		// The configuration content is JSON whose "usertask1" node lists who may act on the
    		// first node, through a "type" and a "userId" entry.
    		JSONObject jsonObject1 =   JSONObject.fromObject( processConfig.getContent() );
    		JSONObject jsonObject =  jsonObject1.getJSONObject("usertask1");
    		// If either key is missing, userIds stays empty and no restriction applies.
    		if(!jsonObject.containsKey("type") || !jsonObject.containsKey("userId")){
    			//该流程节点没有定制用户或角色,暂时不提示
    		}else{
    			String type = jsonObject.getString("type");
    			String userStr = jsonObject.getString("userId");
    			//1为用户
    			if("1".equals(type)){
    				// Type 1 holds user ids: a single id is trimmed, and a comma list is split
    				// into entries as written.
    				if(userStr.indexOf(",") == -1){
    					userIds.add(userStr.trim());
    				}else if(userStr.indexOf(",") != -1){
    					String[] userArray = userStr.split("\\,");
    					userIds.addAll(Arrays.asList(userArray));
    				}
    				
    			}
    			//2角色该为用户
    			if("2".equals(type)){
    				// Type 2 holds comma-separated role ids; the users holding those roles are
    				// added as candidate ids.
    				String[] roleIds = userStr.split(",");
    				List<User> userTables = new ArrayList<User>();
    				userTables = userService.listUsersByRoleId(Arrays.asList(roleIds));
    				if(userTables != null && userTables.size()>0){
    					for(User tmUserTable : userTables){
    						userIds.add(tmUserTable.getId().toString());
    					}
    				}
    				if(userTables != null && userTables.size()>0){
        				for(User tmUserTable : userTables){
        					userIds.add(tmUserTable.getId().toString());
        				}
        			}
    			   }
    			
    			// Reads the logged-in user from the Shiro session attribute "userInfoBean",
    			// creating a session if there is none. With no user present, isRelation stays "".
    			Subject subjects = SecurityUtils.getSubject();
		    	Object obj = subjects.getSession(true).getAttribute("userInfoBean");
		    	if(obj != null) {
		    		UserInfoBean loginUser = (UserInfoBean)obj;
		    		// The user is restricted only when the list is non-empty and lacks their id;
		    		// e.g. ids ["3","8"] with user 5 gives "isRelation".
		    		if(userIds != null && userIds.size()>0 && !userIds.contains(String.valueOf(loginUser.getUserId()))){
		    			//提示暂不能操作
		    			isRelation = "isRelation";
		    		}else{
		    			isRelation = "";
		    		}
		    		
		    	}
    		  
    		}
    	}
    	
    	view.addObject("isRelation", isRelation);
    	view.setViewName("flow/flowInstaceList");
    	return view;
    }
    
    
    
    
    /**
     * 流程实例json串
     * @param departId
     * @param projectId
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @ResponseBody
	@RequestMapping("/getAllProcessHistory")
	public JSONObject getAllProcessHistory(String departId,String projectId,HttpServletRequest request,HttpServletResponse response) throws Exception{
		// page and rows are parsed first, so a missing value fails before any other work is done.
		Integer page = Integer.parseInt(request.getParameter("page"));//页号
		Integer pageNumber = Integer.parseInt(request.getParameter("rows"));//每页条目数
		String userId = getUserInfo(request).getUserId().toString();//用户id
		String taskName=request.getParameter("taskName");//任务名称
		String processKey=request.getParameter("processKey");//流程定义key
		int state=0; //流程状态筛选
		String processState=request.getParameter("processState");//流程状态
		if (StringUtils.isNotBlank(processState)) {
			// Every state value, including 2, is passed to the service unchanged.
			state=Integer.valueOf(processState);
		}
		//处理时间的判断
		String startTimeStr1=request.getParameter("startTime1");//开始时间
		String startTimeStr2=request.getParameter("startTime2");//结束时间
		Date startTime1=StringUtil.isNotBlank(startTimeStr1)?StringUtil.getFormatDate(startTimeStr1+" 00:00:00"):null;
		Date startTime2=StringUtil.isNotBlank(startTimeStr2)?StringUtil.getFormatDate(startTimeStr2+" 23:59:59"):null;
		//处理任务名称的模糊查询
		taskName=StringUtil.isNotBlank(taskName)?"%"+taskName+"%":"";
		
		PageInfo<MyAssigneeHistoryDto> pageInfo =  new PageInfo<MyAssigneeHistoryDto>();
		pageInfo.setPageSize(pageNumber);
		pageInfo.setPageNo(page);
		
		// Same filters as myAssigneeHistory, but through getAllProcessHistory, which also receives
		// the user id.
		PageInfo<MyAssigneeHistoryDto> result = processBusinessService.getAllProcessHistory(userId, projectId, taskName, processKey, state, startTime1, startTime2, departId, pageInfo);
		JSONObject jsonObject = null;
		JSONArray jsonArray = new JSONArray();
		JSONArray array = null;
		try{
		if(result != null && result.getData() != null){
		for (MyAssigneeHistoryDto history : result.getData()) {
			
			jsonObject = new JSONObject();
			array = new JSONArray();
			jsonObject = new JSONObject();
			array = new JSONArray();
			// Each row has the same fields and the same null/"null" name handling as the
			// handled-history rows.
			jsonObject.put("taskId", history.getDoingTaskId());//当前任务id可为空
			jsonObject.put("activityId", history.getActivityId());//activityId为了回退找到当前流程节点
			jsonObject.put("processName", history.getProcessName());//流程名称
			jsonObject.put("deparAndProjectName", history.getDeparAndProjectName());
			jsonObject.put("createTime", StringUtil.getFormatDate(history.getCreateTime()));//接收日期
			if(history.getMytaskName() != null && !"null".equalsIgnoreCase(history.getMytaskName())){
				jsonObject.put("historicTaskInstance.name", history.getMytaskName());//任务名称
			}else{
				jsonObject.put("historicTaskInstance.name", "");
			}
			jsonObject.put("startUser", history.getStartUser());//发起人
			jsonObject.put("startTime", StringUtil.getFormatDate(history.getStartTime()));//发起日期
			if(history.isOver()){
				jsonObject.put("state", "流程结束");//任务状态
			}else{
				jsonObject.put("state", "处理中");//任务状态
			}
			jsonObject.put("doingTaskName", history.getDoingTaskName());//当前节点可为空
			jsonObject.put("doingUser", history.getDoingUserName());//当前节点的办理人
			jsonObject.put("processInstanceId", history.getHistoricTaskInstance().getProcessInstanceId());
			jsonObject.put("isreturn", history.getIsReturn());//是否退回
			
			array.add(jsonObject);
			jsonObject.put("opinion", array);//办理意见
			
			jsonArray.add(jsonObject);
		}
		}
		}catch(Throwable t){
			log.error("查询流程实例出错", t);
			throw new Exception(t);
		}
		jsonObject = new JSONObject();
		jsonObject.put("rows", jsonArray);
		// The body again has the {"rows":[...],"total":n} shape, with total covering all matches.
		jsonObject.put("total", result.getCountRows());
		return jsonObject;
	}
    
    
    
    
    /**
     * 有关联的表单
     * @return
     * @throws Exception
     */
	@ResponseBody
    @RequestMapping("extendForm")
    public JSONObject loadExtendForm(String processInstanceId)throws Exception {
    	String val = extendFormService.loadInfo(processInstanceId);
    	JSONObject json = null;
    	try {
    		// The text is tried as an object first. Array text makes fromObject throw
    		// JSONException, so it is wrapped under "data"; e.g. "[1,2]" becomes
    		// {"data":[1,2],"flag":true}.
    		json = JSONObject.fromObject(val);
    	} catch (JSONException e) {
    		JSONArray jsonArr = JSONArray.fromObject(val);
    		json = new JSONObject();
    		json.put("data", jsonArr);
    	}
    	// A JSON null result is replaced by {"flag":false}; any other object gains "flag":true.
    	if(json.isNullObject()) {
    		json = new JSONObject();
    		json.put("flag", false);
    	} else {
    		json.put("flag", true);
    	}
    	return json;
    }
    
	/***
	 * 
	 * @description 审批过程中查看申请报告信息
	 * @param request
	 * @param response
	 * @throws Exception
	 */
    @RequestMapping("/getStandApplyReport")
    public void getStandApplyReport(HttpServletRequest request, HttpServletResponse response)throws Exception{
    	String processKey = request.getParameter("processKey");
    	// The project id arrives in the "procode" parameter and is logged before use.
    	String projectId = request.getParameter("procode");
    	String procId = request.getParameter("procId");
    	log.info("项目编号："+projectId);
    	JSONObject json = new JSONObject();
    	// A blank processKey skips the service call and replies with an empty {}.
    	if(StringUtil.isNotBlank(processKey)){
    		json = processBusinessService.getStandApplyReport(processKey , projectId ,procId);
    	}
    	response.setCharacterEncoding("UTF-8");
		response.setContentType("application/json");
		response.getWriter().print(json.toString());
    }
    
    /**
     * 
     * @desc 根据项目编号查询项目id
     * @throws Exception
     */
    @RequestMapping("/getProjectTable")
    public void getProjectTable(HttpServletRequest request, HttpServletResponse response) throws Exception{
    	//工程编码=项目编号
    	String projectNo = request.getParameter("projectNum");
    	String projectName = request.getParameter("projectName");
    	JSONObject json = new JSONObject();
    	// Each "tefh" in the project number is turned into "&" before the lookup.
    	if(projectNo != null && projectNo.indexOf("tefh") >= 0){
			projectNo = projectNo.replace("tefh", "&");
		}
    	    ProjectTable projectTable = new  ProjectTable ();
    	   // The code filter is set when either parameter is non-blank; projectName itself is
    	   // never put on the query object. With both blank, an empty ProjectTable is passed.
    	   if(StringUtil.isNotBlank(projectNo) || StringUtil.isNotBlank(projectName)) {
    	   	   projectTable.setProCode(StringUtil.fllterStr(projectNo));
    	   }
    	   List<ProjectTable> projectTablelist = projectTableDao.findSomeEntity(projectTable);
    	   // The first match replies flag "1" with its projectId; no match replies flag "2".
    	   if(projectTablelist.size()>0) {
    		   projectTable =  projectTablelist.get(0);
    		   json.put("flag", "1");
    		   json.put("projectId", projectTable.getId()); 
    	   } else {
    		   json.put("flag", "2");
    	   }
    	   response.setCharacterEncoding("UTF-8");
    		response.setContentType("application/json");
    		response.getWriter().print(json.toString());
    } 
    
    /**
     * 我的项目信息展示
     * @param request
     * @param response
     * @return
     * @throws Exception
     */
    @RequestMapping("/myProjectInfolayout")
    public ModelAndView myProjectInfolayout(HttpServletRequest request,HttpServletResponse response) throws Exception{
		ModelAndView view=new ModelAndView();
		view.setViewName("/flow/projectInfo");
		return view;
	}
    
    /**
     * 每个项目的待办任务数量
     * @param request
     * @param response
     * @throws Exception
     */
    @RequestMapping("/myProjectInfoOwnerTaskNum")
    public void myProjectInfoOwnerTaskNum(HttpServletRequest request,HttpServletResponse response) throws Exception{
    	String projectId = request.getParameter("projectId");
    	String userId = getUserInfo(request).getUserId().toString();
    	JSONObject json = new JSONObject();
    	// The count covers active tasks assigned to this user whose SYS_PROJECTID process variable
    	// equals the project id.
    	TaskQuery taskQuery = taskService.createTaskQuery();
    	if(projectId != null && !"".equals(projectId)) {
    		taskQuery.processVariableValueEquals("SYS_PROJECTID", projectId);
        	
        	long total = taskQuery.taskAssignee(userId).count();
        	json.put("total", total);
    	} else {
    		// An empty or missing projectId replies a total of 0 without running a query.
    		json.put("total", 0);
    	}
    	
    	response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(json.toString());
    	
    }
}
