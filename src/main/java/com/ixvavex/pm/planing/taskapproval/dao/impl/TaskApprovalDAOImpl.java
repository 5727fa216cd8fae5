/*
 * Reads and updates timesheet approval data over JDBC connections taken from Hibernate sessions.
 * Pending batches are listed from pm_timesheets, and batch details, row counts and date bounds
 * come from pm_timesheets_history. updateApprovalStatusOfTimesheets runs the approval on one
 * connection with autocommit off. It first batch-updates the history rows, then updates pm_task
 * for each approved task and queues a pm_timesheets update; for other statuses it restores values
 * from the latest approved history submission or queues the same update. The helpers that take a
 * Connection share that transaction and roll it back on their own SQL errors, and all writes
 * commit together at the end.
 */
package com.ixvavex.pm.planing.taskapproval.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.planing.taskapproval.dao.TaskApprovalDAO;
import com.ixvavex.pm.planing.taskapproval.dto.NoTaskUserTreeDto;
import com.ixvavex.pm.planing.taskapproval.dto.PendingTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.ReportTimesheetsDto;
import com.ixvavex.pm.planing.taskapproval.dto.SubmitTimesheetsDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import com.ixvavex.pm.planing.taskreport.dto.TimeSheetsDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * Methods that open their own session close it through closeSession. Methods that take a
 * Connection leave commit and closing to the caller, except getStartDateByTaskid, which commits on
 * the connection it is given.
 */
public class TaskApprovalDAOImpl extends BaseDAO implements TaskApprovalDAO {
	
	/**
	 * Reads the LoginSession singleton on every call, so the id follows whoever is logged in at
	 * call time rather than being cached here.
	 */
	public String getSysUserId(){
		return LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
	}
	public String getProjectId(){
		return LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
	}
	
