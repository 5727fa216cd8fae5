/*
 * Reads and writes task data with plain JDBC on the connection behind a Hibernate session.
 * selectTask lists the logged-in user's tasks in one project, and upsertTaskReality records actual
 * work on a task for one date. upsertTaskReality checks for an existing row for that task and
 * date, then hands its connection to insertTaskReality or updateTaskReality, which commit or roll
 * back on it but leave closing to the caller. Each public query method gets a session from
 * openSession and releases it through closeSession in a finally block.
 */
package com.ixvavex.pm.personspace.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.personspace.dao.ITaskDao;
import com.ixvavex.pm.personspace.dto.TaskDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * 任务列表
 * 
 */
public class TaskDaoImp implements ITaskDao {

	public Session openSession() {
		return HibernateSessionFactory.getSession();
	}
	/**
	 * Closes the JDBC connection before the session, and accepts null for either, so a method that
	 * failed before getting a connection can still call this from finally; a failed connection
	 * close is printed and the session is still closed.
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
	 * 查询该用户分配的任务
	 */

	public List<TaskDto>  selectTask(String projectId) {
		List<TaskDto> list = new ArrayList<TaskDto>();
		
		TaskDto taskDtoItem = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Session session = openSession();
		Connection conn = null;
		try {
			conn = session.connection();
			//根据当前用户查询所有任务
			String sql = new StringBuilder("SELECT t.id,t.`code`,t.`name`,t.task_type,t.start_date,t.expect_complete_date,t.responsible_user,w.project_id").append(
				" from pm_task t INNER JOIN pm_wbs w on t.wbs_id=w.id").append(
				" and t.is_wbs=0 and w.project_id=?").append(
				" and t.responsible_user=?;").toString();
			// The join keeps tasks whose WBS row belongs to the given project, whose is_wbs is 0
			// and whose responsible user is the current login.
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, projectId);
			// The user comes from LoginSession rather than an argument, so the same projectId
			// gives different lists for different logged-in users.
			stmt.setString(2, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			rs = stmt.executeQuery();
			while(rs.next()) {
				// Each row becomes a TaskDto holding id, code, name, type and the two dates.
				taskDtoItem = new TaskDto();
				taskDtoItem.setId(rs.getString("id"));
				taskDtoItem.setCode(rs.getString("code"));
				taskDtoItem.setName(rs.getString("name"));
				taskDtoItem.setTaskType(rs.getString("task_type"));
				// getDate returns null for a NULL column, so either date may be null in the
				// result.
				taskDtoItem.setStartDate(rs.getDate("start_date"));
				taskDtoItem.setExpectCompleteDate(rs.getDate("expect_complete_date"));
				//把数据存入LIST
				list.add(taskDtoItem);
				
			}	

			// An empty list means no match; the finally block still closes the session after this
			// return.
			return list;
		}
		catch(SQLException e) {
			e.printStackTrace();
			// SQL errors are rethrown unchecked, so callers get an IllegalStateException rather
			// than an empty list.
			throw new IllegalStateException(e);
		}
		finally {
			closeSession(conn, session);
		}
	}
	/**
	 * 插入数据
	 */
	
	public int insertTaskReality(TaskDto taskDto,Connection conn) {
		int count = 0;
		PreparedStatement ps = null;
		// Runs on the caller's connection and commits it here, so a successful insert is committed
		// at once; the connection is not closed.
		String sql = "INSERT INTO pm.pm_taskworkreality (taskId, taskWorkReality,user_id,realityDate) VALUES (?,?,?,?);";
		
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, taskDto.getId());
			ps.setString(2, taskDto.getTaskWorkReality());
			ps.setString(3, taskDto.getResponsibleUserId());
			ps.setString(4, taskDto.getRealityDate());
			count = ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			// On failure the insert is rolled back and 0 is returned instead of throwing, so a
			// count of 0 is the caller's only sign of an error.
			count = 0;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} 
		return count;
	}
	/**
	 * 更新数据
	 */

	
	public int updateTaskReality(TaskDto taskDto,Connection conn) {
		int count = 0;
		PreparedStatement ps = null;
		// Rows are matched by task and date only, not by user, and their work text is overwritten;
		// count is the number of rows changed.
		String sql = "update pm.pm_taskworkreality set taskWorkReality=? where taskId=? and realityDate=?;";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, taskDto.getTaskWorkReality());
			ps.setString(2, taskDto.getId());
			ps.setString(3, taskDto.getRealityDate());
			count = ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			// Same error path as insertTaskReality: roll back, print, return 0.
			count = 0;
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} 
		return count;
	}
	/**
	 * 添加数据
	 */

	public int upsertTaskReality(TaskDto taskDto) {
		int count = 0;
		
		Session session = openSession();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "select * from pm_taskworkreality where taskId=? and realityDate=?;";
		boolean flag = true;
		try {
			conn = session.connection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, taskDto.getId());
			ps.setString(2, taskDto.getRealityDate());
			rs = ps.executeQuery();
			// Only existence matters: flag turns false on the first row and stays false.
			while(rs.next()) {
				flag = false;
			}
			// Example: no row for the task and date leaves flag true and inserts; one or more rows
			// update all of them.
			if(flag) {
				count = insertTaskReality(taskDto,conn);
			}
			else {
				count = updateTaskReality(taskDto,conn);
			}
			return count;
		}
		catch(SQLException e) {
			// A failed lookup is printed and 0 is returned, the same value an insert or update
			// failure gives.
			e.printStackTrace();
		}
		finally {
			closeSession(conn, session);
		}
		return count;

	}
	/**
	 * 查询实际工作数据
	 */

	@Override
	public List<TaskDto> selectTaskReality(TaskDto taskDto) {
		List<TaskDto> taskWorkReality = new ArrayList<TaskDto>();
		
		TaskDto taskDtoItem = null;
		Session session = openSession();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "select * from pm_taskworkreality where taskId=? and realityDate=?;";
		try {
			conn = session.connection();
			ps = conn.prepareStatement(sql);
			ps.setString(1, taskDto.getId());
			ps.setString(2, taskDto.getRealityDate());
			rs = ps.executeQuery();
			while(rs.next()) {
				taskDtoItem = new TaskDto();
				// Only taskWorkReality is copied into each new TaskDto; its other fields stay
				// unset.
				taskDtoItem.setTaskWorkReality(rs.getString("taskWorkReality"));
				taskWorkReality.add(taskDtoItem);
			}
			return taskWorkReality;
		}
		catch(SQLException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		finally {
			closeSession(conn, session);
		}
	}

}
