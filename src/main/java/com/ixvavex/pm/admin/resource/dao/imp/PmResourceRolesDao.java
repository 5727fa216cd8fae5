/*
 * Reads and writes resource roles, role definitions and role limit rows with plain JDBC, using the
 * connection of a Hibernate session from getPMSession. Most public methods open their own session,
 * run one statement or batch, commit or call connRollBack, and close everything through
 * closeSession in finally. The two methods that take a Connection borrow the caller's connection
 * and close only their own statement and result set. Tenant scope comes from the logged-in user's
 * manager value, which is bound as tenant_id. queryAllPmResourceRoles turns flat role rows into a
 * two-level tree with definitions as roots.
 */
package com.ixvavex.pm.admin.resource.dao.imp;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.resource.dao.IPmResourceRolesDao;
import com.ixvavex.pm.admin.resource.dto.PmResourceRoleDefineDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceRolesDto;
import com.ixvavex.pm.admin.resource.dto.PmRoleLimitDto;
import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * @Description ：资源角色dao接口的实现类
 */

public class PmResourceRolesDao extends BaseDAO implements IPmResourceRolesDao {
	
	/**
	 * @Description ：添加资源角色
	 * @param rrDto
	 * 			  	PmResourceRolesDto
	 * @return int
	 */
	public int addResourceRoles(PmResourceRolesDto rrDto){
		// Each call gets its own session; the finally block closes the session together with its
		// connection.
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num = -1;
		// The new id is written back into rrDto, so the caller can read it after the insert.
		rrDto.setId(UUUid.getUUID());
		String sql = "insert into pm_resource_roles(id,code,name,description,parent_id,currency_id,is_plan,tenant_id,original_id,defineId) " +
				"values(?,?,?,?,?,?,?,?,?,?)";
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			int i = 1;
			stmt.setString(i++, rrDto.getId());
			stmt.setString(i++, rrDto.getCode());
			stmt.setString(i++, rrDto.getName());
			stmt.setString(i++, rrDto.getDescription());
			stmt.setString(i++, rrDto.getParent_id());
			stmt.setString(i++, rrDto.getCurrency_id());
			stmt.setString(i++, rrDto.getIs_plan());
			// tenant_id comes from the login session, not from rrDto, so any tenant_id set on the
			// dto is ignored; a logged-in user is required.
			stmt.setString(i++, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			stmt.setString(i++, rrDto.getOriginal_id());
			stmt.setString(i++, rrDto.getDefineId());
			// Usually 1; num stays -1 if a SQLException is thrown before this point.
			num = stmt.executeUpdate();
			conn.commit();
		}catch(SQLException e){
			this.connRollBack(e,conn,null);
			e.printStackTrace();
		}finally{
			this.closeSession(null, stmt,conn, session);
		}
		return num;
	}

