/*
 * Reads and writes projects, EPS nodes, project membership and custom project attributes through
 * plain JDBC, using a connection taken from the Hibernate session that BaseDAO supplies. Methods
 * with no Connection parameter open their own session and hand everything to closeSession in a
 * finally block. Methods that take a Connection leave it open for the caller and close only their
 * own statements and result sets. The logged-in user's id, and the getManager() value bound as
 * tenant_id, scope most queries. Multi-step writes such as addProject, updateProject and
 * updateUsersRole chain helpers on one connection, then roll back on the first failure or commit
 * once at the end.
 */
package com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.impl;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.ProjectManageDao;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.FieldDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.ProjectUserRoleDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.action.TempletManageAction;

import flex.messaging.FlexContext;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * 项目管理
 */
public class ProjectManageDaoImpl extends BaseDAO implements ProjectManageDao {
	/**
	 * 根据用户id获取分配给登陆用户的eps
	 */
	@Override
	public List<String> getEpsByUserId() {
		// Opens its own session and connection, so the caller passes nothing in. Each pm_eps_user
		// row for the logged-in user adds one pm_eps_id, and duplicates are kept.
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		String sql_user_eps="select pm_eps_id from  pm_eps_user where pm_user_id=? ";
		List<String> epsIdList=new ArrayList<String>();
		try {
			pre=pmConn.prepareStatement(sql_user_eps);
			// The user id comes from LoginSession, not from a parameter, so the list always
			// reflects whoever is logged in.
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			rs=pre.executeQuery();
			while (rs.next()) {
				epsIdList.add(rs.getString("pm_eps_id"));
			}
			// Returning inside try still runs the finally block first. The second return covers
			// the SQLException path and hands back the ids collected before the failure.
			return epsIdList;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, pre, pmConn, pmSession);
		}
		return epsIdList;
	}
	/**
	 * 获取当前租户下符合所选状态（或无状态）的所有eps和project
	 * @param pmConn
	 * @param flagList 状态列表
	 * @return
	 */
	@Override
	public List<EpsForPortDto> getAllEps(Connection pmConn,List<String> flagList) {
		// Works on the caller's connection, so the finally block closes only the statement and
		// result set.
		PreparedStatement pre=null;
		ResultSet rs=null;
		// The where clause opens with 1=0 so that each status can be appended as an "or status=?"
		// term. With an empty flagList only rows whose status is null match. Example: flagList
		// ["1","2"] gives (1=0 or status=? or status=? or status is null) and tenant_id=?. The two
		// statuses bind to parameters 1 and 2, and the tenant binds to 3.
		String sql_eps_all="select id,name,parent_id,expected_start_date,expected_complete_date,actual_start_date,actual_complete_date,original_duration,actual_duration,def_calendar,eps_type,status from pm_eps where  isDelete=0  and (1=0 ";
		if (flagList.size()>0) {
			for (int j = 0; j < flagList.size(); j++) {
				sql_eps_all+=" or status=?";
			}
		}
		sql_eps_all+="   or status is null) and  tenant_id=?"; 
		List<EpsForPortDto> list=new ArrayList<EpsForPortDto>();
		System.out.println("==="+sql_eps_all);
		try {
			pre=pmConn.prepareStatement(sql_eps_all);
			// k walks the placeholders in the same order the or-terms were appended. After the
			// loop it points at the tenant_id placeholder.
			int k=1;
			for (String status : flagList) {
				pre.setString(k++, status);
			}
			// getManager() of the login summary is the value this class binds as tenant_id
			// throughout.
			pre.setString(k, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs=pre.executeQuery();
			while (rs.next()) {
				EpsForPortDto dto=new EpsForPortDto();
				// Columns are read by position, so the select list order must match these setters.
				dto.setId(rs.getString(1));
				dto.setEpsName(rs.getString(2));
				dto.setParentId(rs.getString(3));
				dto.setStartDate(rs.getTimestamp(4));
				dto.setFinishDate(rs.getTimestamp(5));
				dto.setActualStartDate(rs.getTimestamp(6));
				dto.setActualFinishDate(rs.getTimestamp(7));
				dto.setOriginalDuration(rs.getBigDecimal(8));
				dto.setActualDuration(rs.getBigDecimal(9));
				dto.setDefCalendar(rs.getString(10));
				dto.setEps_type(rs.getString(11));
				dto.setStatus(rs.getString(12));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, pre, null, null);
		}
		return list;
	}
	@Override
	public List<EpsForPortDto> getProjectsByUserId() {
		// Opens its own session. It lists the projects where the logged-in user holds any role
		// row.
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		// Only projects that are not deleted and whose status is not '5' (the value closeProject
		// writes) are kept. distinct applies to the whole selected row, not only to pe.id.
		String sql_pro_user="select distinct(pe.id) pe_id,pe.name pe_name,pe.parent_id pe_par,expected_start_date,expected_complete_date,actual_start_date,actual_complete_date,original_duration,actual_duration,def_calendar,pe.eps_type,status from sys_user_role sur  left join pm_eps pe  on sur.project_id=pe.id where pe.eps_type='PROJECT' and sur.user_id=? and pe.isDelete=0 and pe.status!='5'";
		List<EpsForPortDto> list=new ArrayList<EpsForPortDto>();
		try {
			pre=pmConn.prepareStatement(sql_pro_user);
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			rs=pre.executeQuery();
			while (rs.next()) {
				EpsForPortDto dto=new EpsForPortDto();
				dto.setId(rs.getString(1));
				dto.setEpsName(rs.getString(2));
				dto.setParentId(rs.getString(3));
				dto.setStartDate(rs.getTimestamp(4));
				dto.setFinishDate(rs.getTimestamp(5));
				dto.setActualStartDate(rs.getTimestamp(6));
				dto.setActualFinishDate(rs.getTimestamp(7));
				dto.setOriginalDuration(rs.getBigDecimal(8));
				dto.setActualDuration(rs.getBigDecimal(9));
				dto.setDefCalendar(rs.getString(10));
				// eps_type is set to the literal NONO instead of the PROJECT value in column 11.
				// Callers therefore see these rows tagged differently from the rows of getAllEps.
				dto.setEps_type("NONO");
				dto.setStatus(rs.getString(12));
				list.add(dto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, pre, pmConn, pmSession);
		}
		return list;
	}
	
	@Override
	public int deleteProjectById(String proId) {
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		// bak is overwritten by the second update, so the result is the number of users whose
		// current project was reset. It is 0 when nobody pointed at the project, and -1 when the
		// transaction failed and was rolled back.
		int bak=-1;
		// This is a soft delete: the row stays, with isDelete=1, which the reads in this class
		// filter out.
		String sql="update pm_eps set isDelete=1 where id=?";
		// Users whose current project is the deleted one are switched to '-1' in the same
		// transaction.
		String sql2="update sys_user set currentproject_id='-1' where currentproject_id=?";
		try {
			// Both updates run with auto-commit off and are committed together, so the rollback
			// below undoes both if either fails.
			pmConn.setAutoCommit(false);
			pre=pmConn.prepareStatement(sql);
			pre.setString(1, proId);
			bak=pre.executeUpdate();
			
			pre=pmConn.prepareStatement(sql2);
			pre.setString(1, proId);
			bak=pre.executeUpdate();
			pmConn.commit();
		} catch (SQLException e) {
			bak=-1;
			try {
				pmConn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			this.closeSession(null, pre, pmConn, pmSession);
		}
		return bak;
	}
	@Override
	public int canDeleteProject(String proId) {
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		// Returns 1 if the logged-in user has at least one role row in the project. Otherwise it
		// returns -1, including after a SQLException; one matching row is enough.
		int bak=-1;
		String sql="select id from sys_user_role where user_id=? and project_id=?";
		try {
			pre=pmConn.prepareStatement(sql);
			pre.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			pre.setString(2, proId);
			rs=pre.executeQuery();
			while (rs.next()) {
				bak=1;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, pre, pmConn, pmSession);
		}
		return bak;
	}
	@Override
	public int closeProject(String proId) {
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		int bak=-1;
		// Closing only writes status '5'. findProjects and getProjectsByUserId exclude that
		// status, while getAllEps returns it only if '5' is in its flag list.
		String sql="update pm_eps set status='5' where id=?";
		try {
			pmConn.setAutoCommit(false);
			pre=pmConn.prepareStatement(sql);
			pre.setString(1, proId);
			// Returns the updated row count, which is 0 for an unknown id, or -1 after a rollback.
			bak=pre.executeUpdate();
			pmConn.commit();
		} catch (SQLException e) {
			bak=-1;
			try {
				pmConn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			this.closeSession(null, pre, pmConn, pmSession);
		}
		return bak;
	}
	
	
	@Override
	public List<EpsForPortDto> findProjects(String epsId) {
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		// Lists the direct child projects of one EPS node that are neither deleted nor in status
		// '5'. Only eleven columns are selected, so these DTOs never get a status.
		String sql_pro_user="select pe.id pe_id,pe.name pe_name,pe.parent_id pe_par,expected_start_date,expected_complete_date,actual_start_date,actual_complete_date,original_duration,actual_duration,def_calendar,pe.eps_type from  pm_eps pe   where pe.eps_type='PROJECT' and pe.parent_id=? and pe.isDelete=0 and pe.status!='5'";
		List<EpsForPortDto> list=new ArrayList<EpsForPortDto>();
		try {
			pre=pmConn.prepareStatement(sql_pro_user);
			pre.setString(1, epsId);
			rs=pre.executeQuery();
			while (rs.next()) {
				EpsForPortDto dto=new EpsForPortDto();
				dto.setId(rs.getString(1));
				dto.setEpsName(rs.getString(2));
				dto.setParentId(rs.getString(3));
				dto.setStartDate(rs.getTimestamp(4));
				dto.setFinishDate(rs.getTimestamp(5));
				dto.setActualStartDate(rs.getTimestamp(6));
				dto.setActualFinishDate(rs.getTimestamp(7));
				dto.setOriginalDuration(rs.getBigDecimal(8));
				dto.setActualDuration(rs.getBigDecimal(9));
				dto.setDefCalendar(rs.getString(10));
				dto.setEps_type(rs.getString(11));
				list.add(dto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, pre, pmConn, pmSession);
		}
		return list;
	}

	@Override
	public int addUserForProject(List<ProjectUserRoleDto> list) {
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		int bak=-1;
		// Each dto becomes one sys_user_role row with a fresh UUUid id. Nothing here looks for an
		// existing user, role and project triple, so a repeated triple is inserted again.
		String sql="insert into sys_user_role(id,user_id,role_id,project_id) values(?,?,?,?)";
		try {
			pmConn.setAutoCommit(false);
			pre=pmConn.prepareStatement(sql);
			for (ProjectUserRoleDto dto : list) {
				pre.setString(1, UUUid.getUUID().toString());
				pre.setString(2, dto.getUserId());
				pre.setString(3, dto.getRoleId());
				pre.setString(4, dto.getProjectId());
				pre.addBatch();
			}
			// executeBatch returns one count per batched statement, so the lengths match once the
			// batch runs through. Only then is the transaction committed and bak set to 1. An
			// empty list gives two zero lengths and also counts as success.
			int[] excuteArray=pre.executeBatch();
			if(list.size()-excuteArray.length==0){
				bak=1;
				pmConn.commit();
			}else{
				pmConn.rollback();
			}
		} catch (SQLException e) {
			bak=-1;
			try {
				pmConn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			this.closeSession(null, pre, pmConn, pmSession);
		}
		
		return bak;
	}
	
	//判断用户在项目中是否已有该角色
	public boolean checkRole(Connection conn,ProjectUserRoleDto dto){
		// Returns true only when a row exists for this exact user, role and project triple. A
		// SQLException returns false, the same answer as no row. The caller's connection stays
		// open.
		PreparedStatement stmt=null;
		ResultSet rset = null;
		String sql = "select * from sys_user_role where user_id=? and role_id=? and project_id=?";
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1,dto.getUserId());
			stmt.setString(2,dto.getRoleId());
			stmt.setString(3,dto.getProjectId());
			rset = stmt.executeQuery();
			if (! rset.next()) {
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			this.closeSession(rset, stmt,null,null);
		}
		return true;
		
	}
	
	public int  addUserForProject(List<ProjectUserRoleDto> list,Connection pmConn){
		// Same batch insert as the other overload, but it never commits, and on a count mismatch
		// it only returns -1. The caller owns the transaction, as updateUsersRole does. A
		// SQLException does roll back the caller's whole connection.
		PreparedStatement pre=null;
		int bak=-1;
		String sql="insert into sys_user_role(id,user_id,role_id,project_id) values(?,?,?,?)";
		try {
			pmConn.setAutoCommit(false);
			pre=pmConn.prepareStatement(sql);
			for (ProjectUserRoleDto dto : list) {
				pre.setString(1, UUUid.getUUID().toString());
				pre.setString(2, dto.getUserId());
				pre.setString(3, dto.getRoleId());
				pre.setString(4, dto.getProjectId());
				pre.addBatch();
			}
			int[] excuteArray=pre.executeBatch();
			if(list.size()-excuteArray.length==0){
				bak=1;
			}
		} catch (SQLException e) {
			bak=-1;
			try {
				pmConn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		
		return bak;
		
	}
	
	@Override
	public List<ProjectUserRoleDto> getProjectUserByProjectId(String proId) {
		// Builds one DTO per distinct user in the project. It first collects the user ids, then
		// runs a sys_user lookup and a role join for each id, so each member costs two extra
		// queries.
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		PreparedStatement pre2=null;
		ResultSet rs=null;
		//获取信息
		String sql_1="select user_id from sys_user_role where project_id=? group by user_id";
		String sql_2="select login_id,user_name from sys_user where id=?";
		String sql_3="select syr.role_id,sr.name from sys_user_role syr  left join sys_role sr on syr.role_id = sr.id where project_id=? and user_id=?";
		List<ProjectUserRoleDto> userRoleDtoArray=new ArrayList<ProjectUserRoleDto>();
		List<String> userIdArray=new ArrayList<String>();
		try {
			// Auto-commit is switched off on this read-only path as well; the connection is closed
			// in the finally block without a commit.
			pmConn.setAutoCommit(false);
			pre=pmConn.prepareStatement(sql_1);
			pre.setString(1, proId);
			rs=pre.executeQuery();
			while (rs.next()) {
				userIdArray.add(rs.getString(1));
			}
			
			// The first result set and statement are closed before pre is re-prepared for the user
			// lookup.
			rs.close();
			pre.close();
			pre=pmConn.prepareStatement(sql_2);
			// Both follow-up statements are prepared once and rebound for every user id.
			pre2=pmConn.prepareStatement(sql_3);
			for (String userId : userIdArray) {
				ProjectUserRoleDto dto=new ProjectUserRoleDto();
				pre.setString(1, userId);
				rs=pre.executeQuery();
				// If the sys_user row is missing, the dto keeps a null userId and null names, but
				// it still gets the project id and its roles.
				while (rs.next()) {
					dto.setUserId(userId);
					dto.setUserName(rs.getString(1));
					dto.setUserRealName(rs.getString(2));
				}
				pre2.setString(1, proId);
				pre2.setString(2, userId);
				rs=pre2.executeQuery();
				List<SysRoleDto> roleList=new ArrayList<SysRoleDto>();
				while (rs.next()) {
					SysRoleDto sysRoleDto=new SysRoleDto();
					sysRoleDto.setId(rs.getString(1));
					sysRoleDto.setName(rs.getString(2));
					roleList.add(sysRoleDto);
				}
				dto.setProjectId(proId);
				dto.setRoleList(roleList);
				userRoleDtoArray.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			// pre2 gets its own closeSession call because each call takes only one statement.
			this.closeSession(null, pre2, null, null);
			this.closeSession(rs, pre, pmConn, pmSession);
		}
		return userRoleDtoArray;
	}
	/**
	 * 不允许将经理删除的
	 * 加以判断,跳过经理
	 */
	@Override
	public int deleteProjectUser(List<ProjectUserRoleDto> userList) {
		// Deletes every role row of each listed user in the project. Anyone that
		// checkPeojectUserName reports as the project manager is skipped.
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		int bak=-1;
		String sql="delete from  sys_user_role where user_id=? and project_id=?";
		try {
			pmConn.setAutoCommit(false);
			pre=pmConn.prepareStatement(sql);
			for (ProjectUserRoleDto dto : userList) {
				// The manager check runs on the same connection before the user is added to the
				// batch.
				if (!checkPeojectUserName(dto, pmConn)) {
					pre.setString(1, dto.getUserId());
					pre.setString(2, dto.getProjectId());
					pre.addBatch();
				}
			}
			int[] excuteArray=pre.executeBatch();
			// A skipped manager makes the batch shorter than the list, so the test fails, all
			// deletes are rolled back and -1 is returned. Example: three users including one
			// manager give a batch of two against a list of three.
			if (userList.size()-excuteArray.length==0) {
				pmConn.commit();
				bak=1;
			}else{
				pmConn.rollback();
			}
		} catch (SQLException e) {
			bak=-1;
			try {
				pmConn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			this.closeSession(null, pre, pmConn, pmSession);
		}
		return bak;
		
	}
	/**
	 * 判断要删除的用户是不是项目经理，是项目经理的话就返回true
	 * @param dto
	 * @return
	 */
	public boolean checkPeojectUserName(ProjectUserRoleDto dto,Connection conn){
		// True means a row with projectManager=1 exists for this user and project. The user id
		// goes through Integer.parseInt, so a non-numeric id throws a NumberFormatException that
		// is not caught here. A SQLException gives false.
		String sql = "SELECT * from sys_user_role where user_id=? and project_id=? and projectManager=1";
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setInt(1, Integer.parseInt(dto.getUserId()));
			stmt.setString(2,dto.getProjectId());
			rset = stmt.executeQuery();
			if (! rset.next()){
				return false;
			}else{
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rset, stmt, null, null);
		} 
		return false;
		
	}
	public int deleteProjectUser(List<ProjectUserRoleDto> userList,Connection pmConn) {
		// Connection-sharing variant used by updateUsersRole. It batches the same deletes but
		// neither commits nor rolls back on a count mismatch; it only returns -1. A SQLException
		// rolls back the caller's connection.
		PreparedStatement pre=null;
		int bak=-1;
		String sql="delete from  sys_user_role where user_id=? and project_id=?";
		try {
			pmConn.setAutoCommit(false);
			pre=pmConn.prepareStatement(sql);
			for (ProjectUserRoleDto dto : userList) {
				if (!checkPeojectUserName(dto, pmConn)) {
					pre.setString(1, dto.getUserId());
					pre.setString(2, dto.getProjectId());
					pre.addBatch();
				}
			}
			int[] excuteArray=pre.executeBatch();
			if (userList.size()-excuteArray.length==0) {
				bak=1;
			}
		} catch (SQLException e) {
			bak=-1;
			try {
				pmConn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return bak;
		
	}
	
	@Override
	/**
	 * 1.删除并添加用户
	 * 2.在里面获取conn，并且不将经理删除
	 */
	public int updateUsersRole(List<ProjectUserRoleDto> userList,List<ProjectUserRoleDto> list) {
		// userList holds the memberships to remove and list holds those to insert. Both helpers
		// run on this one connection and switch auto-commit off, so the single commit or rollback
		// here covers the deletes and the inserts. Because a skipped manager counts as failure in
		// deleteProjectUser, any manager in userList makes the whole update roll back and return
		// -1.
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		try {
			if (deleteProjectUser(userList,pmConn)>0) {
				if (addUserForProject(list, pmConn)>0) {
					pmConn.commit();
					return 1;
				}else{
					pmConn.rollback();
				}
			}else{
				pmConn.rollback();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}finally{
			this.closeSession(null, null, pmConn, pmSession);
		}
		return -1;
	}
	
	@Override
	public Map<String, List<EpsForPortDto>> getWbsOrMilesList(List<EpsForPortDto> projectList,Connection pmConn,List<String> flagList) {
		Map<String, List<EpsForPortDto>> projectMap=new HashMap<String,List<EpsForPortDto>>();
		// With an empty flagList no query runs and an empty map is returned.
		if (flagList.size()>0) {
			PreparedStatement pre=null;
			ResultSet rs=null;
			String sql_pro_user="";
			// Two or more flags select task_type '0' and '2' together. A single flag '0' selects
			// task_type '0', and a single flag '1' selects task_type '2'. Any other single flag
			// leaves sql_pro_user empty.
			if (flagList.size()>1) {
				sql_pro_user="select id ,name,parent_id,expect_start_date,expect_complete_date,actual_start_date ,actual_complete_date,original_duration,actual_duration,task_type from  pm_task    where project_id=? and (task_type='0' or task_type='2') ";
			}else if ("0".equals(flagList.get(0))) {
				sql_pro_user="select id ,name,parent_id,expect_start_date,expect_complete_date,actual_start_date ,actual_complete_date,original_duration,actual_duration,task_type from  pm_task    where project_id=? and task_type='0' ";
			}else if ("1".equals(flagList.get(0))) {
				sql_pro_user="select id ,name,parent_id,expect_start_date,expect_complete_date,actual_start_date ,actual_complete_date,original_duration,actual_duration,task_type from  pm_task    where project_id=? and  task_type='2' ";
			}
			try {
				pre=pmConn.prepareStatement(sql_pro_user);
				// One query runs per project, and results are keyed by project id. Projects with
				// no matching tasks get no map entry at all.
				for (EpsForPortDto treeDto : projectList) {
					List<EpsForPortDto> list=new ArrayList<EpsForPortDto>();
					pre.setString(1, treeDto.getId());
					rs=pre.executeQuery();
					while (rs.next()) {
						EpsForPortDto dto=new EpsForPortDto();
						dto.setId(rs.getString(1));
						dto.setEpsName(rs.getString(2));
						dto.setParentId(rs.getString(3));
						dto.setStartDate(rs.getTimestamp(4));
						dto.setFinishDate(rs.getTimestamp(5));
						dto.setActualStartDate(rs.getTimestamp(6));
						dto.setActualFinishDate(rs.getTimestamp(7));
						dto.setOriginalDuration(rs.getBigDecimal(8));
						dto.setActualDuration(rs.getBigDecimal(9));
						// task_type '0' becomes WBS, and every other value becomes MILESTONE; with
						// these queries the only other value is '2'.
						if ("0".equals(rs.getString("task_type"))) {
							dto.setEps_type("WBS");
						}else{
							dto.setEps_type("MILESTONE");
						}
						list.add(dto);
					}
					if (list.size()>0) {
						projectMap.put(treeDto.getId(), list);
					}
					
				}
				return projectMap;
			} catch (SQLException e) {
				e.printStackTrace();
			}finally{
				this.closeSession(rs, pre, null, null);
			}
		}
		
		return projectMap;
	}
	/**
	 * 获取项目的里程碑
	 */
	@Override
	public List<EpsForPortDto> getMilestoneList(String projectId) {
		// Milestones are chosen here by is_milestone=1, not by task_type as in getWbsOrMilesList.
		// Every row is tagged MILESTONE.
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		String sql_pro_user="select id ,name,parent_id,expect_start_date,expect_complete_date,actual_start_date ,actual_complete_date,original_duration,actual_duration from  pm_task    where project_id=? and is_milestone=1";
		List<EpsForPortDto> list=new ArrayList<EpsForPortDto>();
		try {
			pre=pmConn.prepareStatement(sql_pro_user);
			pre.setString(1, projectId);
			rs=pre.executeQuery();
			while (rs.next()) {
				EpsForPortDto dto=new EpsForPortDto();
				dto.setId(rs.getString(1));
				dto.setEpsName(rs.getString(2));
				dto.setParentId(rs.getString(3));
				dto.setStartDate(rs.getTimestamp(4));
				dto.setFinishDate(rs.getTimestamp(5));
				dto.setActualStartDate(rs.getTimestamp(6));
				dto.setActualFinishDate(rs.getTimestamp(7));
				dto.setOriginalDuration(rs.getBigDecimal(8));
				dto.setActualDuration(rs.getBigDecimal(9));
				dto.setEps_type("MILESTONE");
				list.add(dto);
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, pre, pmConn, pmSession);
		}
		return list;
	}
	@Override
	public List<EpsForPortDto> getMytaskByprojectId(List<EpsForPortDto> dataProviderList) {
		// Fills the children of each given project DTO in place with the non-milestone tasks that
		// pm_resource links to the logged-in user. It returns the same list object it was given.
		Session pmSession = this.getPMSession();
		Connection pmConn = pmSession.connection();
		PreparedStatement pre=null;
		ResultSet rs=null;
		// The joins run from resource to task assignment to task. Each task DTO's parentId is set
		// from pt.project_id.
		String sql_pro_user="select pt.id ,pt.name,pt.project_id,pt.expect_start_date,pt.expect_complete_date,pt.actual_start_date ,pt.actual_complete_date,pt.original_duration,pt.actual_duration from pm_resource pr left join  pm_task_resources ptr   on pr.id=ptr.resource_id left join  pm_task  pt  on pt.id=ptr.task_id where project_id=?  and is_milestone=0 and pr.user_id=?;";
		try {
			pre=pmConn.prepareStatement(sql_pro_user);
			String userId=LoginSession.getinstance().getLoginUserSummary().getUserID().toString();
			for (EpsForPortDto projectDto : dataProviderList) {
				List<EpsForPortDto> list=new ArrayList<EpsForPortDto>();
				pre.setString(1, projectDto.getId());
				pre.setString(2, userId);
				rs=pre.executeQuery();
				while (rs.next()) {
					EpsForPortDto dto=new EpsForPortDto();
					dto.setId(rs.getString(1));
					dto.setEpsName(rs.getString(2));
					dto.setParentId(rs.getString(3));
					dto.setStartDate(rs.getTimestamp(4));
					dto.setFinishDate(rs.getTimestamp(5));
					dto.setActualStartDate(rs.getTimestamp(6));
					dto.setActualFinishDate(rs.getTimestamp(7));
					dto.setOriginalDuration(rs.getBigDecimal(8));
					dto.setActualDuration(rs.getBigDecimal(9));
					dto.setEps_type("TASK");
					list.add(dto);
				}
				// Every project gets a children list, which is empty when the user has no tasks
				// there.
				projectDto.setChildren(list);
			}
			return dataProviderList;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, pre, pmConn, pmSession);
		}
		
		return dataProviderList;
	}
	
	
	
	//获取用户权限的项目
	@Override
	public Map<String, String> getUserByProject(Connection conn) {
		// Maps each project id to itself, acting as a set of the projects where the logged-in user
		// holds any role.
		PreparedStatement st=null;
		ResultSet rs=null;
		String sql="SELECT distinct(project_id) from sys_user_role WHERE user_id=?";
		Map<String , String> map=new HashMap<String, String>();
		try {
			st=conn.prepareStatement(sql);
			st.setString(1, LoginSession.getinstance().getLoginUserSummary().getUserID().toString());
			rs=st.executeQuery();
			while (rs.next()) {
				map.put(rs.getString("project_id"), rs.getString("project_id"));
			}
			return map;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, st, null, null);
		}
		return map;
	}
	
	//获得所有用户，给选择
	@Override
	public List<SysUserDto> getAllUserByTenantId(String sql1) {
		// sql1 is appended after the tenant condition as raw SQL text. It must therefore start
		// with a connector such as " and" and must bring no placeholders, because only parameter 1
		// is bound. Users with access_level 7 are always excluded.
		List<SysUserDto> list=new ArrayList<SysUserDto>();
		SysUserDto dto=null;
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt=null;
		ResultSet rset=null;
		String sql="SELECT id,login_id,user_name,user_email from sys_user where access_level<>7 and tenant_id=?"+sql1;
		conn = session.connection();
		try {
			stmt=conn.prepareStatement(sql);
			String manager=LoginSession.getinstance().getLoginUserSummary().getManager().toString();
			stmt.setString(1, manager);
			rset=stmt.executeQuery();
			while(rset.next()){
				dto=new SysUserDto();
				dto.setId(rset.getString("id"));
				dto.setLoginId(rset.getString("login_id"));
				dto.setUsername(rset.getString("user_name"));
				dto.setUserEmail(rset.getString("user_email"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	
	
	@Override
	public boolean addProject(ProjectTable dto,Connection conn,List<FieldDto> list) throws Exception {
		// The web app root path is read first and is passed to the template step at the end.
		String realPath = FlexContext.getServletContext().getRealPath("/");
		// A code already used by a project in this tenant returns false before anything is
		// written.
		if(judgeProjectCode(conn,dto.getPro_code()))
			return false;
		// The new id is one more than the numeric maximum of the existing project ids; see
		// getProjectId.
		Integer maxId=getProjectId(conn);
		dto.setId(maxId);
		dto.setManager(LoginSession.getinstance().getLoginUserSummary().getManager());
		 //往pm_eps表添加项目
		if (insertPmEPSNew(dto, conn).equals(false)) {
			conn.rollback();
			return false;
		}
		//往pm_project_info表添加项目基本信息
		if(insertPmProjectOtherInfo(dto, conn)==0){
			conn.rollback();
			return false;
		}
		//项目扩展字段
		if(!addProjectAtt(conn, list, dto.getId().toString())){
			conn.rollback();
			return false;
		}
		//为负责人添加角色权限
		if(addRoleUser(dto,conn)<0){
			conn.rollback();
			return false;
		}
		// updateProjectNum returns -1 only on a SQLException. A tenant with no matching user row
		// updates 0 rows and still counts as success.
		if(updateProjectNum(conn)>=0){
			// Template projects are then filled by TempletManageAction on the same connection.
			// This method never commits, so the caller must.
			if(dto.isTemplateIs()){
				TempletManageAction t= new TempletManageAction();
				t.createProjectByXml(dto,conn,realPath);
			}
			return true;
		}else{
			conn.rollback();
			return false;
		}
	}
	
	public boolean updateProjectAtt(Connection conn,List<FieldDto> list){
		// Updates attributes that already have an id. Entries whose id is null or empty are
		// skipped; addProjectAtt inserts the null-id ones.
		PreparedStatement stmt=null;
		String sql="update pm_project_attribute set name=?,type=?,defaultValue=?,projectValue=?,reamk=?,description=?,canupdate=? where id=?";
		try {
			stmt=conn.prepareStatement(sql);
			if(list!=null&&list.size()>0){
				int k=1;
				for(int i=0;i<list.size();i++){
					 // k restarts at 1 for every entry, so all eight placeholders are rebound each
					 // time.
					 k=1;
					if(list.get(i).getId()==null||"".equals(list.get(i).getId()))continue;
					stmt.setString(k++, list.get(i).getName());
					stmt.setString(k++, list.get(i).getType());
					stmt.setString(k++, list.get(i).getDefaultValue());
					stmt.setString(k++, list.get(i).getProjectValue());
					stmt.setString(k++, list.get(i).getReamk());
					stmt.setString(k++, list.get(i).getDescription());
					stmt.setInt(k++, list.get(i).getCanupdate());
					stmt.setString(k++, list.get(i).getId());
					stmt.addBatch();
				}
				stmt.executeBatch();
				return true;
			}
			return true;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// Any exception, not only a SQLException, ends in false.
		return false;
	}
	
	
	//删除项目属性
	public boolean deleteProjectAtt(Connection conn,List<FieldDto> list){
		// Deletes attributes by id. A null or empty list returns true without running anything,
		// and entries without an id are skipped.
		PreparedStatement stmt=null;
		String sql="DELETE from pm_project_attribute where id=?";
		try {
			stmt=conn.prepareStatement(sql);
			if(list!=null&&list.size()>0){
				for(int i=0;i<list.size();i++){
					if(list.get(i).getId()==null||"".equals(list.get(i).getId()))continue;
					stmt.setString(1, list.get(i).getId());
					stmt.addBatch();
				}
				stmt.executeBatch();
			}else{
				return true;
			}
			
			return true;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return false;
	}
	
	
	//增加项目属性
	public boolean addProjectAtt(Connection conn,List<FieldDto> list,String projectId){
		// Inserts only entries whose id is null, giving each a new UUUid id and the given project
		// id. An entry with an empty-string id is neither inserted here nor updated by
		// updateProjectAtt.
		PreparedStatement stmt=null;
		String sql="INSERT into pm_project_attribute (id,name,type,defaultValue,projectValue,reamk,description,projectId,canupdate) VALUES"
				+ "(?,?,?,?,?,?,?,?,?);";
		try {
			stmt=conn.prepareStatement(sql);
			if(list!=null&&list.size()>0){
				int k=1;
				for(int i=0;i<list.size();i++){
					 k=1;
					if(list.get(i).getId()!=null)continue;
					stmt.setString(k++, UUUid.getUUID());
					stmt.setString(k++, list.get(i).getName());
					stmt.setString(k++, list.get(i).getType());
					stmt.setString(k++, list.get(i).getDefaultValue());
					stmt.setString(k++, list.get(i).getProjectValue());
					stmt.setString(k++, list.get(i).getReamk());
					stmt.setString(k++, list.get(i).getDescription());
					stmt.setString(k++, projectId);
					stmt.setInt(k++, list.get(i).getCanupdate());
					stmt.addBatch();
				}
				stmt.executeBatch();
			}else{
				return true;
			}
			
			return true;
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return false;
	}
	@Override
	public int updateProjectNum(Connection conn) {
		// Adds one to existingProjectNum on the tenant's access_level 7 user rows. Returns the
		// number of rows changed, or -1 after a SQLException.
		int num=-1;
		PreparedStatement stmt=null;
		String sql="update sys_user set existingProjectNum=existingProjectNum+1 WHERE access_level=7 and tenant_id=?";
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			num=stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return num;
	}
	
	/**
	 * 往项目相应的表里面注入数据
	 * @param proj
	 * @param conn
	 * @return
	 * @throws ParseException 
	 */
	private Boolean insertPmEPSNew(ProjectTable proj,Connection conn) throws ParseException
	{
		// Writes the pm_eps row for a new project. The 25 values are bound in column order through
		// i++, so adding a column means inserting a setter at the matching position.
		PreparedStatement prest=null;
		String sql="INSERT INTO pm_eps(id,eps_type,code,name,responsible,responsible_user,parent_id,status,risk_level,balance_priorities,actual_start_date,actual_complete_date,expected_start_date,expected_complete_date,def_percent_complete_type,def_expense_account,def_calendar,res_new_assign_default_unit,calculate_default_unit,pm_currency_id,tenant_id,original_duration,actual_duration,description,templetId) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try 
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			prest=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			int i = 1;
			prest.setString(i++,proj.getId().toString());
			prest.setString(i++, "PROJECT");
			prest.setString(i++,proj.getPro_code());
			prest.setString(i++,proj.getName());
			prest.setString(i++,null);
			prest.setString(i++,proj.getPro_pm());
			prest.setString(i++,proj.getParentId());
			// New projects always start with status 1, risk_level 1 and balance_priorities 0.
			prest.setInt(i++,1);
			prest.setInt(i++,1);
			prest.setInt(i++,0);
			// The actual start and end dates are optional: null or empty strings are stored as SQL
			// null. The planned dates below get no such check and must be yyyy-MM-dd strings;
			// otherwise a ParseException escapes to addProject.
			if(proj.getPro_beginTime()!= null && !proj.getPro_beginTime().equals(""))
			{prest.setTimestamp(i++, new java.sql.Timestamp(sdf.parse(proj.getPro_beginTime()).getTime()));}
			else
			{prest.setTimestamp(i++,null);}
			if(proj.getPro_endTime()!= null && !proj.getPro_endTime().equals(""))
			{prest.setTimestamp(i++,  new java.sql.Timestamp(sdf.parse(proj.getPro_endTime()).getTime()));}
			else
			{ prest.setTimestamp(i++,null);}
			prest.setTimestamp(i++, new java.sql.Timestamp(sdf.parse(proj.getPro_planBeginTime()).getTime()));
			prest.setTimestamp(i++, new java.sql.Timestamp(sdf.parse(proj.getPro_planEndTime()).getTime()));
			prest.setString(i++,"1");
			prest.setString(i++,null);
			prest.setString(i++,proj.getProCalendarId());
			prest.setString(i++,"1");
			prest.setString(i++,"0/h");
			prest.setString(i++,"001");
			prest.setString(i++,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			// original_duration is the inclusive day count of the planned range from daysBetween.
			// A plan that starts and ends on the same day gives 1.
			prest.setBigDecimal(i++,new BigDecimal(daysBetween(sdf.parse(proj.getPro_planBeginTime()), sdf.parse(proj.getPro_planEndTime()))));
			// actual_duration is computed the same way, but only when both actual dates are
			// present; otherwise it is 0.
			if((proj.getPro_beginTime()!= null && !proj.getPro_beginTime().equals("")) && (proj.getPro_endTime()!= null && !proj.getPro_endTime().equals("")))
			{prest.setBigDecimal(i++,new BigDecimal(daysBetween(sdf.parse(proj.getPro_beginTime()),sdf.parse(proj.getPro_endTime()))));}
			else
			{
				prest.setBigDecimal(i++,new BigDecimal(0));
			}
			prest.setString(i++, proj.getRemark());
			prest.setString(i++, proj.getTemId());
			prest.executeUpdate();
			return true;
		}
		catch (SQLException e) 
		{
				e.printStackTrace();
				return false;
		}
		finally
		{
			closeSession(null, prest, null, null);
		}
	}
	@Override
	public Integer getProjectId(Connection conn) {
		// Returns the next free project id. It returns 0 if the query throws.
		Integer num=0;
		PreparedStatement stmt=null;
		ResultSet rset=null;
		// id+0 forces a numeric MAX even when ids are stored as text, so "10" ranks above "9".
		String sql="SELECT MAX(id+0) as id from pm_eps where eps_type='PROJECT'";
		try {
			stmt=conn.prepareStatement(sql);
			rset=stmt.executeQuery();
			// MAX always yields one row. With no projects it is SQL NULL, which getInt reads as 0,
			// so the first project gets id 1.
			while(rset.next()){
				num=rset.getInt("id");
			}
			if(num!=null){
				num++;
				return num;
			}
			num=1;
			return num;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, null, null);
		}
		return num;
	}
@Override
public boolean judgeProjectCode(Connection conn, String code) {
		// Returns true when the code is already used by a project in the current tenant.
		// Soft-deleted projects still count, because isDelete is not checked. A SQLException
		// returns false, which addProject treats as a free code.
		PreparedStatement stmt=null;
		ResultSet rset=null;
		String sql="SELECT * from pm_eps where `code`=? and tenant_id=? and eps_type='PROJECT'";
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, code);
			stmt.setString(2, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset=stmt.executeQuery();
			if(!rset.next())return false;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}finally{
			closeSession(rset, stmt, null, null);
		}
		return true;
	}
/**
* 计算两个日期之间相差的天数
* @param date1
* @param date2
* @return
*/
private int daysBetween(Date date1, Date date2) {
     // The difference in milliseconds is rounded to whole days, and 1 is added so that both ends
     // are counted. Equal dates give 1 and consecutive days give 2. Rounding also absorbs an hour
     // gained or lost at a daylight-saving change: 23 hours rounds to one day.
     Calendar cal = Calendar.getInstance();
     cal.setTime(date1);
     long time1 = cal.getTimeInMillis();
     cal.setTime(date2);
     long time2 = cal.getTimeInMillis();
     long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));
     return Integer.parseInt(String.valueOf(between_days)) + 1;
}
private int addRoleUser(ProjectTable pro,Connection conn) {
	// Gives the project's responsible user (pro_pm) the tenant's manager role on the new project.
	// The row is flagged projectManager=1, which makes checkPeojectUserName protect it from
	// deleteProjectUser. Returns 1 after the insert, or -1 on a SQLException.
	int num=-1;
	PreparedStatement stmt=null;
	String sql="insert into sys_user_role(id,user_id,role_id,project_id,projectManager) values(?,?,?,?,?)";
	try {
		String id=getManagerId(conn);
		stmt=conn.prepareStatement(sql);
		stmt.setString(1, UUUid.getUUID());
		stmt.setString(2, pro.getPro_pm());
		stmt.setString(3, id);
		stmt.setString(4, pro.getId().toString());
		stmt.setInt(5, 1);
		num=stmt.executeUpdate();
	} catch (SQLException e) {
		e.printStackTrace();
	}finally{
		closeSession(null, stmt, null, null);
	}
	return num;
}
@Override
public String getManagerId(Connection conn) {
	// If several roles in the tenant have isManager=1, the last row read wins. With none, the
	// empty string is returned and addRoleUser inserts it as role_id.
	PreparedStatement stmt=null;
	String id="";
	ResultSet rset=null;
	String sql="SELECT id from sys_role where isManager=1 and tenant_id=?";
	try {
		stmt=conn.prepareStatement(sql);
		stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
		rset=stmt.executeQuery();
		while(rset.next()){
			id=rset.getString("id");
		}
	} catch (SQLException e) {
		e.printStackTrace();
	}finally{
		closeSession(rset, stmt, null, null);
	}
	return id;
}
/**
 * 保存项目其他信息
 * @param proj
 * @param conn
 * @return
 */
private int insertPmProjectOtherInfo(ProjectTable proj,Connection conn)
{
	// Returns the insert count. A SQLException leaves 0, which addProject checks for with ==0.
	String sql="insert into pm_project_info(id,project_id,timereportway,mailreportway,taskcodedefine_id,calendar_id) values(?,?,?,?,?,?)";
	int bak=0;
	PreparedStatement prest=null;
	try {
		// Switches auto-commit off on the shared connection. From here on, addProject's remaining
		// writes stay pending until the caller commits or addProject rolls back.
		conn.setAutoCommit(false);
		prest=conn.prepareStatement(sql,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
		prest.setString(1,UUUid.getUUID());
		prest.setString(2,proj.getId().toString());
		prest.setString(3,proj.getReportPeriod());
		prest.setString(4,proj.getEmailWay());
		prest.setString(5,proj.getTaskCodeDeId());
		prest.setString(6,proj.getProCalendarId());
		bak=prest.executeUpdate();
	} catch (SQLException e) {
		e.printStackTrace();
	}finally{
		closeSession(null, prest, null, null);
	}
	return bak;
}
/**
 *通过ID加载项目详情
 */
public ProjectTable loadProjectTableById(String id) 
{		
		// The inner joins mean that a project missing its info row, task code definition, calendar
		// or responsible user yields no row, and null is returned. Several fields receive display
		// names instead of ids: pro_pm gets the user name, calendarId the calendar name, and
		// taskCodeDeId the code definition name.
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt=null;
		ResultSet rset=null;
		String sql="SELECT pme.id,pme.code,pme.name,pme.expected_start_date,pme.expected_complete_date,pme.description,"
				+ "pme.`status`,u.user_name,"
				+ "pmInfo.mailreportway,pmInfo.timereportway,pmc.`name` as calendarName,"
				+ "pmcode.`name` as codeName from pm_eps as pme INNER JOIN pm_project_info pmInfo on pme.id=pmInfo.project_id INNER "
				+ "JOIN pm_task_codes_define pmcode on pmInfo.taskcodedefine_id=pmcode.id INNER JOIN pm_calendar pmc "
				+ "on pmInfo.calendar_id=pmc.id INNER JOIN sys_user u on u.id=pme.responsible_user where pme.id=?";
		ProjectTable dto=null;
		conn = session.connection();
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset=stmt.executeQuery();
			while(rset.next()){
				dto=new ProjectTable();
				dto.setId(rset.getInt("id"));
				dto.setPro_code(rset.getString("code"));
				dto.setName(rset.getString("name"));
				dto.setPro_planBeginTime(rset.getString("expected_start_date"));
				dto.setPro_planEndTime(rset.getString("expected_complete_date"));
				dto.setRemark(rset.getString("description"));
				dto.setStatus(rset.getShort("status"));
				dto.setPro_pm(rset.getString("user_name"));
				dto.setEmailWay(rset.getString("mailreportway"));
				dto.setReportPeriod(rset.getString("timereportway"));
				dto.setCalendarId(rset.getString("calendarName"));
				dto.setTaskCodeDeId(rset.getString("codeName"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return dto;	
	}
	
	
	
	public boolean updateProject(ProjectTable dto,List<FieldDto> list,List<FieldDto> deleteList) {
		// Runs every step on one connection and commits once. The order is: mail report way, new
		// attributes, removed attributes, changed attributes, then name, description and status in
		// pm_eps.
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt=null;
		String sql="update pm_eps set `name`=?,description=?,`status`=? where id=?";
		conn = session.connection();
		try {
			// The || chain short-circuits, so once one step fails the later steps are skipped.
			// updatpMEPSAndOtherInfo returns 0 when no info row matches, which still passes the <0
			// test.
			if((updatpMEPSAndOtherInfo(dto, conn)<0)||(!addProjectAtt(conn, list, dto.getId().toString()))||(!deleteProjectAtt(conn, deleteList))||(!updateProjectAtt(conn, list))){
				conn.rollback();
				return false;
			};
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, dto.getName());
			stmt.setString(2, dto.getRemark());
			// getStatus() must be non-null. Otherwise toString throws, the catch prints the trace,
			// and the method returns false.
			stmt.setString(3,dto.getStatus().toString());
			stmt.setString(4, dto.getId().toString());
			stmt.executeUpdate();
			conn.commit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return true;
	}
	
	
	
	
	public int updatpMEPSAndOtherInfo(ProjectTable proj,Connection conn)
	{
		// Only mailreportway is changed. Returns the row count, or -1 on a SQLException.
		String sql_other = "update pm_project_info set mailreportway =? where project_id=?";
		int bak=-1;
		PreparedStatement prest=null;
		try {
			prest=conn.prepareStatement(sql_other,ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
			prest.setString(1, proj.getEmailWay());
			prest.setString(2, proj.getId()+"");
			bak=prest.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(null, prest, null, null);
		}
		return bak;
	}
	
	
	@Override
	public Integer getProjectNum(Connection conn) throws Exception {
		// There is no catch here, so a SQLException propagates to the caller after finally closes
		// the statement. With no matching row the result is 0; with several, it is the last row's
		// value.
		PreparedStatement stmt=null;
		ResultSet rset=null;
		String sql="SELECT existingProjectNum from sys_user WHERE access_level=7 and tenant_id=?";
		Integer num=0;
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset=stmt.executeQuery();
			while(rset.next()){
				num=rset.getInt("existingProjectNum");
			}
		} finally {
			closeSession(rset, stmt, null, null);
		}
		return num;
	}
	
	
	@Override
	public Integer getTenantProjectNum(Connection conn) throws Exception {
		// Reads the tenant's project limit from the same access_level 7 row whose
		// existingProjectNum getProjectNum returns. As there, exceptions propagate, and 0 means no
		// row.
		String sql="SELECT maxProjectcountNum from sys_user where access_level=7 and tenant_id=?";
		PreparedStatement stmt=null;
		ResultSet rset=null;
		Integer num=0;
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset=stmt.executeQuery();
			while(rset.next()){
				num=rset.getInt("maxProjectcountNum");
			}
		} finally {
			closeSession(rset, stmt, null, null);
		}
		return num;
	}
	
	
	
	public List<FieldDto> getAllFieldByProjectId(String id){
		// Returns every custom attribute of the project, including its id, which is the field
		// updateProjectAtt and deleteProjectAtt key on. After a SQLException the rows read so far
		// are returned.
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt=null;
		ResultSet rset=null;
		String sql="SELECT id,name,type,defaultValue,projectValue,reamk,description,canupdate FROM pm_project_attribute where projectId=?";
		List<FieldDto> list=new ArrayList<FieldDto>();
		FieldDto dto=null;
		try {
			conn = session.connection();
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, id);
			rset=stmt.executeQuery();
			while(rset.next()){
				dto=new FieldDto();
				dto.setId(rset.getString("id"));
				dto.setName(rset.getString("name"));
				dto.setType(rset.getString("type"));
				dto.setDefaultValue(rset.getString("defaultValue"));
				dto.setProjectValue(rset.getString("projectValue"));
				dto.setReamk(rset.getString("reamk"));
				dto.setDescription(rset.getString("description"));
				dto.setCanupdate(rset.getInt("canupdate"));
				list.add(dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	
	/**
	 * 改变项目状态（只在新状态大于当前状态时更新）
	 * @param conn
	 * @param projectId
	 * @param status
	 */
	public void changeProjectStatus(Connection conn,String projectId,String status){
		// The stored status is cast to a signed number so it can be compared with the new one. An
		// unknown project leaves currentStatus at -1, so any new status of 0 or more triggers an
		// update that matches no row. Example: current 2 and new "3" updates, while new "1"
		// changes nothing. A non-numeric status throws from parseInt without being caught.
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "select CAST(status as SIGNED) sta from  pm_eps  where  id=?";
		String sql2 = "update pm_eps set status=?  where  id=?";
		int currentStatus = -1;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, projectId);
			rset = stmt.executeQuery();
			while(rset.next()){
				currentStatus = rset.getInt(1);
			}
			if(Integer.parseInt(status)>currentStatus){
				stmt = conn.prepareStatement(sql2);
				stmt.setString(1, status);
				stmt.setString(2, projectId);
				stmt.executeUpdate();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取所有项目实际进度情况
	 * @param conn
	 * @return
	 */
	public Map<String,EpsForPortDto> getProjectAct(Connection conn){
		// Builds one entry per project that has timesheet rows with a nonzero normal_duration. The
		// entry holds the earliest and latest report_date_time as actual start and finish. The
		// count of those timesheet rows, not a sum of durations, goes into actualDuration.
		PreparedStatement stmt=null;
		ResultSet rs=null;
		// Tenant filtering goes through the task's tenant_id. Timesheets whose task is not found
		// drop out of the where clause, because their p.tenant_id is null.
		String sql="select MIN(report_date_time),MAX(report_date_time),count(pt.id),pe.id from pm_timesheets pt left "
				+ "join pm_task p on pt.task_id=p.id LEFT JOIN pm_eps pe on p.project_id=pe.id where  p.tenant_id=? and pt.normal_duration<>0 "
				+ "GROUP BY pe.id";
		String tenantId=LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		Map<String,EpsForPortDto> map=new HashMap<String,EpsForPortDto>();
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, tenantId);
			rs=stmt.executeQuery();
			while(rs.next()){
				EpsForPortDto dto=new EpsForPortDto();
				dto.setActualStartDate(rs.getDate(1));
				dto.setActualFinishDate(rs.getDate(2));
				dto.setActualDuration(rs.getBigDecimal(3));
				dto.setId(rs.getString(4));
				map.put(dto.getId(), dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, stmt, null, null);
		}
		return map;
	}
	
	/**
	 * 获取所有项目计划进度情况
	 * @param conn
	 * @return
	 */
	public Map<String,EpsForPortDto> getProjectExp(Connection conn){
		// For each non-deleted project in the tenant, builds an entry from the earliest planned
		// task start, the latest planned task finish and the sum of the tasks' original durations.
		PreparedStatement stmt=null;
		ResultSet rs=null;
		// Projects without tasks do not appear, because grouping starts from pm_task.
		String sql="select MIN(expect_start_date),MAX(expect_complete_date),SUM(p.original_duration),pe.id from "
				+ " pm_task p LEFT JOIN pm_eps pe on p.project_id=pe.id where  pe.tenant_id=? and pe.isDelete=0 GROUP BY pe.id";
		String tenantId=LoginSession.getinstance().getLoginUserSummary().getManager().toString();
		Map<String,EpsForPortDto> map=new HashMap<String,EpsForPortDto>();
		try {
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, tenantId);
			rs=stmt.executeQuery();
			while(rs.next()){
				EpsForPortDto dto=new EpsForPortDto();
				dto.setStartDate(rs.getDate(1));
				dto.setFinishDate(rs.getDate(2));
				dto.setOriginalDuration(rs.getBigDecimal(3));
				dto.setId(rs.getString(4));
				map.put(dto.getId(), dto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, stmt, null, null);
		}
		return map;
	}
}
