/*
 * Handles SQL reads and writes for three finance tables: funding sources, expense accounts and
 * annual finance rows. Each method takes the JDBC connection from a Hibernate session, runs
 * prepared statements, commits, calls connRollBack on SQLException and releases everything through
 * closeSession in a finally block. The two tree queries read flat rows and then nest children
 * under NULL-parent roots with recursive helpers. Annual finance data is a year row with twelve
 * month rows linked by parent_id, created, updated and deleted as a group. Failures are reported
 * through return codes (-1, -999 or 0), not exceptions.
 */
package com.ixvavex.pm.portfoliomanagement.finance.dao.imp;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao;
import com.ixvavex.pm.portfoliomanagement.finance.dto.AnnualFinanceDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmFundingSourcesDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * 
 * <br/><b>功能：</b>资金、费用数据库操作类
 * <br/>
 */
public class PmFinanceDao extends BaseDAO implements IPmFinanceDao {

	/* (non-Javadoc)
	 * @see com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao#queryFundSources(java.lang.String)
	 */
	@Override
	public List<PmFundingSourcesDto> queryFundSources(String whereSQL) {
		// list holds every row as read; listArray holds only the root nodes with their subtrees
		// attached, and that tree is what gets returned.
		List<PmFundingSourcesDto> list = new ArrayList<PmFundingSourcesDto>();
		List<PmFundingSourcesDto> listArray = new ArrayList<PmFundingSourcesDto>();
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmFundingSourcesDto fsDto =null;
		// whereSQL is appended right after the table name with no separator, so it must begin with
		// a space, for example " where tenant_id=?"-style text already filled in; an empty string
		// reads the whole table.
		String sql = new StringBuilder("select id,name,description,parent_id,tenant_id from pm.pm_funding_sources").append(whereSQL).toString();
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			rset = stmt.executeQuery();
			while (rset.next()) {
				fsDto =new PmFundingSourcesDto();
				fsDto.setId(rset.getString("id"));
				fsDto.setName(rset.getString("name"));
				fsDto.setDescription(rset.getString("description"));
				fsDto.setParent_id(rset.getString("parent_id"));
				fsDto.setTenant_id(rset.getString("tenant_id"));
				list.add(fsDto);
			}
			// Only rows whose parent_id is SQL NULL become roots; a row with an empty-string
			// parent_id is neither a root nor attached by initDocStructure, so it is left out of
			// the result.
			for (PmFundingSourcesDto fmDto : list) {
				if (null == fmDto.getParent_id()) {
					fsDto = fmDto;
					// Every node scans the whole list for its children, so building the tree costs
					// about n² comparisons for n rows.
					initDocStructure(fsDto, list);
					listArray.add(fsDto);
				}
			}
		} catch (SQLException e) {
			// Tree building throws no SQLException, so a failure here happens while reading rows
			// and the method returns an empty list.
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return listArray;
	}
	
