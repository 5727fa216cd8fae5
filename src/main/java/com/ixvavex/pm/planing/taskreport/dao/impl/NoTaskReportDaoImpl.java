/*
 * Reads and writes non-task timesheet reports for a project, using a main table
 * pm_notask_timesheet and a history table pm_notask_timesheet_history, which this code only
 * inserts into. insertReport, updateReport and deleteReport take a caller-supplied Connection and
 * never commit, so transaction control stays with the caller. Insert and update then add history
 * rows through insertReportHistory on that same connection. approvalReport opens its own session
 * connection, updates statuses, adds history rows through approvalReportHistory, and then commits
 * or rolls back itself. The read methods open a session connection, map each row into a
 * NoTaskReportDto, and release everything through closeSession.
 */
package com.ixvavex.pm.planing.taskreport.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.planing.taskreport.dao.NoTaskReportDao;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

/**
 * The write methods return 1 when their batches run and 0 when an SQLException is caught and
 * printed. The read methods instead wrap an SQLException in a RuntimeException, so callers see
 * failures differently depending on the method.
 */
public class NoTaskReportDaoImpl extends BaseDAO implements NoTaskReportDao{

	/**
	 * Deletes each listed report by its id in one batch. It writes no history row, and the
	 * caller's connection decides whether the delete is committed.
	 */
	public int deleteReport(Connection conn,List<NoTaskReportDto> deleteList,String projectId) {
		String sql = "delete from  pm_notask_timesheet  where  id=?";
		PreparedStatement prest = null;
		try {
			prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			for(NoTaskReportDto insertDto:deleteList){
				prest.setString(1, insertDto.getId());
				prest.addBatch();
			}
			prest.executeBatch();
			return 1;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			// Only the statement is passed to closeSession; the connection belongs to the caller,
			// who may still use it for further batches before committing.
			closeSession(null, prest, null, null);
		}
		return 0;
	}

