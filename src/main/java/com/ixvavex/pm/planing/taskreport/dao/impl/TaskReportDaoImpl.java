/*
 * Stores and reads task progress reports and timesheets for the logged-in user of the current
 * project, using Hibernate sessions for entity work and plain JDBC for the timesheet tables. Users
 * and projects come from LoginSession, so most queries bind the session's user id instead of
 * taking it as an argument. A report is written twice: a copy goes to pm_timesheets_history, and
 * the working row goes to pm_timesheets, where approval_status '0' marks a submitted report and
 * '1' an approver-entered one. The history rows and their latest report_time drive task selection
 * and the "current sheet" queries. Methods that take a Connection turn auto-commit off or roll
 * back on it but never commit, so the caller owns the transaction; methods that open their own
 * session close it themselves.
 */
package com.ixvavex.pm.planing.taskreport.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.domain.PmResource;
import com.ixvavex.pm.domain.PmTask;
import com.ixvavex.pm.domain.PmTaskReportBatch;
import com.ixvavex.pm.domain.PmWeekWorkTime;
import com.ixvavex.pm.domain.SysUser;
import com.ixvavex.pm.planing.taskreport.dao.TaskReportDao;
import com.ixvavex.pm.planing.taskreport.dto.TaskDto;
import com.ixvavex.pm.planing.taskreport.dto.TimeSheetsDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public class TaskReportDaoImpl extends BaseDAO implements TaskReportDao {


	/**
	 * Filled only by getCheckUser, which overwrites it on every call; it keeps its old value if a
	 * later lookup throws.
	 */
	private SysUser sysUser;

	/**
	 * 查询当前用户
	 * 
	 * @return
	 */
	public String getSysUserId() {
		// Each call reads LoginSession afresh, so the value follows whoever is logged in at that
		// moment.
		return LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
	}

	/**
	 * 获取登陆信息
	 * 
	 * @return
	 */
	public SysUser getSysUser() {
		return LoginSession.getinstance().getSysUser();
	}

	/**
	 * 获取项目id
	 * 
	 * @return
	 */
	public String projectId() {
		// The id of the project selected in the login session; getMAXDate, getCurrentTimeSheets
		// and booleanHasBatchByDateForObs bind this instead of a parameter.
		return LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
	}

	@SuppressWarnings("unused")
	public Boolean insertTaskReportBatch(PmTaskReportBatch pmTashReportBatch) {
		// Uses its own session and transaction, so the save commits on its own, apart from any
		// JDBC work on a caller's connection; returns false after a rollback when Hibernate
		// throws.
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		try {
			session.beginTransaction();
			session.save(pmTashReportBatch);
			session.getTransaction().commit();
			return true;
		} catch (HibernateException e) {
			session.getTransaction().rollback();
			e.printStackTrace();
		} finally {
			session.close();
		}
		return false;
	}
	/**
	 * 通过任务状态查询符合条件的任务
	 * @param completeStatus
	 * @return
	 */
	public List<TaskDto> selectTaskByStatus(Connection conn, String projectId, SysUser sysUser,String completeStatus,
			String startStatus,Date beginDate,Date endDate) {
		// Rows are read as type-4 tasks of the project that the logged-in user is assigned to
		// through pm_task_resources, ordered by sequence.
		List<TaskDto> list = new ArrayList<TaskDto>();
		PreparedStatement pre = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ResultSet rs = null;
		String sql = "";
		boolean flag=false;
		// Only for non-zero startStatus: flag is true when the user has no history row with
		// approval_status '1' (or the check failed), which picks the shorter of the two
		// timesheet-based queries.
		if(!"0".equals(startStatus)){
			flag=selectTimeSheetByTime(conn,beginDate,endDate,projectId);
		}
		try {
			// startStatus "0" binds four values: project, user, completeStatus, and startStatus
			// itself; the query also admits start_status 1, so both not-started and started tasks
			// come back.
			if ("0".equals(startStatus)) {
				sql = "select pt.id,pt.name,complete_status,start_status,ptr.main_resource," +
						"expect_start_date,expect_complete_date,percent_complete_num from pm_resource pr "
						+ "left join pm_task_resources ptr on pr.id=ptr.resource_id "
						+ " left join pm_task pt on ptr.task_id=pt.id"
						+ " where 1=1 and  pt.task_type='4' and pt.project_id =? and pr.user_id =? and pt.complete_status=?"+
						" and ( pt.start_status =? or  pt.start_status =1 )";
			} else {
				// With no status-1 history, this keeps tasks whose approved ('2') history row
				// carries the newest approved report_time for this user and project.
				if (flag) {
					sql = "select DISTINCT pt.id,pt.name,complete_status,start_status,ptr.main_resource"
							+ ",expect_start_date,expect_complete_date,pt.percent_complete_num from pm_resource pr INNER  join pm_task_resources ptr"
							+ " on pr.id=ptr.resource_id  INNER join pm_task pt on ptr.task_id=pt.id "
							+ "INNER JOIN pm_timesheets_history ptime on ptime.task_id=pt.id "
							+ "where  pt.task_type='4' and pt.project_id =? and pr.user_id =? and"
							+ " pt.complete_status='0' and ptime.approval_status='2' and ptime.report_time=(SELECT MAX(report_time) from " +
									"pm_resource pr INNER  join pm_task_resources ptr"
									+ " on pr.id=ptr.resource_id  INNER join pm_task pt on ptr.task_id=pt.id "
									+ "INNER JOIN pm_timesheets_history ptime on ptime.task_id=pt.id "
									+ "where pt.task_type='4' and pt.project_id =? and pr.user_id =? and"
									+ " pt.complete_status='0' and ptime.approval_status='2')";
				} else {
					// Same as the flag branch, plus the latest approved report_time must be at or
					// after the latest status-1 report_time; if there is no status-1 row the MAX
					// is NULL, the comparison is not true, and no row matches, which is why flag
					// picks the other query in that case.
					sql = "select DISTINCT pt.id,pt.name,complete_status,start_status,ptr.main_resource"
							+ ",expect_start_date,expect_complete_date,pt.percent_complete_num from pm_resource pr INNER  join pm_task_resources ptr"
							+ " on pr.id=ptr.resource_id  INNER join pm_task pt on ptr.task_id=pt.id "
							+ "INNER JOIN pm_timesheets_history ptime on ptime.task_id=pt.id "
							+ "where  pt.task_type='4' and pt.project_id =? and pr.user_id =? and"
							+ " pt.complete_status='0' and ptime.approval_status='2' and ptime.report_time=(SELECT MAX(report_time) from " +
									"pm_resource pr INNER  join pm_task_resources ptr"
									+ " on pr.id=ptr.resource_id  INNER join pm_task pt on ptr.task_id=pt.id "
									+ "INNER JOIN pm_timesheets_history ptime on ptime.task_id=pt.id "
									+ "where pt.task_type='4' and pt.project_id =? and pr.user_id =? and"
									+ " pt.complete_status='0' and ptime.approval_status='2') and ((SELECT MAX(report_time) from " +
									"pm_resource pr INNER  join pm_task_resources ptr"
									+ " on pr.id=ptr.resource_id  INNER join pm_task pt on ptr.task_id=pt.id "
									+ "INNER JOIN pm_timesheets_history ptime on ptime.task_id=pt.id "
									+ "where pt.task_type='4' and pt.project_id =? and pr.user_id =? and"
									+ " pt.complete_status='0' and ptime.approval_status='2')>=(SELECT MAX(report_time) from " +
											"pm_resource pr INNER  join pm_task_resources ptr"
											+ " on pr.id=ptr.resource_id  INNER join pm_task pt on ptr.task_id=pt.id "
											+ "INNER JOIN pm_timesheets_history ptime on ptime.task_id=pt.id "
											+ "where pt.task_type='4' and pt.project_id =? and pr.user_id =? and"
											+ " pt.complete_status='0' and ptime.approval_status='1'))";
				}
			}
			// The date filters are added after the query text is chosen, so they apply only to the
			// outer WHERE, not to the MAX subqueries, and they use no placeholders, leaving the
			// bind indexes below unchanged.
			if (beginDate != null) {
				sql += " and pt.expect_start_date >='" + sdf.format(beginDate) + "'";
			}
			if (endDate != null) {
				sql += " and pt.expect_complete_date<='" + sdf.format(endDate) + "'";
			}
			sql+=" order by sequence";
			pre = conn.prepareStatement(sql);
			// The bind count must match the branch: 4 for startStatus "0", 4 for the flag query
			// (two project/user pairs), and 8 for the other query (four pairs, one per WHERE).
			if ("0".equals(startStatus)) {
				pre.setString(1, projectId);
				pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
				pre.setString(3, completeStatus);
				pre.setString(4, startStatus);
			} else {
				if(flag){
					pre.setString(1, projectId);
					pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
					pre.setString(3, projectId);
					pre.setString(4, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
				}else{
					pre.setString(1, projectId);
					pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
					pre.setString(3, projectId);
					pre.setString(4, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
					pre.setString(5, projectId);
					pre.setString(6, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
					pre.setString(7, projectId);
					pre.setString(8, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
				}
			}
			rs = pre.executeQuery();
			while (rs.next()) {
				TaskDto taskDto = new TaskDto();
				taskDto.setId(rs.getString(1));
				taskDto.setName(rs.getString(2));
				taskDto.setCompleteStatus(rs.getString(3));
				taskDto.setStartStatus(rs.getString(4));
				taskDto.setMainResource(rs.getInt(5));
				// parse reads only the leading yyyy-MM-dd part of the column text and ignores the
				// rest, so the re-format drops the time of day; a null column value throws and
				// ends the loop.
				taskDto.setExpect_start_date(df.format(df.parse(rs
						.getString("expect_start_date"))));
				taskDto.setExpect_complete_date(df.format(df.parse(rs
						.getString("expect_complete_date"))));
				taskDto.setPercent_complete_num(rs
						.getString("percent_complete_num"));
				list.add(taskDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// SQL failure gives null, but a ParseException gives the rows read before the bad one,
			// so callers can see null, a partial list, or an empty list.
			return null;
			
		} catch (ParseException e) {
			e.printStackTrace();
		}finally{
			try {
				if(rs !=null){
					rs.close();
				}
				if (pre != null) {
					pre.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} 
		}
		return list;
	}
	
	/**
	 * Returns true when the logged-in user has no status-1 history row for the project's open
	 * type-4 tasks in the date window: the MAX is NULL, no row comes back, or the query fails.
	 */
	public boolean selectTimeSheetByTime(Connection conn,Date beginDate,
			Date endDate,String projectId){
		String sql = "SELECT MAX(report_time) as report_time from pm_resource pr INNER join pm_task_resources ptr "
				+ "on pr.id=ptr.resource_id INNER join pm_task pt on ptr.task_id=pt.id "
				+ "INNER JOIN pm_timesheets_history ptime on ptime.task_id=pt.id "
				+ "where task_type='4' and pt.project_id =? and pr.user_id =? and"
				+ " pt.complete_status='0' and ptime.approval_status='1'";
		PreparedStatement pre=null;
		ResultSet rset=null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if (beginDate != null) {
				sql += " and pt.expect_start_date >='" + sdf.format(beginDate) + "'";
			}
			if (endDate != null) {
				sql += " and pt.expect_complete_date<='" + sdf.format(endDate) + "'";
			}
			sql +=" order by sequence";
			pre = conn.prepareStatement(sql);
			pre.setString(1, projectId);
			pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			rset = pre.executeQuery();
			if(rset.next()){
				if(rset.getDate("report_time")==null){
					return true;
				}else{
					return false;
				}
			}else{
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return true;
		} finally {
			// closeSession comes from BaseDAO and is given only the result set and statement; the
			// caller's connection stays open.
			closeSession(rset, pre, null, null);
		}
	}
	
	public Boolean updateTaskStatus(String taskId) {
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		try {
			session.beginTransaction();
			// Marks the task both started and completed ('1' for each) in one update and commits
			// it in a fresh session.
			String hql = "update PmTask pt set pt.startStatus='1', pt.completeStatus='1' where pt.id=:taskId";
			Query query = session.createQuery(hql);
			query.setString("taskId", taskId);
			query.executeUpdate();
			session.getTransaction().commit();
			return true;
		} catch (HibernateException e) {
			session.getTransaction().rollback();
			e.printStackTrace();
		} finally {
			session.close();
		}
		return false;
	}

	/**
	 * 按当前登录用户id获取用户实体
	 */
	public SysUser getCheckUser() {
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		try {
			session.beginTransaction();
			// session.get returns null when no SysUser has the login id, and that null is stored
			// in the field.
			sysUser = (SysUser) session.get(SysUser.class, getSysUserId());
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			// The commit runs in finally, so it also runs after a caught HibernateException.
			session.getTransaction().commit();
			session.close();
		}
		return sysUser;
	}

	/**
	 * 通过任务id获取任务实体类
	 */
	@SuppressWarnings("unused")
	public PmTask getPmTaskById(String taskId) {
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		try {
			// The transaction is only for the read; finally rolls it back if it is still active,
			// so nothing is written. The result is null when no task has the id or when Hibernate
			// throws.
			session.beginTransaction();
			PmTask pmTask = new PmTask();
			pmTask = (PmTask) session.get(PmTask.class, taskId);
			return pmTask;
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			if (session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			session.close();
		}
		return null;
	}

	/**
	 * queryWBSForProjectId, queryObsUsersForUserId and queryResourceForUserId share one form: an
	 * HQL filter on an id and tenantId, returning the raw list, empty when nothing matches and
	 * null when the query throws.
	 */
	public List queryWBSForProjectId(String projectId, String tenantId) {
		List list = null;
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		try {
			String hql = "from PmWbs pw where pw.pmEps.id=:projectId and pw.tenantId=:tenantId ";
			Query query = session.createQuery(hql);
			query.setString("projectId", projectId);
			query.setString("tenantId", tenantId);
			list = query.list();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return list;
	}

	public List queryObsUsersForUserId(String userId, String tenantId) {
		List list = null;
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		try {
			String hql = "from PmObsUsers pou where pou.sysUser.id=:userId and pou.tenantId=:tenantId ";
			Query query = session.createQuery(hql);
			query.setString("userId", userId);
			query.setString("tenantId", tenantId);
			list = query.list();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return list;
	}

	public List queryResourceForUserId(String userId, String tenantId) {
		List list = null;
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		try {
			String hql = "from PmResource pr where pr.sysUser.id=:userId and pr.tenantId=:tenantId ";
			Query query = session.createQuery(hql);
			query.setString("userId", userId);
			query.setString("tenantId", tenantId);
			list = query.list();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return list;
	}

	@SuppressWarnings("unused")
	public PmResource getPmResourceById(String id) {
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		// This default object is returned only if the query throws (for example, uniqueResult
		// failing on more than one match); with no match uniqueResult returns null and that is
		// what the caller gets.
		PmResource pmResource = new PmResource();
		try {
			String hql = "from PmResource pr where pr.id = :id ";
			Query query = session.createQuery(hql);
			query.setString("id", id);
			pmResource = (PmResource) query.uniqueResult();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return pmResource;
	}

	/**
	 * The report path for the logged-in user: new rows are inserted, and edited rows replace
	 * earlier ones, all under one batch id. History is written before pm_timesheets in both
	 * branches, and each helper rolls back conn itself and returns false on failure, so an early
	 * return false needs no further rollback here.
	 */
	public Boolean insertTimeSheets(Connection conn,
			List<TimeSheetsDto> inserttimeSheetsDtoList,
			List<TimeSheetsDto> updatetimeSheetsDtoList,
			List<TimeSheetsDto> deleteSheetsDtoList) {
		String sqlInsert = "insert into pm_timesheets (id,task_id,normal_duration,report_date_time,report_time,"
				+ "task_complete_percent,report_user,approval_user,approval_status,batchid,timesheets_type) values (?,?,?,?,?,?,?,?,?,?,?)";
		String sqlUpdate = "UPDATE pm_timesheets set normal_duration=?,report_date_time=?,report_time=?,task_complete_percent=?,"
				+ "approval_user=?,approval_status='0',batchid=? where task_id=? and report_user=? and report_date_time=?";
		PreparedStatement prest;
		
		try {
			// Auto-commit stays off and no commit happens here, so the caller decides whether the
			// batch is kept.
			conn.setAutoCommit(false);
			String reportUserId = LoginSession.getinstance()
					.getLoginUserSummary().getUserID().toString();
			// Batch id is the user id followed by the current epoch milliseconds, e.g. user "u7"
			// at 1700000000123 ms gives "u71700000000123"; every row written in this call shares
			// it.
			String batchId = reportUserId + System.currentTimeMillis();
			//新增时间表
			if(inserttimeSheetsDtoList!=null && inserttimeSheetsDtoList.size()>0){
				if(!insertTimeSheetHistory(conn,inserttimeSheetsDtoList,reportUserId,null,batchId)){
					return false;
				}
				prest = conn.prepareStatement(sqlInsert,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				for (int i = 0; i < inserttimeSheetsDtoList.size(); i++) {
					// 组装数据，变量pts
					TimeSheetsDto pts = inserttimeSheetsDtoList.get(i);
					prest.setString(1, getUUID());
					prest.setString(2, pts.getTaskId());
					prest.setBigDecimal(3, pts.getNormalDuration());
					prest.setTimestamp(4, new java.sql.Timestamp(pts
							.getReportDateTime().getTime()));
					prest.setTimestamp(5, new java.sql.Timestamp(pts
							.getReportTime().getTime()));
					prest.setInt(6, pts.getTaskCompletePercent());
					prest.setString(7, reportUserId);
					prest.setString(8, null);
					// Self-reported rows start with no approver and approval_status '0'.
					prest.setString(9, "0");
					prest.setString(10, batchId);
					prest.setString(11, pts.getTimesheetsType());
					prest.addBatch();
				}
				prest.executeBatch();
			}
			if (updatetimeSheetsDtoList != null
					&& updatetimeSheetsDtoList.size() > 0) {
				prest = conn.prepareStatement(sqlUpdate);
				// deleteSheetsDtoList must not be null here, since deleteTimeSheet iterates it; a
				// null throws a NullPointerException that the catch below turns into a rollback
				// and false. The deletes run before the history insert and the updates.
				if(!deleteTimeSheet(conn, deleteSheetsDtoList, reportUserId) || !insertTimeSheetHistory(conn,updatetimeSheetsDtoList,reportUserId,null,batchId)){
					return false;
				}
				for (int j = 0; j < updatetimeSheetsDtoList.size(); j++) {
					// 组装数据，变量pts
					TimeSheetsDto pts = updatetimeSheetsDtoList
							.get(j);
					prest.setBigDecimal(1, pts.getNormalDuration());
					prest.setTimestamp(2, new java.sql.Timestamp(pts
							.getReportDateTime().getTime()));
					prest.setTimestamp(3, new java.sql.Timestamp(pts
							.getReportTime().getTime()));
					prest.setInt(4, pts.getTaskCompletePercent());
					prest.setString(5, null);
					prest.setString(6, batchId);
					prest.setString(7, pts.getTaskId());
					prest.setString(8, reportUserId);
					// The row is found by task, user and the same report_date_time that is written
					// back, so the date of the matched row does not change; only duration, report
					// time, percent and batch are refreshed and approval reset to '0'.
					prest.setTimestamp(9,new java.sql.Timestamp(pts.getReportDateTime().getTime()));
					prest.addBatch();
				}
				prest.executeBatch();
			}
			return true;
		} catch (Exception ex) {
			try {
				conn.rollback();
				ex.printStackTrace();
				return false;
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Approver variant: rows are written for the users named in each DTO, with the logged-in user
	 * as approval_user and approval_status '1', and no history rows are written.
	 */
	public Boolean insertTimeSheetsWithObs(Connection conn,
			List<TimeSheetsDto> inserttimeSheetsDtoList,
			List<TimeSheetsDto> updatetimeSheetsDtoList) {
		String sqlInsert = "insert into pm_timesheets (id,task_id,normal_duration,report_date_time,report_time,"
			+ "task_complete_percent,report_user,approval_user,approval_status,batchid,timesheets_type) values (?,?,?,?,?,?,?,?,?,?,?)";
		
		// Despite its name, this statement is an insert identical to sqlInsert: updated rows are
		// replaced by delete and then re-insert with new ids.
		String sqlUpdate = "insert into pm_timesheets (id,task_id,normal_duration,report_date_time,report_time,"
			+ "task_complete_percent,report_user,approval_user,approval_status,batchid,timesheets_type) values (?,?,?,?,?,?,?,?,?,?,?)";
		PreparedStatement prest;
		try {
			conn.setAutoCommit(false);
			String reportUserId = LoginSession.getinstance()
					.getLoginUserSummary().getUserID().toString();
			String batchId = reportUserId + System.currentTimeMillis();
			if(inserttimeSheetsDtoList!=null && inserttimeSheetsDtoList.size()>0){
				prest = conn.prepareStatement(sqlInsert);
				for (int i = 0; i < inserttimeSheetsDtoList.size(); i++) {
					// 组装数据，变量pts
					TimeSheetsDto pts = inserttimeSheetsDtoList
							.get(i);
					prest.setString(1, getUUID());
					prest.setString(2, pts.getTaskId());
					prest.setBigDecimal(3, pts.getNormalDuration());
					prest.setTimestamp(4, new java.sql.Timestamp(pts
							.getReportDateTime().getTime()));
					prest.setTimestamp(5, new java.sql.Timestamp(pts
							.getReportTime().getTime()));
					prest.setInt(6, pts.getTaskCompletePercent());
					prest.setString(7, pts.getReportUserId());
					prest.setString(8, reportUserId);
					prest.setString(9, "1");
					prest.setString(10, batchId);
					prest.setString(11, pts.getTimesheetsType());
					prest.addBatch();
				}
				prest.executeBatch();
			}
			if(updatetimeSheetsDtoList!=null && updatetimeSheetsDtoList.size()>0){
				prest = conn.prepareStatement(sqlUpdate);
				// Each DTO is deleted on its own because deleteTimeSheet binds one report user for
				// the whole list, and these rows can belong to different users.
				for (TimeSheetsDto delDto : updatetimeSheetsDtoList) {
					List<TimeSheetsDto> delList = new ArrayList<TimeSheetsDto>();
					delList.add(delDto);
					if(!deleteTimeSheet(conn, delList, delDto.getReportUserId())){
						return false;
					}
				}
				
				for (int j = 0; j < updatetimeSheetsDtoList.size(); j++) {
					// 组装数据，变量pts
					TimeSheetsDto pts = updatetimeSheetsDtoList
							.get(j);
					prest.setString(1, getUUID());
					prest.setString(2, pts.getTaskId());
					prest.setBigDecimal(3, pts.getNormalDuration());
					prest.setTimestamp(4, new java.sql.Timestamp(pts
							.getReportDateTime().getTime()));
					prest.setTimestamp(5, new java.sql.Timestamp(pts
							.getReportTime().getTime()));
					prest.setInt(6, pts.getTaskCompletePercent());
					prest.setString(7, pts.getReportUserId());
					prest.setString(8, reportUserId);
					// As in the insert loop, replaced rows take the logged-in user as approver and
					// status '1' under the new batch id.
					prest.setString(9, "1");
					prest.setString(10, batchId);
					prest.setString(11, pts.getTimesheetsType());
					prest.addBatch();
				}
				prest.executeBatch();
			}
			return true;
		} catch (Exception ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
			return false;
		}
	}
	/**
	 * 按批次号删除后重新提交时间表
	 * @param timeSheetsDtoList
	 * @param batchid
	 * @return
	 */
	public Boolean reInsertTimeSheets(List<TimeSheetsDto> timeSheetsDtoList,String batchid) {
		// Replaces a whole batch: every pm_timesheets row with this batch id is deleted and the
		// given list is inserted under the same id, committed on a connection taken from its own
		// session.
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = null;
		String sql ="insert into pm_timesheets (id,task_id,normal_duration,report_date_time,report_time,"
		 			+"task_complete_percent,report_user,approval_user,approval_status,batchid,timesheets_type) values (?,?,?,?,?,?,?,?,?,?,?)";
		String delsql = "delete from pm_timesheets where batchid=?";
		try {
			conn = session.connection();
			conn.setAutoCommit(false);
			PreparedStatement prest = conn.prepareStatement(delsql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, batchid);
			// The delete and the inserts share one transaction, so a failure in the inserts rolls
			// back the delete too and the old batch survives.
			prest.executeUpdate();
			prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			String reportUserId = LoginSession.getinstance().getLoginUserSummary()
					.getUserID().toString();
			// A null list throws a NullPointerException, which neither catch handles; finally
			// still closes the connection and session before it propagates.
			for (int i = 0; i < timeSheetsDtoList.size(); i++) {
				// 组装数据，变量pts
				TimeSheetsDto pts = timeSheetsDtoList.get(i);
				prest.setString(1, getUUID());
				prest.setString(2,pts.getTaskId());
				prest.setBigDecimal(3, pts.getNormalDuration());
				prest.setTimestamp(4, new java.sql.Timestamp(pts
						.getReportDateTime().getTime()));
				prest.setTimestamp(5, new java.sql.Timestamp(pts
						.getReportTime().getTime()));
				prest.setInt(6, pts.getTaskCompletePercent());
				prest.setString(7, reportUserId);
				prest.setString(8, null);
				prest.setString(9, "0");
				prest.setString(10, batchid);
				prest.setString(11, pts.getTimesheetsType());
				prest.addBatch();
			}
			prest.executeBatch();
			// Unlike the Connection-taking methods, this one commits its own work.
			conn.commit();
			return true;
		} catch (HibernateException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} catch (SQLException ex) {
			try {
				conn.rollback();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			ex.printStackTrace();
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			session.close();
		}
		return false;
	}

	/**
	 * 删除从时间表后台返回的相同任务的数据，在插入记录
	 * 
	 * @param list
	 * @return
	 */
	public boolean deleteTimeSheet(Connection conn, List<TimeSheetsDto> list,String reportUserId) {
		// Deletes pm_timesheets rows matching each DTO's task and report date for one report user.
		// On failure it rolls back the whole transaction on conn, including whatever the caller
		// wrote earlier, and returns false.
		boolean flag=true;
		String sql="DELETE from pm_timesheets where task_id=? and report_user=? and report_date_time=?";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			for(TimeSheetsDto dto:list){
				stmt.setString(1, dto.getTaskId());
				stmt.setString(2, reportUserId);
				stmt.setTimestamp(3, new java.sql.Timestamp(dto.getReportDateTime().getTime()));
				stmt.addBatch();
			}
			stmt.executeBatch();
			return flag;
		} catch (SQLException e) {
			try {
				conn.rollback();
				flag=false;
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return flag;
	}

	/*
	 * 向工时历史表中插入数据
	 */
	public boolean insertTimeSheetHistory(Connection connn,
			List<TimeSheetsDto> list, String reportUserId ,String approvalUserId, String batchId) {
		// Writes one pm_timesheets_history row per DTO, always with approval_status '0', each with
		// a new id.
		boolean flag=true;
		String sql="insert into pm_timesheets_history (id,task_id,normal_duration,report_date_time,report_time,"
			+ "task_complete_percent,report_user,approval_user,approval_status,batchid,timesheets_type) values (?,?,?,?,?,?,?,?,?,?,?)";
		 	
		PreparedStatement stmt = null;
		try {
			stmt = connn.prepareStatement(sql);
			for (int i = 0; i < list.size(); i++) {
				// 组装数据，变量pts
				TimeSheetsDto pts = list.get(i);
				stmt.setString(1, getUUID());
				stmt.setString(2, pts.getTaskId());
				stmt.setBigDecimal(3, pts.getNormalDuration());
				stmt.setTimestamp(4, new java.sql.Timestamp(pts.getReportDateTime().getTime()));
				stmt.setTimestamp(5, new java.sql.Timestamp(pts.getReportTime().getTime()));
				stmt.setInt(6, pts.getTaskCompletePercent());
				stmt.setString(7, reportUserId);
				stmt.setString(8, approvalUserId);
				stmt.setString(9, "0");
				stmt.setString(10, batchId);
				stmt.setString(11, pts.getTimesheetsType());
				stmt.addBatch();
			}
			stmt.executeBatch();
			return flag;
		} catch (Exception e) {
			try {
				connn.rollback();
				flag=false;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return flag;
	}

	public String getApprovalUserByProjectId(String projectId) {
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		try {
			session.beginTransaction();
			// Reads the responsible user of the PmEps whose id is the project id and returns that
			// user's id.
			Query query = session.createQuery("select sysUserByResponsibleUser from PmEps pe where pe.id=:projectId");
			query.setString("projectId", projectId);
			@SuppressWarnings("unchecked")
			List<SysUser> list = query.list();
			//结果为空异常
			String approvalUserId = list.get(0).getId();
			// An empty result throws IndexOutOfBoundsException, which is not a HibernateException,
			// so it escapes after finally rolls back and closes the session.
			return approvalUserId;
		} catch (HibernateException e) {
			e.printStackTrace();
		} finally {
			if (session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			session.close();
		}
		return null;
	}

	public String getUUID() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		// Cuts out the four hyphens of the 36-character UUID text, at positions 8, 13, 18 and 23,
		// leaving 32 hex digits; e.g. "123e4567-e89b-12d3-a456-426614174000" becomes
		// "123e4567e89b12d3a456426614174000".
		String temp = str.substring(0, 8) + str.substring(9, 13)
				+ str.substring(14, 18) + str.substring(19, 23)
				+ str.substring(24);
		return temp;
	}

	public List<TimeSheetsDto> booleanHasBatchByDate(Connection conn,
			String comboxStatus, Date lastDay, Date firstDay, int taskStatus,String projectId) {
		String sql = "";
		ResultSet rs = null;
		// taskStatus 0 takes history rows of any status 0, 1 or 2 on tasks not at 100 percent;
		// other values take only status-2 rows. In both, only rows carrying the newest report_time
		// in the window are kept, so the result is the last submission as a whole.
		if (taskStatus == 0) {
			sql = "SELECT pts.task_id,report_date_time,batchid,normal_duration,pts.approval_status,pts.report_user FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id " +
					" where report_user=? and pt.project_id=? and pt.percent_complete_num<>100 and ?<=report_date_time and report_date_time<=? and (approval_status='1' or approval_status='0' or approval_status='2') "+
					" and pts.report_time=(SELECT MAX(pts.report_time) FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and (approval_status='1' or approval_status='0' or approval_status='2')) ORDER BY report_date_time";
		} else {
			sql = "SELECT pts.task_id,report_date_time,batchid,normal_duration,pts.approval_status,pts.report_user FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id " +
					" where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='2' "+
					" and pts.report_time=(SELECT MAX(pts.report_time) FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='2') ORDER BY report_date_time";
		}
		List<TimeSheetsDto> Mylist=new ArrayList<TimeSheetsDto>();
		PreparedStatement prest = null;
		try {
			prest = conn.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, getSysUserId());
			prest.setString(2, projectId);
			SimpleDateFormat dg = new SimpleDateFormat("yyyy-MM-dd");
			String time = dg.format(firstDay);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			try {
				// The format/parse round trip cuts firstDay to midnight of its day, so the window
				// starts at the day's beginning, while lastDay is bound with its full time.
				date = sdf.parse(sdf.format(dg.parse(time)));
				prest.setTimestamp(3,new java.sql.Timestamp(date.getTime()));
				prest.setTimestamp(4, new java.sql.Timestamp(lastDay.getTime()));
				prest.setString(5, getSysUserId());
				prest.setString(6, projectId);
				prest.setTimestamp(7,new java.sql.Timestamp(date.getTime()));
				prest.setTimestamp(8, new java.sql.Timestamp(lastDay.getTime()));
				rs = prest.executeQuery();
				while (rs != null && rs.next()) {
					TimeSheetsDto dto= new TimeSheetsDto();
					dto.setTaskId(rs.getString("task_id"));
					dto.setReportDateTime(rs.getDate("report_date_time"));
					// reportUserId is set to the logged-in user, and approvalUserId is filled from
					// the report_user column, not from approval_user.
					dto.setReportUserId(getSysUserId());
					dto.setNormalDuration(rs.getBigDecimal("normal_duration"));
					dto.setBatchId(rs.getString("batchid"));
					dto.setApprovalStatus(rs.getString("approval_status"));
					dto.setApprovalUserId(rs.getString("report_user"));
					Mylist.add(dto);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return Mylist;
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			closeSession(rs, prest, null, null);
		}
		// null means the SQL failed; a ParseException instead yields the list built so far.
		return null;
	}

	public List<TimeSheetsDto> getCurrentTimeSheets(Date lastDay,
			Date firstDay, int taskStatus) {
		String sql = "";
		ResultSet rs = null;
		List<TimeSheetsDto> Mylist = new ArrayList<TimeSheetsDto>();
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = null;
		try {
			conn = session.connection();
			//得到approval_status为1的最大上报时间
			Date maxDate = this.getMAXDate(conn, lastDay, firstDay);			
			// With taskStatus 0 the result is the latest pending (status '0') submission in the
			// window, but when a status-1 report exists it is returned only if the pending one is
			// newer than the latest status-1 time; other taskStatus values return the latest
			// approved ('2') submission.
			if (taskStatus == 0) {
				//判断最大的审核时间是否为空
				if(maxDate!=null&&!"".equals(maxDate)){
					sql = "SELECT pts.task_id,report_date_time,normal_duration FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id " +
					" where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='0'"+
					" and pts.report_time=(SELECT MAX(pts.report_time) FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='0')" +
							" and (SELECT MAX(pts.report_time) FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='0')" +
									">(SELECT MAX(pts.report_time) FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='1') ORDER BY report_date_time";
				}else{
					sql = "SELECT pts.task_id,report_date_time,normal_duration FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id " +
					" where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='0'"+
						" and pts.report_time=(SELECT MAX(pts.report_time) FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='0')";
				}
			} else {
				sql = "SELECT pts.task_id,report_date_time,normal_duration FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id " +
				" where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='2' "+
					" and pts.report_time=(SELECT MAX(pts.report_time) FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id  where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='2') ORDER BY report_date_time";
			}
			PreparedStatement prest = conn.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			SimpleDateFormat dg = new SimpleDateFormat("yyyy-MM-dd");
			String time = dg.format(firstDay);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date;
			try {
				date = sdf.parse(sdf.format(dg.parse(time)));
				// The binds must follow the query picked above: 16 values (four
				// user/project/start/end groups) for the four-WHERE query, 8 for the others.
				if (taskStatus == 0) {
					if(maxDate!=null&&!"".equals(maxDate)){
						prest.setString(1, getSysUserId());
						prest.setString(2, projectId());
						prest.setTimestamp(3,new java.sql.Timestamp(date.getTime()));
						prest.setTimestamp(4,new java.sql.Timestamp(lastDay.getTime()));
						prest.setString(5, getSysUserId());
						prest.setString(6, projectId());
						prest.setTimestamp(7,new java.sql.Timestamp(date.getTime()));
						prest.setTimestamp(8,new java.sql.Timestamp(lastDay.getTime()));
						prest.setString(9, getSysUserId());
						prest.setString(10, projectId());
						prest.setTimestamp(11,new java.sql.Timestamp(date.getTime()));
						prest.setTimestamp(12,new java.sql.Timestamp(lastDay.getTime()));
						prest.setString(13, getSysUserId());
						prest.setString(14, projectId());
						prest.setTimestamp(15,new java.sql.Timestamp(date.getTime()));
						prest.setTimestamp(16,new java.sql.Timestamp(lastDay.getTime()));
					}else{
						prest.setString(1, getSysUserId());
						prest.setString(2, projectId());
						prest.setTimestamp(3,new java.sql.Timestamp(date.getTime()));
						prest.setTimestamp(4,new java.sql.Timestamp(lastDay.getTime()));
						prest.setString(5, getSysUserId());
						prest.setString(6, projectId());
						prest.setTimestamp(7,new java.sql.Timestamp(date.getTime()));
						prest.setTimestamp(8,new java.sql.Timestamp(lastDay.getTime()));
					}
				} else {
					prest.setString(1, getSysUserId());
					prest.setString(2, projectId());
					prest.setTimestamp(3,new java.sql.Timestamp(date.getTime()));
					prest.setTimestamp(4, new java.sql.Timestamp(lastDay.getTime()));
					prest.setString(5, getSysUserId());
					prest.setString(6, projectId());
					prest.setTimestamp(7,new java.sql.Timestamp(date.getTime()));
					prest.setTimestamp(8, new java.sql.Timestamp(lastDay.getTime()));
				}
				rs = prest.executeQuery();
				while (rs != null && rs.next()) {
					TimeSheetsDto dto= new TimeSheetsDto();
					dto.setTaskId(rs.getString("task_id"));
					dto.setReportDateTime(rs.getDate("report_date_time"));
					// The date string drops the time of day, as in selectTaskByStatus; a null or
					// unparsable value ends the loop and returns the rows read so far.
					dto.setReportTimeString(dg.format(dg.parse(rs
							.getString("report_date_time"))));
					dto.setNormalDuration(rs.getBigDecimal("normal_duration"));
					Mylist.add(dto);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return Mylist;
		} catch (SQLException ex) {
			ex.printStackTrace();
		}finally{
			// This method opened the session, so it also closes the connection it took from it.
			try {
				if(conn != null){
					conn.close();
				}
				if(session !=null)
				{
					session.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the latest status-1 report_time of the logged-in user in the project for the window,
	 * or null when there is none or a query step fails; the caller's connection is left open.
	 */
	public Date getMAXDate(Connection conn,Date lastDay,Date firstDay){
		Date date = null;
		String sql = "SELECT MAX(pts.report_time) as report_time FROM pm.pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id " +
		" where report_user=? and pt.project_id=? and ?<=report_date_time and report_date_time<=? and approval_status='1'";
		try {
			PreparedStatement prest = conn.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			SimpleDateFormat dg = new SimpleDateFormat("yyyy-MM-dd");
			String time = dg.format(firstDay);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date firstDate = sdf.parse(sdf.format(dg.parse(time)));
			prest.setString(1, getSysUserId());
			prest.setString(2, projectId());
			prest.setTimestamp(3,new java.sql.Timestamp(firstDate.getTime()));
			prest.setTimestamp(4, new java.sql.Timestamp(lastDay.getTime()));
			rs = prest.executeQuery();
			// MAX yields one row, so the loop runs once; a NULL MAX leaves date null.
			while(rs.next()){
				date = rs.getDate("report_time");
			}
			prest.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Reads pm_timesheets rather than the history table, for an explicit report user, with
	 * comboxStatus matched against timesheets_type; the window dates are bound as given, without
	 * truncation.
	 */
	@SuppressWarnings("null")
	public List<TimeSheetsDto> booleanHasBatchByDateForObs(Connection conn,
			String comboxStatus, Date lastDay, Date firstDay,String reportUserId) {
		String sql = "SELECT pts.task_id,report_date_time FROM pm.pm_timesheets pts left join pm_task pt on pts.task_id=pt.id " +
					" where report_user=? and timesheets_type=? and pt.project_id=?  and ?<=report_date_time and report_date_time<=?  order by report_date_time";
		ResultSet rs = null;
		List<TimeSheetsDto> list= new ArrayList<TimeSheetsDto>();
		List<TimeSheetsDto> Mylist= new ArrayList<TimeSheetsDto>();
		try {
			PreparedStatement prest = conn.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, reportUserId);
			prest.setString(2, comboxStatus);
			prest.setString(3, projectId());
			prest.setTimestamp(4, new java.sql.Timestamp(firstDay.getTime()));
			prest.setTimestamp(5, new java.sql.Timestamp(lastDay.getTime()));
			rs = prest.executeQuery();
			while (rs != null && rs.next()) {
				TimeSheetsDto dto= new TimeSheetsDto();
				dto.setTaskId(rs.getString("task_id"));
				dto.setReportDateTime(rs.getDate("report_date_time"));
				// Each row is tagged with the logged-in user, not with the reportUserId that was
				// queried.
				dto.setReportUserId(getSysUserId());
				Mylist.add(dto);
			}
			prest.close();
			return Mylist;
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public List<PmWeekWorkTime> getWeekWorkTimeByWeekId() {
		return null;
	}

	/**
	 * Adds reported quantities to actual_number for each (task, resource) pair in every DTO's
	 * otherResourceList. It returns 1 when the batch runs and -1 on SQLException, and leaves the
	 * transaction open on conn.
	 */
	public int updateTaskResourceActNum(List<TimeSheetsDto> taskResourceActNumList,Connection conn) {
		int bak =-1;
		String sql = "update pm_task_resources set actual_number=? where task_id=? and resource_id=?";
		String sqlActNumHad = "select actual_number from pm_task_resources where task_id=? and resource_id=?";
		try {
			conn.setAutoCommit(false);

			PreparedStatement prest = conn.prepareStatement(sqlActNumHad, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = null;
			// Keys are taskId concatenated with resourceId; only pairs with an existing
			// pm_task_resources row get an entry.
			Map<String, BigDecimal> hadActNumMap = new HashMap<String, BigDecimal>();
			for (TimeSheetsDto tempSheet : taskResourceActNumList) {
				for (PmResourceDto tempRestemp : tempSheet.getOtherResourceList()) {
					prest.setString(1, tempSheet.getTaskId());
					prest.setString(2, tempRestemp.getId());
					rs = prest.executeQuery();
					if (rs.next()) {
						hadActNumMap.put(tempSheet.getTaskId() + tempRestemp.getId(), rs.getBigDecimal(1));
					}
				}
			}
			prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for (TimeSheetsDto tempSheet : taskResourceActNumList) {
				for (PmResourceDto tempRestemp : tempSheet.getOtherResourceList()) {
					if (hadActNumMap.containsKey(tempSheet.getTaskId() + tempRestemp.getId())) {
						// New value = reported + existing, e.g. existing 3 and reported 2 give 5.
						// A row whose actual_number is NULL is still in the map with a null value,
						// so the add throws a NullPointerException, which is not caught here.
						prest.setBigDecimal(1, tempRestemp.getActualNumber()
								.add(hadActNumMap.get(tempSheet.getTaskId() + tempRestemp.getId())));
					} else {
						// Without a prior row the update matches nothing, so this value is not
						// stored.
						prest.setBigDecimal(1, tempRestemp.getActualNumber());
					}
					prest.setString(2, tempSheet.getTaskId());
					prest.setString(3, tempRestemp.getId());
					prest.addBatch();
				}
			}
			prest.executeBatch();
			bak = 1;
		} catch (SQLException e) {
			try {
				bak = -1;
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} 
		return bak;
	}

	public List<PmResourceDto> getOtherResourcList(String taskId) {
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = null;

		// Returns the task's non-PERSON resources; because the filter is on the left-joined table,
		// a task-resource row with no matching resource is dropped.
		String sql = "select resource_id,pr.name from pm_task_resources ptr left join pm_resource pr "
				+ "on ptr.resource_id=pr.id where task_id=? and pr.resource_type!='PERSON'";
		conn = session.connection();
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		try {
			 conn.setAutoCommit(false);
			PreparedStatement prest = conn.prepareStatement(sql,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, taskId);
			ResultSet rs = prest.executeQuery();
			while (rs.next()) {
				PmResourceDto resource = new PmResourceDto();
				resource.setId(rs.getString(1));
				resource.setName(rs.getString(2));
				// Each resource starts at zero, so a caller can fill in amounts and pass them to
				// updateTaskResourceActNum, which adds them to the stored values.
				resource.setActualNumber(new BigDecimal(0));
				list.add(resource);
			}
			return list;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
			e.printStackTrace();
		}finally {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			session.close();
		}
		// Reached only after an SQLException, returning the resources read before it.
		return list;
	}
	
	/**
	 * Returns the project's timereportway column as text (null if the column is NULL), or "1" when
	 * the project has no pm_project_info row or the query fails.
	 */
	public String returnReportType(String projectId){
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = null;
		String sql = "select timereportway from pm_project_info where project_id=?";
		PreparedStatement prest;
		ResultSet rs = null;
		int[] array = new int[2];
		array[0] = 1;
		array[1] = 1;
		try {
			conn = session.connection();
			prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, projectId);
			rs = prest.executeQuery();
			if (rs.next()) {
				return rs.getString(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			session.close();
		}
		return "1";
	}
}
