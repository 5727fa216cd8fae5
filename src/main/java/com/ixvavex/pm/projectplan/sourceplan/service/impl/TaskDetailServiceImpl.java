/*
 * Task reporting service backed by one TaskDetailDaoImpl. The detail listing is passed straight
 * through from the DAO. getTaskDurationSumByStatus loads task progress rows once and sums planned
 * and actual durations into one pair of BigDecimal totals per status string. It then emits those
 * totals as eight labelled TaskSummaryDto rows in a fixed order.
 */
package com.ixvavex.pm.projectplan.sourceplan.service.impl;

import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.sourceplan.dao.TaskDetailDao;
import com.ixvavex.pm.projectplan.sourceplan.dao.impl.TaskDetailDaoImpl;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskDetailDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskSummaryDto;
import com.ixvavex.pm.projectplan.sourceplan.service.TaskDetailService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailServiceImpl implements TaskDetailService{
	
	/**
	 * Shared by both methods; neither method keeps any other state between calls.
	 */
	private TaskDetailDao dao=new TaskDetailDaoImpl();
	
	
	@Override
	public List<TaskDetailDto> listTaskDetailByProjectId() {
		return dao.listTaskDetailByProjectId();
	}
	
	
	@Override
	public  List<TaskSummaryDto> getTaskDurationSumByStatus(){
		
		// Always ends with exactly eight rows in the order added below, even when there are no
		// tasks; a status with no tasks reports zero for both sums.
		List<TaskSummaryDto> returnList=new ArrayList<TaskSummaryDto>();
		
		List<TaskDto> allTask = dao.getTasksProgressByProjectId();
		
		// Planned-duration totals, one per status; BigDecimal keeps the decimal sums exact.
		BigDecimal finish = new BigDecimal("0");
		BigDecimal delay = new BigDecimal("0");
		BigDecimal finishEarly = new BigDecimal("0");
		BigDecimal start = new BigDecimal("0");
		BigDecimal startExtended = new BigDecimal("0");
		BigDecimal startEarly = new BigDecimal("0");
		BigDecimal noStart = new BigDecimal("0");
		BigDecimal noStartExtended = new BigDecimal("0");
		
		// Actual-duration totals, each paired with the planned total of the same status above.
		BigDecimal finishAct = new BigDecimal("0");
		BigDecimal delayAct = new BigDecimal("0");
		BigDecimal finishEarlyAct = new BigDecimal("0");
		BigDecimal startAct = new BigDecimal("0");
		BigDecimal startExtendedAct = new BigDecimal("0");
		BigDecimal startEarlyAct = new BigDecimal("0");
		BigDecimal noStartAct = new BigDecimal("0");
		BigDecimal noStartExtendedAct = new BigDecimal("0");
		
		
		for (TaskDto task : allTask) {
			
			// With the literal first, a null status does not throw. A null status, or any status
			// other than the eight tested, falls through every branch and is counted in no total.
			if ("finish".equals(task.getStatus())) {
				
				// BigDecimal is immutable and add returns a new value, so the result must be
				// assigned back. A null duration would throw NullPointerException. Example:
				// finished tasks with planned 3 and 5.5 leave finish at 8.5.
				finish = finish.add(task.getOriginalDuration());
				finishAct = finishAct.add(task.getActualDuration());
				
			} else if ("delay".equals(task.getStatus())) {
				
				delay = delay.add(task.getOriginalDuration());
				delayAct = delayAct.add(task.getActualDuration());
				
			} else if ("finishEarly".equals(task.getStatus())) {
				
				finishEarly = finishEarly.add(task.getOriginalDuration());
				finishEarlyAct = finishEarlyAct.add(task.getActualDuration());
				
			} else if ("start".equals(task.getStatus())) {
				
				start = start.add(task.getOriginalDuration());
				startAct = startAct.add(task.getActualDuration());
				
			} else if ("startExtended".equals(task.getStatus())) {
				
				startExtended = startExtended
						.add(task.getOriginalDuration());
				startExtendedAct = startExtendedAct.add(task.getActualDuration());
				
			} else if ("startEarly".equals(task.getStatus())) {
				
				startEarly = startEarly.add(task.getOriginalDuration());
				startEarlyAct = startEarlyAct.add(task.getActualDuration());
				
			} else if ("noStart".equals(task.getStatus())) {
				
				noStart = noStart.add(task.getOriginalDuration());
				noStartAct = noStartAct.add(task.getActualDuration());
				
			} else if ("noStartExtended".equals(task.getStatus())) {
				
				noStartExtended = noStartExtended.add(task
						.getOriginalDuration());
				noStartExtendedAct = noStartExtendedAct.add(task.getActualDuration());
			}
			
		}
		
		
		// Arguments are the display label, the planned sum and the actual sum; the labels follow
		// the same status order as the branches above.
		returnList.add(new TaskSummaryDto("完成的", finish, finishAct));
		returnList.add(new TaskSummaryDto("延误", delay, delayAct));
		returnList.add(new TaskSummaryDto("提前结束", finishEarly, finishEarlyAct));
		returnList.add(new TaskSummaryDto("开始", start, startAct));
		returnList.add(new TaskSummaryDto("超期开始", startExtended, startExtendedAct));
		returnList.add(new TaskSummaryDto("提前开始", startEarly, startEarlyAct));
		returnList.add(new TaskSummaryDto("未开始", noStart, noStartAct));
		returnList.add(new TaskSummaryDto("超期未开始", noStartExtended, noStartExtendedAct));

		return returnList;
	}

}
