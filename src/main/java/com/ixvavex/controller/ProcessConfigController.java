/*
 * Serves the "config" endpoints for setting up workflow user-task nodes: who handles each node,
 * per-node yes/no switches, role constraints, and the role, department and project trees that the
 * setup screens pick from. Most handlers read request parameters, call one of the injected
 * services, and print JSON to the response writer as UTF-8; several then return null because the
 * body is already written. The taskkeys, getWorkFlowConfig and getTempWorkFlowConfig handlers
 * share one pattern. Each walks a task-key-to-name map, loads the stored TmProcessConfig whose
 * content is JSON keyed by task key, and has setUserInfos merge each node's saved settings into
 * one row, with setTaskColumnNULL filling defaults.
 */
package com.ixvavex.controller;

import com.ixvavex.common.util.StringUtil;
import com.ixvavex.controller.dto.NextUserDto;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.outer.model.Department;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.RoleService;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.IMenuService;
import com.ixvavex.service.IProcessBusinessService;
import com.ixvavex.service.IProcessConfigService;
import com.ixvavex.service.IUserRoleDepmentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("config")
public class ProcessConfigController extends BaseController {

	/**
	 * Written to only by the catch block in setUserInfos.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ProcessConfigController.class);

    @Resource
    private IProcessConfigService configService;
    
    @Resource
    private UserService userService;
    
    @Resource
    private RoleService roleService;
    
    @Resource
    private IUserRoleDepmentService userRoleDepmentService;

    @Resource
    protected IProcessBusinessService processBusinessService;

    @Resource
	private IMenuService menuService;

    /**
     * The response body is the NextUserDto. The current user's id comes from getUserInfo, and
     * getUserId is called on that result with no null check.
     */
    @ResponseBody
    @RequestMapping("/getNextStepUser")
    public NextUserDto getNextUser(HttpServletRequest request, HttpServletResponse response)throws Exception {
        response.setContentType("text/html;charset=UTF-8");
        String taskId = request.getParameter("taskId");
        String selectValue = request.getParameter("selectValue");
        
        String userId = super.getUserInfo(request).getUserId();
        String type = request.getParameter("type");
        
        NextUserDto dto = configService.getNextStepUser(taskId, selectValue, userId, type);        
        
        return dto;
    }

    /**
     * Resolves the candidate users for a process node through a chain of lookups. Each later
     * lookup runs only while jsonArr is still null. The order is: the select-config query by
     * process, task, type and value; then the project's configured users; then users by role type.
     * If every lookup yields null, the response is an empty array "[]".
     */
    @RequestMapping("/queryProcessConfigUser")
    public void queryProcessConfigUser(HttpServletRequest request, HttpServletResponse response)throws Exception {

        String userType = request.getParameter("userType");
        String flag = request.getParameter("flag");
        String roId = request.getParameter("roId");
        
        String processKey = request.getParameter("processKey");
        String taskId = request.getParameter("taskId");
        
        JSONArray jsonArr = null;
        String value = request.getParameter("value");
        String type = request.getParameter("type");   
        // jsonArr was just set to null, so this select-config query runs on every request. The
        // project and role lookups below act only as fallbacks when it returns null.
        if(jsonArr == null){
        	jsonArr = userRoleDepmentService.getUserForSelectConfig(processKey,taskId,type,value);
        }

        String projectId = null;
        // A flag of "1" turns off project resolution entirely: the task-based lookup here and the
        // session fallback below. The project step is then skipped, and only the role step can
        // follow.
        if(StringUtils.isNotEmpty(taskId) && (!"1".equals(flag))){
           projectId = processBusinessService.queryProjectIdByTaskId(taskId);
        }
        //如果没有task,从session里获取
        if(projectId == null || StringUtils.isEmpty(projectId)){
            // When the task gave no project, the project currently selected in the session is
            // used. For example, with no taskId and no flag, projectId becomes the session
            // project's id, if there is one.
            if(!"1".equals(flag)){
                ProjectTable projectSelected=super.getProjectTable(request);
                if(projectSelected!=null){
                    projectId=projectSelected.getId();
                }
            }
        }

        if(jsonArr == null && StringUtils.isNotEmpty(projectId)){
            jsonArr = userRoleDepmentService.queryConfigUserByProject(projectId);
        }
        
        if(jsonArr == null && userType!=null){
            jsonArr = userRoleDepmentService.queryConfigUserRole(userType,roId);
        }
        response.setCharacterEncoding("UTF-8");  
        response.setContentType("application/json"); 
        response.getWriter().print(jsonArr == null ? new JSONArray().toString() : jsonArr.toString());
    }

