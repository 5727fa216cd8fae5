/*
 * Handles user-account requests given as JSON and answers each with a JSONObject whose "flag"
 * reports success, plus "errorInfo", "id" or profile fields. Editing, removing and password reset
 * follow one sequence on a connection from the FlowProduct session factory: a FlowProduct DAO call
 * with false and "", then the main DAO change, then the same FlowProduct call with true and
 * "success" or "failed". updateUser instead uses the other session factory's connection and
 * commits or rolls back itself. Every method goes through the single pmAccountDAO field, and only
 * editUser is synchronized.
 */
package com.lormeria.cbod.flex.service.impl;

import com.hibernate.mapping.UserTable;
import com.ixvavex.frame.util.StringUtil;
import com.ixvavex.hibernate.sessionfactory.flowproduct.HibernateSessionFactoryForFlowProduct;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.management.usermanager.dao.PMIUserAccountDAO;
import com.ixvavex.pm.management.usermanager.dao.impl.IUserAccountDAOImpl;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.lormeria.cbod.flex.service.inter.UserAccountService;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * description:处理查看系统用户的请求，操作系统用户
 */
public class UserAccountServiceImpl extends BaseDAO implements UserAccountService{
	
	/**
	 * One DAO instance per service object, shared by every call on it.
	 */
	private PMIUserAccountDAO pmAccountDAO = new IUserAccountDAOImpl();
	Logger log=Logger.getLogger(UserAccountServiceImpl.class);
	
