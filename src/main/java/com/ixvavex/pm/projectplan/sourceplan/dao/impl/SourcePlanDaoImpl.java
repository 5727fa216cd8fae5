/*
 * Reads timesheet hours and reporting resources for the project stored in the login session, using
 * plain JDBC over the connection of a Hibernate session. Each public method opens its own session
 * and prepares statements on session.connection(). It copies rows into DTOs and, in its finally
 * block, closes the result set, statement, connection and session in that order, so no state is
 * shared between calls. The two daily views walk a date range one day at a time and run one
 * summing query per day, while the two resource lookups run a single query. SQLExceptions are
 * printed and whatever has been collected so far is returned.
 */
package com.ixvavex.pm.projectplan.sourceplan.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.personspace.util.MonthReportDateUtil;
import com.ixvavex.pm.projectplan.sourceplan.dao.SourcePlanDao;
import com.ixvavex.pm.projectplan.sourceplan.dto.PmPlanResourceDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.SourcePlanDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class SourcePlanDaoImpl  implements SourcePlanDao {

	/**
	 * Each query method gets its session here, and the method that opened it is responsible for
	 * closing it.
	 */
	public Session openSession() {
		return HibernateSessionFactory.getSession();
	}

	/**
	 * Closes the connection before the session; if closing the connection fails, the error is
	 * printed and the session is still closed.
	 */
	protected void closeSession(Connection conn, Session session) {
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
	/**
	 * 获取项目资源计划视图业务层数据,实际投入人天
	 */
	@Override
	public List<SourcePlanDto> sourceplanList(String date, String userId) {
		// Returns one entry per day of the range on which userId reported a positive
		// normal_duration total on the project's tasks, in ascending day order, each entry
		// carrying only the day of month.
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		// Without GROUP BY the SUM yields one row per execution; the strict < bounds skip reports
		// stamped exactly 00:00:00 or 23:59:59, unlike the inclusive bounds in
		// projectResourceView.
		String sql = "select sum(normal_duration) all_dura,report_time  from pm_timesheets where approval_status=? and task_id in(select id from pm_task where project_id=?) and   ?<report_time and report_time<? and  report_user=?";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<SourcePlanDto> list = new ArrayList<SourcePlanDto>();
		SourcePlanDto sourcePlanDto = null;
		MonthReportDateUtil util = new MonthReportDateUtil();
		String lastDay = "";
		String firstDay = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Both bounds come from MonthReportDateUtil and are parsed as yyyy-MM-dd; a parse
			// failure falls to the Exception catch and returns the list collected so far.
			lastDay = util.getLastDay(date);
			firstDay = util.getFirstDay(date);
			Date dateOne = dateFormat.parse(firstDay);// 定义起始日期    
	          
            Date dateTwo = dateFormat.parse(lastDay);// 定义结束日期              
           
            Calendar calendar = Calendar.getInstance();// 定义日期实例 
        
            calendar.setTime(dateOne);// 设置日期起始时间 
           
            // The project comes from the login session rather than a parameter.
            String projectId=LoginSession.getinstance().getLoginUserSummary()
					.getProjectID().toString();
            // The loop covers every day before lastDay, and the query after it covers lastDay
            // itself. For example, with firstDay on the 1st and lastDay on the 3rd, the loop runs
            // for the 1st and 2nd, stops on the 3rd, and the final query handles the 3rd; if the
            // two are equal, only the final query runs.
            while(calendar.getTime().before(dateTwo)){// 判断是否到结束日期   
            		  // A new statement is prepared and closed for each day, so the number of
            		  // round trips grows with the length of the range.
            		  pre = conn.prepareStatement(sql);
      				pre.setInt(1, 1);
      				pre.setString(2, projectId);
      				pre.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
      				pre.setString(4, dateFormat.format(calendar.getTime())+" 23:59:59");
      				pre.setString(5, userId);
      				rs = pre.executeQuery();
      				while (rs.next()) {
      					sourcePlanDto = new SourcePlanDto();
      					sourcePlanDto.setNormalDuration(rs.getInt("all_dura"));               /////////////总值
      					// When no row matches, SUM is NULL and getInt returns 0, so this check
      					// also keeps a null report_time away from substring.
      					if(sourcePlanDto.getNormalDuration()>0){
      						// Characters 8–9 of a "yyyy-MM-dd HH:mm:ss" value are the day of
      						// month; for example, "…-05 09:30:00" gives "05".
      						sourcePlanDto.setStrReportTime(rs.getString("report_time").substring(8,10));
      						list.add(sourcePlanDto);
      					}
      				}
      				rs.close();
      				pre.close();
                  // calendar.DATE is the static Calendar.DATE field reached through the instance.
                  calendar.add(calendar.DATE, 1);// 日期加一天    
             }  
            // 到达结束日期后按当前项目查询一次
            pre = conn.prepareStatement(sql);
			pre.setInt(1, 1);
			pre.setString(2, projectId);
			pre.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
			pre.setString(4, dateFormat.format(calendar.getTime())+" 23:59:59");
			pre.setString(5, userId);
			rs = pre.executeQuery();
			while (rs.next()) {
					sourcePlanDto = new SourcePlanDto();
					sourcePlanDto.setNormalDuration(rs.getInt("all_dura"));
					if(sourcePlanDto.getNormalDuration()>0){
						sourcePlanDto.setStrReportTime(rs.getString("report_time").substring(8,10));
						list.add(sourcePlanDto);
					}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// All four closes share one try, so an SQLException from an earlier close skips the
			// later ones.
			try {
				if (rs != null) {
					rs.close();
				}
				if (pre != null) {
					pre.close();
				}
				if (conn != null) {
					conn.close();
				}
				if (session != null) {
					session.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Prints the result count to standard output on every call.
		System.out.println("list length==="+list.size());
	
		return list;
	}
	
	
	/**
	 * 获取项目资源视图数据,实际投入人天
	 */
	
	@Override
	public List<SourcePlanDto> projectResourceView(String date) {
		// Does the same day-by-day walk as sourceplanList but without a reporter filter, so each
		// entry is the whole project's daily total.
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		// These bounds are inclusive (<=), so reports stamped exactly 00:00:00 or 23:59:59 are
		// counted.
		String sql = "select sum(normal_duration) as all_dura,report_time  from pm_timesheets where approval_status=? and task_id in(select id from pm_task where project_id=?) and ?<=report_time and report_time<=?";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<SourcePlanDto> list = new ArrayList<SourcePlanDto>();
		SourcePlanDto sourcePlanDto = null;
		MonthReportDateUtil util = new MonthReportDateUtil();
		String lastDay = "";
		String firstDay = "";
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			lastDay = util.getLastDay(date);
			firstDay = util.getFirstDay(date);
			Date dateOne = dateFormat.parse(firstDay);// 定义起始日期    
	          
            Date dateTwo = dateFormat.parse(lastDay);// 定义结束日期              
           
            Calendar calendar = Calendar.getInstance();// 定义日期实例 
        
            calendar.setTime(dateOne);// 设置日期起始时间 
           
            String projectId=LoginSession.getinstance().getLoginUserSummary()
					.getProjectID().toString();
            // The range is handled as in sourceplanList: the loop covers days before lastDay, and
            // one more query covers lastDay.
            while(calendar.getTime().before(dateTwo)){// 判断是否到结束日期   
            		  pre = conn.prepareStatement(sql);
      				pre.setInt(1, 1);
      				pre.setString(2, projectId);
      				pre.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
      				pre.setString(4, dateFormat.format(calendar.getTime())+" 23:59:59");
      				rs = pre.executeQuery();
      				while (rs.next()) {
      					sourcePlanDto = new SourcePlanDto();               
      					sourcePlanDto.setNormalDuration(rs.getInt("all_dura"));               /////////////总值
      					// Zero and NULL totals are dropped, so days with nothing reported are
      					// missing from the list rather than listed as zero.
      					if(sourcePlanDto.getNormalDuration()>0){
      						sourcePlanDto.setStrReportTime(rs.getString("report_time").substring(8,10));
      						list.add(sourcePlanDto);
      					}
      				}
      				rs.close();
      				pre.close();
                  calendar.add(calendar.DATE, 1);// 日期加一天    
             }  
            // 到达结束日期后按当前项目查询一次
            pre = conn.prepareStatement(sql);
			pre.setInt(1, 1);
			pre.setString(2, projectId);
			pre.setString(3, dateFormat.format(calendar.getTime())+" 00:00:00");
			pre.setString(4, dateFormat.format(calendar.getTime())+" 23:59:59");	
			rs = pre.executeQuery();
			while (rs.next()) {
					sourcePlanDto = new SourcePlanDto();
					sourcePlanDto.setNormalDuration(rs.getInt("all_dura"));
					if(sourcePlanDto.getNormalDuration()>0){
						sourcePlanDto.setStrReportTime(rs.getString("report_time").substring(8,10));
						list.add(sourcePlanDto);
					}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pre != null) {
					pre.close();
				}
				if (conn != null) {
					conn.close();
				}
				if (session != null) {
					session.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		System.out.println("list length==="+list.size());
	
		return list;
	}
	/**
	 * 项目资源计划视图获取项目里已报过工时的报工人
	 * 
	 */
	@Override
	public List<PmPlanResourceDto> getsourceList() {
		// Runs a single query for the pm_resource rows whose user has a timesheet with
		// approval_status 1 and is responsible_user on some task of the session's project.
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		// The timesheet subquery is not limited to the project's tasks; the project only enters
		// through pm_task.responsible_user.
		String sql = "select id,code,name,user_id from pm_resource where user_id in(select distinct(report_user) reportUser from pm_timesheets where approval_status=? and report_user in(select responsible_user from pm_task where project_id=?)) ";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<PmPlanResourceDto> list = new ArrayList<PmPlanResourceDto>();
		PmPlanResourceDto pmPlanResourceDto = null;
		try {
			pre = conn.prepareStatement(sql);
			// Placeholder 1 is the approval status value and placeholder 2 is the project id.
			pre.setInt(1, 1);
			pre.setString(2,LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			rs = pre.executeQuery();
			// There is no ORDER BY, so rows come back in database order.
			while (rs.next()) {
					pmPlanResourceDto = new PmPlanResourceDto();
					pmPlanResourceDto.setId(rs.getString("id"));
					pmPlanResourceDto.setName(rs.getString("name"));
					pmPlanResourceDto.setCode(rs.getString("code"));
					pmPlanResourceDto.setUserId(rs.getString("user_id"));
					list.add(pmPlanResourceDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pre != null) {
					pre.close();
				}
				if (conn != null) {
					conn.close();
				}
				if (session != null) {
					session.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		System.out.println("list length==="+list.size());
	
		return list;
	}
	
	//新增资源选择多选框
	@Override
	public List<PmPlanResourceDto> getSomesourceList(
			PmPlanResourceDto planResourceDto) {
		
		// Uses the same resource set as getsourceList, narrowed by one filter taken from
		// planResourceDto.
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql="";
		String param="";
		// If the login has no project, the lookup inside the try block throws, so the exception
		// reaches the caller after the finally block has closed the connection and session.
		String projectId=null;
		// The filters are tried in order: a non-empty code first, then a non-empty employee post,
		// then a LIKE on name. A code of "A1" with a post also set searches by code only, and an
		// empty string counts as absent.
		if(planResourceDto.getCode()!=null&&!"".equals(planResourceDto.getCode().toString())){
			    sql = "select id,code,name,user_id from pm_resource where code= ? and user_id in(select distinct(report_user) reportUser from pm_timesheets where approval_status=1 and report_user in(select responsible_user from pm_task where project_id=?))";//输入代号搜索
			    param = String.valueOf(planResourceDto.getCode());
		}else if(planResourceDto.getEmployeePost()!=null&&!"".equals(planResourceDto.getEmployeePost().toString())){
			 sql = "select id,code,name,user_id from pm_resource where employee_post= ? and user_id in(select distinct(report_user) reportUser from pm_timesheets where approval_status=1 and report_user in(select responsible_user from pm_task where project_id=?))";//选择岗位搜索
			 param = String.valueOf(planResourceDto.getEmployeePost());
		}else{
			 // The approval status is written into the SQL as 1, which leaves two placeholders in
			 // every branch.
			 sql = "select id,code,name,user_id from pm_resource where name like ?"+" and user_id in(select distinct(report_user) reportUser from pm_timesheets where approval_status=1 and report_user in(select responsible_user from pm_task where project_id=?))";////输入姓名搜索
			 // The name is wrapped for a substring match, so a null name becomes the pattern
			 // "%null%".
			 param = "%"+planResourceDto.getName()+"%";
		}
		
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<PmPlanResourceDto> list = new ArrayList<PmPlanResourceDto>();
		PmPlanResourceDto pmPlanResourceDto = null;
		try {
			projectId=LoginSession.getinstance().getLoginUserSummary()
					.getProjectID().toString();
			pre = conn.prepareStatement(sql);
			// Each branch has the same two placeholders: its filter and the project.
			pre.setString(1, param);
			pre.setString(2, projectId);
			rs = pre.executeQuery();
			// Maps each row the same way getsourceList does, with id, name, code and user_id.
			while (rs.next()) {
					pmPlanResourceDto = new PmPlanResourceDto();
					pmPlanResourceDto.setId(rs.getString("id"));
					pmPlanResourceDto.setName(rs.getString("name"));
					pmPlanResourceDto.setCode(rs.getString("code"));
					pmPlanResourceDto.setUserId(rs.getString("user_id"));
					list.add(pmPlanResourceDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pre != null) {
					pre.close();
				}
				if (conn != null) {
					conn.close();
				}
				if (session != null) {
					session.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Prints the match count to standard output on every call.
		System.out.println("list length==="+list.size());
	
		return list;
	}

}
