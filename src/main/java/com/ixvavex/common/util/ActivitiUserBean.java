/*
 * Works out which user ids should handle the next step of an Activiti workflow. Candidates come
 * from several sources, tried in a fixed order. First come operators recorded in the previous
 * task's description. Next is the node's entry in the JSON stored in the process config table,
 * which getUserIds reads as fixed users, roles, or composite rules built from previous node,
 * department and role. Last are the assignees of the newest group of historic tasks at the same
 * node, found by the base class's getLastGroupHistoric. The execution-based getUser then calls
 * getProcessCfig to check that the chosen users together hold every role the node requires, and
 * throws ServiceException when they do not.
 */
package com.ixvavex.common.util;

import com.ixvavex.common.exception.ServiceException;
import com.ixvavex.dao.ITmProcessConfigDao;
import com.ixvavex.model.DepartmentTable;
import com.ixvavex.model.TaskExtentionInfo;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.model.UserTable;
import com.ixvavex.outer.model.Role;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.RoleService;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.IUserRoleDepmentService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.activiti.engine.delegate.DelegateExecution;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.history.HistoricVariableInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Registered in Spring under the name "bean"; taskService and historyService are inherited through
 * BaseUtilBean.
 */
@Service("bean")
public class ActivitiUserBean extends BaseUtilBean {
	
	public static final Logger log = LoggerFactory.getLogger(ActivitiUserBean.class);
	
    @Resource
    private UserService userService;
    @Resource
    private RoleService roleService;
    /**
     * Supplies TmProcessConfig rows; each row's content is a JSON object keyed by task definition
     * key and read by getUserIds and getProcessCfig.
     */
    @Resource
    private ITmProcessConfigDao processConfigDAO;
    @Resource
    private IUserRoleDepmentService depmentService;
    
    /** 判断是否要回退,回退则取回退任务节点的处理人;不回退取配置的人 */
    public List<String> getNextStepUser(String taskId, String processDefineId, String taskKey, String userId, Integer iVal) {
        // Result order: rollback history when iVal exceeds 1, then the node configuration, then
        // the assignees of the newest history group at taskKey; the first non-empty source wins.
        List<String> userIds = new ArrayList<String>();

        // From the second pass onward (iVal 2 or more), the previous handlers of taskKey are
        // reused without reading the config. For example, two parallel tasks started 300 ms apart
        // both contribute their assignees.
        if ( iVal != null && iVal.intValue() > 1) {
            /**
             * 二次不判断结果都是同一个人,直接往回退节点上取人处理
             */
            Task task = taskService.createTaskQuery()
                    .taskId(taskId)
                    .singleResult();

            // getLastGroupHistoric returns null when the node has no history, which isNotEmpty
            // also treats as empty.
            List<HistoricTaskInstance> historys = super.getLastGroupHistoric(task.getProcessInstanceId(), taskKey);

            if (CollectionUtils.isNotEmpty(historys)) {
                for (HistoricTaskInstance historicTaskInstance : historys) {
                    userIds.add(historicTaskInstance.getAssignee());
                }
            }
        }
        /**
         * 获取审批人,或者说是当前节点历史选定的审批人
         */
        if ( userIds.size() > 0 ) {
            return userIds;
        }

        TmProcessConfig tmProcessConfig = new TmProcessConfig();
        // Config rows are matched by the part before the first colon, so an id such as
        // "leave:3:2504" is looked up as "leave".
        if ( -1 != processDefineId.indexOf(":") ) {
            tmProcessConfig.setProcessdefineid( processDefineId.split( ":" )[0] );
        } else {
            tmProcessConfig.setProcessdefineid( processDefineId );
        }
        /** 获取流程配置表 */
        List<TmProcessConfig> tmProcessConfigs = processConfigDAO.queryProcessConfigList( tmProcessConfig );
        if ( tmProcessConfigs != null && tmProcessConfigs.size() > 0 ) {
            // When several config rows match, only the first one is used.
            tmProcessConfig = tmProcessConfigs.get( 0 );
            try {
                // 获得当前任务的对象
                HistoricTaskInstance task = historyService.createHistoricTaskInstanceQuery().taskId(taskId).singleResult();

                /**
                 * 根据流程实例ID查询历史流程实例
                 */
                HistoricProcessInstance historicProcessInstance = historyService.createHistoricProcessInstanceQuery()
                        .processInstanceId(task.getProcessInstanceId()).singleResult();
                String processInstanceId = historicProcessInstance.getId();
                userIds = getUserIds( tmProcessConfig, taskKey, userId, historicProcessInstance.getStartUserId(), processInstanceId );
            } catch (JSONException e) {
                // A malformed config is only logged, so control falls through to the history
                // fallback below.
                log.error(e.getMessage(), e);
            }
        }

        /**
         * 终审，直接取出上一节点的人
         */
        if ( userIds.size() > 0 ) {
            return userIds;
        }

        // Final fallback: if there is no config or it yields nobody, the assignees of the newest
        // group of tasks already run at taskKey are returned, possibly an empty list.
        Task task = taskService.createTaskQuery().taskId( taskId ).singleResult();
        List<HistoricTaskInstance> historys = super.getLastGroupHistoric(task.getProcessInstanceId(), taskKey);

        if (CollectionUtils.isNotEmpty(historys)) {
            for (HistoricTaskInstance historicTaskInstance : historys) {
                userIds.add(historicTaskInstance.getAssignee());
            }
        } else {
            return userIds;
        }

        return userIds;

    }

