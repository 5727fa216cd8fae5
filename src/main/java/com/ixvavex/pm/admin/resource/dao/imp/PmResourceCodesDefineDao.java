/*
 * Reads and changes rows of pm_resource_codes_define, which pm_resource_codes rows reference
 * through define_id. Each method opens a PM session, runs one statement on its JDBC connection and
 * closes everything with closeSession in finally. The write methods commit and return the
 * executeUpdate count, or -1 after connRollBack when a SQLException occurs. Unlike the codes
 * query, the query here prints a SQL failure and returns the rows read so far instead of throwing.
 */
package com.ixvavex.pm.admin.resource.dao.imp;

import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.resource.dao.IPmResourceCodesDefineDao;
import com.ixvavex.pm.admin.resource.dto.PmResourceCodesDefineDto;
import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * @see com.ixvavex.pm.admin.resource.dao.imp
 */
public class PmResourceCodesDefineDao extends BaseDAO implements IPmResourceCodesDefineDao {
	
    @Override
    public List<PmResourceCodesDefineDto> queryAllPmResourceCodesDefine(String condition) {
		// 创建一个list对象用于返回结果
    	List<PmResourceCodesDefineDto> list = new ArrayList<>();
    	// 创建一个session
    	Session session = this.getPMSession();
    	// 数据库连接
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	ResultSet rset = null;
    	PmResourceCodesDefineDto rcdDto = null;
    	StringBuilder sbSql = new StringBuilder();
    	// condition is appended unchanged after the table name, so it must be empty or a valid
    	// clause such as a where or order by. An empty string lists every definition.
    	String sql = sbSql.append("select id,name,max_length,is_confidential,sequence,tenant_id from pm_resource_codes_define ")
    			.append(condition).toString();
    	try {
    		conn = session.connection();
    		stmt = conn.prepareStatement(sql);
    		rset = stmt.executeQuery();
    		while(rset.next()){
    			rcdDto = new PmResourceCodesDefineDto();
    			rcdDto.setId(rset.getString("id"));
    			rcdDto.setName(rset.getString("name"));
    			// max_length, is_confidential and sequence are read and stored as strings whatever
    			// their column types, so callers must convert them before doing arithmetic or
    			// comparisons.
    			rcdDto.setMax_length(rset.getString("max_length"));
    			rcdDto.setIs_confidential(rset.getString("is_confidential"));
    			rcdDto.setSequence(rset.getString("sequence"));
    			rcdDto.setTenant_id(rset.getString("tenant_id"));
    			list.add(rcdDto);
    		}
    	}catch(SQLException e){
			/**
             * 输出异常信息
             */
			e.printStackTrace();
    	}finally{
    		closeSession(rset, stmt, conn, session);
    	}
    	// A failure part way through the loop leaves the rows already added in the returned list,
    	// because the exception is not rethrown. Callers cannot tell this result from a complete
    	// one.
    	return list;
    }

    @Override
    public int addPmResourceCodesDefine(PmResourceCodesDefineDto rcdDto) {
    	Session session = this.getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	int num = -1;
    	String sql = "insert into pm_resource_codes_define(id,name,max_length,is_confidential,sequence,tenant_id) values(?,?,?,?,?,?)";
    	try{
    		conn = session.connection();
    		stmt = conn.prepareStatement(sql);
    		// Indexes must follow the insert column order. The new row always gets a fresh id from
    		// UUUid.getUUID(), never rcdDto.getId().
    		int i =1;
    		stmt.setString(i++,UUUid.getUUID());
    		stmt.setString(i++, rcdDto.getName());
    		stmt.setString(i++, rcdDto.getMax_length());
    		stmt.setString(i++, rcdDto.getIs_confidential());
    		stmt.setString(i++, rcdDto.getSequence());
    		stmt.setString(i++, rcdDto.getTenant_id());
    		num = stmt.executeUpdate();
    		// This commit applies to this single insert only, so the insert is not part of any
    		// wider transaction a caller may have.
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

    @Override
    public int updatePmResourceCodesDefine(PmResourceCodesDefineDto rcdDto) {
		Session session = this.getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	int num = -1;
    	String sql = "update pm_resource_codes_define set name=?,max_length=?,is_confidential=?,sequence=?,tenant_id=? where id=?";
    	try{
    		conn = session.connection();
    		stmt = conn.prepareStatement(sql);
    		int i = 1;
    		stmt.setString(i++, rcdDto.getName());
    		stmt.setString(i++, rcdDto.getMax_length());
    		stmt.setString(i++, rcdDto.getIs_confidential());
    		stmt.setString(i++, rcdDto.getSequence());
    		stmt.setString(i++, rcdDto.getTenant_id());
    		// The sixth placeholder binds id in the where clause. If no row matches, 0 is
    		// returned, which callers must not read as -1.
    		stmt.setString(i++, rcdDto.getId());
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

    @Override
    public int deletePmResourceCodesDefine(String id) {
		Session session = this.getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	int num = -1;
    	String sql = "delete from pm_resource_codes_define where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			// Only the definition row is deleted here. Codes that reference it through define_id
			// are left to the database's own constraints, and a rejected delete returns -1 through
			// the catch block.
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			/**
             * 输出异常信息
             */
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, conn, session);
		}
		return num;
    }

}
