/*
 * Serves the project task endpoints under "problem": a filtered tree grid, single-task lookups,
 * create or update, delete, tree views, Gantt data, file import, and moving or reordering tasks.
 * Handlers read raw request parameters and turn blanks and client placeholders such as "undefined"
 * or "-1" into empty or null values. They then pass a filter map or a TmProjectProblem to the
 * service. The controller works out order numbers itself, using the DAO's maxOrderby and sibling
 * lists, before the service stores a task's position. saveOrUptProblem writes its JSON straight to
 * the response, while the other handlers return JSON through @ResponseBody or a view.
 */
package com.project.controller;

import com.project.dao.IProjectProblemDao;
import com.project.model.TmProjectProblem;
import com.project.service.IProjectProblemService;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.controller.BaseController;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

/**
 * @desc：项目事务操作
 */
@Controller
@RequestMapping("problem")
public class ProjectProblemController extends BaseController{
	public static final Logger log = LoggerFactory
			.getLogger(ProjectProblemController.class);

	/**
	 * The service does the tree, Gantt, import and persistence work; the DAO below is called
	 * directly only to look up maximum order numbers and sibling tasks.
	 */
	@Resource
	private IProjectProblemService problemService;
	@Resource
	IProjectProblemDao problemDao;
	
	/**
	 * 获取事务树数据
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/getProblemlist")
	public JSONArray getProblemlist(String projectId,HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		request.setCharacterEncoding("utf-8");
		Map<String, Object> map = new HashMap<String, Object>();
		
		String pid = request.getParameter("pid");
		pid  = pid != null ? pid : null;
		
		String title = request.getParameter("title");
		// A non-blank title is wrapped in % wildcards for a partial match, so "abc" becomes
		// "%abc%"; a blank title becomes null.
		title = StringUtil.isNotBlank(title) ? ("%"+title+"%"): null;
		
		// An empty projectId is stored as null, so a missing id and an empty one give the same
		// filter.
		if(projectId==null || "".equals(projectId)){
			map.put("projectId", null);
		}else{
			map.put("projectId", projectId);
		}
		map.put("parentId", pid);
		map.put("title", title);
		
		// The keys projectId, parentId and title are the filter names the service reads from this
		// map.
		JSONArray jsonArr = problemService.getProblemTreeGrid(map);
		return jsonArr;
	}
	
	/**
	 * 根据id获取单个事务
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/getProblemById")
	public JSONObject getProblemById(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String id = request.getParameter("id");		
		JSONObject json = problemService.getProblemById(id);		
		return json;
	}
	
	/**
	 * 新增或修改事务数据
	 * @param projectId
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/saveOrUptProblem")
	public ModelAndView saveOrUptProblem(String projectId,HttpServletRequest request, HttpServletResponse response) throws Exception{
		request.setCharacterEncoding("utf-8");
		
		String id = request.getParameter("id");
		
		// The logged-in user from BaseController is recorded as the task's creator.
		String usId = getUserInfo(request).getUserId(); //当前登入用户Id
		String title = request.getParameter("title");
		String blstates = request.getParameter("blstates");
		
		String starttime = request.getParameter("starttime");
		String endtime = request.getParameter("endtime");
		// Each date parameter is a day-only string: " 00:00:00" is appended so it parses as
		// midnight of that day, and a blank value gives a null date.
		Date starttime2 =StringUtil.isNotBlank(starttime) ? StringUtil.getFormatDate(starttime +" 00:00:00") : null;
		Date endtime2 =StringUtil.isNotBlank(endtime) ? StringUtil.getFormatDate(endtime +" 00:00:00") : null;
		
		String Actualstarttime = request.getParameter("Actualstarttime");
		String Actualendtime = request.getParameter("Actualendtime");
		Date Actualstarttime2 =StringUtil.isNotBlank(Actualstarttime) ? StringUtil.getFormatDate(Actualstarttime +" 00:00:00") : null;
		Date Actualendtime2 =StringUtil.isNotBlank(Actualendtime) ? StringUtil.getFormatDate(Actualendtime +" 00:00:00") : null;
		
		String parentId = request.getParameter("parentId");
		
		String assignus = request.getParameter("assignus");
		// The client sends the literal "undefined" when no assignee is chosen; this becomes an
		// empty string.
		assignus =  assignus!=null && !assignus.equals("undefined") ? assignus : "";
		String expectedtime = request.getParameter("expectedtime");
			
		String percompletion = request.getParameter("percompletion");

		String depend = request.getParameter("depend");
		// "undefined" and "-1" both mean no dependency and are stored as an empty string.
		depend = (!depend.equals("undefined") && !depend.equals("-1")) ? depend : "";
		
		String orderby = request.getParameter("orderby");
		
		//项目树id
		String oldProjectId = request.getParameter("oldProjectId");
		//修改树时候的父级id
		String oldParentId = request.getParameter("oldParentId");
		
		TmProjectProblem problem = new TmProjectProblem();
		problem.setBlTitle(title);
		problem.setBlContent("");
		problem.setBlStates(blstates);
		problem.setBlLevel(null);
		// A task whose parentId equals its own id, or whose parent is "-1", is stored as top level
		// with an empty parent. "-1" is the id of the synthetic root node built by getProblemTree
		// and getProblemTree2.
		if((!id.isEmpty() && id.equals(parentId)) || ("-1".equals(parentId)))
		{
			problem.setBlParentId("");
		}
		else
		{
			problem.setBlParentId(parentId);
		}
		
		problem.setBlCreateDate(new Date());
		problem.setBlStartDate(starttime2);
		problem.setBlEndDate(endtime2);
		problem.setBlActualstarttime(Actualstarttime2);
		problem.setBlActualendtime(Actualendtime2);
		problem.setBlCreateUser(usId);
		problem.setBlAssignUser(assignus);
		problem.setBlExpectedTime(expectedtime);
		problem.setBlPercompletion(percompletion);
		problem.setBlProjectId(projectId);
		problem.setBlPath("");
		problem.setBlDepend(depend);//依赖性
		
		JSONObject returnInfo= new JSONObject();
		
		// An empty id means a new task; its order is left null for the service to handle.
		if(id.isEmpty()){
			problem.setBlOrderby(null);
			if(problemService.SaveProble(problem)){
				returnInfo.put("flag", true); 
			}else{
				returnInfo.put("flag", false);
			}
		}else{
			
			problem.setId(Integer.parseInt(id));
			
			//数顺序状态更改
			if(oldProjectId.equals(projectId) && oldParentId.equals(parentId)){
				orderby = orderby!="" ? orderby : "";
				// A missing or empty orderby stores a null order.
				if(orderby==null || orderby.equals("")){
					problem.setBlOrderby(null);
				}else{
					problem.setBlOrderby(Integer.parseInt(orderby));
				}
				
			}else{
				// The normalized parent (empty for the root) is used, so "-1" is never looked up.
				// For example, a max order of "4" gives 5, and no siblings give 1.
				String blOrderby = problemDao.maxOrderby(problem.getBlParentId(),problem.getBlProjectId());
				Integer numIndex = 0;
				if (blOrderby != null && !"".equals(blOrderby)) {
					numIndex = Integer.parseInt(blOrderby);
				}
				numIndex += 1;
				problem.setBlOrderby(numIndex);
			}

			
			if(problemService.UpdateProble(problem)){
				returnInfo.put("flag", true); 
			}else{
				returnInfo.put("flag", false);
			}
		}
		
		// The result {"flag":true|false} is written directly, and null is returned so no view is
		// rendered.
		writeResponse(response, returnInfo.toString());
		return null;
	}
	
	/**
	 * 删除事务数据
	 * @return 
	 */
	@RequestMapping("/delProblem")
	public ModelAndView delProblem(HttpServletRequest request, HttpServletResponse response) throws Exception {
		request.setCharacterEncoding("utf-8");
		ModelAndView view = new ModelAndView();
		String id = request.getParameter("id");
		// After the service deletes the task by id, the task list view is returned.
		problemService.deleteProble(id);
		
		view.setViewName("/projectmanage/projectProblemlist");
		
		return view;
	}
	
