/*
 * Handles account CRUD for the sys_user table and related tables, plus a second "user" table used
 * by the flow product, all through JDBC connections taken from Hibernate sessions. Most methods
 * open their own session, run statements on session.connection(), then close the connection and
 * session in finally; the writers among them turn autocommit off and commit once at the end. The
 * flow-product methods instead take the caller's connection and run in two calls: isFinish false
 * stages the change without committing, then isFinish true with status "success" commits or
 * "failed" rolls back. updateAllUsers shares one connection between updateExistPMUser and
 * insertNewPMUser, so both batches commit or roll back together. Failures are mostly printed and
 * turned into false, -1, 0, null or an empty result instead of being thrown.
 */
package com.ixvavex.pm.management.usermanager.dao.impl;

import com.hibernate.mapping.UserTable;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.StringUtil;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.management.usermanager.dao.PMIUserAccountDAO;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * 
 * @Desc : 账号管理CURD实现类
 *
 */
public class IUserAccountDAOImpl implements PMIUserAccountDAO{

	/**
	 * 添加用户
	 * 
	 * **/
	@Override
	public int addUser(SysUserDto sysUser, String roleId, String companyId) {
		// Delegates the whole insert to the SingleAddUserDaoImpl singleton and passes its int
		// result through unchanged.
		return SingleAddUserDaoImpl.getinstance().addUserBefore(sysUser, roleId, companyId);
	
	}
	
