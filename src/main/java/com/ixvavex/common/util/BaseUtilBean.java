/*
 * Adds two helpers to AbstractBaseService for finding the newest "group" of history entries for a
 * node. A group is the entries whose start time is within MIN_BETWEEN_TIME milliseconds of the
 * newest one. This gathers tasks or activities created together by the latest visit to the node
 * and leaves out earlier visits. Both helpers return null, not an empty list, when no history
 * matches.
 */
package com.ixvavex.common.util;

import com.ixvavex.service.AbstractBaseService;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.apache.commons.collections.CollectionUtils;

public abstract class BaseUtilBean extends AbstractBaseService {
	
	/**
	 * Window in milliseconds; for example, starts at t, t−800 and t−2000 keep only the first two.
	 */
	public static final int MIN_BETWEEN_TIME = 1500;
	/**
	 * 
	 * <pre>获取回退节点最终的活跃的一组任务</pre>
	 * @return
	 */
	protected List<HistoricTaskInstance> getLastGroupHistoric(String processInstanceId, String taskKey) {
		List<HistoricTaskInstance> result = null;
		List<HistoricTaskInstance> historicTaskInstances = historyService.createHistoricTaskInstanceQuery()
                .processInstanceId(processInstanceId) 
                .taskDefinitionKey(taskKey)
                .orderByHistoricTaskInstanceStartTime().desc()
                .list();

		if (CollectionUtils.isNotEmpty(historicTaskInstances)) {
			result = new ArrayList<>();
			HistoricTaskInstance lastetOne = historicTaskInstances.get(0);
			for (HistoricTaskInstance historicTaskInstance : historicTaskInstances) {
                // Entries are ordered newest first, so the first one beyond the window ends the
                // scan; every later entry is older still.
                if ((lastetOne.getStartTime().getTime() - historicTaskInstance.getStartTime().getTime()) > MIN_BETWEEN_TIME) {
					return result;
				}
				result.add(historicTaskInstance);
			}
		}
		return result;
	}
	
	/**
	 * 
	 * <pre>获取取回节点的一组活跃过的节点</pre>
	 * @return
	 */
	protected List<HistoricActivityInstance> getLastGroupHistoricActivityInstance(String processInstanceId, String taskKey) {
		List<HistoricActivityInstance> result = null;
		// Unlike the task variant, only finished activity instances are considered.
		List<HistoricActivityInstance> activityInstances = historyService.createHistoricActivityInstanceQuery()
                .processInstanceId(processInstanceId) 
                .activityId(taskKey)
                .finished()
                .orderByHistoricActivityInstanceStartTime()
                .desc()
                .list();
		
		if (CollectionUtils.isNotEmpty(activityInstances)) {
			result = new ArrayList<>();
			
			HistoricActivityInstance lastetOne = activityInstances.get(0);
			
			for (HistoricActivityInstance instance : activityInstances) {
                if ((lastetOne.getStartTime().getTime() - instance.getStartTime().getTime()) > MIN_BETWEEN_TIME) {
					return result;
				}
				result.add(instance);
			}
		}
		
		return result;
	}

}
