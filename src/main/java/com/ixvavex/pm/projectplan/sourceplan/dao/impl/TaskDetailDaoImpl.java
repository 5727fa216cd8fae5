/*
 * Builds per-task duration and progress data for the logged-in user's project, plus a working-day
 * count between two dates. The two query methods read rows of task_type '4' from pm_task. Each
 * merges in actual durations that MainDAO returns as a map keyed by the row's id column, on the
 * same connection. Both return null on any exception, and closeSession in finally releases the
 * result set, statement, connection and session. updateDuration does no database work: it walks a
 * date range against a seven-entry week calendar and a per-date exception map.
 */
package com.ixvavex.pm.projectplan.sourceplan.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.plan.dto.DurationDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.sourceplan.dao.TaskDetailDao;
import com.ixvavex.pm.projectplan.sourceplan.dto.TaskDetailDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * 有关实际工时计算的SQL
 */
public class TaskDetailDaoImpl extends BaseDAO implements TaskDetailDao {

	/**
	 * Only listTaskDetailByProjectId uses this instance; getTasksProgressByProjectId declares its
	 * own local MainDAOImpl.
	 */
	private MainDAO mainDao = new MainDAOImpl();
	/**
	 * 根据该项目的项目ID，求出里程碑级别的任务的每个任务实际耗时
	 * @return
	 */
	public List<TaskDetailDto> listTaskDetailByProjectId() {
		List<TaskDetailDto> returnList = new ArrayList<TaskDetailDto>();
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The project id comes from the login session. The duration lookup and the query parameter
		// therefore both follow whichever project the current user has selected.
		String projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
		String sql = "SELECT id,name,original_duration,actual_start_date,actual_complete_date,percent_complete_num from pm_task where project_id=? and task_type='4'";
		// The actual-duration map is fetched before the query runs and on the same connection, so
		// only one connection is open per call.
		try {
			//得到该项目每个任务的实际耗时
			Map<String,BigDecimal> actDuraMap = mainDao.getProcessTaskDuration(projectId,conn);
			ps = conn.prepareStatement(sql);
			ps.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			rs = ps.executeQuery();
			TaskDetailDto tempObj = null;
			while(rs.next()){
				tempObj = new TaskDetailDto();
				tempObj.setId(rs.getString(1));
				tempObj.setName(rs.getString(2));
				tempObj.setOriginalDuration(rs.getBigDecimal(3));
				//如果有实际工时就把实际工时赋上值，如果project没有实际工时就实际工时是0
				if(actDuraMap != null){
					// A row with no entry in the map, or a null map, gets zero rather than null,
					// so the subtraction below always has an actual value.
					if(actDuraMap.containsKey(tempObj.getId()))
					tempObj.setActualDuration(actDuraMap.get(tempObj.getId()));
					else
				    tempObj.setActualDuration(new BigDecimal(0));
				}
				else
					tempObj.setActualDuration(new BigDecimal(0));
				// Surplus is planned minus actual: original 10 and actual 4 give 6, while actual
				// 12 gives -2. A null original_duration makes this throw, and the catch then
				// returns null for the whole list.
				tempObj.setSurplusDuration(tempObj.getOriginalDuration().subtract(tempObj.getActualDuration()));
				returnList.add(tempObj);
			}
			return returnList;
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must tell this null apart from an empty list, which is what a project with
			// no matching rows returns.
			return null;
		} finally{
			this.closeSession(rs,ps,conn,session);
		}
	}
	