	/**
	 * An empty "id" selects insert and any other value selects an update of that id. Update sends
	 * pmuser an MD5 hash of the password, while insert passes the raw password to addUser.
	 */
	public synchronized JSONObject editUser(JSONObject param, String lang) {
		
		JSONObject returnJson = new JSONObject();

		returnJson.put("flag", true);
		try {
			// An empty id becomes 0, which insert later passes to isUserExist. A non-empty,
			// non-numeric id makes getInt throw, and the reply then carries errorInfo "Exception".
			int userId = "".equals(param.getString("id")) ? 0 : param.getInt("id");
			UserTable user = new UserTable();
			SysUserDto pmuser = new SysUserDto();
			
			user.setUsername(param.getString("userName"));
			user.setManager(param.getInt("manager"));
			// "role" and "enable" arrive as strings and must parse as short, or
			// NumberFormatException reaches the catch below.
			user.setAccessLevel(Short.parseShort(param.getString("role")));
			user.setRealname(param.getString("realName"));
			user.setEmail(param.getString("email"));
			user.setPassword(param.getString("password"));
			user.setEnabled(Short.parseShort(param.getString("enable")));
			user.setProtected_(Short.valueOf("1"));
			user.setCurrentProjectId(-1);
			user.setLoginCount(0);
			user.setLostPasswordRequestCount(Short.valueOf("0"));
			user.setFailedLoginCount(Short.valueOf("0"));
			user.setLastVisit(com.ixvavex.frame.util.StringUtil.getNow());
			// 设定对pm系统的相关属性
			pmuser.setUserEmail(user.getEmail());
			pmuser.setAccessLevel(user.getAccessLevel());
			// The DTO keeps the enabled value as text, so 1 becomes "1".
			pmuser.setEnabled(user.getEnabled() + "");
			
			if(!"".equals(param.getString("id"))){
				// 检查用户名存在否在一个管理组内
				if(pmAccountDAO.isUserExist(user.getUsername(), userId, param.getInt("manager"))){
					returnJson.put("flag", false);
					returnJson.put("errorInfo", "user_has_already_exist");
				}else{
	
					user.setId(param.getInt("id"));	
					// Only access level 7 also copies maxUserCount, useBeginDate, useEndDate and
					// maxProjectcountNum. Those keys must be present then, or the JSON getters
					// throw.
					if(user.getAccessLevel() == 7){
						// 用户最大数量、起始时间、结束时间
						pmuser.setMaxUserCount(param.getInt("maxUserCount"));
						pmuser.setUseBeginDate(param.getString("useBeginDate"));
						pmuser.setUseEndDate(param.getString("useEndDate"));
						pmuser.setMaxProjectcountNum(param.getInt("maxProjectcountNum"));
					}
	 
					pmuser.setLoginId(user.getUsername());
					pmuser.setId(user.getId().toString());
					// The hash input is the password followed by the username, so password "abc"
					// for user "tom" hashes "abctom". A renamed user therefore gets a different
					// hash.
					pmuser.setPassword(StringUtil.MD5(user.getPassword().concat(user.getUsername())));
					pmuser.setManage(user.getManager().toString());
					pmuser.setUsername(user.getRealname());
					// 修改系统用户
					Session session = HibernateSessionFactoryForFlowProduct.getSessionFactory().openSession();
					Connection conn =  session.connection();
					try {
					// 更新pm打水管表信息
					if(pmAccountDAO.updateFlowProductUser(pmuser, conn, false, "")){
						// 更新资源表信息
						if(pmAccountDAO.updateUser(pmuser, param.getString("roleList"), param.getString("companyId"))){
							// 成功后,修改打水管表标记
							pmAccountDAO.updateFlowProductUser(pmuser, conn, true, "success");
						 }else{
							// 更新失败后，修改打水管表标记
							pmAccountDAO.updateFlowProductUser(pmuser, conn, true, "failed");
							returnJson.put("flag", false);
							returnJson.put("errorInfo", "updateFailed");
						}
					}else{
						returnJson.put("flag", false);
						returnJson.put("errorInfo", "updateFailed");
					}
					} finally {
					conn.close();
					session.close();
					}
				}
			}else{
				// 检查是否能够继续增加用户
				boolean flag = false;
				if(user.getAccessLevel() == 7){// 只有角色为管理员时才插入MANAGER
					// A result of -1 is reported as cannotMore. Any other value becomes the new
					// user's manager, replacing the manager taken from param.
					int managercount = pmAccountDAO.createManagerId();
					if(managercount==-1){
						returnJson.put("flag", false);
						returnJson.put("errorInfo", "cannotMore");
						flag = true;
					}else{
						user.setManager(managercount);
						// 用户最大数量、起始时间、结束时间
						pmuser.setMaxUserCount(param.getInt("maxUserCount"));
						pmuser.setUseBeginDate(param.getString("useBeginDate"));
						pmuser.setUseEndDate(param.getString("useEndDate"));
						pmuser.setMaxProjectcountNum(param.getInt("maxProjectcountNum"));
					}
				}else{// 插入资源信息
					// The resource fields are read under these exact key names, including
					// "resoueceCode" and "prieceDate", so callers must send them that way.
					pmuser.setDepartId(param.getString("departId"));
					pmuser.setResourceRoleId(param.getString("roleId"));
					pmuser.setResourceCode(param.getString("resoueceCode"));
					pmuser.setPrice(param.getString("price"));
					pmuser.setPriceDate(param.getString("prieceDate"));
				}
				if(!flag){
					user.setDateCreated(StringUtil.getNow());
					// 根据管理组限制用户数量
					if(param.getInt("manager")!=0 && !(pmAccountDAO.canAddUser(user.getManager()))){
						returnJson.put("flag", false);
						returnJson.put("errorInfo", "cannotMore");
						flag = true;
					}
				}
				if(!flag){	
				    // 检查用户是否已经存在
					if(pmAccountDAO.isUserExist(user.getUsername(), userId, param.getInt("manager"))){
						returnJson.put("flag", false);
						returnJson.put("errorInfo", "user_has_already_exist");
					}else{
						// 插入的用户为系统用户
						int bak = -1;
						pmuser.setPassword(param.getString("password"));
						pmuser.setManage(user.getManager().toString());
						pmuser.setUsername(user.getRealname());
						pmuser.setLoginId(user.getUsername());
						// 新增系统用户
						bak = pmAccountDAO.addUser(pmuser,param.getString("roleList"), param.getString("companyId") );
						
						// A positive result is the new id. Zero or less gives flag false with no
						// errorInfo.
						if(bak > 0){
							returnJson.put("id", bak);
						}else{
							returnJson.put("flag", false);
						}
					}
				}
				// Every insert that gets past the manager step reaches this line, failures
				// included, so lastVisit is the time set earlier. The update path never returns
				// it.
				returnJson.put("lastVisit", StringUtil.getFormatDate(user.getLastVisit()));
			}
		} catch (Exception e) {
			// Missing keys also end here, because net.sf.json's getString and getInt throw
			// JSONException for an absent key.
			returnJson.put("flag", false);
			returnJson.put("errorInfo", "Exception");
			log.info(e.getMessage());
		}

		return returnJson;
	}
	
	
	/**
	 * 根据传入的逗号分隔的用户ID删除用户
	 * 
	 * @param param
	 * @return JSONObject
	 */
	public JSONObject removeUser(JSONObject param, String lang) {
		JSONObject returnJson = new JSONObject();

		returnJson.put("flag", true);
		try {
			// For example, "3,5" gives [3, 5]. A blank or non-numeric piece throws, and the reply
			// then carries errorInfo "Exception".
			String [] idsStr = param.getString("ids").split(",");
			Integer[] ids = new Integer[idsStr.length];
			for (int i = 0; i < idsStr.length; i++) {
				ids[i] = Integer.parseInt(idsStr[i]);
			}
			// An empty message lets deletion proceed. Any other text is returned as errorInfo and
			// nothing is deleted.
			String returnMsg = pmAccountDAO.isUserlogined(ids);
			// 连接到打水管数据库
			Session session = HibernateSessionFactoryForFlowProduct.getSessionFactory().openSession();
			Connection conn =  session.connection();
			
			if (!returnMsg.equals("")) {
				returnJson.put("flag", false);
				returnJson.put("errorInfo", returnMsg);
				conn.close();
				session.close();
				return returnJson;
				
			}else{
				// 更新打水管表
				if(pmAccountDAO.deleteFlowProductUser(ids, conn, false, "")){
					// 打水管后更新原表
					if(pmAccountDAO.deleteUser(ids) ){
						// 成功后,修改打水管表标记
						pmAccountDAO.deleteFlowProductUser(ids, conn, true, "success");
					}else{
						// 更新失败后，修改打水管表标记
						pmAccountDAO.deleteFlowProductUser(ids, conn, true, "failed");
						returnJson.put("flag", false);
					}
				}else{
					returnJson.put("flag", false);
				}
				// 释放连接
				conn.close();
				session.close();
				
				return returnJson;
			}
		} catch (Exception e) {
			returnJson.put("flag", false);
			returnJson.put("errorInfo", "Exception");
			log.info(e.getMessage());
		}		

		return returnJson;
	}

	
	/**
	 * email地址的验证
	 * @param email
	 * @return boolean
	 */
	public boolean checkEmail(String email)
	{
		String pattern1= "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";  
		Pattern pattern = Pattern.compile(pattern1);  
		Matcher  mat = pattern.matcher(email);
		if (mat.find()) {
			return true;
		}
		else {
			return false;
		}
	}
	