	/**
	 * Returns one entry per pending batch (approval_status '0') of tasks in the given project,
	 * newest report_time first. Grouping by batchid makes each batch appear once. An empty list
	 * means nothing is pending; null is returned only after an SQLException, once the connection
	 * has been rolled back.
	 */
	public List<PendingTimesheetsDto> getPendingTimesheets(String projectId) {
		//从pm_timesheets表中查询
		Session session = HibernateSessionFactory
				.getSessionFactory().openSession();
		Connection conn=null;
		String sql="select ps.batchid batchid,ps.report_user report_user,ps.report_time report_time, (select user_name from sys_user where id=ps.report_user)reporterName from pm_timesheets ps left join pm_task pt on ps.task_id=pt.id where approval_status='0' and pt.project_id=? group by batchid order by report_time desc";
		ResultSet rs=null;
		PreparedStatement ps=null;
		List<PendingTimesheetsDto> list=new ArrayList<PendingTimesheetsDto>();
		try{
			conn=session.connection();
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, projectId);
			rs=ps.executeQuery();
			conn.commit();
			while(rs!=null && rs.next()){
				PendingTimesheetsDto ptd=new PendingTimesheetsDto();
				ptd.setBatchId(rs.getString("batchid"));
				// getDate yields a java.sql.Date, so only the date part of report_time reaches the
				// DTO.
				ptd.setReportTime(rs.getDate("report_time"));
				ptd.setReportUserId(rs.getString("report_user"));
				ptd.setReportUserName(rs.getString("reporterName"));
				list.add(ptd);
			}
			return list;
		}catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			closeSession(rs, ps, conn, session);
		}
		
		// Reached only through the SQLException path, so callers must handle null as well as an
		// empty list.
		return null;
	}

	/**
	 * Counts history rows per task in the batch and keeps the largest count. For example, task A
	 * with 3 rows and task B with 5 rows returns 5. An empty batch returns 0, and an SQLException
	 * returns the largest count seen so far. updateTaskStatus uses this count as the number of
	 * days to step back from the last date when no reported start exists.
	 */
	public int getDateCountofTimesheets(String batchid) {
		//查询的结果中最多的那个
		Session session = HibernateSessionFactory
				.getSessionFactory().openSession();
		Connection conn=null;
		String sql="select count(task_id) record from pm_timesheets_history where batchid=? group by task_id";
		ResultSet rs=null;
		PreparedStatement ps=null;
		int count=0,resultCount=0;
		try{
			conn=session.connection();
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, batchid);
			rs=ps.executeQuery();
			conn.commit();
			while(rs!=null && rs.next()){
				resultCount=rs.getInt("record");
				if(resultCount>count){
					count=resultCount;
				}
			}
			return count;
		}catch(SQLException e){
			e.printStackTrace();
			return count;
		}finally{
			closeSession(rs, ps, conn, session);
		}
	}

	/**
	 * Returns the latest report_date_time in the batch with the time part dropped by getDate. MAX
	 * over no rows gives one row holding SQL NULL, so an unknown batchid returns null, as an
	 * SQLException does.
	 */
	public Date getLastDateByBatchid(String batchid) {
		Session session = HibernateSessionFactory
				.getSessionFactory().openSession();
		Connection conn=null;
		String sql="select max(report_date_time) lastdate from pm_timesheets_history where batchid=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		Date lastDate=null;
		try{
			conn=session.connection();
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, batchid);
			rs=ps.executeQuery();
			conn.commit();
			while(rs!=null && rs.next()){
				lastDate=rs.getDate("lastdate");
			}
			return lastDate;
		}catch(SQLException e){
			e.printStackTrace();
			return null;
		}finally{
			closeSession(rs, ps, conn, session);
		}
	}
	
	@Override
	public Date getFirstDateByBatchid(String batchid) {
		Session session = HibernateSessionFactory
				.getSessionFactory().openSession();
		Connection conn=null;
		// The alias is lastdate even though the value is the minimum; the read below uses the same
		// alias.
		String sql="select min(report_date_time) lastdate from pm_timesheets_history where batchid=?";
		ResultSet rs=null;
		PreparedStatement ps=null;
		Date lastDate=null;
		try{
			conn=session.connection();
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, batchid);
			rs=ps.executeQuery();
			conn.commit();
			while(rs!=null && rs.next()){
				lastDate=rs.getDate("lastdate");
			}
			return lastDate;
		}catch(SQLException e){
			e.printStackTrace();
			return null;
		}finally{
			closeSession(rs, ps, conn, session);
		}
	}

	/**
	 * Lists the history rows of one batch in sequence order, with the task name taken from a
	 * subquery on pm_task. Returns null on SQLException.
	 */
	public List<ReportTimesheetsDto> listReportTimesheetsByBatchid(
			String batchid, String approvalStatus) {
		Session session = HibernateSessionFactory
				.getSessionFactory().openSession();
		Connection conn=null;
		String sql="select task_id,(select name from pm_task where id=pts.task_id) taksName,normal_duration,task_complete_percent,report_date_time,approval_status,description from pm_timesheets_history pts left join pm_task pt on pts.task_id=pt.id where batchid=?";
		// The approvalStatus value "0" keeps only pending rows, and "1" keeps every row that is no
		// longer pending. Any other value, such as "2", adds no status filter and returns the
		// whole batch.
		if(approvalStatus.equals("0")){
			sql+= " and approval_status='0'";
		}else if(approvalStatus.equals("1")){
			sql+=" and approval_status !='0' ";
		}
		
		sql+=" order by sequence";
		ResultSet rs=null;
		List<ReportTimesheetsDto> resultList= new ArrayList<ReportTimesheetsDto>();
		PreparedStatement ps=null;
		try{
			conn=session.connection();
			conn.setAutoCommit(false);
			ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, batchid);
			rs=ps.executeQuery();
			conn.commit();
			while(rs!=null && rs.next()){
				ReportTimesheetsDto rtd=new ReportTimesheetsDto();
				rtd.setTaskId(rs.getString("task_id"));
				rtd.setTaskName(rs.getString("taksName"));
				rtd.setTaskCompletePercent(rs.getInt("task_complete_percent"));
				rtd.setReportDateTime(rs.getDate("report_date_time"));
				rtd.setNormalDuration(rs.getBigDecimal("normal_duration"));
				rtd.setApprovalStatus(rs.getString("approval_status"));
				rtd.setDescription(rs.getString("description"));
				resultList.add(rtd);
			}
			return resultList;
		}catch(SQLException e){
			e.printStackTrace();
			return null;
		}finally{
			closeSession(rs, ps, conn, session);
		}
	}

	/**
	 * The history table is updated first, through the shared connection. Then each submitted task
	 * either has its status applied to pm_timesheets and pm_task (status "1"), or has its current
	 * rows restored from the latest approved history submission between firstDate and lastDate. If
	 * no such submission exists, the task gets the same status update instead. The batches run at
	 * the end and one commit covers all of it. Any failure rolls back and returns false.
	 */
	@Override
	public Boolean updateApprovalStatusOfTimesheets(
			List<SubmitTimesheetsDto> submitList,Date lastDate,int count,Date firstDate,String reportUserId) {
		//参数是修改后的值
		Session session = HibernateSessionFactory
				.getSessionFactory().openSession();
		Connection conn=null;
		String sql="update pm_timesheets set approval_status=?,approval_time=?,task_complete_date=?,task_complete_status=?,description=?,approval_user=? where batchid=? and task_id=?";
		String sql2="UPDATE pm_timesheets set normal_duration=?,approval_status='1',approval_time=?,description=?,approval_user=?  where id=?";
		try{
			conn=session.connection();
			conn.setAutoCommit(false);
			List<TimeSheetsDto> timeHistoryList=new ArrayList<TimeSheetsDto>();
			List<TimeSheetsDto> timeList=new ArrayList<TimeSheetsDto>();
			// Every row written in this call records this user as approver, whoever submitted the
			// list.
			String approvalUserId=LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
			PreparedStatement prest=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			PreparedStatement prest1=conn.prepareStatement(sql2, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// This must run before the loop. The rejected tasks' history rows in this batch then
			// no longer carry approval_status '1' inside this transaction, so getCurrentTimeSheets
			// finds an earlier approved submission, if there is one.
			if(updateApprovalStatusOfTimesheetsHistory(conn, submitList,lastDate,approvalUserId)){
				for(int i=0;i<submitList.size();i++){
					SubmitTimesheetsDto std=submitList.get(i);
					if(std.getApprovalStatus().equals("1")){
						// The pm_task update runs immediately, not batched. A failure rolls back
						// everything done on this connection so far, including the history batch.
						if(!updateTaskStatus(conn,std.getTaskid(), lastDate,count, std.getTaskCompletePercent(),firstDate)){
							conn.rollback();
							return false;
						}
						prest.setString(1, std.getApprovalStatus());
						prest.setTimestamp(2, new Timestamp(new Date().getTime()));
						// At 100 percent or more, the completion date is the batch's last report
						// date and task_complete_status is "1". For example, 80 stores a null date
						// and "0".
						if(std.getTaskCompletePercent()>=100){
							prest.setTimestamp(3, new Timestamp(lastDate.getTime()));
							prest.setString(4, "1");
						}else {
							prest.setTimestamp(3, null);
							prest.setString(4, "0");
						}
						prest.setString(5, std.getDescription());
						prest.setString(6, approvalUserId);
						prest.setString(7, std.getBatchid());
						prest.setString(8, std.getTaskid());
						prest.addBatch();
					}else{
						// The history list holds the most recent approved submission for this user
						// and task in the date range. The current list holds the most recent
						// pm_timesheets submission in the same range, with row ids.
						timeHistoryList=getCurrentTimeSheets(conn, lastDate, firstDate,reportUserId, std.getTaskid());
						timeList=getCurrentTimeSheet(conn, lastDate, firstDate,reportUserId, std.getTaskid());
						// The restore happens only when both lists have rows. Otherwise the
						// rejected status is written onto the batch rows like an approval.
						if(timeHistoryList!=null&&timeList!=null&&timeList.size()>0&&timeHistoryList.size()>0){
							for(TimeSheetsDto timeSheetsDto:timeList){
								for(TimeSheetsDto sheetsDto:timeHistoryList){
									// Rows are paired by report day, since both dates come from
									// getDate. Each current row gets the duration, approval time,
									// description and approver of its same-day history row, and
									// sql2 sets its status back to '1'.
									if(timeSheetsDto.getReportDateTime().compareTo(sheetsDto.getReportDateTime())==0){
										prest1.setBigDecimal(1, sheetsDto.getNormalDuration());
										prest1.setTimestamp(2, new Timestamp(sheetsDto.getApprovalDate().getTime()));
										prest1.setString(3, sheetsDto.getDescription());
										prest1.setString(4, sheetsDto.getApproval_user());
										prest1.setString(5, timeSheetsDto.getId());
										prest1.addBatch();
									}
								}
							}
						}else{
							prest.setString(1, std.getApprovalStatus());
							prest.setTimestamp(2, new Timestamp(new Date().getTime()));
							if(std.getTaskCompletePercent()>=100){
								prest.setTimestamp(3, new Timestamp(lastDate.getTime()));
								prest.setString(4, "1");
							}else {
								prest.setTimestamp(3, null);
								prest.setString(4, "0");
							}
							prest.setString(5, std.getDescription());
							prest.setString(6, approvalUserId);
							prest.setString(7, std.getBatchid());
							prest.setString(8, std.getTaskid());
							prest.addBatch();
						}
					
					}
				}
				// Both batches run only after every task has been handled. A task without queued
				// rows simply adds nothing, and an empty batch is executed as is.
				prest.executeBatch();
				prest1.executeBatch();
			}else{
				return false;
			}
			conn.commit();
			return true;
		}catch(SQLException ex){
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}finally{
			// Only the connection and session are passed on. The two statements prepared here are
			// not handed to closeSession.
			closeSession(null, null, conn, session);
		}
		return false;
	}
	
	/**
	 * Returns the rows of the most recent approved submission (the largest report_time) in
	 * pm_timesheets_history for one task. It covers firstDay to lastDay in the session's project.
	 * Parameters 1 and 5 are reportUserId. On an SQL error it
	 * returns null. A ParseException is logged, and the rows gathered so far are returned.
	 */
	private List<TimeSheetsDto> getCurrentTimeSheets(Connection conn,Date lastDay,Date firstDay,String reportUserId,String taskId){
		String sql ="SELECT pts.task_id,report_date_time,normal_duration,pts.approval_time,pts.task_complete_date,pts.task_complete_status,pts.approval_user,pts.description FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='1'  and pts.report_time=(SELECT MAX(pts.report_time) FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='1' and pt.id=?) and pt.id=? ORDER BY report_date_time";
		ResultSet rs=null;
		List<TimeSheetsDto> Mylist=new ArrayList<TimeSheetsDto>();
		try {
			PreparedStatement prest=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, reportUserId);
			prest.setString(2, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			SimpleDateFormat dg=new SimpleDateFormat("yyyy-MM-dd");
			String time=dg.format(firstDay);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// Formatting firstDay to yyyy-MM-dd and parsing it back gives midnight of that
				// day. A firstDay at 15:30 becomes 00:00, so earlier rows of the first day are
				// included. lastDay is bound with its time part unchanged.
				Date date = sdf.parse(sdf.format(dg.parse(time)));
				prest.setTimestamp(3, new Timestamp(date.getTime()));
				prest.setTimestamp(4, new Timestamp(lastDay.getTime()));
				// Parameters 5 to 9 repeat the outer filters inside the MAX subquery. Both query
				// levels must see the same user, project, range and task.
				prest.setString(5, reportUserId);
				prest.setString(6, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
				prest.setTimestamp(7, new Timestamp(date.getTime()));
				prest.setTimestamp(8, new Timestamp(lastDay.getTime()));
				prest.setString(9, taskId);
				prest.setString(10, taskId);
				rs=prest.executeQuery();
				while(rs!=null && rs.next()){
					TimeSheetsDto dto=new TimeSheetsDto();
					dto.setTaskId(rs.getString("task_id"));
					dto.setReportDateTime(rs.getDate("report_date_time"));
					// DateFormat.parse reads only the leading yyyy-MM-dd and ignores any time text
					// after it. A ParseException here ends the loop but keeps the rows already
					// added.
					dto.setReportTimeString(dg.format(dg.parse(rs.getString("report_date_time"))));
					dto.setNormalDuration(rs.getBigDecimal("normal_duration"));
					dto.setApproval_user(rs.getString("approval_user"));
					dto.setApprovalDate(rs.getDate("approval_time"));
					dto.setTask_complete_date(rs.getDate("task_complete_date"));
					dto.setTask_complete_status(rs.getString("task_complete_status"));
					dto.setDescription(rs.getString("description"));
					Mylist.add(dto);
				}
			}catch (ParseException e) {
				e.printStackTrace();
			}finally{
				// Closing the statement also closes its result set under JDBC rules, so rs needs
				// no separate close.
				prest.close();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}
		return Mylist;
	}
	/**
	 * Mirrors getCurrentTimeSheets against pm_timesheets without any approval_status filter,
	 * taking the rows with the latest report_time in the range. It returns each row's id so the
	 * caller can update exactly those rows. It returns null on SQLException, and the rows read so
	 * far on a ParseException.
	 */
	private List<TimeSheetsDto> getCurrentTimeSheet(Connection conn,Date lastDay,Date firstDay,String reportUserId,String taskId){
		String sql="SELECT pts.id,pts.task_id,report_date_time,normal_duration FROM pm.pm_timesheets pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=?  and pts.report_time=(SELECT MAX(pts.report_time) FROM pm.pm_timesheets pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and pt.id=?) and pt.id=? ORDER BY report_date_time";
		ResultSet rs=null;
		List<TimeSheetsDto> Mylist=new ArrayList<TimeSheetsDto>();
		try {
			PreparedStatement prest=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, reportUserId);
			prest.setString(2, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			SimpleDateFormat dg=new SimpleDateFormat("yyyy-MM-dd");
			String time=dg.format(firstDay);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(sdf.format(dg.parse(time)));
				prest.setTimestamp(3, new Timestamp(date.getTime()));
				prest.setTimestamp(4, new Timestamp(lastDay.getTime()));
				prest.setString(5, reportUserId);
				prest.setString(6, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
				prest.setTimestamp(7, new Timestamp(date.getTime()));
				prest.setTimestamp(8, new Timestamp(lastDay.getTime()));
				prest.setString(9, taskId);
				prest.setString(10, taskId);
				rs=prest.executeQuery();
				while(rs!=null && rs.next()){
					TimeSheetsDto dto=new TimeSheetsDto();
					dto.setId(rs.getString("id"));
					dto.setTaskId(rs.getString("task_id"));
					dto.setReportDateTime(rs.getDate("report_date_time"));
					dto.setReportTimeString(dg.format(dg.parse(rs.getString("report_date_time"))));
					dto.setNormalDuration(rs.getBigDecimal("normal_duration"));
					Mylist.add(dto);
				}
			}catch (ParseException e) {
				e.printStackTrace();
			}finally{
				prest.close();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}
		return Mylist;
	}
	
	/**
	 * Queues one history update per submitted item, keyed by batchid and task_id, and runs them as
	 * one batch without committing. The caller's commit makes the change permanent. An empty list
	 * executes an empty batch and returns true. An SQLException rolls back the shared connection
	 * and returns false.
	 */
	public Boolean updateApprovalStatusOfTimesheetsHistory(Connection conn,List<SubmitTimesheetsDto> submitList,Date lastDate,String approvalUserId){
		String sql="update pm_timesheets_history set approval_status=?,approval_time=?,task_complete_date=?,task_complete_status=?,description=?,approval_user=? where batchid=? and task_id=?";
		try {
			conn.setAutoCommit(false);
			PreparedStatement prest=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			for(int i=0;i<submitList.size();i++){
				SubmitTimesheetsDto std=submitList.get(i);
				prest.setString(1, std.getApprovalStatus());
				// A fresh timestamp is taken for each item, so approval times within one call can
				// differ by milliseconds.
				prest.setTimestamp(2, new Timestamp(new Date().getTime()));
				if(std.getTaskCompletePercent()>=100){
					prest.setTimestamp(3, new Timestamp(lastDate.getTime()));
					prest.setString(4, "1");
				}else{
					prest.setTimestamp(3, null);
					prest.setString(4, "0");
				}
				prest.setString(5, std.getDescription());
				prest.setString(6, approvalUserId);
				prest.setString(7, std.getBatchid());
				prest.setString(8, std.getTaskid());
				prest.addBatch();
			}
			prest.executeBatch();
			return true;
		} catch (SQLException ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Sets the task as started and records its completion state. The start date comes from
	 * getMinTaskDate, which returns "1" when no date was found and "0" on a query error. When a
	 * date is found it is parsed, and when none is found the start is lastDate minus count days.
	 * The earlier of that value and any stored actual_start_date is kept. At 100 percent the
	 * completion date is the latest full-completion report, falling back to the start date.
	 */
	public Boolean updateTaskStatus(Connection conn,String taskid,Date lastDate,int count,Integer completePercent,Date firstDate){
		//更新task为，complete_status,actual_complete_date,process_percent_complete_num
		String sql0="SELECT expect_start_date,actual_start_date FROM pm_task WHERE id=?";
		String sql="update pm_task set start_status='1',complete_status=?,actual_complete_date=?,actual_start_date=?,process_percent_complete_num=? where id=?";
		ResultSet rs=null;
		Date expectStartDate = null;
		Date actualStartDate = null;
		try {
			PreparedStatement prest=conn.prepareStatement(sql0,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, taskid);
			rs=prest.executeQuery();
			// If no task row matches the id, both dates stay null and the stored start is not
			// compared.
			while(rs.next()){
				expectStartDate=rs.getDate(1);
				actualStartDate=rs.getDate(2);
			}
			rs.close();
			String startDate=getMinTaskDate(conn, taskid,firstDate);
			Date finalDate=null;
			Date actualStart=new Date();
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
			if(startDate.equals("1")){
				Calendar c = Calendar.getInstance();
				c.setTime(lastDate);
				//无上报开始日期时，以最后日期往前推count天
				c.set(Calendar.DATE,c.get(Calendar.DATE)-count);
				actualStart=c.getTime();
			}else if(startDate.equals("0")){
				//查询出错时保留当前日期
			}else{
				// getMinTaskDate returns java.sql.Date.toString output, which is yyyy-mm-dd,
				// matching this pattern.
				actualStart=sdf.parse(startDate);
			}
			//取已有实际开始日期与计算日期中较早者
			if(actualStartDate!=null&&actualStartDate.compareTo(actualStart)<=0){
				actualStart=actualStartDate;
			}
			prest.close();
			prest=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			if(completePercent>=100){
				finalDate=getMaxTaskDate(conn, taskid);
				prest.setString(1, "1");
				if(finalDate!=null){
					prest.setTimestamp(2, new Timestamp(finalDate.getTime()));
				}else{
					prest.setTimestamp(2, new Timestamp(actualStart.getTime()));
				}
			}else{
				prest.setString(1, "0");
				prest.setTimestamp(2, null);
			}
			prest.setTimestamp(3, new Timestamp(actualStart.getTime()));
			prest.setInt(4, completePercent);
			prest.setString(5, taskid);
			// This write runs right away on the shared connection, unlike the batched timesheet
			// updates, and is committed or rolled back with them.
			prest.executeUpdate();
			prest.close();
			return true;
		} catch (SQLException ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
			return false;
		} catch (ParseException e) {
			try {
				conn.rollback();
			} catch (SQLException ex) {
				e.printStackTrace();
			}
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Finds the earliest report day of this task's rows that have positive duration and status '0'
	 * or '1'. If getMinDate finds such a pending row dated before firstDate, the search is limited
	 * to days on or after firstDate. Returns the date as yyyy-mm-dd, "1" when no row qualifies, or
	 * "0" after an SQLException.
	 */
	public String getMinTaskDate(Connection conn,String taskId,Date firstDate){
		Date startdaDate=null;
		Date date=null;
		PreparedStatement stmt=null;
		ResultSet rset=null;
		String sql="SELECT min(report_date_time) minDate from pm_timesheets where task_id=? and normal_duration>0 and (approval_status='1' or approval_status='0')";
		date=getMinDate(conn,taskId,firstDate);
		if(date!=null){
			sql="SELECT min(report_date_time) minDate from pm_timesheets where task_id=? and normal_duration>0 and (approval_status='1' or approval_status='0') and report_date_time>=?";
		}
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, taskId);
			if(date!=null){
				// The bound value is firstDate; the date returned by getMinDate is used only to
				// decide whether this filter applies.
				stmt.setTimestamp(2, new Timestamp(firstDate.getTime()));
			}
			rset=stmt.executeQuery();
			while(rset.next()){
				startdaDate=rset.getDate("minDate");
			}
			stmt.close();
			if(startdaDate!=null){
				return startdaDate.toString();
			}else{
				return "1";
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return "0";
	}
	
	// 返回日期date型
	public Date getMaxTaskDate(Connection conn,String taskId){
		Date startdaDate=null;
		PreparedStatement stmt=null;
		ResultSet rset=null;
		String sql="SELECT max(report_date_time) maxDate from pm_timesheets where task_id=? and normal_duration>0 and (approval_status='1' or approval_status='0') and task_complete_percent>=100";
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, taskId);
			rset=stmt.executeQuery();
			while(rset.next()){
				startdaDate=rset.getDate("maxDate");
			}
			stmt.close();
			return startdaDate;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return startdaDate;
	}
	
	/**
	 * Returns the earliest pending positive-duration report of the task that is strictly before
	 * firstDate, or null when none exists or on error. Within the code shown it serves only as a
	 * presence test for getMinTaskDate.
	 */
	public Date getMinDate(Connection conn,String taskId,Date firstDate){
		Date startdaDate=null;
		PreparedStatement stmt=null;
		ResultSet rset=null;
		String sql="SELECT min(report_date_time) minDate from pm_timesheets where task_id=? and normal_duration>0 and approval_status='0' and report_date_time<?";
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, taskId);
			stmt.setTimestamp(2, new Timestamp(firstDate.getTime()));
			rset=stmt.executeQuery();
			while(rset.next()){
				startdaDate=rset.getDate("minDate");
			}
			stmt.close();
			return startdaDate;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return startdaDate;
	}
	
	/**
	 * Returns the earliest report_date_time of the task over all statuses, using the same "1" for
	 * none and "0" for error markers as getMinTaskDate. The value is read as a Timestamp, so the
	 * string carries a time part after the date.
	 */
	public String getStartDateByTaskid(Connection conn,String taskid){
		String sql="select min(report_date_time) starttime FROM pm.pm_timesheets where task_id=?";
		ResultSet rs=null;
		Date startTime=null;
		try {
			PreparedStatement ps=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			ps.setString(1, taskid);
			rs=ps.executeQuery();
			// Committing here also commits anything the caller has pending on the same connection.
			conn.commit();
			while(rs!=null && rs.next()){
				startTime=rs.getTimestamp("starttime");
			}
			if(startTime==null){
				return "1";
			}else{
				return startTime.toString();
			}
		}catch(SQLException e){
			e.printStackTrace();
			return "0";
		}
	}

	@Override
	public Boolean updateTaskById(List<SubmitTimesheetsDto> submitList) {
		Session session = getPMSession();
		Connection conn=null;
		String sql="update pm_task set actual_duration=?,percent_complete_num=?,actual_start_date=?,actual_complete_date=? where id=?";
		try {
			conn=session.connection();
			conn.setAutoCommit(false);
			PreparedStatement prest=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.executeBatch();
			conn.commit();
			return true;
		} catch (SQLException ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}finally{
			closeSession(null, null, conn, session);
		}
		return false;
	}
	@Override
	public Boolean updateTaskStatus(String taskid, Date lastDate, int count,
			Integer completePercent) {
		return null;
	}
/*未接单任务相关开始*/
	public List<NoTaskReportDto> projectUserReport(Connection conn,String projectId){
		// Selects no-task timesheets with status 1 in the project whose reporter holds a role in
		// that same project. The reporter and approver names come from sys_user subqueries.
		String sql="select id,normal_duration,start_date,end_date,contents,status," +
				"report_user,(select user_name from sys_user where id=report_user) reportUserName," +
				" approval_user,(select user_name from sys_user where id=approval_user) approvalUserName," +
				"report_date_time,approval_time,approval_objection,report_summary "+
				"from pm_notask_timesheet where status=1 and project_id=? and " +
				" report_user in(select distinct(user_id) from sys_user_role where project_id=?)";
		ResultSet rs=null;
		PreparedStatement prest=null;
		List<NoTaskReportDto> list = new ArrayList<NoTaskReportDto>();
		
		try {
			prest=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, projectId);
			prest.setString(2, projectId);
			rs=prest.executeQuery();
			while(rs.next()){
				NoTaskReportDto noTaskDto = new NoTaskReportDto();
				// Columns are read by position, so the select list order must stay in step with
				// these indexes. Column 6 (status) is not read.
				noTaskDto.setId(rs.getString(1));
				noTaskDto.setNormalDuration(rs.getBigDecimal(2));
				noTaskDto.setStartDate(rs.getDate(3));
				noTaskDto.setEndDate(rs.getDate(4));
				noTaskDto.setContens(rs.getString(5));
				noTaskDto.setApprovalStatus(2);//默认为通过
				noTaskDto.setReportUserId(rs.getString(7));
				noTaskDto.setReport_user(rs.getString(8));
				noTaskDto.setApprovalUserId(rs.getString(9));
				noTaskDto.setApproval_user(rs.getString(10));
				noTaskDto.setReportDateTime(rs.getDate(11));
				noTaskDto.setApprovalDate(rs.getDate(12));
				noTaskDto.setApprovalObjection(rs.getString(13));
				noTaskDto.setRepSummary(rs.getString(14));
				noTaskDto.setProjectId(projectId);
				list.add(noTaskDto);
			}
			// The list is never null. On SQLException it holds whatever rows were read before the
			// error.
			return list;
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Lists each user holding any role in the project as a tree node. The distinct subquery keeps
	 * a user who has several roles from appearing more than once.
	 */
	public List<NoTaskUserTreeDto> queryAllUserInProject(Connection conn,String projectId){
		//查询正在项目里的人员列表
		String sql = "select id,user_name "+
				" from sys_user where id in(select distinct(user_id) from sys_user_role where project_id=?)";
		
		ResultSet rs=null;
		PreparedStatement prest=null;
		List<NoTaskUserTreeDto> list = new ArrayList<NoTaskUserTreeDto>();
		
		try {
			prest=conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, projectId);
			rs=prest.executeQuery();
			while(rs.next()){
				NoTaskUserTreeDto treeNode = new NoTaskUserTreeDto();
				treeNode.setId(rs.getString(1));
				treeNode.setNodeName(rs.getString(2));
				// Every node from this query is marked as a person node.
				treeNode.setNodeType("person");
				list.add(treeNode);
			}
			return list;
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		// On SQLException the list returned may be empty or partial, never null.
		return list;
	}
	/*未接单任务相关结束*/
}
