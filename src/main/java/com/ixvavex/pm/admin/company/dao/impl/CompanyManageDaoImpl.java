/*
 * Stores and reads customer companies in pm_company. The add, delete, list and update statements
 * are all scoped to the tenant taken from the current login session's manager value. Each public
 * method opens its own PM session, takes its JDBC connection and runs its prepared statement;
 * writes are committed by the method itself. The result set, statement, connection and session are
 * released through closeSession in a finally block, so calls share no state. Write methods report
 * their outcome as a message string instead of throwing. getPmUserCompany maps users to their
 * linked company through sys_user_company.
 */
package com.ixvavex.pm.admin.company.dao.impl;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.company.dao.CompanyManageDao;
import com.ixvavex.pm.admin.company.dto.PmCompanyDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.hibernate.Session;

/**
 * 客户管理Dao
 *
 */
public class CompanyManageDaoImpl extends BaseDAO implements CompanyManageDao {

	@Override
	public String addCompany(PmCompanyDto company) {
		Session session = super.getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		@SuppressWarnings("unused")
		ResultSet rs = null;
		@SuppressWarnings("unused")
		int count = 0;
		
		// The id comes from UUUid.getUUID rather than from the dto, so any id already set on the
		// dto is ignored.
		String sql = "insert into pm_company(id,code,name,linkman,phone,email,tenant_id)VALUES(?,?,?,?,?,?,?)";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, UUUid.getUUID());
			ps.setString(2,company.getCode());
			ps.setString(3, company.getName());
			ps.setString(4, company.getLinkman());
			ps.setString(5, company.getPhone());
			ps.setString(6, company.getEmail());
			// The tenant is the login manager's toString, so a logged-in session with a non-null
			// manager is required; otherwise a NullPointerException escapes, which the
			// SQLException catch does not handle.
			ps.setString(7, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			// The failure message is returned from inside the catch, and finally still closes
			// every resource before the method leaves.
			return "添加失败";
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return "添加成功";
	}

	@Override
	public String deleteCompanyById(String id) {
		Session session = super.getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		@SuppressWarnings("unused")
		ResultSet rs = null;
		String sql = " delete from pm_company where id=? and tenant_id=?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, id);
			ps.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			ps.executeUpdate();
			// An id or tenant that matches no row deletes nothing, yet still reaches the success
			// message.
			conn.commit();  
			return "删除成功";
		} catch (MySQLIntegrityConstraintViolationException e) {
			return "删除失败,其他地方有使用！";
		} catch (SQLException e) {
			System.out.println("出错了！！！！！！！！！！！！！！");
			// Rollback runs before the generic failure message is returned.
			super.connRollBack(e, conn, null);
			e.printStackTrace();
			return "删除失败";
		} finally {
			closeSession(rs, ps, conn, session);
		}
		
	}

	@Override
	public List<PmCompanyDto> getCompanyList() {
		List<PmCompanyDto> returnList = new ArrayList<PmCompanyDto>();
		Session session = super.getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Only these six columns are read; tenant_id serves as a filter and is not copied into the
		// dto.
		String sql = "SELECT id,code,name,linkman,phone,email from pm_company where tenant_id=?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = ps.executeQuery();
			PmCompanyDto tempObj = null;
			while (rs.next()) {
				tempObj = new PmCompanyDto();
				tempObj.setId(rs.getString(1));
				tempObj.setCode(rs.getString(2));
				tempObj.setName(rs.getString(3));
				tempObj.setLinkman(rs.getString(4));
				tempObj.setPhone(rs.getString(5));
				tempObj.setEmail(rs.getString(6));
				returnList.add(tempObj);
			}
			return returnList;
		} catch (SQLException e) {
			e.printStackTrace();
			// Rows read before the error are kept, so a failure yields a partial or empty list,
			// never null.
			return returnList;
		} finally {
			closeSession(rs, ps, conn, session);
		}
	}

	@Override
	public String updateCompany(PmCompanyDto company) {
		Session session = super.getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		@SuppressWarnings("unused")
		ResultSet rs = null;
		String id = "";
		// id and tenant_id together pick the row, so a row of another tenant with the same id is
		// not matched.
		String sql = "update pm_company set code=?,name=?,linkman=?,phone=?,email=? where id=? and tenant_id=?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1,company.getCode());
			ps.setString(2, company.getName());
			ps.setString(3, company.getLinkman());
			ps.setString(4, company.getPhone());
			ps.setString(5, company.getEmail());
			ps.setString(6, company.getId());
			ps.setString(7, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			// The affected-row count is ignored, so an id that matches nothing still ends in the
			// success message.
			ps.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			e.printStackTrace();
			return "修改失败";
		} finally {
			closeSession(rs, ps, conn, session);
		}

		return "修改成功";
	}

	@Override
	public HashMap<String, PmCompanyDto> getPmUserCompany(List<SysUserDto> condition) {
		Session session = super.getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		HashMap<String, PmCompanyDto> returnMap = new HashMap<String, PmCompanyDto>();
		StringBuilder sql = new StringBuilder();   
		sql.append("SELECT a.user_id,a.company_id,b.`name` FROM sys_user_company a left join pm_company b " +
				"on a.company_id=b.id where 1=0 ");
		for(SysUserDto temp : condition){
			sql.append(" or a.user_id=?");
		}
		try {
			ps = conn.prepareStatement(sql.toString());
			// 按顺序绑定每个用户ID
			int index = 1;
			// index starts at 1 and steps once per user, so it lines up with the placeholders
			// appended above in the same list order.
			for(SysUserDto user : condition){
				ps.setString(index++, user.getId());
			}
			rs = ps.executeQuery();
			PmCompanyDto temp = null;
			while(rs.next()){
				temp = new PmCompanyDto();
				// Because of the left join, a user whose company_id has no pm_company row still
				// appears, with the id set and the name null.
				temp.setId(rs.getString(2));
				temp.setName(rs.getString(3));
				// The map is keyed by user_id; if a user has several rows, the last one read
				// replaces the earlier ones.
				returnMap.put(rs.getString(1),temp);
			}
			return returnMap;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rs,ps,conn,session);
		}
		return returnMap;
	}

}