	/**
	 * Builds the subtree depth-first: each entry whose parent_id equals root's id is added as a
	 * child, then recursed into. With A (NULL parent), B (parent A) and C (parent B), A gets [B],
	 * B gets [C], and C ends with null children.
	 */
	private void initDocStructure(PmFundingSourcesDto root,List<PmFundingSourcesDto> fsList){
		if (null == root.getChildren()) {
			root.setChildren(new ArrayList<PmFundingSourcesDto>());
		}
		for (PmFundingSourcesDto tempDto : fsList) {
			if (tempDto.getParent_id() != null
					&& !"".equals(tempDto.getParent_id())
					&& tempDto.getParent_id().equals(root.getId())) {
				root.addChild(tempDto);
				initDocStructure(tempDto, fsList);
			}
		}
		// Leaf nodes end with null children, not an empty list, so consumers must test for null.
		if (null != root.getChildren() && root.getChildren().size() == 0) {
			root.setChildren(null);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao#deleteFundSources(java.lang.String)
	 */
	@Override
	public int deleteFundSources(String id) {
		// Stays -1 if the statement fails; otherwise the number of rows deleted, 0 when no row has
		// this id.
		int num = -1;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "delete from pm_funding_sources where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	/* (non-Javadoc)
	 * @see com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao#updateFundSources(com.ixvavex.pm.portfoliomanagement.finance.dto.PmFundingSourcesDto)
	 */
	@Override
	public int updateFundSources(PmFundingSourcesDto cantiansDto) {
		int num = -1;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "update pm_funding_sources set name=?,description=? where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// i walks the placeholder positions in SQL order (name, description, id); parent_id
			// and tenant_id are never changed by an update.
			int i = 1;
			stmt.setString(i++, cantiansDto.getName());
			stmt.setString(i++, cantiansDto.getDescription());
			stmt.setString(i++, cantiansDto.getId());
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	/* (non-Javadoc)
	 * @see com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao#queryExpenseAccount(java.lang.String)
	 */
	@Override
	public List<PmExpenseAccountDto> queryExpenseAccount(String feiwhere) {
		List<PmExpenseAccountDto> list = new ArrayList<PmExpenseAccountDto>();
		List<PmExpenseAccountDto> listArray = new ArrayList<PmExpenseAccountDto>();
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmExpenseAccountDto eaDto = null;
		// feiwhere is not used; rows are limited only by the tenant taken from the login session,
		// so every account of that tenant is returned.
		String sql = "select id,code,name,description,parent_id,sequence,tenant_id from pm_expense_account where tenant_id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// The tenant value is the current login's manager converted with toString(); if
			// getManager() returns null, a NullPointerException escapes, which the SQLException
			// catch does not handle.
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				eaDto = new PmExpenseAccountDto();
				eaDto.setId(rset.getString("id"));
				eaDto.setCode(rset.getString("code"));
				eaDto.setName(rset.getString("name"));
				eaDto.setDescription(rset.getString("description"));
				eaDto.setParent_id(rset.getString("parent_id"));
				eaDto.setSequence(rset.getString("sequence"));
				eaDto.setTenant_id(rset.getString("tenant_id"));
				list.add(eaDto);
			}
			// Root selection and nesting match queryFundSources: NULL parent_id marks a root.
			for (PmExpenseAccountDto psaDto : list) {
				if (null == psaDto.getParent_id()) {
					eaDto = psaDto;
					initExpenseAccount(eaDto,list);
					listArray.add(eaDto);
				}
			}
		} catch (SQLException e) {
            e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return listArray;
	}
	
	@Override
	public List<PmExpenseAccountDto> queryExpense(String whereSql) {
		List<PmExpenseAccountDto> list = new ArrayList<PmExpenseAccountDto>();
		List<PmExpenseAccountDto> listArray = new ArrayList<PmExpenseAccountDto>();
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmExpenseAccountDto eaDto = null;
		// whereSql is placed before " and tenant_id=?", so it must already hold a WHERE with at
		// least one condition. The tree is built only from the filtered rows, so a child whose
		// parent was filtered out is not returned.
		String sql = new StringBuilder("select id,code,name,description,parent_id,sequence,tenant_id from pm_expense_account ").append(whereSql).append(" and tenant_id=?").toString();
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				eaDto = new PmExpenseAccountDto();
				eaDto.setId(rset.getString("id"));
				eaDto.setCode(rset.getString("code"));
				eaDto.setName(rset.getString("name"));
				eaDto.setDescription(rset.getString("description"));
				eaDto.setParent_id(rset.getString("parent_id"));
				eaDto.setSequence(rset.getString("sequence"));
				eaDto.setTenant_id(rset.getString("tenant_id"));
				list.add(eaDto);
			}
			for (PmExpenseAccountDto psaDto : list) {
				if (null == psaDto.getParent_id()) {
					eaDto = psaDto;
					initExpenseAccount(eaDto,list);
					listArray.add(eaDto);
				}
			}
		} catch (SQLException e) {
            e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return listArray;
	}
	
	/**
	 * Same recursive nesting as initDocStructure, applied to expense accounts; leaves end with
	 * null children.
	 */
	private void initExpenseAccount(PmExpenseAccountDto root, List<PmExpenseAccountDto> eaList) {
		if (null == root.getChildren()) {
			root.setChildren(new ArrayList<PmExpenseAccountDto>());
		}
		for (PmExpenseAccountDto tempDto : eaList) {
			if (tempDto.getParent_id() != null
					&& !"".equals(tempDto.getParent_id())
					&& tempDto.getParent_id().equals(root.getId())) {
				root.addChild(tempDto);
				initExpenseAccount(tempDto, eaList);
			}
		}
		if (null != root.getChildren() && root.getChildren().size() == 0) {
			root.setChildren(null);
		}
	}

	/* (non-Javadoc)
	 * @see com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao#deleteExpenseAccount(java.lang.String)
	 */
	@Override
	public int deleteExpenseAccount(String id) {
		// Returns the rows deleted, -999 when the database reports an integrity constraint
		// violation, or -1 for any other SQL failure.
		int num = -1;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "delete from pm_expense_account where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		} catch (MySQLIntegrityConstraintViolationException e) {
			num = -999;
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return num;
	}

	/* (non-Javadoc)
	 * @see com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao#updateExpenseAccount(com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto)
	 */
	@Override
	public int updateExpenseAccount(PmExpenseAccountDto eaDto) {
		int num = -1;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		// Changes code, name and description by id; parent_id, sequence and tenant_id stay as they
		// were.
		String sql = "update pm_expense_account set code=?,name=?,description=? where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			int i = 1;
			stmt.setString(i++, eaDto.getCode());
			stmt.setString(i++, eaDto.getName());
			stmt.setString(i++, eaDto.getDescription());
			stmt.setString(i++, eaDto.getId());
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	/* (non-Javadoc)
	 * @see com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao#addFundSources(com.ixvavex.pm.portfoliomanagement.finance.dto.PmFundingSourcesDto)
	 */
	@Override
	public int addFundSources(PmFundingSourcesDto fsDto) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "INSERT INTO pm_funding_sources(id,name,description,parent_id,tenant_id) VALUES(?,?,?,?,?)";
		int num = -1;
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			int i = 1;
			// A fresh id is always generated here, so any id already on fsDto is ignored;
			// tenant_id comes from fsDto, unlike addExpenseAccount.
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, fsDto.getName());
			stmt.setString(i++, fsDto.getDescription());
			stmt.setString(i++, fsDto.getParent_id());
			stmt.setString(i++, fsDto.getTenant_id());
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	/* (non-Javadoc)
	 * @see com.ixvavex.pm.portfoliomanagement.finance.dao.IPmFinanceDao#addExpenseAccount(com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto)
	 */
	@Override
	public int addExpenseAccount(PmExpenseAccountDto eaDto) {
		int num = -1;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		// sequence is not among the inserted columns, so new accounts get whatever the column
		// default is.
		String sql = "insert into pm_expense_account(id,code,name,description,parent_id,tenant_id) values(?,?,?,?,?,?)";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			int i = 1;
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, eaDto.getCode());
			stmt.setString(i++, eaDto.getName());
			stmt.setString(i++, eaDto.getDescription());
			stmt.setString(i++, eaDto.getParent_id());
			// The tenant comes from the login session, the same value used to filter
			// queryExpenseAccount and queryExpense.
			stmt.setString(i++, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.getStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	@Override
	public List<AnnualFinanceDto> getAnnualFinanceByProjectId(String proId) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<AnnualFinanceDto> list=new ArrayList<AnnualFinanceDto>();
		// Rows are sorted only by annName, so year rows and their month rows come back mixed in
		// one flat list; callers link months to years through parentId.
		String sql = "select id,annName,parent_id,budValue,actValue,project_id from pm_annualfinance where project_id=? ORDER BY annName";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, proId);
			rs=stmt.executeQuery();
			while(rs.next()){
				AnnualFinanceDto dto=new AnnualFinanceDto();
				dto.setId(rs.getString(1));
				dto.setAnnName(rs.getString(2));
				dto.setParentId(rs.getString(3));
				dto.setBudValue(rs.getBigDecimal(4));
				dto.setActValue(rs.getBigDecimal(5));
				dto.setProjectId(rs.getString(6));
				list.add(dto);
			}
			// The read is followed by a commit, which ends the current transaction on this
			// connection.
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.getStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return list;
	}

	@Override
	public int addAnnualFinance(AnnualFinanceDto parent) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String proId=parent.getProjectId();
		String sql = "insert into pm_annualfinance(id,annName,parent_id,budValue,actValue,project_id) values(?,?,?,?,?,?)";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			String parentId =UUUid.getUUID();
			stmt.setString(1, parentId);
			// annName must parse as an int; a value such as "abc" throws NumberFormatException,
			// which is not caught here but still passes through the finally block.
			stmt.setInt(2,Integer.parseInt(parent.getAnnName()));
			// A NULL parent_id marks this as the year row; both amounts start at 0.
			stmt.setString(3, null);
			stmt.setFloat(4, 0);
			stmt.setFloat(5, 0);
			stmt.setString(6, proId);
			stmt.executeUpdate();
			// The first statement is closed before the batch statement is prepared, so only one is
			// open when the finally block closes stmt.
			stmt.close();
			stmt=conn.prepareStatement(sql);
			// i runs from 1 to 12, giving twelve month rows with annName 1 to 12, each pointing at
			// the new year id and starting at zero.
			for (int i=1;i<13;i++) {
				stmt.setString(1, UUUid.getUUID());
				stmt.setInt(2, i);
				stmt.setString(3, parentId);
				stmt.setFloat(4, 0);
				stmt.setFloat(5, 0);
				stmt.setString(6, proId);
				stmt.addBatch();
			}
			stmt.executeBatch();
			// A single commit covers the year row and all twelve month rows, so a failure anywhere
			// goes to connRollBack before any of them is committed.
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.getStackTrace();
			// The finally block still runs before this 0 is returned.
			return 0;
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return 1;
	}