	/**
	   * 进度管理  进度状态明细
	   * 
	*/
	public List<TaskDto> getTasksProgressByProjectId() {
        Session session = this.getPMSession();
        Connection conn =  session.connection();
        String sql = "SELECT id,name,original_duration,actual_duration,task_type,parent_id,actual_start_date,actual_complete_date,expect_start_date,expect_complete_date,"
            + "percent_complete_num,duration_percent,sequence,project_id,complete_status,process_percent_complete_num "
            + " FROM pm_task  where project_id=? and  task_type='4' ";
        ResultSet rs = null;
        PreparedStatement prest = null;
        List<TaskDto> resultList = new ArrayList<TaskDto>();
        String projectId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
        MainDAO mainDao = new MainDAOImpl();
        try {
        	//得到该项目每个任务的实际耗时
        	Map<String,BigDecimal> actDuraMap = mainDao.getProcessTaskDuration(projectId, conn);
            prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,
                                                        ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
            rs = prest.executeQuery();
            // Every branch of the status logic below assigns this variable, so each task's label
            // comes from its own row and never carries over from the previous one.
            String status = "noStart";
            while (rs != null && rs.next()) {
                TaskDto task = new TaskDto();
                task.setuID(rs.getString("id"));
                task.setName(rs.getString("name"));
                task.setOriginalDuration(rs.getBigDecimal("original_duration"));
                task.setParentId(rs.getString("parent_id"));
                task.setActualStart(rs.getDate("actual_start_date"));
                task.setActualFinish(rs.getDate("actual_complete_date"));
                task.setExpectStart(rs.getDate("expect_start_date"));
                task.setExpectFinish(rs.getDate("expect_complete_date"));
                task.setPercentComplete(rs.getInt("percent_complete_num"));
                task.setDurationPercent(rs.getBigDecimal("duration_percent"));
                task.setSequence(rs.getInt("sequence"));
                task.setProjectId(rs.getString("project_id"));
                task.setCompleteStatus(rs.getString("complete_status"));
                task.setGanttType(rs.getString("task_type"));
                task.setProcessPercentCompleteNum(rs.getInt("process_percent_complete_num"));
              //如果有实际工时就把实际工时赋上值，如果project没有实际工时就实际工时是0
				if(actDuraMap != null){
					if(actDuraMap.containsKey(task.getuID()))
					task.setActualDuration(actDuraMap.get(task.getuID()));
					else
				    task.setActualDuration(new BigDecimal(0));
				}
				else
					task.setActualDuration(new BigDecimal(0));
			  	//------------------------------进度管理 - 状态--------------------------------
				if (task.getProcessPercentCompleteNum() >= 100 && task.getActualFinish() != null) {
					// A task counts as done only when the process percent is at least 100 and an
					// actual finish exists. Finish dates are then compared: equal gives finish,
					// later gives delay, earlier gives finishEarly. A null expected date throws
					// here and the method returns null.
					int equalResult = task.getActualFinish().compareTo(task.getExpectFinish());
	                if (equalResult == 0) status = "finish";
	                else if(equalResult > 0) status = "delay";
	                else  status = "finishEarly";
				} else {
					if (task.getActualStart() != null) {
						// Started but unfinished tasks compare actual start with expected start to
						// choose start, startExtended or startEarly.
						int equalResult = task.getActualStart().compareTo(task.getExpectStart());
		                if (equalResult == 0) status = "start";
		                else if(equalResult > 0) status = "startExtended";
		                else  status = "startEarly";
					} else {
						// The current time is compared with the expected start. If the expected
						// start holds midnight of a day, any moment during that day already yields
						// noStartExtended.
						int equalResult = new Date().compareTo(task.getExpectStart());
						if (equalResult < 0) status = "noStart";
		                else  status = "noStartExtended";
					}
				}
                task.setStatus(status);
                // No critical-path analysis happens here; every task is marked 0.
                task.setCritical(0);
                resultList.add(task);
            }
            return resultList;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returns null on failure, as listTaskDetailByProjectId does.
            return null;
        } finally {
            this.closeSession(rs, prest, conn, session);
        }
	}
	
	/**
	 * Counts working days from start through completion inclusive and copies both dates into the
	 * result unchanged. For example, Monday to Friday with weekdays marked YES and no exceptions
	 * gives 4 in the loop plus 1 for the final day, so 5. A start on or after the completion date
	 * skips the loop and counts only the start day.
	 */
	public DurationDto updateDuration(Date expectStartDate,Date expectCompleteDate,BigDecimal duration,List<CalendarWeekDto> calendarWeekList,HashMap<Date,Float> exceptWorkMap){
		DurationDto durationDto = new DurationDto();
		durationDto.setStartDate(expectStartDate);
		durationDto.setFinistDate(expectCompleteDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(expectStartDate);
		int tempdayOfWeek = 0;
		int tempduration = 0;
		while (calendar.getTime().before(expectCompleteDate)) {  
			tempdayOfWeek = calendar.get(calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The list must therefore hold
			// seven entries beginning with Sunday.
			if(calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")){
				// Exception lookups use exact Date equality, so map keys must carry the same time
				// of day as expectStartDate. A value of 0 or less removes a working day, and a
				// value above 0 adds a non-working day.
				if(exceptWorkMap.containsKey(calendar.getTime())){
					if(exceptWorkMap.get(calendar.getTime())<=0f){
						// This path advances the calendar itself because continue skips the
						// increment at the bottom of the loop.
						calendar.add(calendar.DAY_OF_YEAR, 1);
						continue;
					}else{
						tempduration++;
					}
				}else{
					tempduration++;
				}
			}else{
				if(exceptWorkMap.containsKey(calendar.getTime())){
					if(exceptWorkMap.get(calendar.getTime())>0f){
						tempduration++;
					}
				}
			}
			calendar.add(calendar.DAY_OF_YEAR, 1); 
		}
		// After the loop the calendar sits on the first day not before the completion date. That
		// last day is counted by the same weekday and exception rules.
		tempdayOfWeek = calendar.get(calendar.DAY_OF_WEEK);
		if(calendarWeekList.get(tempdayOfWeek-1).getIsWork().equals("YES")){
			tempduration++;
			if(exceptWorkMap.containsKey(calendar.getTime())){
				if(exceptWorkMap.get(calendar.getTime())<=0f){
					tempduration--;
				}
			}
		}else{
			if(exceptWorkMap.containsKey(calendar.getTime())){
				if(exceptWorkMap.get(calendar.getTime())>0f){
					tempduration++;
				}
			}
		}
		durationDto.setDuration(new BigDecimal(tempduration));
		return durationDto;
	}
}
