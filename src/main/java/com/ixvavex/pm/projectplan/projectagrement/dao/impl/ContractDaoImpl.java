/*
 * JDBC access to the pm_contract table over a connection borrowed from a Hibernate session. Each
 * of the four DAO methods opens a session, takes its connection, runs one prepared statement,
 * commits or rolls back writes, and closes statement resources and then the connection and session
 * in a finally block. SQL failures are printed rather than thrown, so callers see them only
 * through the return value.
 */
package com.ixvavex.pm.projectplan.projectagrement.dao.impl;

import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.projectplan.projectagrement.dao.ContractDao;
import com.ixvavex.pm.projectplan.projectagrement.dto.ContractDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class ContractDaoImpl extends BaseDAO implements ContractDao {
	/**获取Hibernate的session连接
	 * @return
	 */
	public Session openSession() {// 打开hibernate连接
		return HibernateSessionFactory.getSession();
	}

	/**
	 * The connection is closed before the session; a failure closing the connection is printed and
	 * swallowed, so the session is still closed.
	 */
	protected void closeSession(Connection conn, Session session) {// 关闭连接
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

	@Override
	public int addContract(ContractDto contractDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		int bak=0;
		String sql="insert into pm_contract(id,name,url,number,project_id,tenant_id,status) values(?,?,?,?,?,?,?)";
		try {
			 pre = conn
					.prepareStatement(sql);
			// The primary key is generated here from UUUid.getUUID(); any id already on the DTO is
			// ignored.
			pre.setString(1, UUUid.getUUID());
			pre.setString(2, contractDto.getName());
			pre.setString(3, contractDto.getUrl());
			pre.setString(4, contractDto.getNumber());
			pre.setString(5, contractDto.getProjectId());
			pre.setString(6, contractDto.getTenantId());
			pre.setString(7, contractDto.getStatus());
			// executeUpdate gives the inserted row count, normally 1; if preparing or executing
			// throws, bak stays 0.
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			// This four-argument closeSession is inherited from BaseDAO and runs before the
			// two-argument overload, so statement resources are handled before the connection
			// goes.
			closeSession(rs, pre, null, null);
			closeSession(conn, session);
		}
		return bak;
	}

	@Override
	public int deleteContract(ContractDto contractDto) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		int bak=0;
		String sql="delete from pm_contract where id=?";
		try {
			 pre = conn
					.prepareStatement(sql);
			pre.setString(1, contractDto.getId());
			// Row count of the delete: 0 when no row has that id.
			bak=pre.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			closeSession(rs, pre, null, null);
			closeSession(conn, session);
		}
		return bak;
	}

	@Override
	public int editContract(List<ContractDto> contractDtoList) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		int bak=0;
		String sql="update pm_contract set name=?,status=? where id=?";
		try {
			// One statement is reused for every row: parameters are rebound and queued per DTO,
			// then sent as a single batch and committed together.
			pre=conn.prepareStatement(sql);
			for(int i=0;i<contractDtoList.size();i++){
				ContractDto dto=contractDtoList.get(i);
				pre.setString(1, dto.getName());
				pre.setString(2, dto.getStatus());
				pre.setString(3, dto.getId());
				pre.addBatch();
			}
			int[] s=pre.executeBatch();
			conn.commit();
			// Reports 1 only when the driver returned one count per DTO and none of them is 0; for
			// example three DTOs giving [1,1,0] yield 0 because the third update changed no row.
			// Statement.SUCCESS_NO_INFO (-2) is not 0, so it counts as success.
			if(s.length==contractDtoList.size()){
				bak=1;
				for(int j=0;j<s.length;j++){
					if(s[j]==0){
						bak=0;
					}
				}
			}
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			closeSession(rs, pre, null, null);
			closeSession(conn, session);
		}
		return bak;
	}

	@Override
	public List<ContractDto> getContractsByProjectId(String projectId) {
		Session session = openSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql="select id,name,url,number,project_id,tenant_id,status from pm_contract where project_id=?";
		// The list exists before the query runs, so null is never returned: no matches give an
		// empty list, and an SQLException mid-read returns the rows read so far.
		List<ContractDto> list=new ArrayList<ContractDto>();
		ContractDto dto=null;
		try {
			pre=conn.prepareStatement(sql);
			pre.setString(1, projectId);
			rs=pre.executeQuery();
			while(rs.next()){
				dto=new ContractDto();
				dto.setId(rs.getString("id"));
				dto.setName(rs.getString("name"));
				dto.setUrl(rs.getString("url"));
				dto.setNumber(rs.getString("number"));
				dto.setProjectId(rs.getString("project_id"));
				dto.setTenantId(rs.getString("tenant_id"));
				dto.setStatus(rs.getString("status"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally {
			closeSession(rs, pre, null, null);
			closeSession(conn, session);
		}
		return list;	
	}
}
