/*
 * Turns task-report and timesheet DTOs into records and hands them to a TaskReportDao.
 * insertTaskReportBatch builds one batch holding time and status entities, and updates task
 * statuses only if the DAO insert returns true. insertTimeSheets opens its own session and
 * connection, sorts incoming timesheet rows against rows already stored, and commits or rolls back
 * as one transaction. insertTimeSheetsWithObs does a similar split per person on a connection the
 * caller supplies, without committing. The other methods pass straight through to the DAO, and the
 * int-returning ones report 1 for success and 0 otherwise.
 */
package com.ixvavex.pm.planing.taskreport.service.impl;

import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.domain.PmTaskReportBatch;
import com.ixvavex.pm.domain.PmTaskReportStatus;
import com.ixvavex.pm.domain.PmTaskReportTime;
import com.ixvavex.pm.planing.taskreport.dao.TaskReportDao;
import com.ixvavex.pm.planing.taskreport.dao.impl.TaskReportDaoImpl;
import com.ixvavex.pm.planing.taskreport.dto.TaskDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskReportStatusDto;
import com.ixvavex.pm.planing.taskreport.dto.TaskReportTimeDto;
import com.ixvavex.pm.planing.taskreport.dto.TimeSheetsDto;
import com.ixvavex.pm.planing.taskreport.service.TaskReportService;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.impl.ProjectManageDaoImpl;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

public class TaskReportServiceImpl extends BaseDAO implements TaskReportService{
	
	/**
	 * One DAO instance, created with the service and shared by every method.
	 */
	private TaskReportDao taskReportDao=new TaskReportDaoImpl();

	//填报周报管理-填报项目-填报
	public Boolean insertTaskReportBatch(List<TaskReportTimeDto> reportTimeList, List<TaskReportStatusDto> reportStatusList) {
		
		PmTaskReportBatch pmTaskReportBatch=new PmTaskReportBatch();
		
		//生成批次表PmTaskReportBatch
		pmTaskReportBatch.setResponsibleUser(taskReportDao.getSysUser());
		pmTaskReportBatch.setCheckUser(taskReportDao.getCheckUser());
		
		//将TaskReportTimeDto转成PmTaskReportTime
		List<PmTaskReportTime> pmReportTimeList =new ArrayList<PmTaskReportTime>();
		// Each DTO costs one DAO lookup of its task by id, so a report of n rows makes n task
		// queries.
		for(TaskReportTimeDto taskReportTimeDto:reportTimeList){
			PmTaskReportTime pmTaskReportTime =new  PmTaskReportTime();
			pmTaskReportTime.setReportTime(taskReportTimeDto.getReportTime());
			pmTaskReportTime.setRegularTime(taskReportTimeDto.getRegularTime());
			pmTaskReportTime.setOvertime(taskReportTimeDto.getOvertime());
			pmTaskReportTime.setPmTask(taskReportDao.getPmTaskById(taskReportTimeDto.getTaskId()));
			pmTaskReportTime.setSysUser(taskReportDao.getSysUser());
			pmReportTimeList.add(pmTaskReportTime);
		}
		// The batch holds sets, so entries equal under PmTaskReportTime's equals collapse into
		// one.
		Set<PmTaskReportTime> pmReportTimeSet=new HashSet<PmTaskReportTime>();
		pmReportTimeSet.addAll(pmReportTimeList);
		pmTaskReportBatch.setReportTimeList(pmReportTimeSet);
		
		//将List<TaskReportStatusDto> dtoList转化为List<PmTaskReportStatus> 
		List<PmTaskReportStatus> pmTaskReportStatusList = new ArrayList<PmTaskReportStatus>();
		// Each task's status is updated only after the batch insert below succeeds.
		for(TaskReportStatusDto taskReportStatusDto:reportStatusList){  
			PmTaskReportStatus pmTaskReportStatus=new PmTaskReportStatus();
			pmTaskReportStatus.setExamStatus(taskReportStatusDto.getExamStatus());
			pmTaskReportStatus.setPercentage(taskReportStatusDto.getPercentage());
			pmTaskReportStatus.setPmTask(taskReportDao.getPmTaskById(taskReportStatusDto.getTaskId()));
			pmTaskReportStatusList.add(pmTaskReportStatus);
		}  
		Set<PmTaskReportStatus> pmTaskReportStatusSet=new HashSet<PmTaskReportStatus>();
		pmTaskReportStatusSet.addAll(pmTaskReportStatusList);
		pmTaskReportBatch.setReportStatusList(pmTaskReportStatusSet);		
		// If the DAO returns false, no task status changes and the method returns false.
		if(taskReportDao.insertTaskReportBatch(pmTaskReportBatch)){
			//修改任务状态
			for(TaskReportStatusDto taskReportStatusDto:reportStatusList){
				taskReportDao.updateTaskStatus(taskReportStatusDto.getTaskId());
			}
			return true;
		}
		return false;
	}

