/*
 * Reads and writes the pm_requirment table with plain JDBC on a connection taken from a Hibernate
 * session. Each method opens its own session and closes the connection and session in its finally
 * block. The project id and user name come from the login session, so the reads and writes apply
 * to the current user's project. The list methods add each row to one prepared-statement batch and
 * commit once.
 */
package com.ixvavex.pm.projectplan.reqmanage.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.personspace.dto.TaskDto;
import com.ixvavex.pm.projectplan.reqmanage.dao.ReqManageDao;
import com.ixvavex.pm.projectplan.reqmanage.dto.ProjectReqDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;

public class ReqManageDaoImpl extends BaseDAO implements ReqManageDao {
	public Session openSession(){
		return HibernateSessionFactory.getSession();
	}
	
	/**
	 * Closes the connection before the session. Either argument may be null. A failed connection
	 * close is only printed and does not stop the session from closing.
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
	 * On SQLException the error is printed and the rows read so far are returned, so an empty list
	 * can mean no rows or a failed query.
	 */
	public List<ProjectReqDto> getAllReq(){
		List<ProjectReqDto>list=new ArrayList<ProjectReqDto>();
		TaskDto taskDtoItem=null;
		PreparedStatement pre=null;
		ResultSet rs=null;
		Session session=openSession();
		Connection conn=null;
		try{
			String  sql="select id,req_name,req_code,req_status,req_responsible_id,req_complete_percent,req_lastupdatetime," +
					"req_createtime,req_createpername,req_description from pm_requirment where project_id=?";
			conn=session.connection();
			pre=conn.prepareStatement(sql);
			// The current login project is the only filter, so rows from other projects never
			// appear.
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
			rs=pre.executeQuery();
			//封装需求集合
			while(rs.next())
			{
				ProjectReqDto req=new ProjectReqDto();
				req.setId(rs.getString(1));
				req.setReqName(rs.getString(2));
				req.setReqCode(rs.getString(3));
				req.setStatus(rs.getString(4));
				req.setRespPerId(rs.getString(5));
				// The JDBC getInt returns 0 when the column is SQL NULL.
				req.setCompletePercent(rs.getInt(6));
				req.setLastUpdateTime(rs.getString(7));
				req.setCreateTime(rs.getString(8));
				req.setCreatePerName(rs.getString(9));
				req.setDescription(rs.getString(10));
				list.add(req);
			}
		}
		catch(SQLException e){
			e.printStackTrace();
		}
		finally{
			// The result set and statement go to the four-argument closeSession inherited from
			// BaseDAO before the connection and session are closed.
			closeSession(rs, pre, null, null);
			closeSession(conn, session);
		}
		return list;
		
	}
	
	/**
	 * Returns 1 after commit, or 0 after rollback on SQLException. Any id already in a DTO is
	 * ignored.
	 */
	public int addReq(List<ProjectReqDto> savelist){
		Session session=openSession();
		Connection conn=null;
		// The connection is fetched before the try, so an exception here propagates instead of
		// producing 0.
		conn=session.connection();
		PreparedStatement pre=null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sqlinsert="insert into pm_requirment"+
				"(id,req_name,req_code,req_status,req_responsible_id,req_complete_percent,req_lastupdatetime,req_createtime," +
				"req_createpername,req_description,project_id) "+
				" values(?,?,?,?,?,?,?,?,?,?,?)";
		try{
			pre=conn.prepareStatement(sqlinsert);
			for(ProjectReqDto req:savelist){
				// Every inserted row gets a fresh id from UUUid.
				pre.setString(1, UUUid.getUUID());
				pre.setString(2, req.getReqName());
				pre.setString(3, req.getReqCode());
				pre.setString(4, req.getStatus());
				pre.setString(5, req.getRespPerId());
				pre.setInt(6, req.getCompletePercent());
				// Each new Date() is separate, so the create and update strings can differ if a
				// second boundary passes between them.
				pre.setString(7, sdf.format(new Date()));
				pre.setString(8, sdf.format(new Date()));
				pre.setString(9, LoginSession.getinstance().getLoginUserSummary().getUserName());
				pre.setString(10, req.getDescription());
				pre.setString(11, LoginSession.getinstance().getLoginUserSummary().getProjectID().toString());
				pre.addBatch();
			}
			// An empty list skips the batch but still commits and returns 1.
			if(savelist.size()>0){
				pre.executeBatch();
			}
			conn.commit();
			return 1;
		}
		catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		finally{
			closeSession(null, pre, null, null);
			closeSession(conn, session);
		}
		return 0;
	}
	
	/**
	 * Rows are matched by id alone, with no project condition. Returns 1 after commit and 0 after
	 * rollback.
	 */
	public int deleteReq(List<ProjectReqDto> deleteList){
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		PreparedStatement pre=null;
		String sqldelete="delete from  pm_requirment where id=?";
		try{
			pre=conn.prepareStatement(sqldelete);
			for(ProjectReqDto req:deleteList){
				pre.setString(1,req.getId());
				pre.addBatch();
			}
			if(deleteList.size()>0){
				pre.executeBatch();
			}
			conn.commit();
			return 1;
		}
		catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		finally{
			closeSession(null, pre, null, null);
			closeSession(conn, session);
		}
		return 0;
	}
	
	/**
	 * Overwrites seven columns for each id and refreshes the last-update time. The create time,
	 * creator and project columns are left unchanged.
	 */
	public int updateReq(List<ProjectReqDto> updatelist){
		Session session=openSession();
		Connection conn=null;
		conn=session.connection();
		PreparedStatement pre=null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String sqlupdate="update pm_requirment "+ 
				" set req_name=?,req_code=?,req_status=?,req_responsible_id=?,req_complete_percent=?,req_lastupdatetime=?,req_description=?" +
				" where id=? ";
		try{
			pre=conn.prepareStatement(sqlupdate);
			for(ProjectReqDto req:updatelist){
				pre.setString(1,req.getReqName());
				pre.setString(2, req.getReqCode());
				pre.setString(3, req.getStatus());
				pre.setString(4, req.getRespPerId());
				pre.setInt(5, req.getCompletePercent());
				pre.setString(6, sdf.format(new Date()));
				pre.setString(7, req.getDescription());
				// Parameter 8 binds the where-clause id, which must come after the seven set
				// values in this order.
				pre.setString(8, req.getId());
				pre.addBatch();
			}
			// As in addReq, an empty list still commits and returns 1.
			if(updatelist.size()>0){
				pre.executeBatch();
			}
			conn.commit();
			return 1;
		}
		catch(SQLException e){
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		finally{
			closeSession(null, pre, null, null);
			closeSession(conn, session);
		}
		return 0;
	}
}