	/**
	 * @Description ： 根据id删除资源角色
	 * @param id
	 * 			  	String
	 * @return int 违反完整性约束时返回-999
	 */
	public int deleteResourceRoles(String id){
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num = -1;
		String sql = "delete from pm_resource_roles where id=?";
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		}catch(MySQLIntegrityConstraintViolationException e){
			num = -999;
		} catch(SQLException e){
			this.connRollBack(e, conn, null);
			e.printStackTrace();
		}finally{
			this.closeSession(null, stmt, conn, session);
		}
		return num;
	}
	
	/**
	 * @Description ：查询所有的资源角色
	 * @return List<PmResourceRolesDto>
	 */
	public List<PmResourceRolesDto> queryAllPmResourceRoles(String sql1){
		List<PmResourceRolesDto> list = new ArrayList<PmResourceRolesDto>();
		List<PmResourceRolesDto> returnList = new ArrayList<PmResourceRolesDto>();
		List<PmResourceRolesDto> defineList = new ArrayList<PmResourceRolesDto>();
		// sql1 is inserted as-is between the table name and " and tenant_id=?", so it must start
		// with a where clause that has at least one condition, e.g. "where is_plan='0'" gives "...
		// from pm_resource_roles where is_plan='0' and tenant_id=?".
		String sql = new StringBuilder("select id,code,name,description,parent_id,currency_id,is_plan,tenant_id,original_id,defineId from pm_resource_roles ")
			.append(sql1).append(" and tenant_id=?").toString();
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmResourceRolesDto rrDto =  null;
		PmResourceRolesDto dto = new PmResourceRolesDto();
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// The only bound parameter is the tenant; every other condition comes from sql1.
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				rrDto = new PmResourceRolesDto();
				rrDto.setId(rset.getString("id"));
				rrDto.setCode(rset.getString("code"));
				rrDto.setName(rset.getString("name"));
				rrDto.setDescription(rset.getString("description"));
				rrDto.setParent_id(rset.getString("parent_id"));
				rrDto.setCurrency_id(rset.getString("currency_id"));
				rrDto.setIs_plan(rset.getString("is_plan"));
				rrDto.setTenant_id(rset.getString("tenant_id"));
				rrDto.setOriginal_id(rset.getString("original_id"));
				rrDto.setDefineId(rset.getString("defineId"));
				// "role" marks the leaf entries of the tree; definitions are tagged "roleGrop" in
				// queryAllRoleDefine.
				rrDto.setType("role");
				list.add(rrDto);
			}
			
			// Definitions are read on the same connection while it is still open; that method
			// leaves the connection for this method's finally block to close.
			defineList = queryAllRoleDefine(conn);
			if (defineList!=null && defineList.size()>0) {
				for (PmResourceRolesDto pmDto: defineList) {
					// queryAllRoleDefine never sets defineId, so each definition keeps the dto's
					// default; only those with a null defineId become roots.
					if (pmDto.getDefineId()==null) {
						dto = pmDto;
						// Example: definition D1 with roles R1 (defineId D1), R2 (defineId D2) and
						// R3 (no defineId) returns D1 with children [R1]. R2 and R3 hang under no
						// root in that result, so they do not appear at all.
						this.initDocStructure(dto,list);
						returnList.add(dto);
					}
				}
			}
			// The normal exit. The later return is reached only after a SQLException and returns
			// the roots added so far.
			return returnList;
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			this.closeSession(rset, stmt, conn, session);
		}
		return returnList;
	}
	
	// 将属于该角色定义的角色挂到其children下
	private void initDocStructure(PmResourceRolesDto root, List<PmResourceRolesDto> pdsList) {
		if(root.getChildren() == null)
			root.setChildren(new ArrayList<>());

		for(PmResourceRolesDto tempDto : pdsList)
		{
				if(tempDto.getDefineId()!=null && !"".equals(tempDto.getDefineId()))
				{
					if(tempDto.getDefineId().equals(root.getId()))
					{
						root.addChild(tempDto);	
					}
				}
		}
		// A definition without roles is left with null children rather than an empty list.
		if(root.getChildren().size() == 0)
			root.setChildren(null);
	}
	
	/**
	 * @Description ：查询所有的资源角色定义
	 * @param conn
	 * 			  	Connection
	 * @return List<PmResourceRolesDto>
	 */
	public List<PmResourceRolesDto> queryAllRoleDefine(Connection conn ){
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "SELECT id,code,name,description from pm_resource_roles_define where tenant_id=?";
		List<PmResourceRolesDto> list = new ArrayList<PmResourceRolesDto>();
		PmResourceRolesDto dto = null;
		try{
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResourceRolesDto();
				dto.setId(rset.getString("id"));
				dto.setCode(rset.getString("code"));
				dto.setName(rset.getString("name"));
				dto.setDescription(rset.getString("description"));
				dto.setType("roleGrop");
				list.add(dto);
			}
	
		}catch(Exception e){
			// On any error the list is emptied, so the caller gets no definitions rather than a
			// partial set.
			list.clear();
			e.printStackTrace();
		}finally{
			this.closeSession(rset, stmt,null,null);
		}
		return list;
		
	}
	/**
	 * @Description ：根据id修改资源角色属性
	 * @param rrDto
	 * 			  	PmResourceRolesDto
	 * @return int
	 */
	public int updateResourceRoles(PmResourceRolesDto rrDto){
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num = -1;
		// Only code, name and description change; parent_id, currency_id, defineId and the other
		// columns keep their stored values. Returns 0 for an unknown id.
		String sql = "update pm_resource_roles set code=?,name=?,description=? where id=?";
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			int i = 1;
			stmt.setString(i++, rrDto.getCode());
			stmt.setString(i++, rrDto.getName());
			stmt.setString(i++, rrDto.getDescription());
			stmt.setString(i++, rrDto.getId());
			num = stmt.executeUpdate();
			conn.commit();
		}catch(SQLException e){
			this.connRollBack(e,conn,null);
			e.printStackTrace();
		}finally{
			this.closeSession(null, stmt,conn, session);
		}
		return num;
	}
	
	
	/**
	 * @Description ： 添加角色限额明细
	 * @param dto
	 * 			   	  	List<PmRoleLimitDto>
	 * @param list
	 * 				List<PmRoleLimitDto>
	 * @return boolean
	 */
	public boolean addRoleParticular(List<PmRoleLimitDto> dto,List<PmRoleLimitDto> list){
		// Inserts every entry of dto and deletes every entry of list by id, all on one connection
		// with a single commit at the end.
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		boolean flag = true;
		String sql = "INSERT into pm_role_limit(id,effective_ate,role_id,tenant_id,is_plan,original_id,price_unit) VALUES(?,?,?,?,?,?,?)";
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			for (PmRoleLimitDto pmDto: dto) {
				int i = 1;
				// Each limit row gets a fresh id; any id already on pmDto is not used, and
				// unit_time_maximum is not among the inserted columns.
				stmt.setString(i++,UUUid.getUUID());
				stmt.setString(i++,pmDto.getEffective_ate());
				stmt.setString(i++,pmDto.getRole_id());
				stmt.setString(i++,pmDto.getTenant_id());
				stmt.setString(i++, pmDto.getIs_plan());
				stmt.setString(i++, pmDto.getOriginal_id());
				stmt.setString(i++, pmDto.getPrice_unit());
				stmt.addBatch();
			}
			int[] length =  stmt.executeBatch();
			// A commit happens only when the batch reports one count per inserted dto. When there
			// are rows to delete, it also requires deleteRoleParticular to succeed.
			if (length.length==dto.size()) {
				if (list.size()>0) {
						// The deletes run uncommitted on the same connection, so they become
						// durable together with the inserts in the following commit.
						flag = deleteRoleParticular(conn, list);
						if(flag){
							conn.commit();
						}
				}else {
					conn.commit();
				}
			}
		}catch(SQLException e){
			flag = false;
			this.connRollBack(e,conn,null);
			e.printStackTrace();
		}finally{
			this.closeSession(null, stmt,conn, session);
		}
		return flag;
	}
	
	
	/**
	 * @Description ： 删除角色限额明细
	 * @param conn
	 * 				Connection
	 * @param list
	 * 				List<PmRoleLimitDto>
	 * @return boolean
	 */
	public boolean deleteRoleParticular(Connection conn, List<PmRoleLimitDto> list) {
		// Does not commit; deletes only take effect if the caller commits conn. A failure is
		// reported as false instead of being thrown.
		boolean flag = true;
		PreparedStatement stmt = null;
		String sql = "delete from pm_role_limit where id=?";
		try{
			stmt = conn.prepareStatement(sql);
			for (PmRoleLimitDto dto:list) {
				stmt.setString(1, dto.getId());
				stmt.addBatch();
			}
			stmt.executeBatch();
		}catch(SQLException e){
			flag = false;
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, null, null);
		}
		return flag;
	}
	
	/**
	 * @Description ：查询所有的角色限额,依角色条件状态查询所有
	 * @param sql1
	 * 			   String
	 * @return List<PmRoleLimitDto>
	 */
	public List<PmRoleLimitDto> queryAllLimit(String sql1){
		List<PmRoleLimitDto> list = new ArrayList<PmRoleLimitDto>();
		// sql1 goes between the join and ORDER BY, so it may filter on rl or rr columns. No tenant
		// condition is added here, so tenant scope depends entirely on sql1.
		String sql = new StringBuilder("select rl.id,effective_ate,unit_time_maximum,role_id,rl.tenant_id,rl.is_plan,rl.original_id,price_unit from pm_role_limit rl " +
				"INNER JOIN pm_resource_roles rr on rl.role_id=rr.id ").append(sql1).append(" ORDER BY effective_ate desc").toString();
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// The format is created per call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		PmRoleLimitDto rrDto = null;
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			rset = stmt.executeQuery();
			while(rset.next()){
				rrDto = new PmRoleLimitDto();
				rrDto.setId(rset.getString("id"));
				String effectiveAte = rset.getString("effective_ate");
				// Normalises effective_ate to yyyy-MM-dd. parse reads the leading date and ignores
				// any trailing time part, which format then drops. Null and empty values pass
				// through unchanged.
				rrDto.setEffective_ate(effectiveAte != null && !"".equals(effectiveAte) ? sdf.format(sdf.parse(effectiveAte)) : effectiveAte);
				rrDto.setUnit_time_maximum(rset.getString("unit_time_maximum"));
				rrDto.setRole_id(rset.getString("role_id"));
				rrDto.setTenant_id(rset.getString("tenant_id"));
				rrDto.setIs_plan(rset.getString("is_plan"));
				rrDto.setOriginal_id(rset.getString("original_id"));
				rrDto.setPrice_unit(rset.getString("price_unit"));
				list.add(rrDto);
			}
		}catch(Exception e){
			list.clear();
			e.printStackTrace();
		}finally{
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
		
	}
	
	/**
	 * @Description ：添加角色定义
	 * @param dto
	 * 				PmResourceRoleDefineDto
	 * @return int
	 */
	public int addRoleDefine(PmResourceRoleDefineDto dto){
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "INSERT into pm_resource_roles_define(id,code,name,description,tenant_id) VALUES(?,?,?,?,?)";
		int num = -1;
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// The generated id is neither stored on dto nor returned; callers get only the row
			// count.
			stmt.setString(1, UUUid.getUUID());
			stmt.setString(2, dto.getCode());
			stmt.setString(3, dto.getName());
			stmt.setString(4, dto.getDescription());
			stmt.setString(5, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			num = stmt.executeUpdate();
			conn.commit();
			
		}catch(Exception e){
			this.connRollBack(e,conn,null);
			e.printStackTrace();
		}finally{
			this.closeSession(null, stmt, conn, session);
		}
		return num;
		
	}
	
	/**
	 * Deletes a definition by id alone, with no tenant condition. Roles whose defineId points to
	 * it are not touched here. Unlike deleteResourceRoles, every failure is rolled back and
	 * returns -1.
	 */
	public int deleteRoleDefine(String id){
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "DELETE from pm_resource_roles_define where id=?";
		int num = -1;
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		}catch(Exception e){
			this.connRollBack(e,conn,null);
			e.printStackTrace();
		}finally{
			this.closeSession(null, stmt, conn, session);
		}
		return num;
	}
	
	/**
	 * @Description ：查询所有的资源角色定义
	 * @return List<PmResourceRoleDefineDto>
	 */
	public List<PmResourceRoleDefineDto> queryAllRoleDefine(){
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		String sql = "SELECT id,code,name,description from pm_resource_roles_define where tenant_id=?";
		List<PmResourceRoleDefineDto> list = new ArrayList<PmResourceRoleDefineDto>();
		PmResourceRoleDefineDto dto = null;
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				dto = new PmResourceRoleDefineDto();
				dto.setId(rset.getString("id"));
				dto.setCode(rset.getString("code"));
				dto.setName(rset.getString("name"));
				dto.setDescription(rset.getString("description"));
				list.add(dto);
			}
	
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			this.closeSession(rset, stmt, conn, session);
		}
		return list;
		
	}
	
	/**
	 * Accepts a PmResourceRolesDto but reads only its id, code, name and description.
	 */
	public int updateRoleDefine(PmResourceRolesDto dto){
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "UPDATE pm_resource_roles_define set code=?,name=?,description=? where id=?";
		int num = -1;
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, dto.getCode());
			stmt.setString(2, dto.getName());
			stmt.setString(3, dto.getDescription());
			stmt.setString(4, dto.getId());
			num = stmt.executeUpdate();
			conn.commit();
		}catch(Exception e){
			this.connRollBack(e,conn,null);
			e.printStackTrace();
		}finally{
			this.closeSession(null, stmt, conn, session);
		}
		return num;
	}
	
	/**
	 * @Description ：依code,name,角色定义 查询是否存在该条数据信息
	 * @param sql1
	 * 			   String
	 * @return boolean
	 */
	public boolean checkPmResourceRoleNameAndCode(String sql1){
		// Returns true if at least one tenant row matches sql1, which must begin with a where
		// clause. A SQLException also yields false, so errors look like "no match". The return
		// inside try still runs the finally block.
		String sql = new StringBuilder("SELECT * from pm_resource_roles ").append(sql1).append(" and tenant_id=?").toString();
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			if (rset.next()) {
				return true;
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			this.closeSession(rset, stmt, conn, session);
		}
		return false;
	}
	
	
	/**
	 * @Description ：依code,name，角色定义定义 查询是否存在该条数据信息
	 * @param sql1
	 * 			   String
	 * @return boolean
	 */
	public boolean checkPmResourceRoleDefineNameAndCode(String sql1){
		// Same check as checkPmResourceRoleNameAndCode, run against pm_resource_roles_define.
		String sql = new StringBuilder("SELECT * from pm_resource_roles_define ").append(sql1).append(" and tenant_id=?").toString();
		Session session = this.getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try{
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			if (rset.next()) {
				return true;
			}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			this.closeSession(rset, stmt, conn, session);
		}
		return false;
	}
}
