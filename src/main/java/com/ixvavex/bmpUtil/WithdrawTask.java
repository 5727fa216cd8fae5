/*
 * Moves a process instance forward either by normal completion or by a jump to a chosen activity,
 * plus lookup helpers. commitProcess takes a shared lock; for a jump, turnTransition finds the
 * current activity, saves and clears its outgoing transitions, links one new transition to the
 * target, completes the task, moves the task description onto the new task, and in a finally block
 * restores the original transitions. isNext walks the process definition to tell whether a user
 * task with a given key is still unread.
 */
package com.ixvavex.bmpUtil;

import com.ixvavex.common.util.BeanUtil;
import com.ixvavex.model.TaskExtentionInfo;
import com.ixvavex.service.AbstractBaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.TransitionImpl;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class WithdrawTask extends AbstractBaseService {

	public static final Logger log = LoggerFactory.getLogger(WithdrawTask.class);

	/**
	 * Static, so every instance shares it; it serialises jumps because they temporarily edit the
	 * process definition's transition lists.
	 */
	private static final Object TRANSITION_LOCK = new Object();

	/**
	 * Returns true when the first active task at a reachable user task with this key has no
	 * description, a description that is not JSON, or one whose read flag is false; false when it
	 * has been read or nothing matches. Non-user-task destinations are followed recursively, and
	 * the first such transition with a destination ends the search with its result.
	 */
	public boolean isNext(List<PvmTransition> outTransitions, String key,
						  String processInstanceId) {
		boolean isNext = false;
		if (outTransitions != null && outTransitions.size() > 0) {
			for (PvmTransition tr : outTransitions) {
				if ("userTask".equalsIgnoreCase(tr.getDestination()
						.getProperty("type").toString())) { // 当前节点的目标节点是人工任务时
					if (key.equalsIgnoreCase(tr.getDestination().getId())){

						List<Task> tasks = findTaskListByKey(processInstanceId, key);
						if(tasks != null && tasks.size() > 0){
							// 只检查第一个任务
							for(Task task : tasks){
								// A null description skips the JSON check and the method returns
								// true below.
								String jsoStr = task.getDescription();
								try{
									if(jsoStr != null){
										JSONObject json = JSONObject.fromObject(jsoStr);
										TaskExtentionInfo taskExtentionInfo = (TaskExtentionInfo)
												JSONObject.toBean(json, TaskExtentionInfo.class);
										if(taskExtentionInfo.isRead()){
											return false;
										}else{
											// read is false here, so this always returns true.
											isNext = taskExtentionInfo.isRead()?false:true;
											return isNext;
										}
									}
								}catch(JSONException e){
									return true;
								}
								isNext = true;
								return isNext;
							}
						}
					}
				} else { // 目标节点不是人工任务
					if(tr.getDestination()!=null){
						// Returns at once, so transitions later in the list are not examined.
						return isNext(tr.getDestination().getOutgoingTransitions(), key, processInstanceId);
					}
				}
			}
		}

		return isNext;
	}

	public List<Task> findTaskListByKey(String processInstanceId, String key) {
		List<Task> tasks = taskService
				.createTaskQuery()
				.processInstanceId(processInstanceId)
				.taskDefinitionKey(key)
				.list();
		return tasks;
	}

	/**
	 * A missing task is only logged and null is returned.
	 */
	public Task findTaskById(String taskId) {
		Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
		if (task == null) {
			log.info("任务实例未找到!");
		}
		return task;
	}

	public ProcessDefinitionEntity findProcessDefinitionEntityByTaskId(String taskId) {

		ProcessDefinitionEntity processDefinition = (ProcessDefinitionEntity) repositoryService
				.getProcessDefinition(findTaskById(taskId)
						.getProcessDefinitionId());

		if (processDefinition == null) {
			log.info("流程定义未找到!");
		}

		return processDefinition;
	}

	public ProcessInstance findProcessInstanceByTaskId(String taskId) {

		ProcessInstance processInstance = runtimeService
				.createProcessInstanceQuery()
				.processInstanceId(findTaskById(taskId).getProcessInstanceId())
				.singleResult();
		if (processInstance == null) {
			log.info("流程实例未找到!");
		}
		return processInstance;
	}

    /**
     * 跳转
     *
     * @param taskId
     *            任务ID
     * @param variables
     *            参数
     * @param activityId
     *            流程转向执行任务节点ID<br>
     *            此参数为空，默认为提交操作
     * @throws Exception
     */
    public void commitProcess(String taskId, Map<String, Object> variables,
                              String activityId, String userId) throws Exception {
        // Replaced by an empty map so turnTransition can put SYS_TASKID into it.
        if (variables == null) {
            variables = new HashMap<String, Object>();
        }
        synchronized (TRANSITION_LOCK) {
        // 跳转节点为空，默认提交操作
        if (activityId == null) {
            // A null activityId means an ordinary completion along the modelled transitions.
            taskService.complete(taskId, variables);
        } else {// 流程转向操作
            turnTransition(taskId, activityId, variables, userId);
        }
        }
    }

    /**
     * 流程转向操作
     *
     * @param taskId
     *            当前任务ID
     * @param activityId
     *            目标节点任务ID
     * @param variables
     *            流程变量
     * @throws Exception
     */
    private void turnTransition(String taskId, String activityId,
                                Map<String, Object> variables, String userId) throws Exception {
        // 当前节点
        ActivityImpl currActivity = findActivitiImpl(taskId, null);
        // 清空所有出口
        List<PvmTransition> oriPvmTransitionList = clearTransition(currActivity);
        // Declared outside the try so the finally block can undo whatever was linked before a
        // failure.
        TransitionImpl newTransition = null;
        // pointActivity is looked up only after the new transition exists, so during an "END"
        // search the current activity has an outgoing transition and is not taken for the end
        // node.
        ActivityImpl pointActivity = null;
        try {
        // 创建新出口
        newTransition = currActivity.createOutgoingTransition();
        // 查询目标节点
        pointActivity = findActivitiImpl(taskId, activityId);
        // 新建连续线目标节点
        newTransition.setDestination(pointActivity);

        // 执行转向任务
        // 查看当前任务
        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        // 获取扩展属性
        String desc = task.getDescription();
        // A null result is treated as no stored info, and a fresh TaskExtentionInfo is made so the
        // operator is still recorded.
        TaskExtentionInfo taskExtentionInfo = BeanUtil.toTaskExtentionInfo(desc);
        if(taskExtentionInfo != null){
            taskExtentionInfo.setOperator(userId);
        }else{
            taskExtentionInfo = new TaskExtentionInfo();
            taskExtentionInfo.setOperator(userId);
        }
        // The current task's description, now carrying the operator, is saved before the task is
        // completed.
        task.setDescription(JSONObject.fromObject(taskExtentionInfo).toString());
        // 设置属性值
        taskService.saveTask(task);
        //修改审核注记
        List<HistoricTaskInstance> his = historyService.createHistoricTaskInstanceQuery()
                .processInstanceId(task.getProcessInstanceId())
                .taskDefinitionKey(activityId)
                .taskAssignee(userId)
                .orderByHistoricTaskInstanceStartTime().desc().list();
        TaskExtentionInfo nowDesc = null;
        HistoricTaskInstance lastetOne = null;
        // The history query lists the target activity's tasks for this user, newest first; the
        // loop deletes the newest and every one started within 1000 ms of it.
        if(his != null && his.size() > 0){
            lastetOne = his.get(0);
            for(HistoricTaskInstance historicTaskInstance : his){
                // Example: newest start at 5000 ms, next at 4300 (difference 700) is deleted too,
                // next at 3800 (difference 1200) stops the loop.
                if(lastetOne.getStartTime().getTime()
                        - historicTaskInstance.getStartTime().getTime() > 1000){
                    break;
                }
                // After the loop nowDesc holds the last deleted entry's parsed description with
                // read set to false, or null if that one did not parse.
                nowDesc = BeanUtil.toTaskExtentionInfo(historicTaskInstance.getDescription());
                if(nowDesc != null){
                    nowDesc.setRead(false);
                }
                log.info("===delete history task instance of before ===" + historicTaskInstance.getId());
                historyService.deleteHistoricTaskInstance(historicTaskInstance.getId());
            }
        }
        // 流程执行到来源节点
        variables.put("SYS_TASKID",taskId);
        taskService.complete(taskId, variables);
        log.info("===delete history task instance of ===" + taskId);
        // The left task's own history entry is removed as well.
        historyService.deleteHistoricTaskInstance(taskId);
        Task taskNow = null;
        List<Task> taskNows = taskService.createTaskQuery()
                .processInstanceId(task.getProcessInstanceId()).list();
        if(taskNows != null && taskNows.size() > 0){
            // Only the first active task of the instance receives the description when several are
            // open.
            taskNow = taskNows.get(0);
        }
        // 跳转到结束节点时没有后续任务
        if(taskNow != null){
            // The new task gets the reset description of the earlier target task, or else the left
            // task's original description, read before the operator was added.
            if(nowDesc != null){
                taskNow.setDescription(BeanUtil.taskExtentionInfoToJson(nowDesc));
                taskService.saveTask(taskNow);
            }else{
                taskNow.setDescription(desc);
                taskService.saveTask(taskNow);
            }
        }

        } finally {
        // setDestination also registered newTransition among the target's incoming transitions, so
        // it is removed there; this runs even if completion threw.
        if (pointActivity != null && newTransition != null) {
            pointActivity.getIncomingTransitions().remove(newTransition);
        }

        // 还原以前节点流向
        restoreTransition(currActivity, oriPvmTransitionList);
        }
    }

    /**
     * 还原指定活动节点流向
     *
     * @param activityImpl
     *            活动节点
     * @param oriPvmTransitionList
     *            原有节点流向集合
     */
    private void restoreTransition(ActivityImpl activityImpl,
                                   List<PvmTransition> oriPvmTransitionList) {
        // 清空现有流向
        List<PvmTransition> pvmTransitionList = activityImpl
                .getOutgoingTransitions();
        // Clears the live list and re-adds the saved transitions in their original order.
        pvmTransitionList.clear();
        // 还原以前流向
        for (PvmTransition pvmTransition : oriPvmTransitionList) {
            pvmTransitionList.add(pvmTransition);
        }
    }

    /**
     * 清空指定活动节点流向
     *
     * @param activityImpl
     *            活动节点对象
     * @return 节点流向集合
     */
    private List<PvmTransition> clearTransition(ActivityImpl activityImpl) {
        // 存储当前节点所有流向临时变量
        List<PvmTransition> oriPvmTransitionList = new ArrayList<PvmTransition>();
        // 获取当前节点所有流向，并存储在临时变量，然后清空
        List<PvmTransition> pvmTransitionList = activityImpl
                .getOutgoingTransitions();
        // Copied before clearing because pvmTransitionList is the activity's own list, and clear
        // empties it.
        for (PvmTransition pvmTransition : pvmTransitionList) {
            oriPvmTransitionList.add(pvmTransition);
        }
        pvmTransitionList.clear();

        return oriPvmTransitionList;
    }

    /**
     * 根据当前任务ID，查询活动节点
     * @param taskId    当前任务ID
     * @param activityId    活动节点ID<br>
     * 如果为null，则默认查询当前活动节点<br>
     * 如果为"end"，则查询结束流程节点
     * @return 活动节点
     * @throws Exception
     */
    private ActivityImpl findActivitiImpl(String taskId, String activityId)
            throws Exception {
        // 取得流程定义
        ProcessDefinitionEntity processDefinition = findProcessDefinitionEntityByTaskId(taskId);
        // 获取当前活动节点ID
        if (activityId == null) {
            // A null activityId resolves to the current task's definition key.
            activityId = findTaskById(taskId).getTaskDefinitionKey();
        }
        // 根据流程定义，获取该流程实例的结束节点
        if (activityId.toUpperCase().equals("END")) {
            for (ActivityImpl activityImpl : processDefinition.getActivities()) {
                List<PvmTransition> pvmTransitionList = activityImpl
                        .getOutgoingTransitions();
                if (pvmTransitionList.isEmpty()) {
                    return activityImpl;
                }
            }
        }

        // 根据节点ID，获取对应的活动节点
        ActivityImpl activityImpl = processDefinition
                .findActivity(activityId);

        return activityImpl;
    }

}