    /**
     * Only the role-based lookup is used here. Without a userType parameter, the pre-built empty
     * array is returned as "[]".
     */
    @RequestMapping("/queryProcessFormUser")
    public void queryProcessFormUser(HttpServletRequest request, HttpServletResponse response)throws Exception {

        String userType = request.getParameter("userType");
        String roId = request.getParameter("roId");

        
        JSONArray jsonArr = new JSONArray();

        if(userType!=null){
            jsonArr = userRoleDepmentService.queryConfigUserRole(userType,roId);
        }

        response.setCharacterEncoding("UTF-8");  
        response.setContentType("application/json"); 
        response.getWriter().print(jsonArr.toString());
    }

    @RequestMapping("/queryProcessProject")
    public void queryProcessProject(String projectType, HttpServletRequest request, HttpServletResponse response)throws Exception {
        String nodeId = request.getParameter("nodeId");
        // The bound projectType argument is always replaced by the current selected model from the
        // request, or by "" when there is none. This means the caller's projectType value never
        // reaches the query.
        String menu = getSelectModel(request);
        menu = menu!=null?menu:"";
        projectType=menu;
        JSONArray jsonArr = null;
        jsonArr = userRoleDepmentService.queryAllProjectToJson(projectType);
            
        // Only nodeId "-2" adds an extra root node, "非项目流程" (non-project process), with id "-2"
        // and empty parentId and code. It lets the tree offer processes that are not tied to any
        // project.
        if(nodeId!=null && !"".equals(nodeId) && "-2".equals(nodeId)){
            JSONObject obj = new JSONObject();
            obj.put("id", "-2");
            obj.put("text", "非项目流程");
            JSONObject attribute = new JSONObject();
            attribute.put("parentId", "");
            attribute.put("code","");
            obj.put("attributes", attribute);
            obj.put("state", "open");
            jsonArr.add(obj);
        }
        response.setCharacterEncoding("UTF-8");  
        response.setContentType("application/json"); 
        response.getWriter().print(jsonArr.toString());
    }

    @RequestMapping("/queryProcessProjectByUserId")
    public void queryProcessProjectByUserId(HttpServletRequest request, HttpServletResponse response)throws Exception {
        // Both parameters are passed through as given. The service builds the whole JSON object,
        // and writeResponse from the base controller sends it.
        String userId = request.getParameter("userId");
        String projectName = request.getParameter("projectName");
        JSONObject returnObj =userRoleDepmentService.queryProjectByUserIdToJson(userId,projectName);
        writeResponse(response,returnObj.toString());
    }