	public List<TaskDto> selectTaskByStatus(String completeStatus, String startStatus, Date beginDate, Date endDate, String projectId) {
	    // The session exists only to supply a JDBC connection, and the finally block closes both.
	    Session session = HibernateSessionFactory.getSessionFactory().openSession();
	    Connection conn=null;
    	conn = session.connection();
		List<TaskDto> taskArray = new ArrayList<TaskDto> ();
		try {
			// Any exception is printed and the empty list created above is returned instead.
			taskArray = taskReportDao.selectTaskByStatus(conn,projectId, null,completeStatus, startStatus, beginDate, endDate);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(conn!=null)
					conn.close();
				if(session!=null)
				session.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return taskArray;
	}

	@Override
	public int insertTimeSheets(List<TimeSheetsDto> taskResourceActNumList, 
								List<TimeSheetsDto> timeSheetsDtoList, 
								String comboboxStatus, 
								Date lastDay, Date firstDay, int taskStatus, String projectId) {
		// Status stays 0 if a SQLException is thrown, because it is only set after the DAO calls
		// succeed.
		int status = 0;
	    Session session = HibernateSessionFactory.getSessionFactory().openSession();
		
	    Connection conn = session.connection();
		try {
			// With auto-commit off, the inserts, updates and resource counts below are committed
			// together or rolled back together.
			conn.setAutoCommit(false);
			// This loads the rows already reported for the project in the given date range.
			List<TimeSheetsDto> timeSheetsDtoListHad = taskReportDao.booleanHasBatchByDate(conn,comboboxStatus, lastDay, firstDay, taskStatus, projectId);	
			List<TimeSheetsDto> updateList = new ArrayList<TimeSheetsDto>();//存放需update的工时批次
			List<TimeSheetsDto> deleteList = new ArrayList<TimeSheetsDto>();//存放需删除的已有工时批次
			if(timeSheetsDtoListHad.size() >0){
				for(TimeSheetsDto dtoNew:timeSheetsDtoList){
					for(TimeSheetsDto dto : timeSheetsDtoListHad){
						// Rows match on the same task id and an equal report time. Example: a
						// stored row for task T1 on Monday has approval "1" and 4 hours, and a new
						// row for T1 on Monday has 3 hours. The new row becomes 7 hours, takes the
						// stored row's batch id, and goes to updateList, while the stored row goes
						// to deleteList.
						if(dto.getTaskId().equals(dtoNew.getTaskId()) && dto.getReportDateTime().compareTo(dtoNew.getReportDateTime())==0){
							// Hours are only added up when the stored row's approval status is
							// "1". Otherwise the new hours stand alone.
							if("1".equals(dto.getApprovalStatus())){
								//审批状态为1时,累加已申报的工时
								dtoNew.setNormalDuration(dto.getNormalDuration().add(dtoNew.getNormalDuration()));
							}
							dtoNew.setBatchId(dto.getBatchId());
							updateList.add(dtoNew);
							deleteList.add(dto);
						}
					}
				}
				//在新增工时数组中移除需要update status的task
				for(int i=0;i<updateList.size();i++) {
					timeSheetsDtoList.remove(updateList.get(i));
				}
				//在已填工时数组中移除需删除的工时批次
				for(int i=0;i<deleteList.size();i++) {
					timeSheetsDtoListHad.remove(deleteList.get(i));
				}
			}
			if(taskReportDao.insertTimeSheets(conn, timeSheetsDtoList, updateList,timeSheetsDtoListHad)){
				// Resource counts are updated in the same transaction, before the commit.
				if(taskResourceActNumList.size() >0){
					taskReportDao.updateTaskResourceActNum(taskResourceActNumList, conn);
				}
				status = 1;
				new ProjectManageDaoImpl();
				conn.commit();
			}else{
				conn.rollback();
				status = 0;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// BaseDAO's closeSession releases the connection and the session whether or not the
			// commit happened.
			closeSession(null,null,conn,session);
		}
		return status;
	}
	
	/**
	 * There is no connection or transaction here, because the DAO handles both.
	 */
	public int reInsertTimeSheets(List<TimeSheetsDto> timeSheetsDtoList, String batchid) {
		int status = 0;
		if(taskReportDao.reInsertTimeSheets(timeSheetsDtoList,batchid)){
			status = 1;
		}else{
			status = 0;
		}
		return status;
	}

	@Override
	public int insertTimeSheetsWithObs(Connection conn, List<TimeSheetsDto> timeSheetsDtoList, String comboxStatus, com.ixvavex.pm.projectplan.plan.dto.TaskDto currentTask) {
		int status = 0;
		List<TimeSheetsDto> updateList = new ArrayList<TimeSheetsDto>();//存放需update的工时批次
		List<ResourceDto> personResList=new ArrayList<ResourceDto>();//人员资源类型
		Map<String,List<TimeSheetsDto>> personAndReportMap = new HashMap<String,List<TimeSheetsDto>> ();//存放任务中人员已经申报的工时
		for(ResourceDto taskRes : currentTask.getResourceList()){
			if(taskRes.getType().equals("PERSON")){//仅考查任务中的人员资源
				// Each person's stored rows are loaded over the task's actual start-to-finish span
				// and keyed by user id.
				personResList.add(taskRes);
				//查询出所有该人员该任务一下存在的工时
				personAndReportMap.put(taskRes.getUserId(), taskReportDao.booleanHasBatchByDateForObs(conn,comboxStatus,currentTask.getActualFinish(),currentTask.getActualStart(), taskRes.getUserId()));
			}
		}
		
		for(TimeSheetsDto dtoNew:timeSheetsDtoList){
			// Rows from users outside the map stay in the insert list.
			if(personAndReportMap.containsKey(dtoNew.getReportUserId())){
				for(TimeSheetsDto dto : personAndReportMap.get(dtoNew.getReportUserId())){
					// Unlike insertTimeSheets, no hours are added and no batch id is copied. A new
					// row that matches several stored rows is added to updateList once per match.
					if(dto.getTaskId().equals(dtoNew.getTaskId()) && dto.getReportDateTime().compareTo(dtoNew.getReportDateTime())==0){
						updateList.add(dtoNew);
					}
				}
			}
		}
		//在新增工时数组中移除需要update的工时
		for(int j=0;j<updateList.size();j++) {
			timeSheetsDtoList.remove(updateList.get(j));
		}
		if(taskReportDao.insertTimeSheetsWithObs(conn,timeSheetsDtoList,updateList)){
			status = 1;
		}else{
			status = 0;
		}
		return status;
	}
	
	public List<TimeSheetsDto> getCurrentTimeSheets(Date lastDay, Date firstDay,
			int taskStatus) {
		// Pure delegation, with no session handling at this layer.
		return taskReportDao.getCurrentTimeSheets(lastDay, firstDay, taskStatus);
	}

	public List<PmResourceDto> getOtherResourcList(String taskId) {
		return taskReportDao.getOtherResourcList(taskId);
	}
	
	//查询项目填报工时的模式
	public String loadReportWay(String projectId) {
		// Returns the DAO's report-type string for the project unchanged.
		return taskReportDao.returnReportType(projectId);
	}
}
