/*
 * Reads the logged-in user's tasks in one project by raw JDBC on a Hibernate session's connection
 * and maps each row to a TaskDto. A session is opened per call and closed together with its
 * connection in a finally block.
 */
package com.ixvavex.pm.personspace.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.personspace.dao.IMyTaskDao;
import com.ixvavex.pm.personspace.dto.TaskDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class MyTaskDaoImp implements IMyTaskDao {
	/**
	 * 获取sessionFactory
	 * 
	 */
	public Session openSession() {
		return HibernateSessionFactory.getSession();
	}

	/**
	 * 关闭连接
	 * 
	 * @param conn
	 * @param session
	 */
	protected void closeSession(Connection conn, Session session) {
		// A failure to close the connection is only printed, so closing the session is still
		// attempted.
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
	 * Returns the tasks of projectId whose responsible_user is the logged-in user, or an empty
	 * list. SQLException is rethrown as RuntimeException.
	 */
	public List<TaskDto> selectTask(String projectId) {
		List<TaskDto> list = new ArrayList<TaskDto>();
		TaskDto taskDtoItem = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Session session = openSession();
		Connection conn = null;
		try {
			session.beginTransaction();
			
			// The join to pm_wbs with is_wbs = 0 keeps only rows not flagged as WBS, and the join
			// to pm_eps supplies the project name as projectName. The project and user filters sit
			// in the inner join's ON clause, where they filter rows just as WHERE would.
			String sql = "SELECT t.id,t.`code`,t.`name`,t.task_type,t.start_date,t.expect_complete_date,t.responsible_user,w.project_id,pm_eps.`name` as projectName,t.complete_status,t.start_status "
					+ "FROM pm_task AS t "
					+ "INNER JOIN pm_wbs AS w ON t.wbs_id = w.id AND t.is_wbs = 0 "
					+ "INNER JOIN pm_eps ON w.project_id = pm_eps.id and w.project_id=? and t.responsible_user=?;";
			String userId = LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
			            
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, projectId);
			stmt.setString(2, userId);
			rs = stmt.executeQuery();
			while (rs.next()) {
				taskDtoItem = new TaskDto();
				taskDtoItem.setId(rs.getString("id"));
				taskDtoItem.setName(rs.getString("name"));
				taskDtoItem.setProjectName(rs.getString("projectName"));
				taskDtoItem.setStartDate(rs.getDate("start_date"));
				taskDtoItem.setExpectCompleteDate(rs
						.getDate("expect_complete_date"));
				taskDtoItem.setCompleteStatus(rs.getString("complete_status"));
				taskDtoItem.setStartStatus(rs.getString("start_status"));
				list.add(taskDtoItem);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			closeSession(conn, session);
		}

	}

}