    /**
     * Builds the node settings grid for a process definition. Task keys and names come from
     * queryActivitiUserTask, and stored settings come from queryProcessConfigList. The response
     * has the form {"flag":true,"id":<config id or "">,"message":<array>}. processDefinitionId is
     * required, since indexOf is called on it directly.
     */
    @ResponseBody
    @RequestMapping("/taskkeys")
    public Map<String, String> taskkeys(HttpServletRequest request, HttpServletResponse response) throws IOException{
        String processDefineId = request.getParameter("processDefinitionId");
        Map<String, String> map = configService.queryActivitiUserTask(processDefineId);

        //查询是否存在该配置
        TmProcessConfig tmProcessConfig = new TmProcessConfig();
        // Stored configs are keyed by the definition key without version. So an id such as
        // "leave:3:2504" is looked up as "leave", while an id with no colon is used unchanged.
        if (-1 != processDefineId.indexOf(":")) {
            //判断流程定义ID是否是有版本号的
            tmProcessConfig.setProcessdefineid(processDefineId.split(":")[0]);
        } else {
            tmProcessConfig.setProcessdefineid(processDefineId);
        }

        List<TmProcessConfig> processConfigs = configService.queryProcessConfigList(tmProcessConfig);
        // Only the first matching config is used; with none, every row gets the defaults from
        // setTaskColumnNULL.
        TmProcessConfig processConfig = processConfigs.size()>0?processConfigs.get(0):null;
        Set<String> mapKeys = map.keySet();  
        Iterator<String> mapIt = mapKeys.iterator();
        
        JSONObject jsonObject = null;
        JSONArray jsonArray = new JSONArray();
        while(mapIt.hasNext()){
        	jsonObject = new JSONObject();
        	String key = mapIt.next();
        	String value = map.get(key);
        	jsonObject.put("id", key);
        	jsonObject.put("name", value);
        	this.setUserInfos(jsonObject, processConfig, key, processDefineId, map);
            jsonArray.add(jsonObject);
        }
        jsonObject = new JSONObject();
        jsonObject.put("flag", true);
        jsonObject.put("id", processConfigs.size()>0?processConfigs.get(0).getId():"");
        // The node array goes in as a JSON string rather than a nested array, so the client must
        // parse message a second time.
        jsonObject.put("message", jsonArray.toString());
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(jsonObject.toString());
        // The body has already been printed to the writer, so null is returned.
        return null;
    }

    /**
     * Same flow and response shape as taskkeys. The only difference is that stored settings come
     * from queryProcessDefinitionConfigList instead of queryProcessConfigList.
     */
    @ResponseBody
    @RequestMapping("/getWorkFlowConfig")
    public Map<String, String> getWorkFlowConfig(HttpServletRequest request, HttpServletResponse response) throws IOException{
        String processDefineId = request.getParameter("processDefinitionId");
        Map<String, String> map = configService.queryActivitiUserTask(processDefineId);
        TmProcessConfig tmProcessConfig = new TmProcessConfig();
        if (-1 != processDefineId.indexOf(":")) {
            //判断流程定义ID是否是有版本号的
            tmProcessConfig.setProcessdefineid(processDefineId.split(":")[0]);
        } else {
            tmProcessConfig.setProcessdefineid(processDefineId);
        }

        List<TmProcessConfig> processConfigs = configService.queryProcessDefinitionConfigList(tmProcessConfig);
        TmProcessConfig processConfig = processConfigs.size()>0?processConfigs.get(0):null;
        Set<String> mapKeys = map.keySet();
        Iterator<String> mapIt = mapKeys.iterator();

        JSONObject jsonObject = null;
        JSONArray jsonArray = new JSONArray();
        while(mapIt.hasNext()){
            jsonObject = new JSONObject();
            String key = mapIt.next();
            String value = map.get(key);
            jsonObject.put("id", key);
            jsonObject.put("name", value);
            this.setUserInfos(jsonObject, processConfig, key, processDefineId, map);
            jsonArray.add(jsonObject);
        }
        jsonObject = new JSONObject();
        jsonObject.put("flag", true);
        jsonObject.put("id", processConfigs.size()>0?processConfigs.get(0).getId():"");
        jsonObject.put("message", jsonArray.toString());
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(jsonObject.toString());
        return null;
    }

    /**
     * Same row building as getWorkFlowConfig, but the task-key-to-name map is parsed from the
     * nodeData JSON parameter instead of coming from the engine. processDefinitionId is used as
     * given, with no version stripping.
     */
    @ResponseBody
    @RequestMapping("/getTempWorkFlowConfig")
    public String getTempWorkFlowConfig(HttpServletRequest request, HttpServletResponse response) throws IOException{
        String processDefineId = request.getParameter("processDefinitionId");
        String data = request.getParameter("nodeData");
        Map<String, String> map = StringUtil.Json2Map(data);
        TmProcessConfig tmProcessConfig = new TmProcessConfig();
        tmProcessConfig.setProcessdefineid(processDefineId);

        List<TmProcessConfig> processConfigs = configService.queryProcessDefinitionConfigList(tmProcessConfig);
        TmProcessConfig processConfig = processConfigs.size()>0?processConfigs.get(0):null;
        Set<String> mapKeys = map.keySet();
        Iterator<String> mapIt = mapKeys.iterator();

        JSONObject jsonObject = null;
        JSONArray jsonArray = new JSONArray();
        while(mapIt.hasNext()){
            jsonObject = new JSONObject();
            String key = mapIt.next();
            String value = map.get(key);
            jsonObject.put("id", key);
            jsonObject.put("name", value);
            this.setUserInfos(jsonObject, processConfig, key, processDefineId, map);
            jsonArray.add(jsonObject);
        }
        jsonObject = new JSONObject();
        jsonObject.put("flag", true);
        jsonObject.put("id", processConfigs.size()>0?processConfigs.get(0).getId():"");
        jsonObject.put("message", jsonArray.toString());
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(jsonObject.toString());
        return null;
    }

