/*
 * Builds the JSON payloads that user, role and project selection screens consume.
 * getUserForSelectConfig looks up the historic task's definition key and reads a per-process JSON
 * config stored through configDao. It turns that task's comma-separated roleIds into users. The
 * other user and role lookups hand off to the user and role services or the user DAO and wrap the
 * results as id/text/type objects. Project trees are rebuilt from a flat list: roots are picked by
 * parentId, and children are attached recursively by getChildrenOrganization, which rescans the
 * whole list through getChildPorjects at every node.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.util.StringUtil;
import com.ixvavex.dao.IProjectTableDao;
import com.ixvavex.dao.ITmProcessConfigDao;
import com.ixvavex.dao.IUserTableDao;
import com.ixvavex.model.DepartmentTable;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.RoleService;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.IUserRoleDepmentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.activiti.engine.history.HistoricTaskInstance;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class UserRoleDepmentServiceImpl extends AbstractBaseService implements IUserRoleDepmentService{
    
    @Resource
    private UserService userService;
    
    @Resource
    private IUserTableDao userTableDao;
    
    @Resource
    private RoleService roleService;
    
    @Resource
    private IProjectTableDao projectTableDao;
    
    /**
     * Source of the TmProcessConfig rows whose content JSON maps task definition keys to per-task
     * settings such as roleIds.
     */
    @Resource
    private ITmProcessConfigDao configDao;
    
    /**
     * 根据流程id获取当前用户任务所能选见的用户
     */
    @Override
    public JSONArray getUserForSelectConfig(String processKey,String taskId,
            String type,String value){
        // The result stays null rather than an empty array when an id is blank, no config or
        // roleIds exist, or no users match, so callers must handle null.
        JSONArray jsonArray = null;
        if (StringUtil.isBlank(processKey)||StringUtil.isBlank(taskId)){
            return jsonArray;
        }else{
            List<User> userTables = null;
            // 根据taskId获取到key
            HistoricTaskInstance historicTaskInstance = historyService
                    .createHistoricTaskInstanceQuery()
                    .taskId(taskId).singleResult();
            // historyService is inherited from AbstractBaseService. The definition key identifies
            // the task node in the process definition and is the lookup key into the config JSON.
            String taskKey = historicTaskInstance.getTaskDefinitionKey();
            if (taskKey != null){
                // 获取tmProcessConfig对象
                TmProcessConfig tmProcessConfig = new TmProcessConfig();
                // Only the process definition id is set as a filter, and when several rows match,
                // only the first is used.
                tmProcessConfig.setProcessdefineid(processKey);
                List<TmProcessConfig> tmProcessConfigs = new ArrayList<>();
                tmProcessConfigs = configDao.queryProcessConfigList(tmProcessConfig);
                TmProcessConfig processConfig = tmProcessConfigs.size() > 0 ? tmProcessConfigs.get(0) : null;
                if (processConfig != null&& processConfig.getContent() != null){
                    // The content is expected to be an object keyed by task key, e.g.
                    // {"approve":{"roleIds":"r1,r2"}}; a task whose key is absent yields no users.
                    JSONObject taskObj = JSONObject.fromObject(processConfig.getContent());
                    if (taskObj != null && taskObj.containsKey(taskKey)){
                        JSONObject jsObject = JSONObject.fromObject(taskObj.get(taskKey));
                        if (jsObject.containsKey("roleIds")){
                            String roleIds = jsObject.getString("roleIds");
                            if (roleIds != null && !"".equalsIgnoreCase(roleIds)){
                                List<String> roleArr = new ArrayList<String>();
                                // Splitting does not trim, so "r1,r2" gives [r1, r2] but "r1, r2"
                                // gives [r1, " r2"].
                                roleArr.addAll(Arrays.asList(roleIds.split(",")) );
                                userTables = userService.listUsersByRoleId(roleArr);
                            }
                        }
                    }
                }
                if (userTables != null && userTables.size() > 0){
                    JSONObject jsonObject  = null;
                    jsonArray = new JSONArray();
                    for(User tmUserTable : userTables){
                        jsonObject = new JSONObject();
                        jsonObject.put("id", tmUserTable.getId());
                        jsonObject.put("text", tmUserTable.getRealName());
                        // Every user entry across this class carries the same type value 1.
                        jsonObject.put("type", 1);
                        jsonArray.add(jsonObject);
                    }
                    return jsonArray;
                }
            }
        }
        return jsonArray;
    }
    
    /**
     * 根据角色树上节点获取用户集合
     */
    @Override
    public JSONArray queryConfigUserRole(String userType,String roId){
        // userType "1" returns users and "2" returns the role tree; any other value returns this
        // empty array. userType must be non-null because equals is called on it.
        JSONArray jsonArray = new JSONArray();
        // 查询出所有的用户集合
        if (userType.equals("1")){
            // With no role selected, the role service supplies the whole user tree; any exception
            // is printed and an empty array is returned.
            if (roId == null){
                try {
                    return roleService.getUserTreeOfRoleMapping(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return jsonArray;
                }
            }
            
            // The id is trimmed and wrapped in a single-element list, since the user service takes
            // a list of role ids.
            String[] roleArr = {roId.trim()};
            List<User> userTables = userService.listUsersByRoleId(Arrays.asList(roleArr));
            JSONObject jsonObject = null;
            for (User tmUserTable : userTables){
                jsonObject = new JSONObject();
                jsonObject.put("id", tmUserTable.getId());
                jsonObject.put("text", tmUserTable.getRealName());
                jsonObject.put("type", 1);
                jsonArray.add(jsonObject);
            }
        }
        if (userType.equals("2")){
            // This replaces the array rather than merging, but it cannot follow the "1" branch
            // because userType has only one value.
            jsonArray = roleService.listAllRolesTree();
        }
        return jsonArray;
    }

    /**
     * 根据项目id获取当前用户任务所能选见的用户
     * @param projectId
     * @return
     */
    @Override
    public JSONArray queryConfigUserByProject(String projectId) {
        // Null is returned for a blank project id or when no users belong to the project.
        JSONArray jsonArray = null;
        if (StringUtils.isNotBlank(projectId)){
            List<UserTable> userTables = userService.listUserByProjectId(projectId);
            if (CollectionUtils.isNotEmpty(userTables)){
                JSONObject jsonObject = null;
                jsonArray = new JSONArray();
                for(UserTable userTable : userTables){
                    jsonObject = new JSONObject();
                    jsonObject.put("id", userTable.getId());
                    jsonObject.put("text", userTable.getRealName());
                    jsonObject.put("type", 1);
                    jsonArray.add(jsonObject);
                }
                return jsonArray;
            }
        }
        return jsonArray;
    }

    /**
     * 根据部门id，项目id，角色id获取用户集合
     */
    @Override
    public List<User> queryUsRoDepById(Map<String ,Object> deproIds){
        // addAll compiles only because UserTable is a User subtype; the list is never null and is
        // empty when the DAO returns null or nothing.
        List<User> users = new ArrayList<User>();
        List<UserTable> userTables = userTableDao.queryUsRoDepById(deproIds);
        if (CollectionUtils.isNotEmpty(userTables)){
            users.addAll(userTables);
        }
        return users;    
    }

    /**
     * 根据用户条件查询部门集合
     * @param depmap
     */
    @Override
    public List<DepartmentTable> queryDepartmentByUsId(Map<String ,Object> depmap){
        // The map goes straight to the DAO and its list is returned unchanged, with no null
        // handling.
        List<DepartmentTable> departmentTables =  userTableDao.queryDepartmentByUsId(depmap);
        return departmentTables;
    }

    @Override
    public List<User> queryUserInfoBydepId(String depId) {
        List<User> users = new ArrayList<User>();
        List<UserTable> userTables = userTableDao.queryUserInfoBydepId(depId);
        if ( CollectionUtils.isNotEmpty(userTables) ){
            users.addAll(userTables);
        }
        return users;
    }

    /**
     * 将查询出的所有项目信息包装成对应的json数组对象
     * projectType 项目类型
     */
    @Override
    public JSONArray queryAllProjectToJson(String projectType) {
        JSONArray json = new JSONArray();
        List<ProjectTable> projectAll= projectTableDao.findProjectAll(projectType);
        // The value "all" makes child nodes use the "text" key, matching the roots built here.
        String treeall = "all";
        for (ProjectTable project : projectAll) {
            // Only projects with parentId "0" or empty become roots, so a project whose parent is
            // missing from the list does not appear at all, unlike in queryProjectByUserIdToJson.
            if ("0".equals(project.getParentId())||StringUtils.isEmpty(project.getParentId())) {
                JSONObject obj = new JSONObject();
                obj.put("id", project.getId());
                obj.put("text", project.getProName());
                //项目属性设置
                JSONObject attribute = new JSONObject();
                attribute.put("parentId",project.getParentId());
                attribute.put("code",project.getProCode());
                attribute.put("type",project.getType());
                obj.put("attributes", attribute);
                if (CollectionUtils.isNotEmpty(getChildPorjects(project, projectAll))) {
                    // Roots with children start expanded, while nested nodes are marked closed.
                    obj.put("state", "open");
                    obj.put("children", getChildrenOrganization(project, projectAll,treeall));
                }
                json.add(obj);
            }
        }
        return json;
    }
    
    /**
     * 根据用户id和项目名称获取该用户对应的项目流程树
     * @param userId
     * @return
     */
    @Override
    public JSONObject queryProjectByUserIdToJson(String userId,String projectName){
        JSONArray jsonArr = new JSONArray();
        JSONObject returnObj = new JSONObject();
        // The total starts at 1 to count the fixed placeholder row added below.
        returnObj.put("total",1);
        JSONObject obj = new JSONObject();
        // The placeholder row with id "-2" is always the first row, even when no projects match.
        obj.put("id","-2");
        obj.put("projectName","非项目流程");
        obj.put("parentId", "");
        obj.put("code", "");
        obj.put("status","");
        jsonArr.add(obj);
        // A null or empty name becomes "", so the LIKE pattern is "%%" and matches every name;
        // "abc" becomes "%abc%".
        if(StringUtils.isEmpty(projectName)){
            projectName="";
        }
        List<ProjectTable> projects = projectTableDao.queryProjectByUserId(userId,"%" + projectName + "%");
        // An empty treeall makes child nodes use the "projectName" key, matching the row keys
        // here.
        String treeall="";
        if (CollectionUtils.isNotEmpty(projects)){
            for (ProjectTable project : projects){
                // 判断当前的子流程是否为父流程
                if(isRootNode(project,projects)){
                    obj=new JSONObject();
                    obj.put("id",project.getId());
                    obj.put("projectName",project.getProName());
                    obj.put("parentId", project.getParentId());
                    obj.put("code", project.getProCode());
                    obj.put("status",project.getProStatus());
                    if(CollectionUtils.isNotEmpty(getChildPorjects(project,projects))){
                        obj.put("state", "closed");
                        obj.put("children",getChildrenOrganization(project, projects,treeall));
                    }
                    jsonArr.add(obj);
                }
            }
            // The total counts every matched project, nested ones included, plus the placeholder:
            // 3 matches give 4 even if only one is a root.
            returnObj.put("total", projects.size()+1);
        }
        returnObj.put("rows", jsonArr);
        return returnObj;
    }
    
    /**
     * 判断当前的项目流程是否作为父流程显示
     * @param project
     * @param projects
     * @return
     */
    private boolean isRootNode(ProjectTable project, List<ProjectTable> projects){
        // A project with a real parent is a root only when no project in the list has that
        // parent's id; e.g. parent P absent from the list makes it a root, while a parentId of "0"
        // or empty is always a root.
        if((!StringUtils.isEmpty(project.getParentId()))&&!"0".equals(project.getParentId())){
            boolean flag = true;
            for(ProjectTable newProject:projects){
                if(project.getParentId().equals(newProject.getId())){
                    flag = false;
                }
            }
            return flag;
        }else{
            return true;
        }
    }

    /**
     * This is a linear scan that keeps list order and skips null parentIds; calling it at every
     * node makes tree building quadratic in the list size.
     */
    private List<ProjectTable> getChildPorjects(ProjectTable parentProject, List<ProjectTable> projects) {
        List<ProjectTable> childprojects = new ArrayList<ProjectTable>();
        for (ProjectTable project : projects) {
            if (project.getParentId() != null && project.getParentId().equals(parentProject.getId())) {
                childprojects.add(project);
            }
        }
        return childprojects;
    }

    /**
     * Recursion descends one parent level per call, so it ends only if the parent links in the
     * list form no cycle.
     */
    private JSONArray getChildrenOrganization(ProjectTable parentProject, List<ProjectTable> projects,String treeall) {
        JSONArray children = new JSONArray();
        List<ProjectTable> childProject = getChildPorjects(parentProject, projects);
        if (CollectionUtils.isNotEmpty(childProject)) {
            for (ProjectTable project : childProject) {
                JSONObject json = new JSONObject();
                json.put("id", project.getId());
                if("all".equals(treeall)){
                    json.put("text", project.getProName());
                }else{
                    json.put("projectName", project.getProName());
                }
                JSONObject attribute = new JSONObject();
                attribute.put("parentId",project.getParentId());
                attribute.put("code",project.getProCode());
                attribute.put("type",project.getType());
                json.put("attributes", attribute);
                // Besides the attributes object, children repeat parentId, code (under the key
                // projetCode) and status at the top level, which roots from queryAllProjectToJson
                // do not.
                json.put("parentId", project.getParentId());
                json.put("projetCode", project.getProCode());
                json.put("status",project.getProStatus());
                if (project.getId().equalsIgnoreCase("Cju6T8E41KL9J4gZLg9"))
                {
                    System.out.println();
                }
                // Children are rescanned here and again inside the recursive call, so each level
                // scans the list twice.
                if (CollectionUtils.isNotEmpty(getChildPorjects(project, projects))) {
                    json.put("state", "closed");
                    json.put("children", getChildrenOrganization(project, projects,treeall));
                }else if(project.getType().equals("0")&&CollectionUtils.isEmpty(getChildPorjects(project, projects))){
                    json.put("state", "closed");
                    json.put("children", new JSONArray());
                }
                children.add(json);
            }
            return children;
        } else {
            return children;
        }
    }
    
}