    /**
     * 自定义获得用户的方法,传入流转前节点的Id,获取流转前节点的获取流转前节点的信息
     *
     * @param execution
     * @return
     */
    public List<String> getUser( DelegateExecution execution, String beforeTaskId ) throws Exception {
        // Called with the execution entering a node and the id of the task that just finished.
        // Candidates come from that task's stored operators, then the node config, then node
        // history, and a non-empty result is then checked against the node's required roles.
        List<String> userIds = new ArrayList<String>();

        /** 判断，假如是2级审核后，节点结束了，会自动流转到节点9，此节点需要提交者 */
        if ( execution.getVariable( "timeOut" ) != null && "usertask9".equals( execution.getCurrentActivityId() ) ) {
            // When a "timeOut" variable is set and the execution sits at "usertask9", the process
            // starter is the sole handler and no role check runs.
            HistoricProcessInstance historicProcessInstance = historyService.createHistoricProcessInstanceQuery().processInstanceId( execution.getProcessInstanceId() ).singleResult();
            String startUserId = historicProcessInstance.getStartUserId();
            userIds.add( startUserId );
            return userIds;
        }

        // 获得当前任务的对象
        HistoricTaskInstance task = historyService.createHistoricTaskInstanceQuery().taskId( beforeTaskId ).singleResult();

        /** 根据流程实例ID查询历史流程实例 */
        HistoricProcessInstance historicProcessInstance = historyService.createHistoricProcessInstanceQuery()
                .processInstanceId( task.getProcessInstanceId() ).singleResult();
        String startUserId = historicProcessInstance.getStartUserId();
        String processInstanceId = historicProcessInstance.getId();

        if ( task != null ) {

            /**
             * 任务中获取的值
             */
            String desc = task.getDescription();

            // The previous task's description is parsed into TaskExtentionInfo; its operator
            // field, when present, holds user ids directly and bypasses the config.
            TaskExtentionInfo taskExtentionInfo = BeanUtil.toTaskExtentionInfo( desc );

            if ( taskExtentionInfo != null ) {
                String operatorStr = taskExtentionInfo.getOperator();
                if ( operatorStr == null || "".equalsIgnoreCase( operatorStr ) ) {

                } else if ( operatorStr.indexOf( "," ) != -1 ) {
                    // Several ids are split on commas without trimming, so "a, b" yields "a" and "
                    // b"; only a single id is trimmed.
                    userIds.addAll( Arrays.asList( operatorStr.split( "\\," ) ) );
                } else {
                    userIds.add( operatorStr.trim() );
                }
            }
        }
        /**
         * 获取审批人,或者说是当前节点历史选定的审批人
         */
        if ( userIds.size() < 1 ) {

            TmProcessConfig tmProcessConfig = new TmProcessConfig();
            if ( -1 != execution.getProcessDefinitionId().indexOf( ":" ) ) {
                // The key gets a "%" suffix here, whereas getNextStepUser and getProcessCfig pass
                // the bare key to the same query.
                tmProcessConfig.setProcessdefineid( execution.getProcessDefinitionId().split( ":" )[0] + "%" );
            } else {
                tmProcessConfig.setProcessdefineid( execution.getProcessDefinitionId() );
            }
            /** 获取流程配置表 */
            List<TmProcessConfig> tmProcessConfigs = processConfigDAO.queryProcessConfigList( tmProcessConfig );
            if ( tmProcessConfigs != null && tmProcessConfigs.size() > 0 ) {
                tmProcessConfig = tmProcessConfigs.get( 0 );
                try {
                    // The node being entered is the execution's current activity, and the previous
                    // task's assignee is passed as the userId argument.
                    userIds = getUserIds( tmProcessConfig, execution.getCurrentActivityId(), task.getAssignee(), startUserId, processInstanceId );
                } catch (JSONException e) {
                    log.error(e.getMessage(), e);
                }
            }
            /** 终审，直接取出上一节点的人 */
            if ( userIds.size() > 0 ) {
                return userIds;
            }
            
            // As in getNextStepUser, the last resort is the newest group of assignees recorded for
            // this activity.
            List<HistoricTaskInstance> backTasks = super.getLastGroupHistoric(execution.getProcessInstanceId(), execution.getCurrentActivityId());
            
            if (CollectionUtils.isNotEmpty(backTasks)) {
                for (HistoricTaskInstance historicTaskInstance : backTasks) {
                    userIds.add(historicTaskInstance.getAssignee());
                }
            }
        }

        // 判断是否存在回退
        if ( userIds.size() >= 1 ) {
            try {

                // 判断本地变量是否存在退回的标示，不存在标示{没退回}，存在但是为False依然是{没退回}，存在但为True{退回}
                Boolean obj = (Boolean)taskService.getVariableLocal( task.getId(), "isWithdraw" );
                if ( obj != null && Boolean.TRUE.equals( obj ) ) {
                    return userIds;
                }
            } catch ( Exception e ) {

                // 任务对象错误说明该节点配置的任务不存在 判断角色配置是否存在自己并抛异常
                JSONObject object = getProcessCfig( task.getProcessDefinitionId(), execution.getCurrentActivityId(), userIds );
                // getProcessCfig sets flag to true only when the users' combined roles miss a
                // required role; message then carries the configured role names used in the error
                // text.
                boolean flag = object.getString( "flag" ).equals( "true" );
                if ( flag ) {
                    throw new ServiceException( "处理人中必须包含 " + object.getString( "message" ) + " 角色范围内的处理人!" );
                }
                return userIds;
            }
            // 无异常 代表任务存在 判断角色配置是否存在自己并抛异常
            JSONObject object = getProcessCfig( task.getProcessDefinitionId(), execution.getCurrentActivityId(), userIds );
            boolean flag = object.getString( "flag" ).equals( "true" );
            if ( flag ) {
                throw new ServiceException( "处理人中必须包含 " + object.getString( "message" ) + " 角色范围内的处理人!" );
            }
        }

        return userIds;
    }