	/**
	 * Fills one grid row from the node entry stored under taskKey in the config content. The
	 * defaults are: uploadId "0" shown as 否 (no), selPerId "1" shown as 是 (yes), submitId "0"
	 * shown as 否. The four role fields are copied, or set to "" when absent. The type, userId,
	 * user and flagId columns are filled only when the entry has both type and userId. Any
	 * exception resets the row through setTaskColumnNULL.
	 */
	private void setUserInfos(JSONObject jsonObject,TmProcessConfig processConfig,String taskKey,String processDefineId,Map<String, String> map){
		try {
			if(processConfig==null||processConfig.getContent()==null){
				this.setTaskColumnNULL(jsonObject);
				return;
			}
			JSONObject taskObj = JSONObject.fromObject(processConfig.getContent());
			if(taskObj==null||!taskObj.containsKey(taskKey)){
				this.setTaskColumnNULL(jsonObject);
				return;
			}
			// The entry is itself an object, for example
			// {"type":"2","userId":"r1,r2","uploadId":"1","flagId":"3"}.
			JSONObject jsObject = JSONObject.fromObject(taskObj.get(taskKey));
			String uploadKey = "uploadId";
			String uploadId = "0";
			if(jsObject.containsKey(uploadKey)){
				uploadId = jsObject.getString(uploadKey);
			}
			jsonObject.put(uploadKey,uploadId);
			String message = "";
			// Only the exact string "1" reads as 是. Any other value, such as "0" or "2", reads as
			// 否.
			message = "1".equals(uploadId)?"是":"否";
			jsonObject.put("uploadName",message);
			
			String selPerKey = "selPerId";
			String selPerId = "1";
			if(jsObject.containsKey(selPerKey)){
				selPerId = jsObject.getString(selPerKey);
			}
			jsonObject.put(selPerKey,selPerId);
			message = "1".equals(selPerId)?"是":"否";
			jsonObject.put("selPerName",message);

            String submitKey = "submitId";
            String submitId = "0";
            if(jsObject.containsKey(submitKey)){
                submitId = jsObject.getString(submitKey);
            }
            jsonObject.put(submitKey,submitId);
            message = "1".equals(submitId)?"是":"否";
            jsonObject.put("submitFile",message);

            if(jsObject.containsKey("roleIds")){
                jsonObject.put("roleIds",jsObject.getString("roleIds"));
            }else{
                jsonObject.put("roleIds","");
            }

            if(jsObject.containsKey("roleRanges")){
                jsonObject.put("roleRanges",jsObject.getString("roleRanges"));
            }else{
                jsonObject.put("roleRanges","");
            }

            if(jsObject.containsKey("roleIdIns")){
                jsonObject.put("roleIdIns",jsObject.getString("roleIdIns"));
            }else{
                jsonObject.put("roleIdIns","");
            }

            if(jsObject.containsKey("roleInclude")){
                jsonObject.put("roleInclude",jsObject.getString("roleInclude"));
            }else{
                jsonObject.put("roleInclude","");
            }

            // This check runs after the switch and role fields are set, so those values stay in
            // the row. setTaskColumnNULL then blanks only the user and flag columns.
            if(!jsObject.containsKey("type")||!jsObject.containsKey("userId")){
                this.setTaskColumnNULL(jsonObject);
                return;
            }
            String type = jsObject.getString("type");
            String userId = jsObject.getString("userId");
            jsonObject.put("type",type);
			jsonObject.put("userId",userId);
            // userId holds comma-separated ids whose meaning depends on type. getUserNames turns
            // them into display names.
            jsonObject.put("user",this.getUserNames(type, userId,processConfig,jsObject));
            // flagId maps to a constraint label: "1" 项目角色 (project role), "2" 上级组织 (superior
            // organization), "3" 部门经理 (department manager), "4" 拟稿人 (drafter), "0" 无约束条件 (no
            // constraint). Any other value gives an empty label, and with no flagId key the row
            // gets no flagName at all.
            if(jsObject.containsKey("flagId")){
                String falgId =jsObject.getString("flagId");
                jsonObject.put("flagId",falgId);
                message = "无约束条件";
                if("1".equals(falgId)){
                    message = "项目角色";
                } else if("2".equals(falgId)){
                    message = "上级组织";
                } else if("3".equals(falgId)){
                    message = "部门经理";
                } else if("4".equals(falgId)){
                    message = "拟稿人";
                } else if("0".equals(falgId)){
                    message = "无约束条件";
                } else{
                    message = "";
                }
                jsonObject.put("flagName",message);
            }
        }catch (Exception e) {
			// Any parse or lookup failure leaves the row with blank user columns instead of
			// failing the whole response.
			this.setTaskColumnNULL(jsonObject);
	        e.printStackTrace();
	        logger.info("error",e.getMessage());
		}
	}
	