	/**
	 * Lists the logged-in user's reports for one project. The status filter and an optional date
	 * window change both the SQL text and the positions of its placeholders.
	 */
	public List<NoTaskReportDto> getNoTaskReportList(NoTaskReportParameterDto parameter) {
		Session session = this.getPMSession();
		Connection conn = null;
		String sql = "select id,normal_duration,start_date,end_date," +
				"contents,status,report_user,(select user_name from sys_user where id=report_user) reportUserName, " +
				"approval_user,(select user_name from sys_user where id=approval_user) approvalUserName," +
				"report_date_time,approval_time,approval_objection,report_summary from pm_notask_timesheet where " +
				"project_id=? and report_user=? ";
		// A status of 0 is a combined filter for rows in status 1 or 3 and adds no placeholder.
		// Any other value is matched exactly through an extra placeholder.
		if(parameter.getStatus()==0){
			sql += " and (status=1 or status=3)";
		}else{
			sql +=" and status=? ";
		}
		if(parameter.getStartDate()!=null){
			sql += " and (?<=start_date and end_date<=?)";
		}
		ResultSet rs = null;
		PreparedStatement prest = null;
		List<NoTaskReportDto> list = new ArrayList<NoTaskReportDto>();
		String reportUserId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		conn = session.connection();
		try {
			prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, parameter.getProjectId());
			prest.setString(2, reportUserId);
			// the date range parameters follow the optional status parameter
			int dateIndex = 3;
			// For example, with status 0 and a date window, the dates bind to placeholders 3 and
			// 4. With status 2 the status takes placeholder 3 and the dates move to 4 and 5.
			if(parameter.getStatus()!=0){
				prest.setInt(3, parameter.getStatus());
				dateIndex = 4;
			}
			if(parameter.getStartDate()!=null){
				prest.setTimestamp(dateIndex, new java.sql.Timestamp(parameter.getStartDate().getTime()));
				prest.setTimestamp(dateIndex + 1, new java.sql.Timestamp(parameter.getEndDate().getTime()));
			}
			
			rs = prest.executeQuery();
			while(rs.next()){
				NoTaskReportDto noTaskDto = new NoTaskReportDto();
				noTaskDto.setId(rs.getString(1));
				noTaskDto.setNormalDuration(rs.getBigDecimal(2));
				noTaskDto.setStartDate(rs.getDate(3));
				noTaskDto.setEndDate(rs.getDate(4));
				noTaskDto.setContens(rs.getString(5));
				noTaskDto.setApprovalStatus(rs.getInt(6));
				noTaskDto.setReportUserId(rs.getString(7));
				noTaskDto.setReport_user(rs.getString(8));
				noTaskDto.setApprovalUserId(rs.getString(9));
				noTaskDto.setApproval_user(rs.getString(10));
				noTaskDto.setReportDateTime(rs.getDate(11));
				noTaskDto.setApprovalDate(rs.getDate(12));
				// The project id is copied from the filter, since the select list has no
				// project_id column.
				noTaskDto.setProjectId(parameter.getProjectId());
				noTaskDto.setRepSummary(rs.getString(14));
				list.add(noTaskDto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally {
			closeSession(rs,prest,conn,session);
		}
	}

	/**
	 * Inserts a new report row for each dto, then writes matching history rows on the same
	 * connection. Both writes belong to the caller's transaction.
	 */
	public int insertReport(Connection conn,List<NoTaskReportDto> insertList,String projectId) {
		String sql = "insert into pm_notask_timesheet(id,normal_duration,start_date,end_date,contents," +
		"status,report_user,approval_user,report_date_time,approval_time,project_id,approval_objection,report_summary)" +
		" value(?,?,?,?,?,?,?,?,?,?,?,?,?) ";
		PreparedStatement prest = null;
		String reportUserId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		try {
			 prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				for(NoTaskReportDto insertDto:insertList){
					// Each row gets a fresh UUID, so any id already on the dto is not stored.
					prest.setString(1, UUUid.getUUID());
					prest.setBigDecimal(2, insertDto.getNormalDuration());
					prest.setTimestamp(3,new java.sql.Timestamp(insertDto.getStartDate().getTime()));
					prest.setTimestamp(4,new java.sql.Timestamp(insertDto.getEndDate().getTime()));
					prest.setString(5, insertDto.getContens());
					// Every new report starts in status 1, whatever approval status the dto
					// carries.
					prest.setInt(6, 1);
					prest.setString(7, reportUserId);
					// The approval user is filled with the reporter's id until approvalReport
					// overwrites it with the approver.
					prest.setString(8, reportUserId);
					// Report time and approval time each come from their own new Date(), so they
					// can differ by a few milliseconds.
					prest.setTimestamp(9,new java.sql.Timestamp((new Date()).getTime()));
					prest.setTimestamp(10,new java.sql.Timestamp((new Date()).getTime()));
					prest.setString(11, projectId);
					prest.setString(12, "");
					prest.setString(13, insertDto.getRepSummary());
					prest.addBatch();
				}
				prest.executeBatch();
				// When the history insert fails, the main batch has already run on conn. The 0
				// result tells the caller to roll back the shared connection.
				if(insertReportHistory(conn,insertList,projectId)==0){
					return 0;
				}
				return 1;
			} catch (SQLException e) {
				e.printStackTrace();
			}finally {
				closeSession(null, prest, null, null);
			}
		return 0;
	}

	/**
	 * Rewrites the editable fields of each listed report by id and then logs history rows. It
	 * never commits itself.
	 */
	public int updateReport(Connection conn,List<NoTaskReportDto> updateList,String projectId) {
		String sql = "update pm_notask_timesheet set normal_duration=?,start_date=?,end_date=?,contents=?,status=?,report_summary=? where  id=?";
		PreparedStatement prest = null;
		try {
			 prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
				for(NoTaskReportDto insertDto:updateList){
					prest.setBigDecimal(1, insertDto.getNormalDuration());
					prest.setTimestamp(2,new java.sql.Timestamp(insertDto.getStartDate().getTime()));
					prest.setTimestamp(3,new java.sql.Timestamp(insertDto.getEndDate().getTime()));
					prest.setString(4, insertDto.getContens());
					// The status goes back to 1 on every edit, so a report in another status
					// returns to that state.
					prest.setInt(5, 1);
					prest.setString(6, insertDto.getRepSummary());
					prest.setString(7, insertDto.getId());
					prest.addBatch();
				}
				prest.executeBatch();
				// History rows come from the same dtos and get fresh ids, so each edit adds new
				// history entries rather than changing old ones.
				if(insertReportHistory(conn,updateList,projectId)==0){
					return 0;
				}
				return 1;
			} catch (SQLException e) {
				e.printStackTrace();
			}finally {
				closeSession(null, prest, null, null);
			}
		return 0;
	}

	/**
	 * Writes each dto's chosen approval status and objection, stamps the logged-in user as
	 * approver, and records history. It commits or rolls back the session connection itself.
	 */
	public int approvalReport(List<NoTaskReportDto> approvalList) {
		Session session = this.getPMSession();
		Connection conn = null;
		String sql = "update pm_notask_timesheet set status=?,approval_user=?,approval_time=?,approval_objection=? where  id=?";
		PreparedStatement prest = null;
		String approvalUserId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		try {
			conn = session.connection();
			prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			// An empty list returns 1 without running any SQL.
			if(approvalList.size()>0){
				for(NoTaskReportDto insertDto:approvalList){
					prest.setInt(1, insertDto.getApprovalStatus());
					prest.setString(2, approvalUserId);
					prest.setTimestamp(3,new java.sql.Timestamp((new Date()).getTime()));
					prest.setString(4, insertDto.getApprovalObjection());
					prest.setString(5, insertDto.getId());
					prest.addBatch();
				}
				prest.executeBatch();
				// Every history row is stamped with the first entry's project id, so the list is
				// expected to hold a single project's reports.
				if(approvalReportHistory(conn,approvalList,approvalList.get(0).getProjectId())==0){
					// Rolling back here discards the status updates just batched, so the main
					// table does not change without matching history rows.
					conn.rollback();
					return 0;
				}
				conn.commit();
				return 1;
			}else{
				return 1;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			closeSession(null,prest,conn,session);
		}
		return 0;
	}

	/**
	 * Adds one history snapshot per dto with a fresh id, status 1, the logged-in user as both
	 * reporter and approver, the current time for both timestamps, and an empty objection.
	 * insertReport and updateReport call it on their own connection.
	 */
	public int insertReportHistory(Connection conn,
			List<NoTaskReportDto> insertList,String projectId) {
		String sql = "insert into pm_notask_timesheet_history(id,normal_duration,start_date,end_date,contents," +
		"status,report_user,approval_user,report_date_time,approval_time,project_id,approval_objection,report_summary)" +
		" value(?,?,?,?,?,?,?,?,?,?,?,?,?) ";
		PreparedStatement prest = null;
		String reportUserId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		try {
			prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			for (NoTaskReportDto insertDto : insertList) {
				prest.setString(1, UUUid.getUUID());
				prest.setBigDecimal(2, insertDto.getNormalDuration());
				prest.setTimestamp(3,new java.sql.Timestamp(insertDto
						.getStartDate().getTime()));
				prest.setTimestamp(4,new java.sql.Timestamp(insertDto.getEndDate()
						.getTime()));
				prest.setString(5, insertDto.getContens());
				prest.setInt(6, 1);
				prest.setString(7, reportUserId);
				prest.setString(8, reportUserId);
				prest.setTimestamp(9,new java.sql.Timestamp((new Date()).getTime()));
				prest.setTimestamp(10,new java.sql.Timestamp((new Date()).getTime()));
				prest.setString(11, projectId);
				prest.setString(12, "");
				prest.setString(13, insertDto.getRepSummary());
				prest.addBatch();
			}
			prest.executeBatch();
			return 1;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			closeSession(null, prest, null, null);
		}
	return 0;
	}
	
	/**
	 * Adds one history snapshot per approval decision. Each row keeps the dto's original reporter
	 * and report time, and takes the logged-in approver, the current time, and the dto's status
	 * and objection. getStartDate, getEndDate and getReportDateTime must be non-null on each dto.
	 */
	public int approvalReportHistory(Connection conn,List<NoTaskReportDto> approvalList,String projectId) {
		String sql = "insert into pm_notask_timesheet_history(id,normal_duration,start_date,end_date,contents," +
		"status,report_user,approval_user,report_date_time,approval_time,project_id,approval_objection,report_summary)" +
		" value(?,?,?,?,?,?,?,?,?,?,?,?,?) ";
		PreparedStatement prest = null;
		String approUserId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
		try {
			prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			for (NoTaskReportDto insertDto : approvalList) {
				prest.setString(1, UUUid.getUUID());
				prest.setBigDecimal(2, insertDto.getNormalDuration());
				prest.setTimestamp(3,new java.sql.Timestamp(insertDto.getStartDate().getTime()));
				prest.setTimestamp(4,new java.sql.Timestamp(insertDto.getEndDate().getTime()));
				prest.setString(5, insertDto.getContens());
				prest.setInt(6, insertDto.getApprovalStatus());
				prest.setString(7, insertDto.getReportUserId());
				prest.setString(8, approUserId);
				// The report time is carried over from the dto, normally as read by a query
				// method, rather than taken from the current time.
				prest.setTimestamp(9,new java.sql.Timestamp(insertDto.getReportDateTime().getTime()));
				prest.setTimestamp(10,new java.sql.Timestamp((new Date()).getTime()));
				prest.setString(11, projectId);
				prest.setString(12, insertDto.getApprovalObjection());
				prest.setString(13, insertDto.getRepSummary());
				prest.addBatch();
			}
			prest.executeBatch();
			return 1;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			closeSession(null, prest, null, null);
		}
	return 0;
	}

	/**
	 * Lists reports in status 1 for a given user and project, which need not be the logged-in
	 * user. The results are prepared for approval.
	 */
	public List<NoTaskReportDto> getReportByUserId(String userId,String projectId) {
		Session session = this.getPMSession();
		Connection conn = null;
		String sql = "select id,normal_duration,start_date,end_date," +
		"contents,status,report_user,(select user_name from sys_user where id=report_user) reportUserName, " +
		"approval_user,(select user_name from sys_user where id=approval_user) approvalUserName," +
		"report_date_time,approval_time,approval_objection,report_summary from pm_notask_timesheet where " +
		"report_user=? and project_id=? and status=1";
		ResultSet rs = null;
		PreparedStatement prest = null;
		
		List<NoTaskReportDto> list = new ArrayList<NoTaskReportDto>();
		conn = session.connection();
		try {
			prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, userId);
			prest.setString(2, projectId);
			rs = prest.executeQuery();
			while (rs.next()) {
				NoTaskReportDto noTaskDto = new NoTaskReportDto();
				noTaskDto.setId(rs.getString(1));
				noTaskDto.setNormalDuration(rs.getBigDecimal(2));
				noTaskDto.setStartDate(rs.getDate(3));
				noTaskDto.setEndDate(rs.getDate(4));
				noTaskDto.setContens(rs.getString(5));
				// The status is preset to 2 rather than read from column 6. If these dtos reach
				// approvalReport unchanged, status 2 is what gets written.
				noTaskDto.setApprovalStatus(2);
				noTaskDto.setReportUserId(rs.getString(7));
				noTaskDto.setReport_user(rs.getString(8));
				noTaskDto.setApprovalUserId(rs.getString(9));
				noTaskDto.setApproval_user(rs.getString(10));
				noTaskDto.setReportDateTime(rs.getDate(11));
				noTaskDto.setApprovalDate(rs.getDate(12));
				noTaskDto.setProjectId(projectId);
				noTaskDto.setRepSummary(rs.getString(14));
				list.add(noTaskDto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally {
			closeSession(rs,prest,conn,session);
		}
	}

	/**
	 * Reads the history table, so it returns one entry for each approval action in status 2 or 3
	 * that the logged-in user took on this project, not each report's current state.
	 */
	public List<NoTaskReportDto> getMyApproval(String projectId) {
		Session session = this.getPMSession();
		Connection conn = null;
		String sql = "select id,normal_duration,start_date,end_date," +
				"contents,status,report_user,(select user_name from sys_user where id=report_user) reportUserName, " +
				"approval_user,(select user_name from sys_user where id=approval_user) approvalUserName," +
				"report_date_time,approval_time,approval_objection,report_summary,project_id from pm_notask_timesheet_history where " +
				"approval_user=? and project_id=? and (status=2 or status=3)";
			ResultSet rs = null;
			PreparedStatement prest = null;
			
			List<NoTaskReportDto> list = new ArrayList<NoTaskReportDto>();
			String approvalUserId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
			conn = session.connection();
			try {
				prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				prest.setString(1, approvalUserId);
				prest.setString(2, projectId);
				rs = prest.executeQuery();
				while (rs.next()) {
					NoTaskReportDto noTaskDto = new NoTaskReportDto();
					noTaskDto.setId(rs.getString(1));
					noTaskDto.setNormalDuration(rs.getBigDecimal(2));
					noTaskDto.setStartDate(rs.getDate(3));
					noTaskDto.setEndDate(rs.getDate(4));
					noTaskDto.setContens(rs.getString(5));
					noTaskDto.setApprovalStatus(rs.getInt(6));
					noTaskDto.setReportUserId(rs.getString(7));
					noTaskDto.setReport_user(rs.getString(8));
					noTaskDto.setApprovalUserId(rs.getString(9));
					noTaskDto.setApproval_user(rs.getString(10));
					noTaskDto.setReportDateTime(rs.getDate(11));
					noTaskDto.setApprovalDate(rs.getDate(12));
					noTaskDto.setApprovalObjection(rs.getString(13));
					noTaskDto.setRepSummary(rs.getString(14));
					// The project id comes from column 15, which only this query selects.
					noTaskDto.setProjectId(rs.getString(15));
					list.add(noTaskDto);
				}
				return list;
			} catch (SQLException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}finally {
				closeSession(rs,prest,conn,session);
			}
	}

	/**
	 * Returns every report the logged-in user filed on the project, in any status. It reads the
	 * main table, so each report appears once with its current values, and the objection is filled
	 * from column 13.
	 */
	public List<NoTaskReportDto> getMyReportHistory(String projectId) {
		Session session = this.getPMSession();
		Connection conn = null;
		String sql = "select id,normal_duration,start_date,end_date," +
				"contents,status,report_user,(select user_name from sys_user where id=report_user) reportUserName, " +
				"approval_user,(select user_name from sys_user where id=approval_user) approvalUserName," +
				"report_date_time,approval_time,approval_objection,report_summary from pm_notask_timesheet where " +
				"report_user=? and project_id=?";
			ResultSet rs = null;
			PreparedStatement prest = null;
			
			List<NoTaskReportDto> list = new ArrayList<NoTaskReportDto>();
			String reportUserId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
			conn = session.connection();
			try {
				prest = conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				prest.setString(1, reportUserId);
				prest.setString(2, projectId);
				rs = prest.executeQuery();
				while (rs.next()) {
					NoTaskReportDto noTaskDto = new NoTaskReportDto();
					noTaskDto.setId(rs.getString(1));
					noTaskDto.setNormalDuration(rs.getBigDecimal(2));
					noTaskDto.setStartDate(rs.getDate(3));
					noTaskDto.setEndDate(rs.getDate(4));
					noTaskDto.setContens(rs.getString(5));
					noTaskDto.setApprovalStatus(rs.getInt(6));
					noTaskDto.setReportUserId(rs.getString(7));
					noTaskDto.setReport_user(rs.getString(8));
					noTaskDto.setApprovalUserId(rs.getString(9));
					noTaskDto.setApproval_user(rs.getString(10));
					noTaskDto.setReportDateTime(rs.getDate(11));
					noTaskDto.setApprovalDate(rs.getDate(12));
					noTaskDto.setApprovalObjection(rs.getString(13));
					noTaskDto.setRepSummary(rs.getString(14));
					list.add(noTaskDto);
				}
				return list;
			} catch (SQLException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}finally {
				closeSession(rs,prest,conn,session);
			}
	}
	
}