	@Override
	public int updateAnnualFinance(List<AnnualFinanceDto> updateList) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "update pm_annualfinance set budValue=?,actValue=? where id=?";
		try {
			conn = session.connection();
			stmt=conn.prepareStatement(sql);
			for(AnnualFinanceDto tempAnn:updateList){
				stmt.setBigDecimal(1, tempAnn.getBudValue());
				stmt.setBigDecimal(2, tempAnn.getActValue());
				stmt.setString(3, tempAnn.getId());
				stmt.addBatch();
			}
			// One batch and one commit, so either all listed rows are committed or connRollBack is
			// called for the whole batch.
			stmt.executeBatch();
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.getStackTrace();
			return 0;
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return 1;
	}

	@Override
	public int deleteAnnualFinance(String annId) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		// Given a year id, this removes the year row and its twelve month rows; given a month id,
		// only that month goes, since no row has a month as parent.
		String sql = "delete from  pm_annualfinance  where id=? or parent_id=?";
		try {
			conn = session.connection();
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, annId);
			stmt.setString(2, annId);
			// execute() discards the row count, so 1 is returned even when no row matched annId.
			stmt.execute();
			conn.commit();
		} catch (SQLException e) {
			this.connRollBack(e, conn, null);
			e.getStackTrace();
			return 0;
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return 1;
	}

}