	/**
	 * Sets userId, user, flagId and flagName to "". It adds the upload and select-person defaults
	 * only when those keys are missing, so values already set by setUserInfos are kept. For a node
	 * with no stored config, the row ends up with uploadId "0"/否 and selPerId "1"/是, and no
	 * submitId or role fields.
	 */
	private void setTaskColumnNULL(JSONObject jsonObject){
		jsonObject.put("userId","");
		jsonObject.put("user", "");
        jsonObject.put("flagId","");
        jsonObject.put("flagName","");
		if(!jsonObject.containsKey("uploadId")){
			jsonObject.put("uploadId","0");
			jsonObject.put("uploadName","否");
		}
		if(!jsonObject.containsKey("selPerId")){
			jsonObject.put("selPerId","1");
			jsonObject.put("selPerName","是");
		}
	}
	
	/**
	 * Builds a comma-joined display string. Type "1" maps user ids to real names, type "2" maps
	 * role ids to role names, and type "3" uses the node's own usname value. Ids not found are
	 * skipped. For example, type "2" with "r1,,r9", where only r1 exists, gives just r1's role
	 * name. Any other type gives "". All users or roles are loaded on each call, that is, once per
	 * row.
	 */
	private String getUserNames(String type,String userIdstr,TmProcessConfig processConfig,JSONObject jsonObject){
		StringBuffer buffer = new StringBuffer();
		 if("1".equals(type)){//用户
	        	List<User> users = userService.listAllUsers();
	        	Map<String,User> userMap = new HashMap<String,User>();
	        	for(User user:users){
	        		userMap.put(user.getId(), user);
	        	}
	        	String[] userIds = userIdstr.split(",");
	    		for(String userId:userIds){
	    			if(!userMap.containsKey(userId)){
	    				continue;
	    			}
	    			if(buffer.length()>0){
	    				buffer.append(",");
	    			}
	    			buffer.append(userMap.get(userId).getRealName()); 
	    		}
	    		
	        }else if("2".equals(type)){//角色
	        	List<Role> roles = roleService.listAllRoles();
	        	Map<String,Role> userMap = new HashMap<String,Role>();
	        	for(Role role:roles){
	        		userMap.put(role.getId(), role);
	        	}
	        	String[] userIds = userIdstr.split(",");
	    		for(String userId:userIds){
	    			if("".equalsIgnoreCase(userId)||!userMap.containsKey(userId)){
	    				continue;
	    			}
	    			if(buffer.length()>0){
	    				buffer.append(",");
	    			}
	    			buffer.append(userMap.get(userId).getRoleName()); 
	    		}
	        }else if("3".equals(type)){
	        	System.out.println(jsonObject.get("usname"));
	        	buffer.append(jsonObject.get("usname"));
	        }
		return buffer.toString();
	}

