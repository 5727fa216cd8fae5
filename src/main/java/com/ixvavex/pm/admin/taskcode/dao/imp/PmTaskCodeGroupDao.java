/*
 * Reads and writes task code definition rows in pm_task_codes_define over plain JDBC. Each method
 * borrows its connection from a Hibernate session it opens with getPMSession, and hands that
 * session to closeSession in its finally block. The write methods commit on that connection
 * themselves and pass any SQLException to connRollBack. Deletion first runs selectProjectCode on
 * the same connection to look for pm_project_info rows that point at the definition. Results are
 * return codes: -1 when a statement fails, -999 when the definition is in use, and otherwise the
 * executeUpdate row count.
 */
package com.ixvavex.pm.admin.taskcode.dao.imp;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.taskcode.dao.IPmTaskCodeGroupDao;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;
import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class PmTaskCodeGroupDao extends BaseDAO implements IPmTaskCodeGroupDao {
	
	/**
	 * Appends sql1 verbatim after the table name, so it must be empty or begin with a clause such
	 * as where; the group service passes "where 1=1 ". A SQLException is printed, and the rows
	 * read before it are still returned, so an empty list can mean either no rows or an early
	 * failure.
	 */
	public List<PmTaskCodeGroupDto> queryAllPmTaskCodeGroup(String sql1) {
		List<PmTaskCodeGroupDto> list = new ArrayList<PmTaskCodeGroupDto>();
		Session session = this.getPMSession();
        Connection	conn = null;
		PreparedStatement stmt = null;
        ResultSet rset = null ;
        PmTaskCodeGroupDto tcgDto = null ;
		
        String sql = "select id,define_type,name,max_length,is_confidential,eps_or_project_id,sequence,tenant_id from " + 
		             "pm" +
		             ".pm_task_codes_define "+ sql1;       
        try {
        	conn = session.connection();
            stmt = conn.prepareStatement(sql);
            rset = stmt.executeQuery();

        	while (rset.next()) {
        		tcgDto = new PmTaskCodeGroupDto();
            	tcgDto.setId(rset.getString("id"));
            	tcgDto.setDefine_type(rset.getString("define_type"));
            	tcgDto.setName(rset.getString("name"));
            	tcgDto.setMax_length(rset.getString("max_length"));
            	tcgDto.setIs_confidential(rset.getString("is_confidential"));
            	tcgDto.setEps_or_project_id(rset.getString("eps_or_project_id"));
            	tcgDto.setSequence(rset.getString("sequence"));
            	tcgDto.setTenant_id(rset.getString("tenant_id"));
            	list.add(tcgDto);
            	}
        	} catch (SQLException e) {
        		e.printStackTrace();
    		} finally {
    			this.closeSession(rset, stmt, conn, session);
    		}
	    
		return list;
	}

	/**
	 * Returns the executeUpdate count, or -1 after a caught SQLException. The id is always a fresh
	 * UUUid.getUUID() value, so any id in tcgDto is ignored, and define_type is not among the
	 * inserted columns.
	 */
	public int addPmTaskCodeGroup(PmTaskCodeGroupDto tcgDto) {
		Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null ;
        int num = -1;
        String sql = "insert into " + "pm" + ".pm_task_codes_define(id,name,max_length,is_confidential,eps_or_project_id,sequence,tenant_id) " +
        		     "values(?,?,?,?,?,?,?)";
        
	try {
		conn = session.connection();
		stmt = conn.prepareStatement(sql);
		int i=1;
		stmt.setString(i++, UUUid.getUUID());
		stmt.setString(i++, tcgDto.getName());
		stmt.setString(i++, tcgDto.getMax_length());
		stmt.setString(i++, tcgDto.getIs_confidential());
		stmt.setString(i++, tcgDto.getEps_or_project_id());
		stmt.setString(i++, tcgDto.getSequence());
		// tenant_id comes from the logged-in user's getManager() value, not from tcgDto's own
		// tenant_id.
		stmt.setString(i++, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
		num = stmt.executeUpdate();
		conn.commit();
	} catch (SQLException e) {
		this.connRollBack(e, conn, null);
		e.printStackTrace();
	} finally {
		this.closeSession(null, stmt, conn, session);
	}
	return num;
	}

	/**
	 * Returns -999 when a project references the definition or the database reports an integrity
	 * constraint violation, -1 when a statement fails, and otherwise the number of rows deleted,
	 * which is 0 for an unknown id.
	 */
	public int deletePmTaskCodeGroup(String id) {
		Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null ;
        int num = -1;
        String sql = "delete from " + "pm" + ".pm_task_codes_define where id=?";
	try {
		conn = session.connection();
        		// 已被项目引用时返回-999，不执行删除
        		num = selectProjectCode(conn, id);
                if(num == -1){
                	stmt = conn.prepareStatement(sql);
                	stmt.setString(1, id);
                	num = stmt.executeUpdate();
                	conn.commit();
        			}
                } catch (MySQLIntegrityConstraintViolationException e) {
                        num = -999;
                } catch (SQLException e) {
		        this.connRollBack(e, conn, null);
		        e.printStackTrace();
	        } finally{
			this.closeSession(null, stmt, conn, session);
		}
	return num;
	}
	  /**
	   * Returns -999 if at least one pm_project_info row has this taskcodedefine_id, else -1; two
	   * referencing projects just set -999 twice. closeSession gets null for connection and
	   * session, so the caller's connection stays open for its delete. A SQLException here is
	   * printed and yields -1.
	   */
	  public int selectProjectCode(Connection conn, String id) {
		  PreparedStatement stmt = null ;
          ResultSet                 rset = null ;
          int num=-1;
          String sql = "SELECT * from pm_project_info where taskcodedefine_id=?";
          try {
              stmt = conn.prepareStatement(sql);
              stmt.setString(1, id);
              rset = stmt.executeQuery();
          
          while (rset.next()) {
        	  num = -999;
          }
      	} catch (SQLException e) {
      		e.printStackTrace();
  		} finally {
  			this.closeSession(rset, stmt, null, null);
  		}
	  
		return num;
	}
	  
	/**
	 * Writes the DTO's code field into the name column, plus max_length, for the row with the
	 * given id. Returns 0 when no id matches and -1 after a caught SQLException.
	 */
	public int updatePmTaskCodeGroup(PmTaskCodeDto tcgDto) {
		Session session = this.getPMSession();
        Connection conn = null;
        PreparedStatement stmt = null ;
        int num = -1;
        String sql = "update " + "pm" + ".pm_task_codes_define set name=?,max_length=? where id=?";
	
	try {
		conn = session.connection();
		stmt = conn.prepareStatement(sql);
		int i=1;
		stmt.setString(i++, tcgDto.getCode());
		stmt.setString(i++, tcgDto.getMax_length());
		stmt.setString(i++, tcgDto.getId());
		num = stmt.executeUpdate();
		conn.commit();
	} catch (SQLException e) {
		this.connRollBack(e, conn, null);
		e.printStackTrace();
	} finally {
		this.closeSession(null, stmt, conn, session);
	}
	return num;
	}

}
