/*
 * Sorts one project's tasks into completed, not started, delayed and running lists, loading the
 * tasks once through the DAO. Task dates are compared with today at day precision through
 * compareToDate. The four filters read the same task objects, so one task can sit in more than one
 * list. A completion status other than "0" or "1" puts a task in no list.
 */
package com.ixvavex.pm.personspace.service.impl;

import com.ixvavex.pm.personspace.dao.IMyTaskDao;
import com.ixvavex.pm.personspace.dao.impl.MyTaskDaoImp;
import com.ixvavex.pm.personspace.dto.TaskDto;
import com.ixvavex.pm.personspace.service.IMyTaskBiz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTaskBizImp implements IMyTaskBiz{
	IMyTaskDao myDao = new MyTaskDaoImp();
	
	/**
	 * Result positions follow the add order: 0 completed, 1 not started, 2 delayed, 3 running.
	 */
	public List<Object> selectTask(String projectId){
		List<Object> myList = new ArrayList<Object>();
		List<TaskDto> allTaskList = myDao.selectTask(projectId);
		List<TaskDto> downList = selectDownTask(allTaskList);
		List<TaskDto> noStartList = selectNoStartTask(allTaskList);
		List<TaskDto> retardList = selectRetardTask(allTaskList);
		List<TaskDto> runningList = selectRunningTask(allTaskList);
		myList.add(downList);
		myList.add(noStartList);
		myList.add(retardList);
		myList.add(runningList);
		return myList;
		
	}
	
	/** 我的任务-选取已完成的任务
	 * 
	 */
	public List<TaskDto> selectDownTask(List<TaskDto> allTaskList){
		List<TaskDto> downList = new ArrayList<TaskDto>();
		TaskDto taskDto = null;
		for(int i=0;i<allTaskList.size();i++){
			taskDto = new TaskDto();
			taskDto = allTaskList.get(i);
			if("1".equals(taskDto.getCompleteStatus())){
				downList.add(taskDto);
			}
		}
		return downList;
	}
	
	/** 我的任务-选取未启动的任务
	 * 
	 */
	public List<TaskDto> selectNoStartTask(List<TaskDto> allTaskList){
		List<TaskDto> noStartList = new ArrayList<TaskDto>();
		TaskDto taskDto = null;
		for(int i=0;i<allTaskList.size();i++){
			taskDto = new TaskDto();
			taskDto = allTaskList.get(i);
			// A task that passes here is also listed as delayed if its start day is before today.
			if("0".equals(taskDto.getCompleteStatus()) && "0".equals(taskDto.getStartStatus())){
				noStartList.add(taskDto);
			}
		}
		return noStartList;
	}
	
	/** 我的任务-选取延期执行的任务
	 * 
	 */
	public List<TaskDto> selectRetardTask(List<TaskDto> allTaskList){
		List<TaskDto> retardList = new ArrayList<TaskDto>();
		TaskDto taskDto = null;
		for(int i=0;i<allTaskList.size();i++){
			taskDto = new TaskDto();
			taskDto = allTaskList.get(i);
			
			// An unstarted task counts as delayed by its start date, and a started one by its
			// expected completion date.
			if("0".equals(taskDto.getCompleteStatus()) && "0".equals(taskDto.getStartStatus())){
				try {//未完成并且未启动
					int flagStart = compareToDate(new Date(),taskDto.getStartDate(),"yyyy-MM-dd");
					// -1 means a day before today; a time earlier on today itself compares as 0,
					// so that task is not delayed.
					if(flagStart == -1){//开始日期早于当前日期
						retardList.add(taskDto);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}else if("0".equals(taskDto.getCompleteStatus()) && "1".equals(taskDto.getStartStatus())){
				try {//未完成并且已启动
					int flag = compareToDate(new Date(),taskDto.getExpectCompleteDate(),"yyyy-MM-dd");
					if(flag == -1){//预计完成日期早于当前日期
						retardList.add(taskDto);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
		}
		return retardList;
	}
	
	/** 我的任务-选取执行中的任务
	 * 
	 */
	public List<TaskDto> selectRunningTask(List<TaskDto> allTaskList){
		List<TaskDto> runningList = new ArrayList<TaskDto>();
		TaskDto taskDto = null;
		for(int i=0;i<allTaskList.size();i++){
			taskDto = new TaskDto();
			taskDto = allTaskList.get(i);
			try {
				int flag = compareToDate(new Date(),taskDto.getExpectCompleteDate(),"yyyy-MM-dd");
				// This uses the same date split as the started branch of selectRetardTask, but
				// keeps the tasks whose expected completion day is today or later.
				if("0".equals(taskDto.getCompleteStatus()) && "1".equals(taskDto.getStartStatus())
						&& flag != -1){//未完成并且已启动并且预计完成日期不早于当前日期
					runningList.add(taskDto);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return runningList;
	}
	/**
	 * 比较日期大小(按格式化字符串截取精度)
	 * @param oldDate 比较基准日期
	 * @param newDate 被比较日期
	 * @param formatStr 格式化字符串
	 * @return newDate相对oldDate的比较结果
	 * @throws ParseException 
	 */
	public int compareToDate(Date oldDate,Date newDate,String formatStr) throws ParseException{
		// Formatting and then parsing both dates with formatStr drops every field the pattern
		// lacks, so "yyyy-MM-dd" sets both times to midnight. Date.compareTo then yields -1, 0 or
		// 1; for example, yesterday 23:00 against today 08:00 gives -1.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		String exceptDateStr = sdf.format(oldDate);
		String completeDateStr = sdf.format(newDate);
		Date exceptDate = sdf.parse(exceptDateStr);
		Date completeDate = sdf.parse(completeDateStr);
		return completeDate.compareTo(exceptDate);
	}
}