    /**
     * description:注册用户来源于PM系统
     * @param param
     * @return
     */
    public JSONObject updateUser(JSONObject param){
    	JSONObject returnJson = new JSONObject();
        UserTable user = new UserTable();
        // Of these fields, only id, email, realName and the MD5 hash are copied into pmuser for
        // updateUserInPersonspace.
        user.setId(param.getInt("userId"));
        user.setUsername(param.getString("userName"));
        user.setManager(param.getInt("manager"));
        user.setAccessLevel((short)param.getInt("accesslevel"));
        user.setRealname(param.getString("realName"));
        user.setEmail(param.getString("email"));
        user.setPassword(param.getString("password"));
        user.setEnabled(Short.parseShort("1"));
        user.setCurrentProjectId(-1);
        user.setLastVisit(StringUtil.getNow());
        SysUserDto pmuser = new SysUserDto();
        pmuser.setId(user.getId().toString());
        pmuser.setUserEmail(user.getEmail());
        pmuser.setUsername(user.getRealname());
        pmuser.setPassword(StringUtil.MD5(user.getPassword().concat(user.getUsername())));
        // This connection comes from HibernateSessionFactory rather than the FlowProduct factory.
        // The method commits when the DAO returns true, rolls back when it returns false, and
        // closeSession releases the connection and session in finally.
        Session pmsession = HibernateSessionFactory.getSessionFactory().openSession();//pm数据库连接
        Connection pmconn = null;
        pmconn = pmsession.connection();
        try {
            if(pmAccountDAO.updateUserInPersonspace(pmuser, pmconn)){
                returnJson.put("flag",true);
                pmconn.commit();
            } else {
                pmconn.rollback();
                returnJson.put("flag",false);
            }
        } catch (Exception e) {
            returnJson.put("flag",false);
            e.printStackTrace();
            // Returning from the catch still runs the finally block before the method exits.
            return returnJson;
        } finally {
            closeSession(null, null, pmconn, pmsession);
        }
       
        return returnJson;
    }

	
	/**
	 * 重设用户密码
	 * 
	 * @param param
	 * @return JSONObject
	 */
	public JSONObject resetUserPassword(JSONObject param) {
		JSONObject returnJson = new JSONObject();

		returnJson.put("flag", true);
		
		// 连接到打水管数据库
		Session session = HibernateSessionFactoryForFlowProduct.getSessionFactory().openSession();
		Connection conn =  session.connection();
		try {
			// The id must be an integer. resetPassword must return a count above 0 for the outcome
			// to be recorded as "success".
			int id = param.getInt("id");
			if(pmAccountDAO.resetPasswordForFlowProduct(id, conn, false, "")){
				if(pmAccountDAO.resetPassword(id) > 0){
					// 成功后,修改打水管表标记
					pmAccountDAO.resetPasswordForFlowProduct(id, conn, true, "success");
				}else{
					// 更新失败后，修改打水管表标记
					pmAccountDAO.resetPasswordForFlowProduct(id, conn, true, "failed");
					returnJson.put("flag", false);
				}
			}else{
				returnJson.put("flag", false);
			}
		} catch (Exception e) {
			returnJson.put("flag", false);
			log.info(e.getMessage());
		}
		finally{
			// 释放连接
			try {
				// Closing happens inside its own try, so a SQLException from close is printed and
				// the reply built above is still returned.
				conn.close();
				session.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return returnJson;
	}
	
	public JSONObject queryUser(UserSummary summary) {
		JSONObject returnJson = new JSONObject();
		// A null result means no matching user. "realName" is filled from the DTO's username
		// field.
		SysUserDto user= pmAccountDAO.queryUserInPersonspace(summary);
		if(user!=null){
			returnJson.put("realName",user.getUsername());
			returnJson.put("email",user.getUserEmail());
			returnJson.put("flag",true);
		} else {
			returnJson.put("flag",false);
		}
		return returnJson;
	}
}