	/**
	 * 根据PROJECT ID获取事务树数据
	 * @return
	 * @throws Exception
	 */
	@Deprecated
	@ResponseBody
	@RequestMapping("/getProblemTree")
	public JSONArray getProblemTree(HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		// The project comes from BaseController's current project table, not from a request
		// parameter.
		String projectId = getProjectTable(request).getId();
		JSONArray jsonArr = problemService.getProblemByProjectIdTree(projectId);
		 // The service's tree is wrapped as children of one root node with id -1, matching the
		 // "-1" parent check in saveOrUptProblem.
		 JSONObject json = new JSONObject();
		 json.put("id", -1);
		 json.put("text", "项目任务");
		 json.put("children", jsonArr);
		 jsonArr = new JSONArray();
		 jsonArr.add(json);
		 return jsonArr;
	}
	
	/**
	 * 获取事务树数据(新)
	 * @param projectType
	 * @param id
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/getProblemTree2")
	public JSONArray getProblemTree2(String projectType,String id,HttpServletRequest request, HttpServletResponse response) throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		String projectId = request.getParameter("projectId");
		// The projectId request parameter and the Spring-bound id are passed to the service.
		JSONArray jsonArr = problemService.getProblemByProjectIdTree2(projectId,id);
		JSONObject json = new JSONObject();
		json.put("id", -1);
		json.put("text", "项目任务");
		json.put("children", jsonArr);
		jsonArr = new JSONArray();
		jsonArr.add(json);
		return jsonArr;
	}
	
	/**
	 * 根据id获取父级事务
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/getProblemParentId")
	public JSONObject getProblemParentId(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String parentId = request.getParameter("id");		
		JSONObject json = problemService.getProblemParentId(parentId);		
		return json;
	}
	
	/**
	 * 获取项目事务数据 (甘特图)
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/getProblemgantt")
	public JSONObject getProblemgantt(String projectType, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String projectId = request.getParameter("projectId");
		// A blank projectId is passed on as null.
		projectId =  StringUtil.isNotBlank(projectId) ? projectId : null;
		JSONObject json = problemService.getProblemgantt(projectType, projectId);		
		return json;
	}
	
	/**
	 * impProjecttask：导入项目任务 <br/>
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception 
	 */
	@ResponseBody
	@RequestMapping(value = "/impProjecttask")
	public String impProjecttask(HttpServletRequest request,HttpServletResponse response) throws Exception {
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");
		JSONObject json = new JSONObject();
		// The request must be multipart, and only the first uploaded file is sent to the service.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;  
        Iterator<String> fileNames  = multipartRequest.getFileNames();   
        MultipartFile mFile = null;
        
        String usId = getUserInfo(request).getUserId(); //当前登入用户Id
        String impProject = request.getParameter("impProject");
        
        mFile = multipartRequest.getFile(fileNames.next());
        
        List<String> list = problemService.impProjecttask(mFile,usId,impProject);
        
	    // A null or empty list from the service means no errors. Otherwise the ids are joined with
	    // commas, so [3, 7] becomes "3,7" with errflag true.
	    if(list==null || list.size() <= 0){
	    	json.put("errflag", false); 
		}else{
			String errID= StringUtils.join(list.toArray(), ",");
			json.put("errflag", true); 
			json.put("errID", errID);
		}
        
        return json.toString();
	}
	
