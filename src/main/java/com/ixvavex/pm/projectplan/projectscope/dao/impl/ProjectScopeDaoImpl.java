/*
 * Reads and writes rows of pm_project_scope with plain JDBC on the connection behind a Hibernate
 * session. Each method opens its own session, takes its connection, and runs one prepared
 * statement or batch. Writes commit on success and roll back on SQLException. Every method closes
 * the connection and session in finally through closeSession. SQL errors are printed, and the
 * method then returns a default: the rows read so far, 0, or false. Insert and delete take the
 * project id from the DTO, while update and the name check read it from LoginSession.
 */
package com.ixvavex.pm.projectplan.projectscope.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.projectplan.projectscope.dao.IProjectScopeDao;
import com.ixvavex.pm.projectplan.projectscope.dto.ProjectScopeDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class ProjectScopeDaoImpl implements IProjectScopeDao {

	/**
	 * @return Session
	 */
	public Session openSession() {
		return HibernateSessionFactory.getSession();
	}

	/**
	 * 关闭数据库连接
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

	public List<ProjectScopeDto> getProjectScope(String projectId) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		// The column aliases are the labels that the rs.getString calls below read, so renaming an
		// alias breaks the mapping. Numeric columns are returned as strings.
		String sql = "select id,name,is_include isInclude,is_complete isComplete,complete_percent completePercent"
				+ ",description,project_id projectId from pm_project_scope pps where pps.project_id=?";
		PreparedStatement pre = null;
		ResultSet rs = null;
		List<ProjectScopeDto> list = new ArrayList<ProjectScopeDto>();
		ProjectScopeDto projectScopeDto = null;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, projectId);
			rs = pre.executeQuery();
			while (rs.next()) {
				projectScopeDto = new ProjectScopeDto();
				projectScopeDto.setId(rs.getString("id"));
				projectScopeDto.setName(rs.getString("name"));
				projectScopeDto.setIsInclude(rs.getString("isInclude"));
				projectScopeDto.setIsComplete(rs.getString("isComplete"));
				projectScopeDto.setCompletePercent(rs.getString("completePercent"));
				projectScopeDto.setDescription(rs.getString("description"));
				projectScopeDto.setProjectId(rs.getString("projectId"));
				list.add(projectScopeDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return list;
	}

	public int insertProjectScope(ProjectScopeDto projectScopeDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql = "insert into pm_project_scope(id,name,is_include,is_complete,complete_percent,description,project_id)"
				+ " values(?,?,?,?,?,?,?)";
		PreparedStatement pre = null;
		int bak = 0;
		try {
			pre = conn.prepareStatement(sql);
			// Each insert gets a newly generated id, and any id already on the DTO is ignored.
			pre.setString(1, UUUid.getUUID());
			pre.setString(2, projectScopeDto.getName());
			// isInclude and isComplete must be integer strings and completePercent a decimal
			// string. A null or non-numeric value throws an unchecked exception that is not caught
			// here. It still passes through finally, so the session is closed.
			pre.setInt(3, Integer.parseInt(projectScopeDto.getIsInclude()));
			pre.setInt(4, Integer.parseInt(projectScopeDto.getIsComplete()));
			pre.setBigDecimal(5,new BigDecimal(projectScopeDto.getCompletePercent()));
			pre.setString(6, projectScopeDto.getDescription());
			pre.setString(7, projectScopeDto.getProjectId());
			// The row count from the insert is returned, which is 1 when the insert succeeds and 0
			// when the rollback path runs.
			bak = pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	public int deleteProjectScope(ProjectScopeDto projectScopeDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		// Both conditions must match, so an id from another project deletes nothing and 0 is
		// returned.
		String sql = "delete from pm_project_scope where id=? and project_id=?";
		PreparedStatement pre = null;
		int bak = 0;
		try {
			pre = conn.prepareStatement(sql);
			pre.setString(1, projectScopeDto.getId());
			pre.setString(2, projectScopeDto.getProjectId());
			bak = pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}

	public int updateProjectScope(List<ProjectScopeDto> list) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		String sql = "update pm_project_scope set name=?,is_include=?,is_complete=?,complete_percent=?,description=? " + " where id=? and project_id=?";
		PreparedStatement pre = null;
		int bak = 0;
		ProjectScopeDto projectScopeDto = null;
		try {
			pre = conn.prepareStatement(sql);
			// Every row in the batch is matched against the session's project, not the DTO's
			// projectId.
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID().toString();
			for (int i = 0; i < list.size(); i++) {
				projectScopeDto = list.get(i);
				pre.setString(1, projectScopeDto.getName());
				pre.setInt(2, Integer.parseInt(projectScopeDto.getIsInclude()));
				pre.setInt(3, Integer.parseInt(projectScopeDto.getIsComplete()));
				pre.setBigDecimal(4,new BigDecimal(projectScopeDto.getCompletePercent()));
				pre.setString(5, projectScopeDto.getDescription());
				pre.setString(6, projectScopeDto.getId());
				pre.setString(7, projectId);
				pre.addBatch();
			}
			int[] i = pre.executeBatch();
			conn.commit();
			// This compares the number of batch results with the number of DTOs, not the rows
			// affected. For example, with 3 DTOs where one id does not exist, the counts are
			// {1,0,1}, the length is 3, and bak is still 1.
			if (i.length==list.size()){
				bak = 1;
			}
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return bak;
	}
	
	public boolean checkProjectName(String newName){
		String sql = "select name from pm_project_scope pps where pps.project_id=? and name=?";
		Session session = openSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary()
					.getProjectID().toString());
			stmt.setString(2, newName);
			rset = stmt.executeQuery();
			// Any row in the current project whose name equals newName exactly gives true. The
			// finally block still closes the session on this early return.
			if(rset.next()){
				return true;
			}
		}catch (SQLException e){
			e.printStackTrace();
		} finally {
			closeSession(conn, session);
		}
		return false;
	}
}