    @RequestMapping("/queryRole")
    public void queryRole(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Every role becomes a flat tree node with id and text, in the order listRoles returns
        // them.
        JSONArray json=new JSONArray();
        List<Role> roleList=roleService.listAllRoles();
        JSONObject jsb = null;
        for (Role tr:roleList){
            jsb=new JSONObject();
            jsb.put("id",tr.getId());
            jsb.put("text", tr.getRoleName());
            json.add(jsb);
        }

        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().write(json.toString());
    }

    //填写流程节点角色设置
    @RequestMapping("setFlowRole")
    public void setFlowRole(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Passes the role and flow ids to the service under the keys "roleID" and "flowID". No
        // response body is written.
        String roleID=request.getParameter("roleId");
        String flowID=request.getParameter("flowID");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("roleID", roleID);
        map.put("flowID", flowID);
        configService.setFlowRoleID(map);
    }

    @ResponseBody
    @RequestMapping("initRole")
    public void initRole(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The service supplies the whole JSON object for the flow; initRole2 below does the same
        // through getInitRole2.
        String flowId = request.getParameter("flowID");
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        JSONObject jsonObject = new JSONObject();
        jsonObject = configService.getInitRole(flowId);
        response.getWriter().print(jsonObject.toString());
    }

    @ResponseBody
    @RequestMapping("initRole2")
    public void initRole2(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String flowId = request.getParameter("flowID");
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        JSONObject jsonObject = new JSONObject();
        jsonObject = configService.getInitRole2(flowId);
        response.getWriter().print(jsonObject.toString());
    }

    @SuppressWarnings("unchecked")
	@RequestMapping("/addConfig")
    public void addConfig(TmProcessConfig tmProcessConfig, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
    	// Each new config gets a fresh 32-character hex id, which is a random UUID with its
    	// hyphens removed.
    	tmProcessConfig.setId(UUID.randomUUID().toString().replaceAll("-", ""));
    	// Each of the four action switches that the form left unset defaults to "1". The same
    	// defaults are applied in saveDefinitionConfig and updateConfig.
    	if (tmProcessConfig.getSave()==null) {
            tmProcessConfig.setSave("1");
    	};
    	if (tmProcessConfig.getRemove()==null) {
    		tmProcessConfig.setRemove("1");
    	};
    	if (tmProcessConfig.getSubmit()==null) {
    		tmProcessConfig.setSubmit("1");
    	};
    	if (tmProcessConfig.getBackgo()==null) {
    		tmProcessConfig.setBackgo("1");
    	};
        String data=configService.addConfig(tmProcessConfig).toString();
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(data);
    }

    @SuppressWarnings("unchecked")
    @RequestMapping("/saveDefinitionConfig")
    public void saveDefinitionConfig(TmProcessConfig tmProcessConfig, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // Unlike addConfig, no id is generated here; the service decides whether to insert or
        // update.
        if (tmProcessConfig.getSave()==null) {
            tmProcessConfig.setSave("1");
        };
        if (tmProcessConfig.getRemove()==null) {
            tmProcessConfig.setRemove("1");
        };
        if (tmProcessConfig.getSubmit()==null) {
            tmProcessConfig.setSubmit("1");
        };
        if (tmProcessConfig.getBackgo()==null) {
            tmProcessConfig.setBackgo("1");
        };
        String data=configService.addOrUpdateConfigDefinition(tmProcessConfig).toString();
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(data);
    }

