/*
 * Turns a user's roles into menu codes over plain JDBC, using the connection behind BaseDAO's PM
 * session. Each public lookup first gathers role ids from sys_user_role, then runs one menu query
 * per role. The project lookup checks isProjectClosed first; for a closed project it uses the
 * tenant's role found by getObserverId instead of the user's roles. Helpers borrow the caller's
 * connection and close only their own statement and result set.
 */
package com.ixvavex.pm.portfoliomanagement.userright.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.userright.dao.UserRightDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class UserRightDaoImpl extends BaseDAO implements UserRightDao {

	public List<String> getUserRight(String userId) {
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		// The filter on pe.eps_type keeps only roles whose project row is of type 'EPS', so roles
		// with no matching pm_eps row are dropped despite the left join.
		String sql_permissionId = "select sur.role_id from  sys_user_role sur left join pm_eps pe on sur.project_id=pe.id where pe.eps_type='EPS' and sur.user_id=? ";
		String sql_menu_code="select sm.code from  sys_role_menu spm  inner join sys_menu sm on spm.menu_id =sm.id  where spm.role_id=? ";
		List<String> permissionIdList=new ArrayList<>();
		List<String> menuCodeSet=new ArrayList<>();
        try {
			LoginSession.getinstance();
			pre = pmConn.prepareStatement(sql_permissionId);
			//获取用户所拥有的所有角色id
			pre.setString(1, userId);
			rs = pre.executeQuery();
			while (rs.next()) {
				permissionIdList.add(rs.getString(1));
			}
			rs.close();
			// Closed before pre is reassigned, because the finally block closes only the statement
			// held in pre at the end.
			pre.close();
			//按照角色ID，获取该ID所对应的所有菜单code
			pre = pmConn.prepareStatement(sql_menu_code);
			// One statement serves every role by rebinding its parameter; codes are appended
			// without deduplication, so a code granted by two roles appears twice.
			for(String perm:permissionIdList){
				pre.setString(1, perm);
				rs = pre.executeQuery();
				while (rs.next()) {
					menuCodeSet.add(rs.getString(1));
				}
				rs.close();
			}
		} catch (SQLException e) {
			// On failure the trace is printed and any codes gathered so far are returned, possibly
			// an empty list.
			e.printStackTrace();
		} finally {
			this.closeSession(rs, pre, pmConn, pmSession);
		}
        System.out.println("pm 组合管理按钮个数"+menuCodeSet.size());
		return menuCodeSet;
	}

	public List<String> getUserRightInProject(String projectId, String userId,String tenantId) {
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql_permissionId = "select sur.role_id from  sys_user_role sur left join pm_eps pe on sur.project_id=pe.id where sur.project_id=? and sur.user_id=?;";
		String sql_menu_code="select sm.code from  sys_role_menu spm  inner join sys_menu sm on spm.menu_id =sm.id  where spm.role_id=? ";
		List<String> permissionIdList=new ArrayList<>();
		List<String> menuCodeSet=new ArrayList<>();
        try {
        	//项目未关闭时按用户角色取菜单code，已关闭时取观察者角色的菜单code
        	if(!this.isProjectClosed(pmConn, projectId)){
        		pre = pmConn.prepareStatement(sql_permissionId);
    			//获取用户所拥有的所有角色id
    			pre.setString(1, projectId);
    			pre.setString(2, userId);
    			rs = pre.executeQuery();
    			while (rs.next()) {
    				permissionIdList.add(rs.getString(1));
    			}
    			rs.close();
    			pre.close();
    			//按照角色ID，获取该ID所对应的所有菜单code
    			pre = pmConn.prepareStatement(sql_menu_code);
    			for(String perm:permissionIdList){
    				pre.setString(1, perm);
    				rs = pre.executeQuery();
    				while (rs.next()) {
    					menuCodeSet.add(rs.getString(1));
    				}
    				rs.close();
    			}
    			System.out.println("pm 项目站点按钮个数"+menuCodeSet.size());
    			// Returning here still runs the finally block, which closes the statement,
    			// connection and session.
    			return menuCodeSet;
        	}else{
        		// The helper works on this same connection, so it has to finish before the finally
        		// block below closes it.
        		menuCodeSet.addAll(this.getUserRightInProjectWitchClosed(pmConn,tenantId));
        	}   
            
        } catch (SQLException e) {
			e.printStackTrace();
		} finally {
			this.closeSession(rs, pre, pmConn, pmSession);
		}
        return menuCodeSet;
	}
	public List<String> getUserRightInProjectWitchClosed(Connection pmConn,String tenantId) {
		
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql_menu_code="select sm.code from  sys_role_menu spm  inner join sys_menu sm on spm.menu_id =sm.id  where spm.role_id=? ";
		List<String> menuCodeSet=new ArrayList<>();
        
		String id=this.getObserverId(pmConn, tenantId);
		try{
			pre = pmConn.prepareStatement(sql_menu_code);
			pre.setString(1, id);
			rs = pre.executeQuery();
			while (rs.next()) {
				menuCodeSet.add(rs.getString(1));
			}
			
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			// Only the statement and result set go to closeSession; the connection belongs to the
			// caller.
			this.closeSession(rs, pre, null, null);
		}
		System.out.println("pm 已关闭项目站点按钮个数"+menuCodeSet.size());
		return menuCodeSet;
		
	}
	public String getObserverId(Connection conn, String tenantId){
		    PreparedStatement   stmt = null;
			ResultSet rest = null;
			String sql = "SELECT id from sys_role where isManager=2 and tenant_id=?;";
			String id = "";
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, tenantId);
				rest = stmt.executeQuery();
				// If several roles match, the last row read wins; with no rows the initial empty
				// string is returned.
				while (rest.next()) {
					id = rest.getString("id");
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				this.closeSession(rest, stmt, null, null);
			}
			return id;
	}
	
	public boolean isProjectClosed(Connection pmConn,String projectId) {
		PreparedStatement pre = null;
		ResultSet rs = null;
		String sql_menu_code="select name from  pm_eps  where id=? and status='5'";
		try{
			pre = pmConn.prepareStatement(sql_menu_code);
			pre.setString(1, projectId);
			rs = pre.executeQuery();
			// Any row with this id and status '5' means closed; the name column is never read.
			if(rs.next()){
	            return true;
			}else{
				return false;
				}
		}catch(SQLException e){
			e.printStackTrace();		
		}finally{
			this.closeSession(rs, pre, null, null);
		}
		// Reached only after an SQLException, so a database error makes the project count as open.
		return false;	
	}

}
