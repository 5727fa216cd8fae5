/*
 * Reads, inserts, updates and deletes rows of pm_resource_codes through the JDBC connection of a
 * PM Hibernate session, opening a new session on each call. Each method runs one statement and
 * then releases the result set, statement, connection and session through closeSession in a
 * finally block. The write methods commit after executeUpdate and return the affected row count.
 * If a SQLException occurs, they call connRollBack and return -1. The query instead rethrows the
 * failure wrapped in a RuntimeException.
 */
package com.ixvavex.pm.admin.resource.dao.imp;

import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.resource.dao.IPmResourceCodesDao;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDto;
import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class PmResourceCodesDao extends BaseDAO implements IPmResourceCodesDao {

    /**
     * 功能描述:根据条件查询出所有资源编码信息
     * @param condition
     * @return List<PmResourceCodesDto>
     */
    @Override
    public List<PmResourceCodesDto> queryAllResourceCodes(String condition) {
    	List<PmResourceCodesDto> list = new ArrayList<>();
    	Session session = this.getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	ResultSet rset = null;
    	PmResourceCodesDto rcDto = null;
    	StringBuilder sbsql = new StringBuilder();
    	// The condition is appended unchanged after the join, so it must be empty or a valid SQL
    	// tail such as a where or order by clause. An empty string returns every code that has a
    	// matching pm_resource_codes_define row. The inner join never returns codes whose
    	// define_id matches no define row.
    	String sql = sbsql.append(
    			"select rc.id,rc.code,rc.description,rc.define_id,rc.parent_id,rc.tenant_id,rc.sqlStatement from pm_resource_codes rc INNER JOIN pm_resource_codes_define rcd on rc.define_id=rcd.id ")
    			.append(condition).toString();
    	try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			rset = stmt.executeQuery();
			// A new DTO is made for each row, so list entries share no state. An empty result
			// gives an empty list, never null.
			while(rset.next()){
				rcDto = new PmResourceCodesDto();
				rcDto.setId(rset.getString("id"));
				rcDto.setCode(rset.getString("code"));
				rcDto.setDescription(rset.getString("description"));
				rcDto.setDefine_id(rset.getString("define_id"));
				rcDto.setParent_id(rset.getString("parent_id"));
				rcDto.setTenant_id(rset.getString("tenant_id"));
				rcDto.setSqlStatement(rset.getString("sqlStatement"));
				list.add(rcDto);
			}
		} catch (SQLException e) {
			/**
             * 输出异常信息
             */
			e.printStackTrace();

			// Unlike the write methods, a failure reaches the caller instead of returning a
			// partial list. The finally block still closes the resources.
			throw new RuntimeException(e);
		} finally {
			closeSession(rset, stmt, conn, session);
		}
    	return list;
    }

    /**
     * 功能描述:添加一个资源编码信息
     * @param rcDto
     * @return int
     */
    @Override
    public int addResourceCodes(PmResourceCodesDto rcDto) {
    	Session session = this.getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	// The value stays -1 if prepareStatement or executeUpdate throws, so callers can tell a
    	// failure (-1) from a successful single insert (1).
    	int num = -1;
    	String sql = "insert into pm_resource_codes(id,code,description,define_id,parent_id,tenant_id,sqlStatement) values(?,?,?,?,?,?,?)";
    	try{
    		conn = session.connection();
    		stmt = conn.prepareStatement(sql);
    		// Parameter indexes must follow the column order in sql. The caller's id is ignored
    		// and replaced by a value from UUUid.getUUID().
    		int i = 1;
    		stmt.setString(i++, UUUid.getUUID());
    		stmt.setString(i++, rcDto.getCode());
    		stmt.setString(i++, rcDto.getDescription());
    		stmt.setString(i++, rcDto.getDefine_id());
    		stmt.setString(i++, rcDto.getParent_id());
    		stmt.setString(i++, rcDto.getTenant_id());
    		stmt.setString(i++, rcDto.getSqlStatement());
    		num = stmt.executeUpdate();
    		// Each write commits its own statement at once, so two calls from a caller never form
    		// one transaction.
    		conn.commit();
    	}catch(SQLException e){
    		connRollBack(e, conn, null);
    		/**
             * 输出异常信息
             */
			e.printStackTrace();
    	}finally{
    		closeSession(null, stmt, conn, session);
    	}
    	return num;
    }

    /**
     * 功能描述:修改一个资源编码信息
     * @param rcDto
     * @return int
     */
    @Override
    public int updateResourceCodes(PmResourceCodesDto rcDto) {
    	Session session = this.getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	int num = -1;
    	String sql = "update pm_resource_codes set code=?,description=?,define_id=?,parent_id=?,tenant_id=?,sqlStatement=? where id=?";
    	try{
    		conn = session.connection();
    		stmt = conn.prepareStatement(sql);
    		int i = 1;
    		stmt.setString(i++, rcDto.getCode());
    		stmt.setString(i++, rcDto.getDescription());
    		stmt.setString(i++, rcDto.getDefine_id());
    		stmt.setString(i++, rcDto.getParent_id());
    		stmt.setString(i++, rcDto.getTenant_id());
    		stmt.setString(i++, rcDto.getSqlStatement());
    		// id fills the last placeholder, the where clause. If no row has that id,
    		// executeUpdate returns 0 rather than -1.
    		stmt.setString(i++, rcDto.getId());
    		num = stmt.executeUpdate();
    		conn.commit();
    	}catch(SQLException e){
    		connRollBack(e,conn,null);
    		/**
             * 输出异常信息
             */
			e.printStackTrace();
    	}finally{
    		closeSession(null, stmt, conn, session);
    	}
    	return num;
    }

    /**
     * 功能描述:删除指定id下的资源编码信息
     * @param id
     * @return int
     */
    @Override
    public int deleteResourceCodes(String id) {
    	Session session = this.getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	int num = -1;
    	String sql = "delete from pm_resource_codes where id=?";
    	try{
    		conn = session.connection();
    		stmt = conn.prepareStatement(sql);
    		stmt.setString(1, id);
    		// Returns 1 when the row is removed and 0 when no row matched id, for example when the
    		// same code is deleted twice.
    		num = stmt.executeUpdate();
    		conn.commit();
    	}catch(SQLException e){
    		connRollBack(e, conn, null);
    		/**
             * 输出异常信息
             */
			e.printStackTrace();
    	}finally{
    		closeSession(null, stmt, conn, session);
    	}
    	return num;
    }

}