    @SuppressWarnings("unchecked")
    @RequestMapping("/updateConfig")
    public void updateConfig(TmProcessConfig tmProcessConfig, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        // The id bound from the request identifies the config to update.
        if (tmProcessConfig.getSave()==null) {
           tmProcessConfig.setSave("1");
        };
        if (tmProcessConfig.getRemove()==null) {
            tmProcessConfig.setRemove("1");
        };
        if (tmProcessConfig.getSubmit()==null) {
           tmProcessConfig.setSubmit("1");
        };
        if (tmProcessConfig.getBackgo()==null) {
            tmProcessConfig.setBackgo("1");
        };
        String data=configService.updateConfig(tmProcessConfig).toString();
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(data);
    }
    //查询部门列表
    @RequestMapping("/queryProcesscfg")
    public void queryProcesscfg(HttpServletRequest request, HttpServletResponse response)throws Exception {
    	// Only type "1" builds a tree; any other value returns "[]". A missing type parameter
    	// makes type.equals throw.
    	String type = request.getParameter("type");
    	JSONArray jsonArray = new JSONArray();
    	JSONObject jsonObject = null;
    	if(type.equals("1")){
    	// Runs for i = 0, 1, 2. Step 0 adds nothing, step 1 adds the department trees, and step 2
    	// adds the "项目" (project) node with id -4. The result is then wrapped in a single root, id
    	// -1 "角色范围" (role scope).
    	for(int i=0;i<3;i++){
    		jsonObject = new JSONObject();
				if(i==1){//部门获取
					List<Department> departments = userService.queryAllOrganization();
					Map<String, Department> departmentMap = new HashMap<String, Department>();

					for (Department department : departments) {
						departmentMap.put(department.getId(), department);
					}
					List<Department> departmentList = new ArrayList<Department>(); //顶级部门

					// Departments whose parentId is "0" become roots. Every other department is
					// attached to its parent found in the map, and one whose parent is absent is
					// dropped from the tree.
					for (Department department : departments) {
						if (department.getParentId().toString().equals("0")) {//parentId=0的为顶级部门
							departmentList.add(department);
							continue;
						}

						if (departmentMap.containsKey(department.getParentId())) {
							departmentMap.get(department.getParentId()).setChildren(department);
						}
					}

					for(Department app:departmentList){
						jsonObject = getChildren(app);
						// A lone root is shown expanded, which overrides the "closed" state that
						// getChildren sets when it has children.
						if(departmentList.size()==1&&app.getParentId().equals("0")){
							jsonObject.put("state", "open");
						}
						jsonArray.add(jsonObject);
					}
				}else if(i==2){//项目获取
					jsonObject.put("id", -4);
					jsonObject.put("text", "项目");
					jsonObject.put("type", 2);
					jsonArray.add(jsonObject);
				}
			}
	    	jsonObject = new JSONObject();
			jsonObject.put("id", -1);
			jsonObject.put("text", "角色范围");
			jsonObject.put("children", jsonArray);
			jsonArray = new JSONArray();
			jsonArray.add(jsonObject);
    	}
    	response.setCharacterEncoding("UTF-8");
    	response.setContentType("application/json");
    	response.getWriter().print(jsonArray.toString());
    }
    
    /**
     * Recursively converts a department and its children into tree nodes. A root, with parentId
     * "0", is given the id "-3" instead of its real id. Nodes with children start "closed", and
     * leaves are "open".
     */
    private JSONObject getChildren(Department app){
    	JSONObject parentJson = new JSONObject();
    	if(app.getParentId().equals("0")){
    		parentJson.put("id", "-3");
    	}else{
    		parentJson.put("id", app.getId());
    	}
		parentJson.put("text", app.getDepartmentName());
		parentJson.put("type", 2);
		JSONObject attribute = new JSONObject();
		attribute.put("parentId", app.getParentId());
		parentJson.put("attributes", attribute);
		List<Department> children =app.getChildren();
		if(children!=null&&children.size()>0){
			parentJson.put("state", "closed");
			JSONArray childrenArr = new JSONArray();
			for(int i=0;i<children.size();i++){
				childrenArr.add(this.getChildren(children.get(i)));
			}
			parentJson.put("children", childrenArr);
			return parentJson;
		}
		parentJson.put("state", "open");
		return parentJson;
	}

    @RequestMapping("/getActivitiJIE")
    public JSONObject getActivitiJIE(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String processDefineId=request.getParameter("processDefinitionId");
        JSONArray jsArray = processBusinessService.getActivitiJIE(processDefineId);
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(jsArray.toString());
        return null;
    }
    
