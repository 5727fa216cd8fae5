/*
 * Reads and writes supplier rows in pm_supplier and their remarks in pm_supplierremarks with plain
 * JDBC, and limits every statement to a tenant id taken from the logged-in user's manager. The
 * batch methods run on a Connection the caller supplies and never commit, so the caller decides
 * the transaction; deleteSuppliers chains into deleteRemarks on that same connection. The two
 * reads and the single-record addSupplier and updateSupplier open their own session instead, and
 * those two writes commit it themselves. The writes return 1 after their batch executes and 0
 * after a caught SQLException.
 */
package com.ixvavex.pm.portfoliomanagement.suppliermanagement.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dao.SupplierManageDao;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierDto;
import com.ixvavex.pm.portfoliomanagement.suppliermanagement.dto.SupplierRemarksDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class SupplierManageDaoImpl extends BaseDAO implements SupplierManageDao{


	public int addSuppliers(Connection conn,List<SupplierDto>  list) {
				
		PreparedStatement stmt = null;
		
		String sql = "insert into pm_supplier(id,supName,supBodyCode,supTariff,supContactPersonName,supConPerTel,supConPerFax,supConPerGrade,supAgreement,projectId,tenantId) values(?,?,?,?,?,?,?,?,?,?,?)";

		// Evaluated outside the try, so any exception raised here reaches the caller instead of
		// producing a 0 result.
		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		
		
		
		try {
			stmt = conn.prepareStatement(sql);
			for(SupplierDto supp:list)
			{
				// The generated id is written back onto each DTO, so after the call the caller's
				// objects carry the ids that were inserted.
				supp.setId( UUUid.getUUID());
				
				
				stmt.setString(1, supp.getId());
				stmt.setString(2, supp.getSupName());
				stmt.setString(3, supp.getSupBodyCode());
				stmt.setString(4, supp.getSupTariff());
				stmt.setString(5, supp.getSupContactPersonName());
				stmt.setString(6, supp.getSupConPerTel());
				stmt.setString(7, supp.getSupConPerFax());
				stmt.setString(8, supp.getSupConPerGrade());
				stmt.setString(9, supp.getSupAgreement());
				// projectId is inserted as null for every row, whatever the DTO holds.
				stmt.setString(10, null);
				stmt.setString(11, tenantId);
				stmt.addBatch();
			}
						
			// Per-row counts from executeBatch are ignored, so 1 means only that the batch ran
			// without an SQLException.
			stmt.executeBatch();
			return 1;
		} catch (SQLException e) {
			try {
				// Rolls back the caller's connection, which also discards any uncommitted work the
				// caller did on it earlier.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			// Only the statement is passed for closing; the connection stays with the caller.
			closeSession(null, stmt, null, null);
		}
		
		return 0;
		
	}
	public int deleteSuppliers(Connection conn,List<SupplierDto> list) {
	
		PreparedStatement stmt = null;
		 
		// Because of the tenant filter, an id that belongs to another tenant deletes nothing, and
		// the batch still counts as run.
		String sql = "delete from  pm_supplier where id=? and tenantId=?";

		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		
		
		try {
			stmt = conn.prepareStatement(sql);
			
			for(SupplierDto supp:list)
			{
				stmt.setString(1, supp.getId());
				stmt.setString(2, tenantId);
				stmt.addBatch();
			}
		
			stmt.executeBatch();
			
			// Remarks are deleted by supplierId after the suppliers, on the same connection. Its 0
			// or 1 result is checked: on 0 the connection is rolled back, so no supplier is deleted
			// while its remarks stay behind, and 1 is returned only when both batches have run.
			if (deleteRemarks(conn, list) == 0) {
				conn.rollback();
				return 0;
			}
			
			return 1;
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, null, null);
		}
		return 0;
	}
	
	
	/**
	 * Opens its own session and connection and closes both in finally, so it needs no caller
	 * transaction. On an SQLException the rows read so far are returned: if reading the third row
	 * fails, a list of two comes back.
	 */
	public   List<SupplierDto>  getSuppliers()
	{
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		List<SupplierDto>  list = new ArrayList<SupplierDto>();
		
		String sql="select id,supName,supBodyCode,supTariff,supContactPersonName,supConPerTel,supConPerFax,supConPerGrade,supAgreement,projectId " +
				"from  pm_supplier where tenantId=?";
		
		conn = session.connection();
		try{
		stmt = conn.prepareStatement(sql);
		stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
		rs = stmt.executeQuery();
		
		while(rs.next())
		{
			SupplierDto supp = new SupplierDto();
			
			supp.setId(rs.getString(1));
			supp.setSupName(rs.getString(2));
			supp.setSupBodyCode(rs.getString(3));
			supp.setSupTariff(rs.getString(4));
			supp.setSupContactPersonName(rs.getString(5));
			supp.setSupConPerTel(rs.getString(6));
			supp.setSupConPerFax(rs.getString(7));
			supp.setSupConPerGrade(rs.getString(8));
			supp.setSupAgreement(rs.getString(9));
			// projectId is read back here, although both insert paths store null and neither
			// update changes it.
			supp.setProjectId(rs.getString(10));
			
			list.add(supp);
			
			
		}
		
		// Returning inside the try still runs the finally block, so the connection and session are
		// released on success too.
		return list;
		
		}catch(SQLException e)
		{
			e.printStackTrace();
		}finally
		{
			closeSession(null, null, conn, session);
		}
		
		return list;
	}
	
	
	/**
	 * Returns every remark of the tenant in one flat list, not grouped by supplier; each entry
	 * carries its supplierId for matching. Session handling and the partial result on failure work
	 * as in getSuppliers.
	 */
	public List<SupplierRemarksDto>  getSuppliersRemarks()
	{
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		List<SupplierRemarksDto>  list = new ArrayList<SupplierRemarksDto>();
		
		String sql="select id,recordDate,remarkSummary,contents,supplierId from  pm_supplierremarks where tenantId=?";
		
		conn = session.connection();
		try{
		stmt = conn.prepareStatement(sql);
		stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
		rs = stmt.executeQuery();
		
		while(rs.next())
		{
			SupplierRemarksDto remark = new SupplierRemarksDto();
			
			remark.setId(rs.getString(1));
			// Read with getDate, while the writes bind a Timestamp built from the same field.
			remark.setRecordDate(rs.getDate(2));
			remark.setSummary(rs.getString(3));
			remark.setContents(rs.getString(4));
			remark.setSupplierId(rs.getString(5));
			
			
			list.add(remark);
			
			
		}
		
		return list;
		
		}catch(SQLException e)
		{
			e.printStackTrace();
		}finally
		{
			closeSession(null, null, conn, session);
		}
		
		return list;
	}
	
	
	
	public int updateSuppliers(Connection conn, List<SupplierDto> list) {
		
		PreparedStatement stmt = null;
		
		// projectId is not in the SET list, so an update keeps the stored value.
		String sql = "update pm_supplier set supName=?,supBodyCode=?,supTariff=?,supContactPersonName=?,supConPerTel=?,supConPerFax=?,supConPerGrade=?,supAgreement=?  where id=? and tenantId=?";

		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		
		
		
		try {
			stmt = conn.prepareStatement(sql);
			
			for(SupplierDto supp:list)
			{
				stmt.setString(1, supp.getSupName());
				stmt.setString(2, supp.getSupBodyCode());
				stmt.setString(3, supp.getSupTariff());
				stmt.setString(4, supp.getSupContactPersonName());
				stmt.setString(5, supp.getSupConPerTel());
				stmt.setString(6, supp.getSupConPerFax());
				stmt.setString(7, supp.getSupConPerGrade());
				stmt.setString(8, supp.getSupAgreement());
				stmt.setString(9, supp.getId());
				stmt.setString(10, tenantId);
				
				stmt.addBatch();
			}
			
			
			
			stmt.executeBatch();
			return 1;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, null, null);
		}
		
		return 0;
	}
	
	/**
	 * Each remark's recordDate must be non-null, because the getTime() call would throw a
	 * NullPointerException that the SQLException catch does not handle.
	 */
	public  int  addRemarks(Connection conn,List<SupplierRemarksDto> insertList)
	{
		
		PreparedStatement stmt = null;
		
		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		
		
		String sql = "insert into pm_supplierremarks(id,recordDate,remarkSummary,contents,supplierId,tenantId) values(?,?,?,?,?,?)";
		
		try {
			stmt = conn.prepareStatement(sql);
			for(SupplierRemarksDto remarks:insertList)
			{
				// A fresh id is bound for each row but not stored on the DTO, unlike in
				// addSuppliers, so the caller's objects keep their previous id.
				stmt.setString(1, UUUid.getUUID());
				stmt.setTimestamp(2, new Timestamp(remarks.getRecordDate().getTime()));
				stmt.setString(3, remarks.getSummary());
				stmt.setString(4, remarks.getContents());
				stmt.setString(5, remarks.getSupplierId());
				stmt.setString(6, tenantId);
				stmt.addBatch();
			}
			
			
			
			stmt.executeBatch();
			
			return 1;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, null, null);
		}
		return 0;
		
	}

	/**
	 * Deletes all remarks of each listed supplier, matched by supplierId. It is not declared in
	 * the interface, and deleteSuppliers calls it on its own connection.
	 */
	public int deleteRemarks(Connection conn,List<SupplierDto>list) {
	
		PreparedStatement stmt = null;
		 
		String sql = "delete from  pm_supplierremarks where supplierId=? and tenantId=? ";

		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		
		
		try {
			stmt = conn.prepareStatement(sql);
			
			for(SupplierDto supp:list)
			{
				stmt.setString(1, supp.getId());
				stmt.setString(2, tenantId);
				stmt.addBatch();
			}
		
			stmt.executeBatch();
			
			return 1;
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, null, null);
		}
		return 0;
	}
	
	/**
	 * Deletes single remarks by their own id and leaves the supplier's other remarks in place.
	 */
	public int deleteRemarkById(Connection conn,List<SupplierRemarksDto> list) {
		
		PreparedStatement stmt = null;
		 
		String sql = "delete from  pm_supplierremarks where id=? and tenantId=? ";

		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		
		
		try {
			stmt = conn.prepareStatement(sql);
			
			
			for(SupplierRemarksDto remark:list)
			{
				stmt.setString(1, remark.getId());
				stmt.setString(2, tenantId);
				stmt.addBatch();
			}
		
			stmt.executeBatch();
			
			return 1;
			
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, null, null);
		}
		return 0;
	}
	
	public  int  updateRemarks(Connection conn,List<SupplierRemarksDto> list)
	{
		
		PreparedStatement stmt = null;
		
		// supplierId is not in the SET list, so a remark stays attached to its supplier;
		// recordDate must be non-null here as well.
		String sql = "update pm_supplierremarks set recordDate=?,remarkSummary=?,contents=? where id=? and tenantId=?";

		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();

		
		
		try {
			stmt = conn.prepareStatement(sql);
			
			for(SupplierRemarksDto remarks :list)
			{
				
				stmt.setTimestamp(1, new Timestamp(remarks.getRecordDate().getTime()));
				stmt.setString(2, remarks.getSummary());
				stmt.setString(3, remarks.getContents());
				stmt.setString(4, remarks.getId());
				stmt.setString(5, tenantId);
				stmt.addBatch();
			}
			
			
			stmt.executeBatch();
			return 1;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, null, null);
		}
		
		return 0;
	}
	
	/**
	 * Inserts one supplier through a one-row batch on its own session and commits it, so the
	 * insert stands outside any caller's transaction.
	 */
	public int addSupplier(SupplierDto supp) {
		
		Session session = getPMSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement stmt = null;

		String sql = "insert into pm_supplier(id,supName,supBodyCode,supTariff,supContactPersonName,supConPerTel,supConPerFax,supConPerGrade,supAgreement,projectId,tenantId) values(?,?,?,?,?,?,?,?,?,?,?)";

		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		
		
		try {
			stmt = conn.prepareStatement(sql);
			
				String id = UUUid.getUUID();
				supp.setId( id);
				
				// the last four characters of the new id are appended to keep these fields distinct
				stmt.setString(1, supp.getId());
				// For example, the name Acme and a new id ending in 9f3c store Acme9f3c, while the
				// DTO keeps Acme and only its id is updated.
				stmt.setString(2, supp.getSupName()+id.substring(id.length()-4,id.length()));
				stmt.setString(3, supp.getSupBodyCode()+id.substring(id.length()-4,id.length()));
				stmt.setString(4, supp.getSupTariff()+id.substring(id.length()-4,id.length()));
				stmt.setString(5, supp.getSupContactPersonName());
				stmt.setString(6, supp.getSupConPerTel());
				stmt.setString(7, supp.getSupConPerFax());
				stmt.setString(8, supp.getSupConPerGrade());
				stmt.setString(9, supp.getSupAgreement());
				stmt.setString(10, null);
				stmt.setString(11, tenantId);
				stmt.addBatch();
			
			
			stmt.executeBatch();
			// The commit happens here because this method took the connection from its own
			// session.
			conn.commit();
			return 1;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			// The connection and session are closed after either the commit or the rollback.
			closeSession(null, null, conn, session);
		}
		
		return 0;
	}
	
	/**
	 * Follows the same own-session, commit-on-success pattern as addSupplier; an id that does not
	 * exist for this tenant updates nothing and still returns 1.
	 */
	public  int  updateSupplier(SupplierDto supp)
	{
		Session session = getPMSession();
		Connection conn = null;
		conn = session.connection();
		PreparedStatement stmt = null;

		String sql = "update pm_supplier set supName=?,supBodyCode=?,supTariff=?,supContactPersonName=?,supConPerTel=?,supConPerFax=?,supConPerGrade=?,supAgreement=?  where id=? and tenantId=?";

		String tenantId = LoginSession.getinstance().getLoginUserSummary().getManager().toString();

		
		try {
			stmt = conn.prepareStatement(sql);
			
				
				stmt.setString(1, supp.getSupName());
				stmt.setString(2, supp.getSupBodyCode());
				stmt.setString(3, supp.getSupTariff());
				stmt.setString(4, supp.getSupContactPersonName());
				stmt.setString(5, supp.getSupConPerTel());
				stmt.setString(6, supp.getSupConPerFax());
				stmt.setString(7, supp.getSupConPerGrade());
				stmt.setString(8, supp.getSupAgreement());
				stmt.setString(9, supp.getId());
				stmt.setString(10, tenantId);
				
				stmt.addBatch();
			
			
			stmt.executeBatch();
			conn.commit();
			return 1;
		} catch (SQLException e) {
			try {
				conn.rollback();
				
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		} finally {
			closeSession(null, null, conn, session);
		}
		
		return 0;
	}
	
}