    /**
     * 自定义获得用户的方法,传入流转前节点的Id,获取流转前节点的获取流转前节点的信息
     *
     * @param processDefineId
     * @return
     */
    public List<String> getUser( String processDefineId, String taskKey, String beforeTaskId ) {
        // Same candidate order as the execution variant, without the timeout case, the history
        // fallback or the role check. Any exception from the config step is logged and the list
        // found so far is returned.
        List<String> userIds = new ArrayList<String>();

        // 获得当前任务的对象
        HistoricTaskInstance task = historyService.createHistoricTaskInstanceQuery().taskId( beforeTaskId ).singleResult();

        /** 根据流程实例ID查询历史流程实例 */
        HistoricProcessInstance historicProcessInstance = historyService.createHistoricProcessInstanceQuery()
                .processInstanceId( task.getProcessInstanceId() ).singleResult();
        String startUserId = historicProcessInstance.getStartUserId();
        String processInstanceId = historicProcessInstance.getId();

        if ( task != null ) {

            /**
             * 任务中获取的值
             */
            String desc = task.getDescription();

            TaskExtentionInfo taskExtentionInfo = BeanUtil.toTaskExtentionInfo( desc );
            if ( taskExtentionInfo != null ) {
                String operatorStr = taskExtentionInfo.getOperator();
                if ( operatorStr == null || "".equalsIgnoreCase( operatorStr ) ) {

                } else if ( operatorStr.indexOf( "," ) != -1 ) {
                    userIds.addAll( Arrays.asList( operatorStr.split( "\\," ) ) );
                } else {
                    userIds.add( operatorStr.trim() );
                }

            }
        }
        /**
         * 获取审批人,或者说是当前节点历史选定的审批人
         */
        if ( userIds.size() < 1 ) {

            TmProcessConfig tmProcessConfig = new TmProcessConfig();

            if ( -1 != processDefineId.indexOf( ":" ) ) {
                // As in the execution variant, a "%" suffix is appended to the part before the
                // first colon.
                tmProcessConfig.setProcessdefineid( processDefineId.split( ":" )[0] + "%" );
            } else {
                tmProcessConfig.setProcessdefineid( processDefineId );
            }

            /** 获取流程配置表 */
            List<TmProcessConfig> tmProcessConfigs = processConfigDAO.queryProcessConfigList( tmProcessConfig );
            if ( tmProcessConfigs != null && tmProcessConfigs.size() > 0 ) {
                tmProcessConfig = tmProcessConfigs.get( 0 );
                try {
                    userIds = getUserIds( tmProcessConfig, taskKey, task.getAssignee(), startUserId, processInstanceId );
                } catch ( Exception e ) {
                    log.error(e.getMessage(), e);
                }
            }
        }
        userIds.size();

        return userIds;

    }