    @RequestMapping("/getProcesscfig")
    public String getProcesscfig(HttpServletRequest request, HttpServletResponse response) throws Exception {
        String processDefineId=request.getParameter("processDefineId");
        String taskKey = request.getParameter("taskKey");
        String userIds = request.getParameter("userIds");

        JSONObject jsonObj=new JSONObject();

        TmProcessConfig tmProcessConfig = new TmProcessConfig();

        if (-1 != processDefineId.indexOf(":")) {
            //判断流程定义ID是否是有版本号的
            tmProcessConfig.setProcessdefineid(processDefineId.split(":")[0]);
        } else {
            tmProcessConfig.setProcessdefineid(processDefineId);
        }

        List<TmProcessConfig> processConfigs = configService.queryProcessConfigList(tmProcessConfig);
        TmProcessConfig processConfig = processConfigs.size()>0?processConfigs.get(0):null;
        String jsoStr = processConfig==null?null:processConfig.getContent();
        if(jsoStr==null){
            jsonObj.put("flag",false);
            response.setCharacterEncoding("UTF-8");
            response.setContentType("application/json");
            response.getWriter().print(jsonObj.toString());
            return null;
        }
        JSONObject json = JSONObject.fromObject(jsoStr);
        // A task key with no entry yields a JSONObject whose isNullObject is true, which the check
        // below treats the same as having no requirement.
        JSONObject jsonObject = JSONObject.fromObject(json.get(taskKey));
        if(jsonObject==null || jsonObject.isNullObject() || !jsonObject.containsKey("roleIdIns") || jsonObject.getString("roleIdIns").equals("")){
            jsonObj.put("flag",false);
            response.setCharacterEncoding("UTF-8");
            response.setContentType("application/json");
            response.getWriter().print(jsonObj.toString());
            return null;
        }

        String roleStr = jsonObject.getString("roleIdIns");

        String roleName = jsonObject.getString("roleInclude");
        String[] usIds = userIds.split(",");
        List<String> usArr = new ArrayList<String>();
        usArr.addAll(Arrays.asList(usIds));

        Set<String> set = new HashSet<String>();
        Map<String,Object> usermap = new HashMap<String,Object>();
        usermap.put("userId",usArr);
        List<Role> roles = userService.queryRolesByUsIds(usermap);
        if(roles.size()>0){
            for (Role role : roles) {
                set.add(role.getId());
            }
        }
        List<String> roleArr = new ArrayList<String>();

        String[] roleIds = roleStr.split(",");
        roleArr.addAll(Arrays.asList(roleIds));
        // Roles are compared as a set, so the requirement is met collectively by all the given
        // users, not by each user.
        boolean flag = set.containsAll(roleArr);
        if(!flag){
            jsonObj.put("flag",true);
            jsonObj.put("message", roleName);
        }else{
            jsonObj.put("flag",false);
        }
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(jsonObj.toString());
        return null;
	}

    @RequestMapping("/getOrganRoleId")
    public void getOrganRoleId(HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Looks up the role named 质量监督员 (quality supervisor) and uses only the first match. It
        // returns its users as children of one node, id 0, labelled with the role name plus " 角色".
        // When either the role or its users are absent, the response is "[]".
        String roname = "质量监督员";
        JSONArray jsonArr = new JSONArray();
        List<Role> roles = roleService.queryRoleByName(roname);
        if(roles.size()>0){
            Role role = roles.get(0);
            List<String> roids = Arrays.asList(role.getId().toString());
            List<User> users = userService.listUsersByRoleId(roids);
            if(users!=null && users.size()>0){
                JSONObject jsonObject=null;
                for (User user : users){
                    jsonObject=new JSONObject();
                    jsonObject.put("id",user.getId());
                    jsonObject.put("text",user.getRealName());
                    jsonArr.add(jsonObject);
                }
                jsonObject=new JSONObject();
                jsonObject.put("id",0);
                jsonObject.put("text",roname+" 角色");
                jsonObject.put("children",jsonArr);
                jsonArr=new JSONArray();
                jsonArr.add(jsonObject);
            }
        }
        response.setCharacterEncoding("UTF-8");
        response.setContentType("application/json");
        response.getWriter().print(jsonArr.toString());
    }
}