	/**
	 * 修改项目任务的层级及排序
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@ResponseBody
	@RequestMapping("/updtProjectTask")
	public JSONObject updtProjectTask(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Integer id = Integer.parseInt(request.getParameter("id"));
		String pid = request.getParameter("pid");
		String flag = request.getParameter("flag");
		String order = request.getParameter("order");
		String point = request.getParameter("point");
		String tId = request.getParameter("tarId");
		// A missing tarId becomes 0.
		Integer tarId = tId!=null ? Integer.parseInt(tId) : 0;
		String projectId = request.getParameter("projectId");
		
		String parentId = "";
		Map<String,Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		
		// flag "1" moves the task up one level and "2" moves it down one level. Both append the
		// task at the end of its new parent's children.
		if(flag!=null && !flag.equals("")){
			if(flag.equals("1")){
				// For promotion, pid is the current parent; the task takes that parent's own
				// parent. If no parent record is found, the task is already top level.
				TmProjectProblem proTask = problemDao.findSingleEntity(pid);
				if(proTask==null){
					json.put("flag", true); 
					json.put("message", "当前任务已是最顶层，不可再升级！"); 
					return json;
				}
				parentId = proTask.getBlParentId();
				map.put("blParentId", proTask.getBlParentId());
				
			}else if(flag.equals("2")){
				TmProjectProblem problem = new TmProjectProblem();
				problem.setBlParentId(pid);
				// For demotion, the task becomes a child of the sibling just before it. Having no
				// siblings, or being first, means it cannot go lower.
				List<TmProjectProblem> problems = problemDao.findSomeEntity(problem);

				if(problems==null || problems.size()<=0 || problems.get(0).getId().equals(id)){
					json.put("flag", true); 
					json.put("message", "当前任务已是最底层，不可再降级！"); 
					return json;
				}
				
				// This finds the task's position among its siblings. For example, with siblings
				// [5, 8, 9] and id 9, index is 2 and sibling 8 becomes the new parent.
				int index = 0;
				for(int i=0; i<problems.size(); i++){
					if(id.equals(problems.get(i).getId())){
						index = i;
						break;
					}
				}
				
				parentId = problems.get(index-1).getId()+"";
				map.put("blParentId", problems.get(index-1).getId());
			}
			
			// The task is placed after the last child of its new parent, so a max of "2" gives
			// order 3. With a flag other than 1 or 2, parentId stays empty and no blParentId is
			// put in the map.
			String blOrderby = problemDao.maxOrderby(parentId,projectId);
			Integer numIndex = 0;
			if (blOrderby != null && !"".equals(blOrderby)) {
				numIndex = Integer.parseInt(blOrderby);
			}
			numIndex += 1;
			map.put("blOrderby", numIndex);
		}else if(order!=null && !order.equals("") && point!=null){
			map.put("blParentId", pid);
			Integer numIndex = 0;
			if(point.equals("append")){
				String blOrderby = problemDao.maxOrderby(pid,projectId);
				if (blOrderby != null && !"".equals(blOrderby)) {
				numIndex = Integer.parseInt(blOrderby);
				}
				numIndex += 1;
			}else{
				//重新编号同级任务，并在目标任务前或后为当前任务预留序号
				List<TmProjectProblem> problems = problemDao.getProbleByPidAdOrder(pid,null);
				if( problems!=null && problems.size() > 0){
					int num = 0;
					for(int i=0; i<problems.size(); i++){
						TmProjectProblem problem = problems.get(i);
						if(!problem.getId().equals(id)){
							if(point.equals("top") && problem.getId().equals(tarId)){
								num++;
								numIndex = num;
							}
							num++;
							problem.setBlOrderby(num);
							problemDao.updateSingleEntity(problem);
							if(!point.equals("top")&&problem.getId().equals(tarId)){
								num++;
								numIndex = num;
							}
						}
					}
				}
			}
			// numIndex stays 0 if the target is not among the siblings.
			map.put("blOrderby", numIndex);
		}
		
		// The service receives id, blCreateDate (set to now) and, when a move path ran, blParentId
		// and blOrderby.
		map.put("id", id);
		map.put("blCreateDate", new Date());
		json = problemService.updtProjectTask(map);
		
		return json;
	}
}