    /**
     * 获取当前任务节点办理人信息
     *
     * @param tmProcessConfig
     * @param taskKey
     * @param userId
     * @return
     */
    public List<String> getUserIds( TmProcessConfig tmProcessConfig, String taskKey, String userId, String startUserId, String processInstanceId ) {
        // Reads the node's entry under taskKey. Its "type" decides how "userId" is used: "1" means
        // comma-separated user ids, "2" means comma-separated role ids, and "3" means an object
        // with "tkey" (previous node key), "rol" (role ids) and "dep" (department id or code). The
        // result is deduplicated and its order is not kept.
        List<String> userIds = new ArrayList<String>();
        String jsoStr = tmProcessConfig.getContent();

        // A config row without content gives an empty list.
        if ( jsoStr == null ) {
            return userIds;
        }
        String projectId = "";
        // The instance's SYS_PROJECTID history variable supplies the project used when dep is
        // "-4".
        HistoricVariableInstance hiVarInst = historyService.createHistoricVariableInstanceQuery().processInstanceId( processInstanceId ).variableName( "SYS_PROJECTID" ).singleResult();
        if ( hiVarInst != null && hiVarInst.getValue() != "" ) {
            projectId = String.valueOf( hiVarInst.getValue() );
        }

        JSONObject json = JSONObject.fromObject( jsoStr );
        // If the node has no entry, the parsed object has no "type" key, so the method ends with
        // an empty list.
        JSONObject jsonObject = JSONObject.fromObject( json.get( taskKey ) );
        // 判断节点配置中是否存在审核人配置
        if ( jsonObject.containsKey( "type" ) && jsonObject.containsKey( "userId" ) ) {
            String type = jsonObject.getString( "type" );
            String userStr = jsonObject.getString( "userId" );
            JSONObject obj = new JSONObject();
            //兼容处理
            if ( "3".equals( type ) ) {
                // 审批是3类型,说明上次的配置被修改，再获取一次userId的值
                obj = JSONObject.fromObject( jsonObject.get( "userId" ) );
                //审批是3类型,tkey,dep都为空,说明已经是最新配置，再获取一次userId并非json对象，说明被修改本次依然是2
                if ( obj != null && obj.getString( "tkey" ).equals( "" ) && obj.getString( "dep" ).equals( "" ) ) {
                    type = "2";
                    userStr = obj.getString( "rol" );
                }
            }


            if ( "1".equals( type ) ) {
                // A single id is returned at once, trimmed; a list is split without trimming and
                // deduplicated at the end.
                if ( userStr.indexOf( "," ) == -1 ) {
                    userIds.add( userStr.trim() );
                    return userIds;
                }
                String array[] = userStr.split( "\\," );
                userIds.addAll( Arrays.asList( array ) );
            }
            //2.获取配置中的角色节点id
            if ( "2".equals( type ) ) {
                String[] roleIds = userStr.split( "," );
                List<String> roleArr = new ArrayList<String>();
                roleArr.addAll( Arrays.asList( roleIds ) );
                List<User> userTables = new ArrayList<User>();
                // Special roles stand for dynamic users, so they are taken out of the role list
                // before looking up role members. "Applicant" then adds the process starter, and
                // "selectUser" adds the instance's "selectUserId" variable.
                List<Role> specialRoles = roleService.querySpecialRole( roleArr );
                if ( CollectionUtils.isNotEmpty( specialRoles ) ) {
                    for ( Role spRole : specialRoles ) {
                        roleArr.remove( spRole.getId() );
                    }
                }
                userTables = userService.listUsersByRoleId( roleArr );
                if ( userTables != null && userTables.size() > 0 ) {
                    for ( User tmUserTable : userTables ) {
                        // Users holding several of the configured roles are added only once.
                        if ( !userIds.contains( tmUserTable.getId() ) ) {
                            userIds.add( tmUserTable.getId() );
                        }
                    }
                }
                if ( CollectionUtils.isNotEmpty( specialRoles ) ) {
                    for ( Role role : specialRoles ) {
                        if ( "Applicant".equals( role.getRoleKey() ) && !userIds.contains( startUserId ) ) {
                            userIds.add( startUserId );
                        }
                        if ( "selectUser".equals( role.getRoleKey() ) ) {
                            HistoricVariableInstance historicVariableInstance = historyService.createHistoricVariableInstanceQuery().processInstanceId( processInstanceId ).variableName( "selectUserId" ).singleResult();
                            if ( historicVariableInstance != null && !userIds.contains( (String)historicVariableInstance.getValue() ) ) {
                                userIds.add( (String)historicVariableInstance.getValue() );
                            }
                        }
                    }
                }
            }
            //3.复合类型
            if ( "3".equals( type ) ) {
                if ( obj == null ) {
                    return userIds;
                }
                String taskName = obj.getString( "tkey" );
                String roles = obj.getString( "rol" );
                String[] roleIds = (String[])null;
                String depname = obj.getString( "dep" );
                List<String> roleArr = new ArrayList<String>();
                List<String> depArr = new ArrayList<String>();
                List<User> userTables = new ArrayList<User>();
                Map<String, Object> deproIds = new HashMap<String, Object>();
                List<DepartmentTable> departmentTables = null;
                //1.taskName,roles,depname
                if ( !"".equals( taskName ) && !"".equals( roles ) && !"".equals( depname ) ) {
                    roleIds = roles.split( "," );
                    roleArr.addAll( Arrays.asList( roleIds ) );
                    //判断是不是归属当前项目组
                    if ( !depname.equals( "-4" ) ) {
                        //获取当前历史任务办理人办理人信息
                        String assignee = queryAssignee( processInstanceId, taskName );
                        // If tkey has no assignees, depArr stays empty and this case adds nobody.
                        if ( !assignee.equals( "" ) ) {
                            String users[] = assignee.split( "," );
                            //6.获取当前任务所有办理人
                            List<String> userArr = new ArrayList<String>();
                            userArr.addAll( Arrays.asList( users ) );
                            //8.根据办理人获取当前任务办理人的部门
                            deproIds.clear();
                            deproIds.put( "users", userArr );
                            departmentTables = depmentService.queryDepartmentByUsId( deproIds );
                            if ( departmentTables != null && departmentTables.size() > 0 ) {
                                for ( DepartmentTable table : departmentTables ) {
                                    depArr.add( table.getId() );
                                }
                            }
                        }
                        if ( depArr.size() > 0 ) {
                            //9.根据上个环节部门和角色选取人
                            deproIds.clear();
                            deproIds.put( "depId", depArr );
                            deproIds.put( "roleIds", roleArr );
                            //根据人的部门和角色获取用户信息
                            userTables = depmentService.queryUsRoDepById( deproIds );
                        }
                    } else {
                        // Without a SYS_PROJECTID value, the project lookup is skipped and nobody
                        // is added.
                        if ( projectId != null && !"".equals( projectId ) ) {
                            List<String> projectIds = new ArrayList<String>();
                            projectIds.add( projectId );
                            Map<String, Object> maps = new HashMap<String, Object>();
                            maps.put( "projectIds", projectIds );
                            maps.put( "roleIds", roleArr );
                            List<UserTable> list = userService.queryUserInfoByMapRoIdProId( maps );
                            userTables.addAll( list );
                        }
                    }
                }
                //2.taskName,depname
                else if ( !"".equals( taskName ) && !"".equals( depname ) && "".equals( roles ) ) {
                    // 获取上一个节点办理人信息
                    String assignee = queryAssignee( processInstanceId, taskName );
                    if ( !"".equals( assignee ) ) {
                        //获得所有任务处理人
                        String users[] = assignee.split( "," );
                        for ( int i = 0; i < users.length; i++ ) {
                            if ( !userIds.contains( users[i] ) ) {
                                userIds.add( users[i].toString() );
                            }
                        }
                    }
                }
                //3.depname,roles
                else if ( "".equals( taskName ) && !"".equals( depname ) && !"".equals( roles ) ) {
                    roleIds = roles.split( "," );
                    roleArr.addAll( Arrays.asList( roleIds ) );
                    depArr.add( depname );
                    if ( depname.equals( "-2" ) || depname.equals( "-3" ) ) {
                        userTables = userService.listUsersByRoleId( roleArr );
                    } else if ( depname.equals( "-4" ) ) {
                        //判断是有属于当前项目
                        if ( projectId != null && !"".equals( projectId ) ) {
                            List<String> projectIds = new ArrayList<String>();
                            projectIds.add( projectId );
                            deproIds.clear();
                            deproIds.put( "projectIds", projectIds );
                            deproIds.put( "roleIds", roleArr );
                            //7.根据项目和角色选取人
                            List<UserTable> list = userService.queryUserInfoByMapRoIdProId( deproIds );
                            userTables.addAll( list );
                        }
                    } else {
                        deproIds.clear();
                        deproIds.put( "depId", depArr );
                        deproIds.put( "roleIds", roleArr );
                        //根据人的部门和角色获取用户信息
                        userTables = depmentService.queryUsRoDepById( deproIds );
                    }
                }
                //4.taskName,roles
                else if ( !"".equals( taskName ) && "".equals( depname ) && !"".equals( roles ) ) {
                    roleIds = roles.split( "," );
                    // 获取上一个节点办理人信息
                    String assignee = queryAssignee( processInstanceId, taskName );
                    if ( !"".equals( assignee ) ) {
                        String users[] = assignee.split( "," );
                        for ( int i = 0; i < users.length; i++ ) {
                            if ( !userIds.contains( users[i] ) ) {
                                userIds.add( users[i].toString() );
                            }
                        }
                    }
                }
                //5.taskName,
                else if ( !"".equals( taskName ) && "".equals( depname ) && "".equals( roles ) ) {
                    // 获取上一个节点办理人信息
                    String assignee = queryAssignee( processInstanceId, taskName );
                    if ( !"".equals( assignee ) ) {
                        String users[] = assignee.split( "," );
                        for ( int i = 0; i < users.length; i++ ) {
                            if ( !userIds.contains( users[i] ) ) {
                                userIds.add( users[i].toString() );
                            }
                        }
                    }
                }
                //6.depname,
                else if ( "".equals( taskName ) && "".equals( roles ) && !"".equals( depname ) ) {
                    if ( depname.equals( "-2" ) || depname.equals( "-3" ) ) {
                        userTables = userService.listAllUsers();
                    } else {
                        // 根据部门ID获取部门成员信息
                        userTables = depmentService.queryUserInfoBydepId( depname );
                    }
                }
                if ( userTables != null && userTables.size() > 0 ) {
                    for ( User tmUserTable : userTables ) {
                        if ( !userIds.contains( tmUserTable.getId() ) ) {
                            userIds.add( tmUserTable.getId() );
                        }
                    }
                }
            }
            /*移除重复的用户*/
            if ( userIds.size() > 0 ) {
                // Duplicates are removed through a HashSet, so callers get the ids in no defined
                // order.
                HashSet<String> set = new HashSet<String>( userIds );
                userIds.clear();
                userIds.addAll( set );
            }
            return userIds;
        }

        return userIds;
    }

