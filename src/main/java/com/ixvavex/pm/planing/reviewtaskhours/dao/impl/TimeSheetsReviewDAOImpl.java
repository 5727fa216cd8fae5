/*
 * Reads and deletes timesheet review data. Each public method opens its own Hibernate session and
 * closes it before returning. Raw SQL runs over the session's JDBC connection, and the helper
 * methods take that connection so their statements run on it. The sysUser field is overwritten by
 * both getSysUser and getUser, so it holds whichever user was loaded last. History queries return
 * one row per batchId, with a status derived from all rows of that batch.
 */
package com.ixvavex.pm.planing.reviewtaskhours.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.OrderByDto;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.domain.SysUser;
import com.ixvavex.pm.planing.reviewtaskhours.dao.TimeSheetsReviewDAO;
import com.ixvavex.pm.planing.reviewtaskhours.dto.FilterReturnObjectDto;
import com.ixvavex.pm.planing.reviewtaskhours.dto.FilterUsersDto;
import com.ixvavex.pm.planing.reviewtaskhours.dto.TimesheetsHistoryDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

	public class TimeSheetsReviewDAOImpl extends BaseDAO implements TimeSheetsReviewDAO {
			
		/**
		 * Shared result holder for getSysUser and getUser; calls on one instance overwrite it, so
		 * read the returned value, not the field.
		 */
		private SysUser sysUser ;
		
		@Override
		public SysUser getSysUser() {
			Session session = HibernateSessionFactory.getSessionFactory().openSession();
			try {
				session.beginTransaction();
				
				// The key is the logged-in user's ID as a string; session.get yields null when no
				// row matches, so the method can return null.
				sysUser = (SysUser)session.get(SysUser.class,
						LoginSession.getinstance().getLoginUserSummary().getUserID().toString());

			} catch (HibernateException e) {
				e.printStackTrace();
				throw e;
			} finally {
				// The commit sits in finally, so it runs even when get threw, before that
				// exception leaves the method.
				session.getTransaction().commit();
				session.close();
			}
			return sysUser;
		}
		
		@Override
		public List getTimeSheets(String status) {
			// Selects the logged-in user's single-person timesheets still awaiting approval; the
			// filter values are fixed in the map.
			Session session = HibernateSessionFactory.getSessionFactory().openSession();
			try {
				session.beginTransaction();
				Map params=new HashMap();
				params.put("approvalStatus", "0");  //0 未审批，1 通过 2 未通过;
				params.put("timesheetsType", "SINGLE");
				List<OrderByDto> orderby=new ArrayList<OrderByDto>();
				OrderByDto orderByDto=new OrderByDto();
				orderByDto.setColumnName("pts.reportDateTime");
				orderByDto.setOrderby("ASC");
				orderby.add(orderByDto);
				params.put("order", orderby);
				//按人员过滤
				//按审核状态（待审核 0） 和 类型（单人）过滤
				Query query = session.createQuery(" from PmTimesheets pts where pts.approvalStatus=:approvalStatus and pts.timesheetsType=:timesheetsType and pts.reportUser =:reportUser ");
				query.setString("approvalStatus", params.get("approvalStatus").toString());
				query.setString("timesheetsType", params.get("timesheetsType").toString());
				
				// getSysUser opens a second, separate session; a login ID with no matching user
				// makes getId throw here.
				query.setString("reportUser", getSysUser().getId());
				List list = query.list();
				// The finally block commits and closes the session before the caller receives the
				// list, so the entities come back detached.
				return list;
				
			}finally {
				session.getTransaction().commit();
				session.close();
			}

		}
		
		//通过项目ID、当前用户ID查询历史任务提交情况
		@Override
		public List getMyTimesheetsHistory(String projectId) {
				// Date-only format, so report and approval times lose their time of day in this
				// view.
				SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
				List list = new ArrayList();
				Session session = HibernateSessionFactory.getSessionFactory().openSession();
				// Grouping by batchId yields one row per batch; reporter and approver names come
				// from correlated subselects on sys_user.
				String sql = "select pts.id,(select user_name from sys_user where id=pts.report_user)  reportUser,(select user_name from sys_user where id=pts.approval_user)  approvalUser,report_time,approval_time,pts.batchId,approval_status,pt.name,pt.id"
					+"   from pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id where pt.project_id=?  and pts.report_user=?  group by  batchId";
				String sql2 = "select  sum(normal_duration)allDura from pm_timesheets_history  where batchId=?  group by  batchId";
				Connection conn = null;
				PreparedStatement pre = null, pre1 = null;
				ResultSet rs = null , rs1 = null;
				TimesheetsHistoryDto timesheetsHistoryDto = null;
				try {
					conn = session.connection();
					try {
						pre = conn.prepareStatement(sql);
						pre.setString(1, projectId);
						pre.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
						rs = pre.executeQuery();
						// Prepared once and rebound with each batch's ID inside the loop.
						pre1 = conn.prepareStatement(sql2);
						while(rs.next()){
							timesheetsHistoryDto = new TimesheetsHistoryDto();
							timesheetsHistoryDto.setTimeSheetsId(rs.getString(1));
							timesheetsHistoryDto.setReprotUser(rs.getString(2));
							timesheetsHistoryDto.setApproveUserName(rs.getString(3));
							// report_time is formatted without a null check; a null value makes
							// format throw, and the outer catch turns that into a null result.
							timesheetsHistoryDto.setReportTime(df.format(rs.getTimestamp(4)));
							if(rs.getTimestamp(5)!=null){
								timesheetsHistoryDto.setApproveTime(df.format(rs.getTimestamp(5)));	
							}else{//未审批
								timesheetsHistoryDto.setApproveTime("");
							}    
							timesheetsHistoryDto.setBatchId(rs.getString(6));
							// A batch with any rejected row is shown as status 2; otherwise the
							// status from the grouped row is used.
							if(getTimeSheetStatus(conn,timesheetsHistoryDto.getBatchId())){ //存在已知的审批情况
								timesheetsHistoryDto.setStatus("2");
							}else{
								timesheetsHistoryDto.setStatus(rs.getString(7));
							}
							pre1.setString(1, timesheetsHistoryDto.getBatchId());
							// When the sum query returns no row, normalDuration is left unset on
							// the DTO.
							rs1 = pre1.executeQuery();
							while(rs1.next()){
								//计算batch总工时
								timesheetsHistoryDto.setNormalDuration(rs1.getBigDecimal(1));
							}
							// Task names run as a separate query on the same connection, once per
							// batch row.
							timesheetsHistoryDto.setTaskName(getTimeSheetTaskName(conn,timesheetsHistoryDto.getBatchId()));
							timesheetsHistoryDto.setTaskId(rs.getString(9));
							list.add(timesheetsHistoryDto);
						}
					} catch (SQLException e) {
						e.printStackTrace();
						// On SQL failure the caller gets null, not an empty list; the same holds
						// for any other exception below.
						return null;
					}
					return list;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}finally{
					// The JDBC connection is closed before its owning session.
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
					if (session != null) {
						session.close();
					}
				}
		}
		/*
		 * getTimeSheetStatus 判断是否存在已知的审批情况
		 */
		public boolean getTimeSheetStatus(Connection conn,String batchId){
			// True when at least one row of the batch has approval_status '2'. An SQL error is
			// printed and reported as false, the same as "none found".
			String sql = "SELECT approval_status from pm_timesheets_history where batchId=? and approval_status='2' GROUP BY batchId"; 
			PreparedStatement stmt = null;
			ResultSet rset= null;
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, batchId);
				rset = stmt.executeQuery();
				if(rset.next()){
					return true;
				}
				return false;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				// Hands the result set and statement to the inherited closeSession; the two nulls
				// fill its remaining parameters.
				closeSession(rset, stmt, null, null);
			}
			return false;
		}
		/**
		 * Same check as getTimeSheetStatus but for approval_status '1'; getTimesheetsHistory
		 * combines both checks.
		 */
		public boolean getTimeSheetStatus1(Connection conn,String batchId){
			String sql = "SELECT approval_status from pm_timesheets_history where batchId=? and approval_status='1' GROUP BY batchId"; 
			PreparedStatement stmt = null;
			ResultSet rset= null;
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, batchId);
				rset = stmt.executeQuery();
				if(rset.next()){
					return true;
				}
				return false;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				closeSession(rset, stmt, null, null);
			}
			return false;
		}
		
		//获得每个时间单号所填具体任务名称
		public String getTimeSheetTaskName(Connection conn,String batchId){
			// GROUP BY on the name returns each distinct task name of the batch once.
			String sql = "SELECT pt.`name` from pm_timesheets_history pts inner join pm_task pt on pts.task_id=pt.id where batchId=? GROUP BY pt.name"; 
			PreparedStatement stmt = null;
			ResultSet rset= null;
			
			String taskNames="";
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, batchId);
				rset = stmt.executeQuery();
				
				while(rset.next()){
					// Each name is followed by a comma; for tasks A and B this builds "A,B," and
					// the trim below leaves "A,B".
					taskNames=taskNames+rset.getString("name")+",";
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				closeSession(rset, stmt, null, null);
			}
			// Guards the trim so a batch with no tasks, or a failed query, returns an empty
			// string.
			if(taskNames.length()>0){
				taskNames=taskNames.substring(0, taskNames.length()-1);
			}   
			return taskNames;
		}

		//通过ID获得用户
		@Override
		public SysUser getUser(String id) {
			
			// Same session pattern as getSysUser, keyed by the given id; returns null when no user
			// has that id.
			Session session = HibernateSessionFactory.getSessionFactory().openSession();
			try {
				session.beginTransaction();
				sysUser= (SysUser)session.get(SysUser.class, id);

			} catch (HibernateException e) {
				e.printStackTrace();
				throw e;
			} finally {
				session.getTransaction().commit();
				session.close();
			}
			return sysUser;
		}
	
		@Override
		public List getUserListForFilter(Object obj,String projectId) {
			Session session = HibernateSessionFactory.getSessionFactory().openSession();
			// Lists project members whose role is linked to menu_id 11. A user holding two such
			// roles appears twice, and the left join can give a null name.
			String sql="select * from (select sur.user_id,su.user_name,sur.role_id from sys_user_role sur left join sys_user su on sur.user_id=su.id where sur.project_id=?) a INNER JOIN (select role_id from sys_role_menu where menu_id=11) b where a.role_id=b.role_id;";
			List list=new ArrayList();
			Connection conn = null;
			PreparedStatement stmt=null;
			ResultSet rset=null;
			FilterUsersDto filterUsersDto=null;
			try {
				conn = session.connection();
				try{
					stmt=conn.prepareStatement(sql);
					stmt.setString(1,projectId);
					rset=stmt.executeQuery();
					while(rset.next()){
						filterUsersDto=new FilterUsersDto();
						filterUsersDto.setUserId(rset.getString(1));
						filterUsersDto.setUserName(rset.getString(2));
						list.add(filterUsersDto);
					} 
				}catch(SQLException e){
					e.printStackTrace();
					return null;
				}
				return list;
			} catch (HibernateException e) {
				e.printStackTrace();
				return null;
			}finally{
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (session != null) {
					session.close();
				}
			}	
		}
		@Override
		public List getUserListForReport(Object obj, String projectId) {
			Session session = HibernateSessionFactory.getSessionFactory().openSession();
			// Every user with any role in the project, one entry per role, so a user with several
			// roles repeats.
			String sql = "select sur.user_id,su.user_name,sur.role_id from sys_user_role sur left join sys_user su on sur.user_id=su.id where sur.project_id=?;";
			List list=new ArrayList();
			Connection conn = null;
			PreparedStatement stmt=null;
			ResultSet rset=null;
			FilterUsersDto filterUsersDto=null;
			try {
				conn = session.connection();
				try{
					stmt=conn.prepareStatement(sql);
					stmt.setString(1, projectId);
					rset=stmt.executeQuery();
					while(rset.next()){
						filterUsersDto=new FilterUsersDto();
						filterUsersDto.setUserId(rset.getString(1));
						filterUsersDto.setUserName(rset.getString(2));
						list.add(filterUsersDto);
					}
				}catch(SQLException e){
					e.printStackTrace();
					return null;
				}
				return list;
			} catch (HibernateException e) {
				e.printStackTrace();
				return null;
			}finally{
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (session != null) {
					session.close();
				}
			}	
		}

		@Override
		public List<TimesheetsHistoryDto> getTimesheetsHistory(FilterReturnObjectDto filterReturnObjectDto,String projectId) {
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// CONVERT(approval_status, signed) > 0 keeps only rows that have been reviewed and
			// leaves out pending ones.
			String sql="select pts.id,approval_time,batchid,(select user_name from sys_user where id=pts.approval_user)  approvalUser ,report_date_time,report_time,(select user_name from sys_user where id=pts.report_user)  reportUser,approval_remarks,approval_status from pm_timesheets_history pts "
					+"    inner join pm_task pt on pts.task_id=pt.id "
					+" where 1=1 "
					+" and  CONVERT(approval_status,signed ) >0 "
					+ " and pt.project_id=? ";
			//过滤条件的值，按占位符顺序绑定在项目ID之后
			List<String> sqlParams=new ArrayList<String>();
			if(filterReturnObjectDto!=null){
				// Null and empty strings both mean "no filter" for each criterion.
				if(filterReturnObjectDto.getApproveUserId()!=null&&!filterReturnObjectDto.getApproveUserId().equals("")){
					sql+=" and pts.approval_user=?";
					sqlParams.add(filterReturnObjectDto.getApproveUserId());
				}
				if(filterReturnObjectDto.getReportUserId()!=null&&!filterReturnObjectDto.getReportUserId().equals("")){
					sql+=" and pts.report_user=?";
					sqlParams.add(filterReturnObjectDto.getReportUserId());
				}
				if(filterReturnObjectDto.getApproveStartTime()!=null&&!filterReturnObjectDto.getApproveStartTime().equals("")){
					sql+=" and pts.approval_time>=?";
					// Day-only inputs are widened: a start gets " 00:00:00" and an end gets "
					// 23:59:59", so both boundary days are fully included.
					sqlParams.add(filterReturnObjectDto.getApproveStartTime()+" 00:00:00");
				}else{
					// With no start given, a fixed lower bound is still applied; as an SQL
					// comparison it also leaves out rows whose approval_time is null.
					sql+=" and pts.approval_time>='1970-01-01 00:00:00'";
				}
				if(filterReturnObjectDto.getApproveEndTime()!=null&&!filterReturnObjectDto.getApproveEndTime().equals("")){
					sql+=" and pts.approval_time<=?";
					sqlParams.add(filterReturnObjectDto.getApproveEndTime()+" 23:59:59");
				}else{
					sql+=" and pts.approval_time<='2222-01-01 23:59:59'";
				}
				if(filterReturnObjectDto.getReportStartTime()!=null&&!filterReturnObjectDto.getReportStartTime().equals("")){
					sql+=" and pts.report_date_time>=?";
					sqlParams.add(filterReturnObjectDto.getReportStartTime()+" 00:00:00");
				}else{
					sql+=" and pts.report_date_time>='1970-01-01 00:00:00'";
				}
				if(filterReturnObjectDto.getReportEndTime()!=null&&!filterReturnObjectDto.getReportEndTime().equals("")){
					sql+=" and pts.report_date_time<=?";
					sqlParams.add(filterReturnObjectDto.getReportEndTime()+" 23:59:59");
				}else{
					sql+=" and pts.report_date_time<='2222-01-01 23:59:59'";
				}
				// Grouping is appended after every WHERE condition and before any ORDER BY, as SQL
				// requires.
				sql+="  group by pts.batchid";
				// The order column is pasted into the SQL text, so only word characters, dots,
				// commas and whitespace are accepted. A value with a quote or semicolon fails the
				// match and no ORDER BY is added.
				if(filterReturnObjectDto.getOrderColumen()!=null&&!filterReturnObjectDto.getOrderColumen().equals("")&&filterReturnObjectDto.getOrderColumen().matches("[\\w.,\\s]+")){
					sql+=" order by "+filterReturnObjectDto.getOrderColumen();
				}
			}else{
				// With no filter object, only the project and reviewed-status conditions apply.
				sql+=" group by pts.batchid";
			}
			Session session=HibernateSessionFactory.getSessionFactory().openSession();
			Connection conn=null;
			PreparedStatement prest=null;
			ResultSet rs=null;
			List<TimesheetsHistoryDto> list=new ArrayList<TimesheetsHistoryDto>();
			//查询项目名称
			String epsSql="select name from pm_eps where id=?";
			String projectName="";
			try {
				conn=session.connection();
				prest=conn.prepareStatement(epsSql);
				prest.setString(1, projectId);
				rs=prest.executeQuery();
				while(rs.next()){
					projectName=rs.getString(1);
				}
				prest=conn.prepareStatement(sql);
				// The project ID always binds to index 1 and filter values follow in the order
				// they were added. With an approver and a report start set, the approver binds to
				// 2 and the start to 3.
				prest.setString(1,projectId);
				for(int i=0;i<sqlParams.size();i++){
					prest.setString(i+2,sqlParams.get(i));
				}
				rs=prest.executeQuery();
				TimesheetsHistoryDto timesheetsHistoryDto=null;
				while (rs.next()) {
					timesheetsHistoryDto=new TimesheetsHistoryDto();
					timesheetsHistoryDto.setTimeSheetsId(rs.getString("id"));
					timesheetsHistoryDto.setApproveTime(df.format(rs.getTimestamp("approval_time")));
					timesheetsHistoryDto.setBatchId(rs.getString("batchid"));
					timesheetsHistoryDto.setApproveUserName(rs.getString("approvalUser"));
					timesheetsHistoryDto.setProjectName(projectName);
					timesheetsHistoryDto.setReportDateTime(df.format(rs.getTimestamp("report_date_time")));
					timesheetsHistoryDto.setReportTime(df.format(rs.getTimestamp("report_time")));
					timesheetsHistoryDto.setReprotUser(rs.getString("reportUser"));
					timesheetsHistoryDto.setApprovalRemarks(rs.getString("approval_remarks"));
					// Status rules per batch: any rejected row plus any passed row gives "3";
					// rejected rows only give "2"; otherwise the grouped row's own approval_status
					// is used.
					if(getTimeSheetStatus(conn,timesheetsHistoryDto.getBatchId())){ //存在已知的审批情况
						if(getTimeSheetStatus1(conn,timesheetsHistoryDto.getBatchId())){//还存在通过了的
							timesheetsHistoryDto.setStatus("3");
						}else{
							timesheetsHistoryDto.setStatus("2");
						}
					}else{
						timesheetsHistoryDto.setStatus(rs.getString("approval_status"));
					}
					list.add(timesheetsHistoryDto);
				}
			} catch (SQLException e) {
				e.printStackTrace();
				// Unlike getMyTimesheetsHistory, SQL failures here surface as a RuntimeException
				// instead of a null list.
				throw new RuntimeException(e);
			}finally{
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (session != null) {
					session.close();
				}
			}
			return list;
		}

		@Override
		public Boolean deleteTimesheetsByBatchId(String batchid) {
			Session session = HibernateSessionFactory.getSessionFactory().openSession();
			Connection conn = null;
			String sql = "DELETE FROM pm_timesheets WHERE batchid=? AND approval_status='0'";
			Boolean updateStatus = false;
			try{
				conn = session.connection();
				// Auto-commit is turned off so that the history delete and the timesheet delete
				// commit or roll back together.
				conn.setAutoCommit(false);
				// History rows are removed first; if that helper reports failure, nothing is
				// committed and the method returns false.
				if(deleteTimeSheetHistory(conn,batchid)){//删除时间单的历史状态信息
					PreparedStatement prest = conn.prepareStatement(sql,
							ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					prest.setString(1, batchid);
					// Only rows still at approval_status '0' are removed, so reviewed entries in
					// the batch stay.
					prest.executeUpdate();//删除时间单
					// Set to true even when no rows matched, so true means "no error", not
					// "something deleted".
					updateStatus = true;
					conn.commit();
				}else{
					conn.rollback();
				}
				// Auto-commit is restored before the connection is closed.
				conn.setAutoCommit(true);
			}catch(SQLException e){
				e.printStackTrace();
				updateStatus = false;
				// After any SQL error, the partial work is rolled back and the method returns
				// false.
				if (conn != null) {
					try {
						conn.rollback();
						conn.setAutoCommit(true);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
			}finally{
				if (conn != null) {
					try {
						conn.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				if (session != null) {
					session.close();
				}
			}
		return updateStatus;
		}

		/**
		 * Deletes unreviewed history rows for the batch on the caller's connection without
		 * committing; deleteTimesheetsByBatchId owns the transaction. Returns false only when the
		 * statement fails.
		 */
		private boolean deleteTimeSheetHistory(Connection conn, String batchid) {
			String sql = "DELETE FROM pm_timesheets_history WHERE batchid=? AND approval_status='0'";
			try {
					PreparedStatement prest = conn.prepareStatement(sql,
						ResultSet.TYPE_SCROLL_SENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
					prest.setString(1, batchid);
					prest.executeUpdate();//删除状态表数据
					return true;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		}
}