	/**
     * 删除TC跟PM关联的用户
     * **/
	public boolean deleteTCUser(Integer id){
		  // Uses getSession() rather than opening a new session like the other methods, and still
		  // closes that session in finally.
		  Session session = HibernateSessionFactory.getSession();
	      Connection conn = null;
	      PreparedStatement stmt = null;
	      String sql = "DELETE from user_table where id=?";
	        try {  
	        	conn = session.connection();
	        	 stmt = conn.prepareStatement(sql); 
	             stmt.setInt(1, id);
	             stmt.executeUpdate();
	             // The delete is committed explicitly before the finally block closes the
	             // connection.
	             conn.commit();
	        }catch (Exception e){
	            e.printStackTrace();
	            // Any exception, including one from obtaining the connection, reports false;
	            // finally still runs.
	            return false;
	        }finally {
	        	try {
		        	// The null checks cover the case where session.connection() threw before conn
		        	// was assigned.
		        	if(conn != null ){
		        		conn.close();
		        	}
		        	if(session != null){
		        		session.close();
		        	}
	        	}catch(Exception e){
	        		e.printStackTrace();
	        	}
	        }
	        // True means no exception was thrown; the executeUpdate row count is not checked, so
	        // deleting an id with no row also returns true.
	        return true;
	  }
	
	
	/**
     * 编辑BUG流程化产品用户
     * @param sysUser 用户信息实体
     * @param conn 数据库连接对象
     * @param isFinish 是否是提交或回滚操作
     * @param status 提交或者回滚标识
     * **/
	@Override
    public boolean  updateFlowProductUser(SysUserDto sysUser,Connection conn,boolean isFinish,String status) {
    	// Second call of the two-phase protocol. status is compared with equals, so a null status
    	// throws NullPointerException, which the SQLException catch does not handle.
    	if(isFinish){
    		try {
    			// "success" commits and returns true, "failed" rolls back and returns false, and
    			// any other value returns false without touching the connection.
    			if(status.equals("success")){
    				conn.commit();
    				return true;
    			}else if(status.equals("failed")){
					conn.rollback();
					return false;
				}else{
					return false;
				}
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
    	}
    	// First call: stages the update of the flow product's user row, matched by userName.
    	// Nothing is committed here; the caller must call again with isFinish true.
    	String sql = "UPDATE user SET password=?,nickName=?,email=? WHERE userName=?;";
        PreparedStatement ps = null;
        int num=-1;
        try {
        	//执行更新用户表操作
        	ps = conn.prepareStatement(sql);
			ps.setString(1, sysUser.getPassword());
			// The DTO's username goes into nickName, and getLoginId on the next binding is matched
			// against the userName column.
			ps.setString(2, sysUser.getUsername());
			ps.setString(3, sysUser.getUserEmail());
			ps.setString(4, sysUser.getLoginId());
			num = ps.executeUpdate();
			// Zero matched rows gives false, but the transaction stays open for the caller's
			// finishing call.
			if(num > 0){
				return true;
			}else{
				return false;
			}
        } catch (SQLException e) {
			try {
				// The rollback undoes all uncommitted work on the caller's connection, not just
				// this statement, so a later "success" call commits nothing staged before it.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
        	e.printStackTrace();
        	return false;
		}
    }
	
	/**
     * 编辑用户
     * @param sysUser 用户信息实体
     * **/
	@Override
    public boolean updateUser(SysUserDto sysUser,String roleId,String companyId) {
		// Opens its own session so that the sys_user update and the company link change run in one
		// transaction on its connection.
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		Connection conn = null;
		String sql="update sys_user set login_id=?,password=?,user_name=?,user_email=?,access_level=?,is_enabled=?  where id=?";
		// Level-7 accounts also store a user quota, a usage window and a project quota, so the id
		// placeholder moves from position 7 to 11. This test uses shortValue and the two below use
		// intValue, and both agree for the value 7.
		if(sysUser.getAccessLevel().shortValue()==7){
			sql="update sys_user set login_id=?,password=?,user_name=?,user_email=?,access_level=?,is_enabled=?,max_user_count=?," +
					"use_begin=?,use_end=?,maxProjectcountNum=?  where id=?";
		}
		String sqlUpdateCompany="update sys_user_company set company_id=? where user_id=?";
		String sqlInsertCompany="insert into sys_user_company(id,user_id,company_id)values(?,?,?)";
		String updateResouceSql="update pm_resource set code=? where id=?";
		String updateResoucePriceSql="update pm_res_quantity_price set effective_date=? and price_unit=? where id=?";
		String updateRole="update pm_resource_ref_role set role_id=? where resource_id=?";
		String updateDepart="";
        try {
            conn=session.connection();
            // Autocommit is turned off so the user update and the company upsert commit together
            // at the single commit below.
            conn.setAutoCommit(false);
            //执行更新用户表操作
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            PreparedStatement prestCompany=null;
            prestCompany=conn.prepareStatement(sqlUpdateCompany);
            PreparedStatement prestInsertCompany=null;
            prestInsertCompany=conn.prepareStatement(sqlInsertCompany);
            prest.setString(1,sysUser.getLoginId());
            prest.setString(2,sysUser.getPassword());
            prest.setString(3,sysUser.getUsername());
            prest.setString(4,sysUser.getUserEmail());
            prest.setInt(5,sysUser.getAccessLevel().shortValue());
            prest.setString(6,sysUser.getEnabled());
            if(sysUser.getAccessLevel().intValue()!=7){
            prest.setString(7,sysUser.getId());
            }else{
            prest.setInt(7,sysUser.getMaxUserCount());
            // Dates are parsed as yyyy-MM-dd. A ParseException falls into the catch (Exception)
            // block, which rolls back and returns false.
            prest.setTimestamp(8,new Timestamp(df.parse(sysUser.getUseBeginDate()).getTime()));
            // 86399999 ms is one day (24*60*60*1000 = 86400000) minus 1 ms, so the stored end time
            // is 23:59:59.999 of the end date in the JVM's default time zone, which makes the
            // whole end day fall inside the window.
            prest.setTimestamp(9,new Timestamp(df.parse(sysUser.getUseEndDate()).getTime()+86399999));
            prest.setInt(10,sysUser.getMaxProjectcountNum());
            prest.setString(11,sysUser.getId());
            }
            int  u=prest.executeUpdate();
            // Only non-level-7 users get a company link.
            if(sysUser.getAccessLevel().intValue()!=7){
            //修改公司ID
            prestCompany.setString(1,companyId);
            prestCompany.setString(2,sysUser.getId());
            // Update-then-insert: if no sys_user_company row exists for the user, a new one is
            // inserted with an id from UUUid.getUUID().
            if(prestCompany.executeUpdate()==0){
            	prestInsertCompany.setString(1,UUUid.getUUID());
            	prestInsertCompany.setString(2,sysUser.getId());
            	prestInsertCompany.setString(3,companyId);
            	prestInsertCompany.executeUpdate();
            }
            }
            
            // Reached only if every statement succeeded; otherwise the catch rolls back both the
            // user update and the company change.
            conn.commit();
        } catch (Exception e) {
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
        	e.printStackTrace();
        	return false;
        }finally{
        	try {
				// The connection is closed before the session, and session.close() runs even when
				// closing the connection failed.
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	session.close();
        }
        return true;
    }
    /**
     * 删除BUG流程化产品用户
     * **/
	@Override
    public boolean deleteFlowProductUser(Integer[] id,Connection conn,boolean isFinish,String status) { 
		/** 用户表sql语句 */
        if(!isFinish){
        	// First call: stages a batch delete from the flow product's user table with one batch
        	// entry per id, and does not commit.
        	String sql = "DELETE FROM user WHERE id=?;";
            PreparedStatement ps = null;
            int num=-1;
            try {
            	int[] dRows=null;
            	ps = conn.prepareStatement(sql);
            	//循环设置删除条件并加入批处理
    			for (int i = 0; i < id.length; i++) {
    				// Each Integer id is bound as a string. A null element throws
    				// NullPointerException, which the SQLException catch does not handle.
    				ps.setString(1, id[i].toString());
    				ps.addBatch();
    			}
    			//执行批处理
    			dRows=ps.executeBatch();
    			// The per-row counts in dRows are not inspected, so ids with no matching row still
    			// return true.
    			return true;
    			
            } catch (SQLException e) {
    			try {
    				// On failure, all uncommitted work on the caller's connection is rolled back
    				// before false is returned.
    				conn.rollback();
    			} catch (SQLException e1) {
    				e1.printStackTrace();
    			}
            	e.printStackTrace();
            	return false;
    		}
        }else{
        	// Same finishing logic as updateFlowProductUser. A null status throws
        	// NullPointerException, and "failed" returns false even when the rollback succeeds.
        	if(status.equals("success")){
        		try {
					conn.commit();
					return true;
				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}
        	}else if(status.equals("failed")){
        		try {
					conn.rollback();
					return false;
				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}
        	}else{
        		return false;
        	}
        }
    }
	
	
	 /**
     * 删除用户
     * **/
	@Override
    public boolean deleteUser(Integer[] id) {
		// Runs both deletes in one transaction on a freshly opened session's connection.
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
        String sql = "delete from sys_user where id=?";
        String sqlDeleteRole="delete from sys_user_role where user_id=?";
        ResultSet rs = null;
        try {
            conn=session.connection();
            conn.setAutoCommit(false);
        	PreparedStatement prest = conn.prepareStatement(sqlDeleteRole);
            // sys_user_role rows are removed before the sys_user rows, so no role link is left
            // pointing at a deleted user. An empty array runs two empty batches, commits, and
            // returns true.
            for (int i = 0; i < id.length; i++) {
            	prest.setString(1,id[i].toString());
                prest.addBatch();
            }
            prest.executeBatch();
            // The same variable is reused for the second batch, which deletes the users
            // themselves.
            prest=conn.prepareStatement(sql);
            for (int i = 0; i < id.length; i++) {
            	prest.setString(1,id[i].toString());
                prest.addBatch();
            }
            prest.executeBatch();
            // Both batches are committed together, so a failure in either one rolls back both.
            conn.commit();
            return true;
        } catch (SQLException e) {
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
            return false;
        }finally{
        	try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	session.close();
        }
    }
	
	/**
	 * 同步变更过的用户信息
	 * @param userList
	 */
	public void updateAllUsers(List<UserTable> userList){
		// Gives both sync steps one connection with autocommit off, so updates and inserts become
		// visible together or not at all.
		PreparedStatement pstmt = null;
        ResultSet rs = null;
        Session session = HibernateSessionFactory.getSessionFactory().openSession();
        Connection conn=null;
        try {
        	conn=session.connection();
        	 conn.setAutoCommit(false);
        	// The helpers wrap SQLException in RuntimeException, so their failures reach this
        	// catch (Exception) and trigger the rollback. The method returns void, so callers
        	// cannot tell whether the sync succeeded.
        	updateExistPMUser(userList, conn);
        	insertNewPMUser(userList, conn);
        	conn.commit();
        } catch (Exception e) {
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
        }finally{
            try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
            session.close();
        }
	}
	
	/**
	 * 同步新建的用户信息
	 * @param userList
	 */
	public void insertNewPMUser(List<UserTable> userList,Connection conn){
		// Uses MySQL's INSERT ... SET form. Every inserted account is enabled with is_enabled set
		// to '1'.
		String sql="insert into sys_user set id=?,login_id=?,password=?,user_name=?,is_enabled='1'";
        ResultSet rs = null;
        try {
			PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for(int i=0;i<userList.size();i++){
	        	UserTable user=userList.get(i);
	        	// Only entries whose loginCount is not 1 are inserted, and the loginCount value
	        	// itself becomes the sys_user id. A null loginCount throws NullPointerException,
	        	// which updateAllUsers catches and rolls back.
	        	if(user.getLoginCount().intValue()!=1){
	        		prest.setString(1, user.getLoginCount().toString());
					// The username fills both login_id and user_name.
					prest.setString(2, user.getUsername());
					prest.setString(3, user.getPassword());
					prest.setString(4, user.getUsername());
					prest.addBatch();
				}
	       }
			prest.executeBatch();
		} catch (SQLException e) {
			// Rethrown unchecked so that updateAllUsers' catch rolls back the shared transaction.
			throw new RuntimeException(e);
		}
	}
	
	
	/**
	 * 同步编辑过的用户
	 * @param userList
	 */
	public void updateExistPMUser(List<UserTable> userList,Connection conn){
		String sql="update sys_user set login_id=?,password=?,user_name=? where id=?";
        ResultSet rs = null;
        int count=0;
        try {
			PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for(int i=0;i<userList.size();i++){
	        	UserTable user=userList.get(i);
	        	// Entries with id 0 are skipped. A null id throws NullPointerException out to
	        	// updateAllUsers.
	        	if(user.getId().intValue()!=0){
					// The username again fills both login_id and user_name.
					prest.setString(1, user.getUsername());
					prest.setString(2, user.getPassword());
					prest.setString(3, user.getUsername());
					prest.setString(4, user.getId().toString());
					prest.addBatch();
					count++;
					// Flushes every 30 queued rows to bound the batch size, all inside the same
					// uncommitted transaction. For example, 65 qualifying rows flush at 30 and 60,
					// and the last 5 go out in the final executeBatch.
					if(count%30==0){
						prest.executeBatch();
					}
				}
	       }
			// Sends any remaining rows. When the count is an exact multiple of 30, this executes
			// an empty batch.
			prest.executeBatch();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	
    
    /**
     * 判断是否能添加用户
     * @return true 能添加用户  false 无法添加用户
     * **/
    public boolean canAddUser(int manager){
    	// Compares the tenant's user count with the max_user_count stored on the tenant's level-7
    	// row.
    	Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
        String sql = "select count(*) from sys_user where tenant_id=?";
        String sqlMaxCount="select max_user_count from sys_user where access_level=7 and  tenant_id=? ";
        ResultSet rs = null;
        int count=0;
        try {
            conn=session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The int tenant number is bound as a string because tenant_id is compared as text
            // here.
            prest.setString(1, new StringBuilder().append(manager).toString());
            rs = prest.executeQuery();
            if(rs.next()){
            	// One row is taken off the count before the quota check. For example, 6 rows
            	// against max_user_count 5 gives 5 < 5, which is false; 5 rows gives 4 < 5, which
            	// is true.
            	count=rs.getInt(1)-1;
            }
            prest=conn.prepareStatement(sqlMaxCount, ResultSet.TYPE_SCROLL_SENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            prest.setString(1, new StringBuilder().append(manager).toString());
            ResultSet rsMaxCount=prest.executeQuery();
            // With no level-7 row for the tenant the result is false. If there are several, only
            // the first returned row is compared.
            if(rsMaxCount.next()){
            	if(count<rsMaxCount.getInt(1)){
            	return true;
            	}
            }
            prest.executeBatch();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally{
        	try {
				conn.close();
				session.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        // False covers a full quota, a missing level-7 row, and SQL errors alike.
        return false;
    }

    
    
    
    /**
     * 获取全部用户
     * @return 用户list
     * **/
	@Override
    public List<SysUserDto> getAlluser(int pageIndex,int pageCount,int type,Integer manager){
		// type 1 lists one tenant's users other than level-7 accounts; any other type lists
		// level-7 accounts from all tenants.
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
        String sql = "select id,login_id,password,user_name,user_email,is_enabled,tenant_id,access_level,last_visit,date_created,max_user_count,use_begin,use_end,maxProjectcountNum from sys_user where 1=1  ";
        if(type==1){
        	sql+="  and tenant_id=?  and access_level<>7";	
        }else{
        	sql+=" and access_level=7";
        }
        // MySQL LIMIT offset, count with a 1-based pageIndex. For example, pageIndex 3 and
        // pageCount 10 give offset 20 and return rows 21 to 30.
        sql+="  limit ? , ?";
        ResultSet rs = null;
        List<SysUserDto> list = new ArrayList<SysUserDto>();
        try {
            conn=session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            // Placeholder positions shift by one because only type 1 has the tenant filter.
            if(type==1){
            	// StringBuilder.append turns a null manager into the text "null", which is then
            	// bound as the tenant id.
            	prest.setString(1, new StringBuilder().append(manager).toString());
                prest.setInt(2,(pageIndex-1)*pageCount);
               prest.setInt(3,pageCount);
            }else{
            	prest.setInt(1,(pageIndex-1)*pageCount);
                prest.setInt(2,pageCount);
            }
            rs = prest.executeQuery();
            while (rs.next()) {
            	SysUserDto sysUser = new SysUserDto();
            	sysUser.setId(rs.getString(1));
            	sysUser.setLoginId(rs.getString(2));
            	sysUser.setPassword(rs.getString(3));
            	sysUser.setUsername(rs.getString(4));
            	sysUser.setUserEmail(rs.getString(5));
            	sysUser.setEnabled(rs.getString(6));
            	sysUser.setManage(rs.getString(7));
            	sysUser.setAccessLevel(rs.getShort(8));
            	sysUser.setLastVisit(rs.getTimestamp(9));
            	sysUser.setDateCreated(rs.getTimestamp(10));
            	// Quota and window fields are read only for type 2, so other non-1 types return
            	// level-7 rows without them. A null use_begin or use_end makes format throw, which
            	// the SQLException catch does not handle.
            	if(type==2){
            	 sysUser.setMaxUserCount(rs.getInt(11));
            	 sysUser.setUseBeginDate(sdf.format(rs.getDate(12)));
            	 sysUser.setUseEndDate(sdf.format(rs.getDate(13)));
            	 sysUser.setMaxProjectcountNum(rs.getInt(14));
            	}
            	list.add(sysUser);
            }
        } catch (SQLException e) {
            // A failure partway through returns the rows already collected, not an empty list.
            e.printStackTrace();
        }finally {
        	try {
				conn.close();
				session.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        return list;
    }
    /**
     * 获取用户的条数
     * @return
     * **/
	@Override
    public int getAlluserCount(int type,int manager) {
		// Applies the same filter as getAlluser, so the two can be paired to compute a page count.
		// Returns 0 on error.
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
        String sql = "select count(*) from sys_user where 1=1";
        if(type==1){
        	sql+="  and tenant_id=?  and access_level<>7";	
        }else{
        	sql+=" and access_level=7";
        }
        ResultSet rs = null;
        try {
            conn=session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            if(type==1){
            	prest.setString(1, new StringBuilder().append(manager).toString());
            }
            rs = prest.executeQuery();
            if (rs.next()) {
            	return rs.getInt(1);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }finally {
        	try {
				conn.close();
				session.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        }
        return 0;
    }
    
    /**重置密码
     * @param id
     * **/
	@Override
    public int resetPassword(Integer id) {
		// Resets the password to the value StringUtil.MD5 returns for the default "111111"
		// followed by the user's login_id. Returns the updated row count, or -1 on any failure.
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
        String sql = "update sys_user set password=? where id=?";
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        try {
        	String userName=null;
            conn=session.connection();
            conn.setAutoCommit(false);
            //先通过id获取用户名，为了加密
            String sqlSelectLogin="select login_id from sys_user where id="+id;
            pstmt = conn.prepareStatement(sqlSelectLogin);
        	rset=pstmt.executeQuery();
        	  // With no matching row, userName stays null and concat throws NullPointerException,
        	  // which is caught below, rolled back, and reported as -1.
        	  if(rset.next()){
        		  userName=rset.getString(1);
        	  }
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // For a login_id of "ab", the input passed to StringUtil.MD5 is "111111ab".
            prest.setString(1, StringUtil.MD5("111111".concat(userName)));
            prest.setString(2, id.toString());
            int bak=prest.executeUpdate();
            // Committed here because this method opened its own connection with autocommit off.
            conn.commit();
            return bak;
        } catch (Exception e) {
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
            return -1;
        }finally {
        	try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	session.close();
        }
    }
    /**重置密码
     * @param id
     * **/
	@Override
    public boolean resetPasswordForFlowProduct(Integer id,Connection conn,boolean isFinish,String status) {
		// First call: applies the same default-password reset to the flow product's user table,
		// keyed by userName, without committing.
		if(!isFinish){
			int num=-1;
	        String sql = "UPDATE user SET password=? where id=?;";
	        PreparedStatement ps = null,psPassword=null;
	        ResultSet rset = null;
	        //先通过id获取用户名，为了加密
            String sqlSelectUser="select userName from user where id="+id;
            try {
            	ps = conn.prepareStatement(sqlSelectUser);
				rset = ps.executeQuery();
				String userName=null;
	        	// With no matching row, userName stays null and concat throws
	        	// NullPointerException, which the SQLException catch does not handle, though
	        	// finally still closes the statements.
	        	if(rset.next()){
	        		userName=rset.getString("userName");
	        	}
	          //执行更新操作
	        	psPassword = conn.prepareStatement(sql);
	        	psPassword.setString(1,StringUtil.MD5("111111".concat(userName)));
	        	psPassword.setString(2, id.toString());
	        	num = psPassword.executeUpdate();
	        	if(num > 0){
	        		rset.close();
	        		return true;
	        	}else{
	        		return false;
	        	}
            }catch(SQLException e){
            	e.printStackTrace();
            	return false;
            }finally{
            	// Only this call's statements and result set are closed; the caller's connection
            	// stays open for the finishing call.
            	try {
            		if(rset != null){
            			rset.close();
            		}
            		if(ps != null){
            			ps.close();
            		}
            		if(psPassword != null){
            			psPassword.close();
            		}
            	} catch (SQLException e) {
            		e.printStackTrace();
            	}
            }
		}else{
			// A commit failure is reported as false.
			if(status.equals("success")){
				try {
					conn.commit();
				} catch (SQLException e) {
					e.printStackTrace();
					return false;
				}	
				return true;
			}else if(status.equals("failed")){
				try {
					conn.rollback();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// "failed" returns false whether or not the rollback itself succeeded.
				return false;
			}else{
				return false;
			}
		}
        
    }
    
    /**根据id获取用户角色和资源**/
    public SysUserDto getUserDtoById(int id){
    	// The INNER JOIN on pm_resource returns no row for users without a resource, and the
    	// method then returns null. Ordering by effective_date DESC puts the most recent price
    	// first, and only that first row is read.
    	Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
		PreparedStatement stmt=null;
		ResultSet rset=null;
		SysUserDto dto=null;
		 //操作数据库SQL语句
	    String sql="SELECT pres.id as resouceId,pres.`code`,prd.id as departId,prd.departName,pdrr.id as resourceDepartId,prrole.id as roleId,prrrole.id as resourceRoleId,prrole.`name` as roleName,pq.id priceId,pq.effective_date,pq.price_unit from sys_user su " +
	    			"INNER JOIN pm_resource pres on pres.user_id=su.id LEFT JOIN pm_depart_ref_resouce pdrr on pdrr.resource_id=pres.id " +
	    			"LEFT JOIN pm_resource_department prd on prd.id=pdrr.depart_id LEFT JOIN pm_resource_ref_role prrrole on prrrole.resource_id=pres.id " +
	    			"LEFT JOIN pm_resource_roles prrole on prrole.id=prrrole.role_id LEFT JOIN pm_res_quantity_price pq on pq.resource_id=pres.id " +
	    			"where su.id=? ORDER BY pq.effective_date DESC";
	    try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, id);
			rset = stmt.executeQuery();
			if(rset.next()){
				dto = new SysUserDto();
				// Columns are read by the aliases in the SELECT, so each getString label must
				// match its alias spelling exactly.
				dto.setResourceId(rset.getString("resouceId"));
				dto.setResourceCode(rset.getString("code"));
				dto.setDepartId(rset.getString("departId"));
				dto.setDepartName(rset.getString("departName"));
				// resourceRoleId receives the role table's id, while resRoleId below receives the
				// id of the resource-to-role link row.
				dto.setResourceRoleId(rset.getString("roleId"));
				dto.setResourceRoleName(rset.getString("roleName"));
				dto.setPriceId(rset.getString("priceId"));
				dto.setPrice(rset.getString("price_unit"));
				dto.setPriceDate(rset.getString("effective_date"));
				dto.setResRoleId(rset.getString("resourceRoleId"));
				dto.setResourceDepartId(rset.getString("resourceDepartId"));
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try {
				if(conn != null){
					conn.close();
				}
				if(session != null){
					session.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return dto;
    }
    
    /**
     * 编辑个人空间用户
     * @param sysUser 用户信息实体
     * **/
	@Override
    public boolean  updateUserInPersonspace(SysUserDto sysUser,Connection conn) {
		// Works on the caller's connection: it turns autocommit off but neither commits nor
		// closes, so the caller must commit. Returns true even when no row matched.
		String sql="update sys_user set password=?,user_name=?,user_email=?  where id=?";
        try {
            conn.setAutoCommit(false);
            //执行更新用户表操作
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            prest.setString(1,sysUser.getPassword());
            prest.setString(2,sysUser.getUsername());
            prest.setString(3,sysUser.getUserEmail());
            prest.setString(4,sysUser.getId());
            prest.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    
	/**查询个人空间账号**/
	@Override
    public SysUserDto queryUserInPersonspace(UserSummary summary) {
    	Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
        String sql = "select user_name,user_email from sys_user  where id=?";
        ResultSet rs = null;
        SysUserDto user=null;
        try {
            conn=session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
        	prest.setString(1,summary.getUserID().toString());
            rs = prest.executeQuery();
            // If several rows came back, the last one would win. With no row, null is returned.
            while (rs.next()) {
            	user = new SysUserDto();
            	user.setUsername(rs.getString(1));
            	user.setUserEmail(rs.getString(2));
            }
        } catch (Exception e) {
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
        }finally {
        	try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	session.close();
        }
        return user;
    }
	
	/**
     * 判断是否有重名账号
     * @return true 有重名账号   false 无重名账号
     * **/
	public boolean isUserExist(String userName,int userId,  Integer manager) {
    	// Excludes the user's own id, so saving an account without changing its login_id is not
    	// reported as a duplicate. The check is limited to one tenant. A null manager throws at
    	// toString, is caught, and the method returns false.
    	Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
        String sql = "select id from sys_user  where  id<>? and login_id=?  and tenant_id = ?";
        ResultSet rs = null;
        try {
            conn=session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            prest.setString(1,new StringBuilder().append(userId).toString());
        	prest.setString(2, userName);
        	prest.setString(3, manager.toString());
            rs = prest.executeQuery();
            // Any other row with the same login in the tenant counts as a duplicate. Errors also
            // yield false.
            if (rs.next()) {
            	return true;
            }
        } catch (Exception e) {
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
        }finally {
        	try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	session.close();
        }
        return false;
    }
	
	
	/**生成租户manger*/
	public Integer createManagerId(){
		// Returns the largest numeric tenant_id plus one, so a maximum of 41 yields 42. On an
		// empty table, max gives NULL and parseInt throws, which leaves -1 and returns 0.
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
		String sql = "select max(CAST(tenant_id as SIGNED)) manager from sys_user";
        ResultSet rs = null;
        Integer managerId=-1;
        try {
            conn=session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = prest.executeQuery();
            while (rs.next()) {
            	managerId =Integer.parseInt(rs.getString(1));
            }
        } catch (Exception e) {
        	managerId=-1;
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
        }finally {
        	try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	session.close();
        }
		return managerId+1;
	}
	
	/**生成用户Id*/
	public Integer createUserId(){
		// Same scheme for user ids: the maximum numeric id plus one, or 0 when the table is empty
		// or the query fails.
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
        String sql = "select max(CAST(id as SIGNED)) maxId from sys_user";
        ResultSet rs = null;
        Integer userId=-1;
        try {
            conn=session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            rs = prest.executeQuery();
            while (rs.next()) {
            	userId =Integer.parseInt(rs.getString(1));
            }
        } catch (Exception e) {
        	userId=-1;
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
        }finally {
        	try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	session.close();
        }
		return userId+1;
	}

	/**
	 * Builds an OR chain over the ids, so {3, 8} becomes where id='3' or id='8'. Returns a message
	 * as soon as any user's currentproject_id is not "-1", and an empty string otherwise or on
	 * error.
	 */
	@Override
	public String isUserlogined(Integer[] ids) {
		Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
		 String sql = "select currentproject_id from sys_user where ";
		try {
			//校验用户是否登录
			if(ids == null || ids.length == 0){
				return "";
			}
			for(int i=0;i<ids.length;i++){
				   if(i==0){
					sql+=" id='"+ids[i]+"'";   
				   }else{
					sql+=" or id='"+ids[i]+"'";      
				   }
			}
			conn=session.connection();
            PreparedStatement prest = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = prest.executeQuery();
			while(rs.next()){
				// A NULL currentproject_id is not equal to "-1", so such a user is reported as
				// logged in.
				if(!"-1".equals(rs.getString(1))){
					return "该用户已经登录";
				}
			}
		} catch (Exception e) {
        	try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
            e.printStackTrace();
            return "";
        }finally {
        	try {
        		if(conn != null){
        			conn.close();
        		}
			} catch (SQLException e) {
				e.printStackTrace();
			}
        	session.close();
        }
		return "";
	}
	
	  /**获取该账号下的所有租户信息**/
    public List<SysUserDto> getAllTenantId(String name){
    	// Uses two queries: first the tenant of the given login, then every account in that
    	// tenant. If the login exists in several tenants, the last row read decides the tenant.
    	List<SysUserDto> list=new ArrayList<SysUserDto>();
    	Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
		PreparedStatement stmt=null,stmtTenant=null;
		ResultSet rset=null,rsetTenant=null;
		String sqlSelectTenant="select tenant_id from sys_user where login_id=?";
		String sql="select login_id,user_name from sys_user where tenant_id=?";
		conn=session.connection();
    	try {
			stmtTenant=conn.prepareStatement(sqlSelectTenant);
			stmtTenant.setString(1, name);
			rsetTenant=stmtTenant.executeQuery();
			String tenantId="";
			while(rsetTenant.next()){
				tenantId=rsetTenant.getString("tenant_id");
			}
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, tenantId);
			rset=stmt.executeQuery();
			while(rset.next()){
				SysUserDto user=new SysUserDto();
				user.setLoginId(rset.getString("login_id"));
				user.setUsername(rset.getString("user_name"));
				list.add(user);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}finally{
			try {
				conn.close();
				session.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
    	
    	return list;
    }
	
    //校验资源编码是否唯一
    public List checkResourceCode(){
    	List list=new ArrayList();
    	Session session = HibernateSessionFactory.getSessionFactory().openSession();
		Connection conn=null;
		PreparedStatement stmt=null;
		String sql="select code from pm_resource where tenant_id=?";
		// Returns every resource code of the logged-in user's tenant, taken from the LoginSession
		// singleton, as a raw List of strings. No uniqueness check is done here, and errors yield
		// the rows read so far.
		conn=session.connection();
		ResultSet rset=null;
		try{
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset=stmt.executeQuery();
			while(rset.next()){
				list.add(rset.getString("code"));
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try {
				conn.close();
				session.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
    	return list;
    }
}
