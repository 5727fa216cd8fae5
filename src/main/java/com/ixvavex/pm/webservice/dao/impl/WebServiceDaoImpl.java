/*
 * Reads project-tree rows, user-role rows, and a user's tasks and same-day meetings over plain
 * JDBC, and maps each row into Project, User or SystemsTask objects. The first four methods work
 * on a Connection that the caller passes in. They hand closeSession only the result set and
 * statement, with null for the connection and session. getMyTasksInPC gets its own connection from
 * getPMSession and passes both the connection and the session to closeSession at the end. Every
 * method catches SQLException, prints it and returns whatever it had collected before the failure.
 */
package com.ixvavex.pm.webservice.dao.impl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.webservice.dao.WebServiceDao;
import com.ixvavex.pm.webservice.dto.Project;
import com.ixvavex.pm.webservice.dto.SystemsTask;
import com.ixvavex.pm.webservice.dto.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class WebServiceDaoImpl  extends BaseDAO implements WebServiceDao{
	
	
	/**
	 * Returns the tenant's EPS rows whose isDelete is 0, in the order the database yields them.
	 */
	public List<Project> getAllEpsAndProject(Connection conn,String tenantId) {
		PreparedStatement  pre = null;
		ResultSet rs = null;
		String sql_eps_all = "select id,code,name,parent_id,eps_type from pm_eps where isDelete=0 and  tenant_id=?";
		List<Project> list = new ArrayList<Project>();
		try {
			pre = conn.prepareStatement(sql_eps_all);
			pre.setString(1, tenantId);
			rs = pre.executeQuery();
			while(rs.next()){
				Project project = new Project();
				project.setId(rs.getString("id"));
				project.setProjectCode(rs.getString("code"));
				project.setProjectName(rs.getString("name"));
				project.setParentId(rs.getString("parent_id"));
				/**
				 * （String）项目类型（0：系统工程；1：项目工程）
				 */
				if("PROJECT".equals(rs.getString("eps_type"))){
					project.setType("1");
				}else{
					project.setType("0");
				}
				list.add(project);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rs, pre, null, null);
		}
		// Reached only after a caught SQLException; the list then holds the rows mapped before the
		// failure.
		return list;
	}
	

	/**
	 * Builds one User per role row in the tenant's projects, so a user with roles in three
	 * projects appears three times, each with a different projectId. The condition on pe.tenant_id
	 * drops role rows with no matching pm_eps row, even though the join is written as a left join.
	 */
	public List<User> getAllUsers(Connection conn,String tenantId) {
		PreparedStatement  pre = null;
		ResultSet rs = null;
		String sql = "select  su.id,su.login_id,su.password,su.user_name,su.user_email,sur.project_id  from  sys_user_role sur left join pm_eps pe on sur.project_id=pe.id "+
                             " left join sys_user su on sur.user_id=su.id "+
                             " where  pe.tenant_id=? ";
		List<User> list = new ArrayList<User>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, tenantId);
			rs = pre.executeQuery();
			while(rs.next()){
				User user = new User();
				// Columns are read by position: column 2, login_id, goes to userName and column 4,
				// user_name, goes to realName. The select list order must therefore stay as it is.
				user.setId(rs.getString(1));
				user.setUserName(rs.getString(2));
				user.setPassword(rs.getString(3));
				user.setRealName(rs.getString(4));
				user.setEmail(rs.getString(5));
				user.setProjectId(rs.getString(6));
				list.add(user);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rs, pre, null, null);
		}
		return list;
	}
	
	/**
	 * Uses the same row mapping as getAllUsers but filters by project id alone, with no tenant
	 * check. A role row with no matching sys_user still yields a User whose fields are null except
	 * projectId.
	 */
	public List<User> getAllUsersByProjectId(Connection conn,String projectId) {
		PreparedStatement  pre = null;
		ResultSet rs = null;
		String sql = "select  su.id,su.login_id,su.password,su.user_name,su.user_email,sur.project_id  from  sys_user_role sur "+
                             " left join sys_user su on sur.user_id=su.id "+
                             " where  sur.project_id=? ";
		List<User> list = new ArrayList<User>();
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, projectId);
			rs = pre.executeQuery();
			while(rs.next()){
				User user = new User();
				user.setId(rs.getString(1));
				user.setUserName(rs.getString(2));
				user.setPassword(rs.getString(3));
				user.setRealName(rs.getString(4));
				user.setEmail(rs.getString(5));
				user.setProjectId(rs.getString(6));
				list.add(user);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rs, pre, null, null);
		}
		return list;
	}
	

	/**
	 * Sets only id, code, name and parentId; type stays unset and no isDelete filter applies.
	 * Returns null when no row matches; if several rows matched, the loop would keep the last one.
	 */
	public Project getProjectById(Connection conn,String projectId){
		PreparedStatement  pre = null;
		ResultSet rs = null;
		String sql_eps_all = "select id,code,name,parent_id,eps_type from pm_eps where id=?";
		Project project = null;
		try {
			pre = conn.prepareStatement(sql_eps_all);
			pre.setString(1, projectId);
			rs = pre.executeQuery();
			while(rs.next()){
				project = new Project();
				project.setId(rs.getString("id"));
				project.setProjectCode(rs.getString("code"));
				project.setProjectName(rs.getString("name"));
				project.setParentId(rs.getString("parent_id"));
			}
			return project;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rs, pre, null, null);
		}
		return project;
		
	}


	/**
	 * Builds one list: first every task linked to the user's resource record, then calendar
	 * entries of the meeting type for today, taken from three time windows. No meeting can fall
	 * into two of the windows. Each entry's date is today's date in yyyy-MM-dd form and its user
	 * id is the argument.
	 */
	@Override
	public List<SystemsTask> getMyTasksInPC(String userId) {
		Session session = getPMSession();
		Connection conn = null;
		conn=session.connection();
		PreparedStatement  pre = null;
		ResultSet rs = null;
		boolean flag1=true;
		boolean flag2=true;
		List<SystemsTask> list = new ArrayList<SystemsTask>();
		String sqlselectTasksName="SELECT t.id,t.name,t.project_id,pe.name as pe_name  from  pm_resource pr "+
                                         " inner join pm_task_resources ptr on ptr.resource_id=pr.id "+
                                         " inner join pm_task t on ptr.task_id=t.id "+
                                         " left join pm_eps pe on pe.id=t.project_id "+
                                        " where   pr.user_id=?  ";

		String sqlselectMeetingsName ="select cid,theme,content  from  pm_calendar_new "+
                                          " where    user_id=? and type=? and ";

		String sqlselectMeetingsName2 =sqlselectMeetingsName+" endDateTime<? and endDateTime>? ";
		String sqlselectMeetingsName3 =sqlselectMeetingsName+"?<startDateTime and  startDateTime<? and endDateTime>=?" ;
		String sqlselectMeetingsName4 =sqlselectMeetingsName+"startDateTime<?  and ?<endDateTime" ;
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String dateTime = sdf.format(new Date());
			SystemsTask dto = null;
			   pre = conn.prepareStatement(sqlselectTasksName);
		    	pre.setString(1, userId);
		   		rs=pre.executeQuery();
		   		while(rs.next()){
		   			dto = new SystemsTask();
		   			dto.setId(rs.getString(1));
		   			// Theme and text both carry the task name, and content carries the project
		   			// name. pe_name is null when the task's project has no pm_eps row.
		   			dto.setWeekReportTheme(rs.getString("name"));
		   			dto.setText(rs.getString("name"));
		   			dto.setWeekReportContent(rs.getString("pe_name"));
		   			dto.setWeekReportDate(dateTime);
		   			dto.setWeekReportUserId(userId);
		   			dto.setWeekReportProjectId(rs.getString("project_id"));
		   			list.add(dto);
		   		}
		   		
		   		
		        // Window 1 holds meetings that end strictly between 00:00:01 and 23:59:59 today,
		        // whatever their start. For example, a meeting that started yesterday and ends at
		        // noon today lands here.
		        pre = conn.prepareStatement(sqlselectMeetingsName2);
		    	pre.setString(1, userId);
		    	pre.setString(2, "会议");
		    	pre.setString(3, dateTime + " 23:59:59");
		    	pre.setString(4, dateTime + " 00:00:01");
		   		rs=pre.executeQuery();
		   		while(rs.next()){
		   			flag2=false;
		   			dto = new SystemsTask();
		   			dto.setId(rs.getString("cid"));
		   			dto.setWeekReportTheme(rs.getString("theme"));
		   			dto.setText(rs.getString("theme"));
		   			dto.setWeekReportContent(rs.getString("content"));
		   			dto.setWeekReportDate(dateTime);
		   			dto.setWeekReportUserId(userId);
		   			// Meetings carry no project, so the project id is the empty string rather than
		   			// null.
		   			dto.setWeekReportProjectId("");
		   			list.add(dto);
		   		}
		   		
		   		
		   		// Always runs; it adds meetings starting within today that do not end within today.
		   		{
		       		pre = conn.prepareStatement(sqlselectMeetingsName3);
		    	   pre.setString(1, userId);
		    	   pre.setString(2, "会议");
		    	   pre.setString(3, dateTime + " 00:00:01");
		    	   pre.setString(4, dateTime + " 23:59:59");
		    	   // Requiring an end at or after 23:59:59 is the complement of window 1's strict
		    	   // end bound, so each end time fits only one of the two windows.
		    	   pre.setString(5, dateTime + " 23:59:59");
		    	   rs=pre.executeQuery();
		    	   while(rs.next()){
		    		   dto = new SystemsTask();
			   			dto.setId(rs.getString("cid"));
			   			dto.setWeekReportTheme(rs.getString("theme"));
			   			dto.setText(rs.getString("theme"));
			   			dto.setWeekReportContent(rs.getString("content"));
			   			dto.setWeekReportDate(dateTime);
			   			dto.setWeekReportUserId(userId);
			   			dto.setWeekReportProjectId("");
			   			list.add(dto);
		    	   }
		   		}
		   		
		   		// Window 3 holds meetings that start before 00:00:01 and end after 23:59:59 today,
		   		// so they span the whole day. Its start bound keeps it apart from window 2, and
		   		// its end bound keeps it apart from window 1.
		   		pre = conn.prepareStatement(sqlselectMeetingsName4);
			   	pre.setString(1, userId);
			   	pre.setString(2, "会议");
			   	pre.setString(3, dateTime + " 00:00:01");
			   	pre.setString(4, dateTime + " 23:59:59");
			   	rs=pre.executeQuery();
			   	while(rs.next()){
		   		   dto = new SystemsTask();
		   			dto.setId(rs.getString("cid"));
		   			dto.setWeekReportTheme(rs.getString("theme"));
		   			dto.setText(rs.getString("theme"));
		   			dto.setWeekReportContent(rs.getString("content"));
		   			dto.setWeekReportDate(dateTime);
		   			dto.setWeekReportUserId(userId);
		   			dto.setWeekReportProjectId("");
		   			list.add(dto);
			   	}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// The statements are passed as null here; the connection and session go to
			// closeSession because this method obtained them itself.
			closeSession(null, null, conn, session);
		}
		return list;
	}

	

}
