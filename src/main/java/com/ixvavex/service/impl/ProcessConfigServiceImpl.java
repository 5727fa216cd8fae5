/*
 * Works out which user task follows a given Activiti task and who may handle it, and reads and
 * writes process configuration records. getNextStepUser finds the task's activity in its process
 * definition. It then follows either the first outgoing transition or, through
 * getNextActivitiByFlow, the exclusive-gateway exit whose condition text matches the supplied
 * value. It asks ActivitiUserBean for candidate user ids and resolves their real names through
 * UserService. Config reads in queryProcessDefinitionConfigList and getInitRole2 prefer the
 * definition-config DAO and fall back to the engine-config DAO, while the write methods catch
 * exceptions and report a flag and message in a JSONObject.
 */
package com.ixvavex.service.impl;

import com.ixvavex.common.util.ActivitiUserBean;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.common.util.UUIDUtil;
import com.ixvavex.controller.dto.NextUserDto;
import com.ixvavex.dao.IProjectTableDao;
import com.ixvavex.dao.IRoleTableDao;
import com.ixvavex.dao.ITmProcessConfigDao;
import com.ixvavex.dao.ITmProcessDefinitionConfigDao;
import com.ixvavex.model.ProjectTable;
import com.ixvavex.model.RoleTable;
import com.ixvavex.model.TmProcessConfig;
import com.ixvavex.outer.model.User;
import com.ixvavex.outer.service.UserService;
import com.ixvavex.service.AbstractBaseService;
import com.ixvavex.service.IProcessConfigService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmActivity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;
import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProcessConfigServiceImpl extends  AbstractBaseService implements
		IProcessConfigService {

	public static final Logger log = LoggerFactory.getLogger(ProcessConfigServiceImpl.class);
	@Resource
	private UserService userService;
	@Resource
	private ITmProcessConfigDao configDao;
	@Resource
	private ITmProcessDefinitionConfigDao configDefinitionDao;
	@Resource
	private IRoleTableDao roleTableDao;
	/**
	 * Supplies the candidate user ids for a target task key, given the task, definition, user and
	 * parsed value.
	 */
	@Autowired
	private ActivitiUserBean uerFactory;
	@Resource
	private  IProjectTableDao projectTableDao;

	/**
	 * Result codes: "3" when the task is missing or the next node is not a user task, "1" with
	 * comma-joined ids and names, and "2" when a user task is found but has no candidates. If no
	 * destination is resolved, the type is left as NextUserDto sets it.
	 */
	@Override
	public NextUserDto getNextStepUser(String taskId, String value, String userId,String type){
		NextUserDto nextUser=new NextUserDto();
		
		// 流程定义
		ProcessDefinitionEntity processDefinition = null;
		// 流程任务节点实例
		ActivityImpl taskActivityImpl = null;
		// 查询任务该任务
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		// An unknown task id is reported as "3" before the process definition is touched.
		if(task == null){
			nextUser.setType("3");
			return nextUser;
		}
		// 获取流程定义
		processDefinition = (ProcessDefinitionEntity)repositoryService.getProcessDefinition(task.getProcessDefinitionId());
		// 获取流程定义上的所有节点

		List<ActivityImpl> activitis = processDefinition.getActivities();
		// 循环流程的所有节点 ，获取当前任务节点的流程实例
		for (ActivityImpl activityImpl2 : activitis) {
			// Matching is case-insensitive on the task definition key. The key must exist among
			// the definition's activities, or taskActivityImpl stays null.
			if(task.getTaskDefinitionKey().equalsIgnoreCase(activityImpl2.getId())){
				taskActivityImpl = activityImpl2;
				break;
			}
		}
		
		// 当前实例的出口
		List<PvmTransition> outTransitions = taskActivityImpl.getOutgoingTransitions();
		
		// type 为 0 或 1 时直接取第一个出口，否则先查找排他网关
		String taskKey = null;
		PvmActivity pvmActivity = null;
		// Types "0" and "1" ignore gateways and take the current node's first exit directly.
		if("0".equals(type) || "1".equals(type)){
			
			if(CollectionUtils.isNotEmpty(outTransitions)){
				log.info(String.valueOf(outTransitions.size()));
				// The loop breaks after its first element, so only the first transition's
				// destination is used.
				for (PvmTransition temp : outTransitions) {
					log.info(temp.getId() +", " + temp.getDestination().getId());
					pvmActivity = temp.getDestination();
					break;
				}
			}
			// A destination whose "type" is any other value sets "3" and leaves taskKey null, so
			// no user lookup follows. A destination with no "type" property leaves both unset.
			if(pvmActivity!=null && pvmActivity.getProperty("type")!=null && "usertask".equalsIgnoreCase(pvmActivity.getProperty("type").toString())){
				taskKey=pvmActivity.getId();
			}else if(pvmActivity!=null && pvmActivity.getProperty("type")!=null && !"usertask".equalsIgnoreCase(pvmActivity.getProperty("type").toString())){
				nextUser.setType("3");
			}
			
		}else{
			
			// Returns the gateway only when the first exit leads to an exclusive gateway,
			// otherwise null.
			pvmActivity = getNextActivitiByFlow(outTransitions,value);
	
			// 存在排他网关：按条件表达式匹配网关出口
			if(pvmActivity!=null){
				log.info(pvmActivity.getId());
				List<PvmTransition> gateOut = pvmActivity.getOutgoingTransitions();
				if(CollectionUtils.isNotEmpty(gateOut)){
					Object condictionObj=null;
					String condictionStr=null;
					// Greedy match of a brace-enclosed expression that mentions OperateOpinion.
					Pattern pattern = Pattern.compile("\\{.*OperateOpinion.*\\}");
					Matcher matcher=null;
					PvmActivity desc=null;
					
					// The first gateway exit whose quoted comparison value equals the trimmed
					// value wins. Exits without a string condition, without a pattern match, or
					// without "==" are skipped. value must be non-null on this path.
					for (PvmTransition tr : gateOut) {
						
						condictionObj = tr.getProperty("conditionText");
						if(condictionObj!=null && condictionObj instanceof String){
							condictionStr = (String)condictionObj;
						}else{
							log.info(String.valueOf(condictionObj));
							continue;
						}
						
						matcher = pattern.matcher(condictionStr);
						if(matcher.find()){
							
							condictionStr = matcher.group(0);
							log.info(condictionStr);
							int eqIdx = condictionStr.indexOf("==");
							if(eqIdx < 0){
								log.info(condictionObj.toString());
								continue;
							}
							condictionStr = condictionStr.substring(eqIdx);
							log.info(condictionStr);
							// Example: "${OperateOpinion == '2'}" gives group "{OperateOpinion ==
							// '2'}", then "== '2'}", which splits on quotes into ["== ", "2",
							// "}"]. aa[1] "2" then matches value "2".
							String[] aa = condictionStr.split("\\'");
							if(aa.length>1 && aa[1].trim().equals(value.trim())){
								desc =  tr.getDestination();
								break;
							}else{
								log.info(condictionObj.toString());
							}
						}else{
							log.info(condictionObj.toString());
							continue;
						}
					}
					
					// If no exit matched, desc is null and the result keeps its unset type. A
					// non-user-task destination returns "3" at once.
					if(desc!=null && desc.getProperty("type")!=null && "usertask".equalsIgnoreCase(desc.getProperty("type").toString())){
						taskKey=desc.getId();
					}else if(desc!=null && desc.getProperty("type")!=null && !"usertask".equalsIgnoreCase(desc.getProperty("type").toString())){
						nextUser.setType("3");
						return nextUser;
					}
					
				}
			}else{
				
				// Without a gateway, this falls back to the same first-exit rule used for types
				// "0" and "1".
				if(CollectionUtils.isNotEmpty(outTransitions)){
					log.info(String.valueOf(outTransitions.size()));
					for (PvmTransition temp : outTransitions) {
						log.info(temp.getId() +", " + temp.getDestination().getId());
						pvmActivity = temp.getDestination();
						break;
					}
				}
				if(pvmActivity!=null && pvmActivity.getProperty("type")!=null && "usertask".equalsIgnoreCase(pvmActivity.getProperty("type").toString())){
					taskKey=pvmActivity.getId();
				}else if(pvmActivity!=null && pvmActivity.getProperty("type")!=null && !"usertask".equalsIgnoreCase(pvmActivity.getProperty("type").toString())){
					nextUser.setType("3");
				}
				
			}
		}
		
		if(taskKey!=null){
			
			List<String> list = null;
			Integer iVal = null;
			// A null or non-numeric value leaves iVal null. The parse error is only logged.
			try{
				if(value != null)
					iVal = Integer.valueOf(value);
			}catch(Exception e){
				log.error(e.getMessage(), e);
			}
			// Values above 1 look up candidates as the process starter, for example "2" uses the
			// start user id. "1", "0" or a non-number uses the caller's userId.
			if(iVal!=null && iVal.intValue() > 1){
				// 以流程发起人作为用户查询下一步处理人
				HistoricProcessInstance historicProcessInstance = historyService.createHistoricProcessInstanceQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
				list = uerFactory.getNextStepUser(taskId, task.getProcessDefinitionId(), taskKey,historicProcessInstance.getStartUserId(), iVal);
			}else{
				list = uerFactory.getNextStepUser(taskId, task.getProcessDefinitionId(), taskKey,userId,iVal);
			}
			log.info("list = {}", list);
			if(CollectionUtils.isNotEmpty(list)){
				String ids = null;
				String names = null;
				User user = null;
				// Ids and names are joined in list order. For example, ["u1","u2"] gives ids
				// "u1,u2" and names that are the two real names joined the same way.
				for (String str : list) {
					user = userService.queryUserById(str) ;
					if(ids==null){
						ids=str;
						names=user.getRealName();
					}else{
						ids=ids+","+str;
						names=names+","+user.getRealName();
					}
				}
				
				nextUser.setType("1");
				nextUser.setIds(ids);
				nextUser.setNames(names);
			}else{
				
				nextUser.setType("2");
			}
			
		}
		log.info("ids = " + nextUser.getIds());
		log.info("names = " + nextUser.getNames());
		return nextUser;
	}
	
	/**
	 * Only the first transition is ever decided on. If its destination's type is exclusiveGateway
	 * (case-insensitive), that gateway is returned, and any other non-null destination returns
	 * null. A null or empty list also gives null.
	 */
	private PvmActivity getNextActivitiByFlow(List<PvmTransition> outTransitions,String value){
	
		PvmActivity pvmActivity = null;
		
		// 出口指向排他网关时返回该网关，遇到其他非空目标节点则返回 null
		if(CollectionUtils.isNotEmpty(outTransitions)){
			
			for (PvmTransition temp : outTransitions) {
				log.info(temp.getId() +", " + temp.getDestination().getId());
				if("exclusiveGateway".equalsIgnoreCase(temp.getDestination().getProperty("type").toString())){
					return temp.getDestination();
				}
				if(temp.getDestination()!=null){
					return null;
				}
			}
			
		}
		
		
		return pvmActivity;
		
	}

	@Override
	public List<TmProcessConfig> queryProcessConfigList(TmProcessConfig processConfig) {
		List<TmProcessConfig> configs=configDao.queryProcessConfigList(processConfig);
		return configs;
	}

	@Override
	public List<TmProcessConfig> queryProcessDefinitionConfigList(TmProcessConfig processConfig){
		
		// Configuration saved from the process editor takes precedence. A null or empty result
		// falls back to the engine-config table.
		List<TmProcessConfig> configs = configDefinitionDao.queryProcessConfigList(processConfig);
		// 当流程编辑器未做任何配置时，则查流程引擎里面配置的
		if(configs == null || configs.size() ==0){
			configs= configDao.queryProcessConfigList(processConfig);
		}
		return configs;
	}
	

	@Override
	public Map<String, String> queryActivitiUserTask(String processDefineId) {
		// TreeMap keeps the user tasks ordered by activity id. Values are names, with "null" when
		// a name is absent.
		Map<String, String> map = new TreeMap<String, String>();
		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity)repositoryService.getProcessDefinition(processDefineId);
		List<ActivityImpl> activitis = processDefinition.getActivities();
		for (ActivityImpl activityImpl : activitis) {
			// Here the type must equal "userTask" exactly, unlike the case-insensitive checks in
			// getNextStepUser.
			if("userTask".equals(activityImpl.getProperty("type"))){
				log.info(activityImpl.getProperty("name")+"    "+activityImpl.getId());
				map.put(activityImpl.getId().toString(), String.valueOf(activityImpl.getProperty("name")));
			}
		}
		return map;
	}

	@Override
	public void setFlowRoleID(Map<String, Object> map) {
		configDao.setFlowRoleByID(map);
		
	}

	/**
	 * Reads only the first engine-config record for the definition. viewer holds comma-separated
	 * role ids and priorityProjectId holds comma-separated project ids. roleProjects lists the
	 * role names first, then the project names, all comma-joined.
	 */
	@Override
	public JSONObject getInitRole(String flowID) {
		JSONObject json = new JSONObject();
		TmProcessConfig processConfig= new TmProcessConfig();
		processConfig.setProcessdefineid(flowID);
		
		List<TmProcessConfig> tms = configDao.queryProcessConfigList(processConfig);
		// These defaults make all three JSON fields empty strings when no record exists. A record
		// with null fields copies those nulls into viewer and priorityProjectId.
		String roleIds="";
		String projectIds="";
		String RoleProjects="";
		if(tms!=null && tms.size()>0){
			TmProcessConfig tm = tms.get(0);
			roleIds=tm.getViewer();
			projectIds=tm.getPriorityProjectId();
			
			if(!StringUtil.isNull(tm.getViewer())){
				Map<String,Object>  map =new HashMap<String, Object>();
				String[] ids=tm.getViewer().split(",");
				if(ids!=null && ids.length>0){
					map.put("roleIds",ids);
					List<RoleTable> Tmlist = roleTableDao.getRoleByIds(map);
			        if(Tmlist.size()>0){
			  		   for(int i=0;i<Tmlist.size();i++){
			  			   // The comma is added before every name except the first. Example: roles
			  			   // "A","B" and project "X" give "A,B,X".
			  			   if(RoleProjects.length()>0){
					    		  RoleProjects+=",";
					    		}
			  			   RoleProjects+=Tmlist.get(i).getRoleName();
			  		   }
					    
			        }
				}
				
			}
			
			if(!StringUtil.isNull(tm.getPriorityProjectId())){
				Map<String,Object>  map =new HashMap<String, Object>();
			    String[] ids=tm.getPriorityProjectId().split(",");
			    if(ids!=null && ids.length>0){
			    	List<String> proIds = new ArrayList<String>();
					proIds.addAll(Arrays.asList(ids));
					map.put("id",proIds);
					List<ProjectTable> projectTables =projectTableDao.queryProjectTableByMapId(map);
					if(projectTables.size()>0){
						for(ProjectTable table:projectTables){
			    		   if(RoleProjects.length()>0){
			    		    RoleProjects+=",";
			    		   }
			    		   RoleProjects+=table.getProName();
			    	    }
					}
			    }
			   
				
			} 
			
			
		}
		json.put("viewer",roleIds);
		json.put("priorityProjectId",projectIds);
		json.put("roleProjects",RoleProjects);
		return json;
	}
	/**
	 * Same output as getInitRole, but the record comes from the definition-config table first and
	 * from the engine-config table only when that is empty.
	 */
	@Override
	public JSONObject getInitRole2(String flowID) {
		JSONObject json = new JSONObject();
		TmProcessConfig processConfig= new TmProcessConfig();
		processConfig.setProcessdefineid(flowID);
		
		//优先找出自定义的
		List<TmProcessConfig> tms = configDefinitionDao.queryProcessConfigList(processConfig);
		//再找流程引擎配置的
		if(tms==null || tms.size() ==0){
			tms= configDao.queryProcessConfigList(processConfig);
		}
		String roleIds="";
		String projectIds="";
		String RoleProjects="";
		if(tms!=null && tms.size()>0){
			TmProcessConfig tm = tms.get(0);
			roleIds=tm.getViewer();
			projectIds=tm.getPriorityProjectId();
			
			if(!StringUtil.isNull(tm.getViewer())){
				Map<String,Object>  map =new HashMap<String, Object>();
				String[] ids=tm.getViewer().split(",");
				if(ids!=null && ids.length>0){
					map.put("roleIds",ids);
					List<RoleTable> Tmlist = roleTableDao.getRoleByIds(map);
					if(Tmlist.size()>0){
						for(int i=0;i<Tmlist.size();i++){
							// Role names lead, and project names are appended below with the same
							// separator rule.
							if(RoleProjects.length()>0){
								RoleProjects+=",";
							}
							RoleProjects+=Tmlist.get(i).getRoleName();
						}
						
					}
				}
				
			}
			
			if(!StringUtil.isNull(tm.getPriorityProjectId())){
				Map<String,Object>  map =new HashMap<String, Object>();
				String[] ids=tm.getPriorityProjectId().split(",");
				if(ids!=null && ids.length>0){
					List<String> proIds = new ArrayList<String>();
					proIds.addAll(Arrays.asList(ids));
					map.put("id",proIds);
					List<ProjectTable> projectTables =projectTableDao.queryProjectTableByMapId(map);
					if(projectTables.size()>0){
						for(ProjectTable table:projectTables){
							if(RoleProjects.length()>0){
								RoleProjects+=",";
							}
							RoleProjects+=table.getProName();
						}
					}
				}
				
				
			} 
			
			
		}
		json.put("viewer",roleIds);
		json.put("priorityProjectId",projectIds);
		json.put("roleProjects",RoleProjects);
		return json;
	}

	
	/**
	 * Inserts into the engine-config table. Any exception is printed and turned into flag false
	 * with a failure message rather than propagated.
	 */
	@Override
	public JSONObject addConfig(TmProcessConfig tmProcessConfig){
		JSONObject jsonObject = new JSONObject();
		try{
			configDao.addConfig(tmProcessConfig);
			jsonObject.put("flag", true);
			jsonObject.put("message", "新增成功");
			return jsonObject;
		}catch(Exception e){
			e.printStackTrace();
			jsonObject.put("flag", false);
			jsonObject.put("message", "新增失败");
			return jsonObject;
		}
	}
	
	/**
	 * Upsert keyed by whatever the incoming object filters on. With no match, a fresh UUID is
	 * assigned and the record inserted. Otherwise the first match's id is reused and that row
	 * updated.
	 */
	@Override
	public JSONObject addOrUpdateConfigDefinition(TmProcessConfig tmProcessConfig){
		JSONObject jsonObject = new JSONObject();
		try{
			List<TmProcessConfig> configList = configDefinitionDao.queryProcessConfigList(tmProcessConfig);
			if(configList == null || configList.size() == 0){
				tmProcessConfig.setId(UUIDUtil.uuid());
				configDefinitionDao.addConfig(tmProcessConfig);
			}else{
				tmProcessConfig.setId(configList.get(0).getId());
				configDefinitionDao.updateConfig(tmProcessConfig);
			}
			jsonObject.put("message", "保存成功");
			jsonObject.put("flag", true);
			return jsonObject;
		}catch(Exception e){
			e.printStackTrace();
			jsonObject.put("flag", false);
			jsonObject.put("message", "操作失败");
			return jsonObject;
		}
	}
	
	/**
	 * Updates the engine-config record. Exceptions become flag false.
	 */
	@Override
	public JSONObject updateConfig(TmProcessConfig tmProcessConfig){
		JSONObject jsonObject = new JSONObject();
		try{
			configDao.updateConfig(tmProcessConfig);
			jsonObject.put("flag", true);
			jsonObject.put("message", "更新成功");
			return jsonObject;
		}catch(Exception e){
			e.printStackTrace();
			jsonObject.put("flag", false);
			jsonObject.put("message", "更新失败");
			return jsonObject;
		}
	}
	/**
	 * Deletes from the engine-config table only. Exceptions become flag false.
	 */
	@Override
	public JSONObject deleteConfig(TmProcessConfig tmProcessConfig){
		JSONObject jsonObject = new JSONObject();
		try{
			configDao.deleteConfig(tmProcessConfig);
			jsonObject.put("flag", true);
			jsonObject.put("message", "删除成功");
			return jsonObject;
		}catch(Exception e){
			e.printStackTrace();
			jsonObject.put("flag", false);
			jsonObject.put("message", "删除失败");
			return jsonObject;
		}
	}
	

}