    /**
     * 根据任务KEY取上一个节点办理人信息
     *
     * @param processInstanceId
     * @param taskName
     * @return
     */

    public String queryAssignee( String processInstanceId, String taskName ) {
        // Joins with commas the assignees of the node's newest tasks whose start time equals the
        // newest start exactly. Parallel tasks created in the same instant are all included; for
        // example, two tasks with the latest start plus an older one give "u1,u2". No history
        // gives "".
        List<HistoricTaskInstance> historicTaskInstances = historyService.createHistoricTaskInstanceQuery()
                .processInstanceId( processInstanceId ).taskDefinitionKey( taskName ).orderByHistoricTaskInstanceStartTime()
                .desc().list();
        String assignee = "";
        if ( historicTaskInstances != null ) {
            for ( int i = 0; i < historicTaskInstances.size(); i++ ) {
                //判断是不是会办
                if ( historicTaskInstances.get( i ).getStartTime().equals( historicTaskInstances.get( 0 ).getStartTime() ) ) {
                    if ( assignee.length() > 0 ) {
                        assignee = assignee + ",";
                    }
                    assignee = assignee + historicTaskInstances.get( i ).getAssignee().toString();
                }
            }
            return assignee;
        }
        return assignee;
    }

    /**
     * 根据流程节点表id和任务key获取配置表信息
     *
     * @param processDefineId
     * @param taskKey
     * @return
     */
    public JSONObject getProcessCfig( String processDefineId, String taskKey, List<String> usArr ) {
        // Returns a JSON object with flag false when there is no config row, no content, no entry
        // for taskKey, or an empty roleIdIns. Otherwise flag reports whether the users in usArr
        // lack any of the node's required roles.
        JSONObject jsonObj = new JSONObject();
        TmProcessConfig tmProcessConfig = new TmProcessConfig();
        if ( -1 != processDefineId.indexOf( ":" ) ) {
            tmProcessConfig.setProcessdefineid( processDefineId.split( ":" )[0] );
        } else {
            tmProcessConfig.setProcessdefineid( processDefineId );
        }
        List<TmProcessConfig> processConfigs = processConfigDAO.queryProcessConfigList( tmProcessConfig );
        TmProcessConfig processConfig = processConfigs.size() > 0 ? processConfigs.get( 0 ) : null;
        if ( processConfig == null ) {
            jsonObj.put( "flag", false );
            return jsonObj;
        }
        String jsoStr = processConfig.getContent();
        if ( jsoStr == null ) {
            jsonObj.put( "flag", false );
            return jsonObj;
        }
        JSONObject json = JSONObject.fromObject( jsoStr );
        JSONObject jsonObject = JSONObject.fromObject( json.get( taskKey ) );
        if ( jsonObject == null || jsonObject.isNullObject() ) {
            jsonObj.put( "flag", false );
            return jsonObj;
        }
        if ( jsonObject.getString( "roleIdIns" ).equals( "" ) ) {
            jsonObj.put( "flag", false );
            return jsonObj;
        } else {
            String roleStr = jsonObject.getString( "roleIdIns" );
            String roleName = jsonObject.getString( "roleInclude" );
            //获取办理人角色信息
            Set<String> set = new HashSet<String>();
            Map<String, Object> usermap = new HashMap<String, Object>();
            usermap.put( "userId", usArr );
            // Roles of all given users are pooled, so each required role only needs to be held by
            // one of them.
            List<Role> roles = userService.queryRolesByUsIds( usermap );
            if ( roles.size() > 0 ) {
                for ( Role role : roles ) {
                    set.add( role.getId() );
                }
            }
            List<String> roleArr = new ArrayList<String>();
            String[] roleIds = roleStr.split( "," );
            roleArr.addAll( Arrays.asList( roleIds ) );
            // For example, roleIdIns "r1,r2" against pooled roles {r1, r3} fails containsAll, so
            // flag becomes true and message carries roleInclude.
            boolean flag = set.containsAll( roleArr );
            if ( !flag ) {
                jsonObj.put( "flag", true );
                jsonObj.put( "message", roleName );
            } else {
                jsonObj.put( "flag", false );
            }
            return jsonObj;
        }
    }


}
