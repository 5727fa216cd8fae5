/*
 * Reads and writes task codes (pm_task_codes) and their groups (pm_task_codes_define) with plain
 * JDBC. Reads and inserts are scoped to the tenant id taken from the logged-in user's manager
 * value. Each public method opens a PM session, uses its connection for one prepared statement and
 * releases everything through closeSession in finally; writes commit explicitly and call
 * connRollBack on SQLException. queryAllPmTaskCode reads codes, then reads groups on the same
 * connection, and hangs each code under its group. SQL errors are printed and turned into default
 * returns instead of being thrown.
 */
package com.ixvavex.pm.admin.taskcode.dao.imp;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.taskcode.dao.IPmTaskCodeDao;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * 说明：<br/>pm任务码dao实现类<p>
 */
public class PmTaskCodeDao extends BaseDAO implements IPmTaskCodeDao{

	/**
	 * @Describe:查询所有任务码(包括任务码分组)
	 * @return
	 */
	public List<PmTaskCodeDto> queryAllPmTaskCode(String condition) {
		// Codes are gathered flat first. listGrop starts empty, so a failure in the code query
		// returns an empty list.
		List<PmTaskCodeDto> list= new ArrayList<PmTaskCodeDto>();
		List<PmTaskCodeDto> listGrop= new ArrayList<PmTaskCodeDto>();
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmTaskCodeDto codeDto = null;
		new PmTaskCodeDto();
		// condition is joined in as raw SQL and must be a full WHERE clause, since the fixed tail
		// starts with and. For example, the condition where cod.code='A' yields ... on
		// cod.define_id=gro.id where cod.code='A' and cod.tenant_id=?.
		String sql = "select cod.id,cod.code,cod.description,cod.define_id,cod.tenant_id,cod.sequence,cod.sqlStatement from pm_task_codes cod INNER JOIN pm.pm_task_codes_define gro on cod.define_id=gro.id " + condition + " and cod.tenant_id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			//根据任务码租户id查询任务码信息
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				codeDto = new PmTaskCodeDto();
				codeDto.setId(rset.getString("id"));
				codeDto.setCode(rset.getString("code"));
				codeDto.setDescription(rset.getString("description"));
				codeDto.setDefine_id(rset.getString("define_id"));
				codeDto.setTenant_id(rset.getString("tenant_id"));
				codeDto.setSequence(rset.getString("sequence"));
				codeDto.setSqlStatement(rset.getString("sqlStatement"));
				// The type marker code separates these rows from group rows, which get codeGrop.
				codeDto.setType("code");

				list.add(codeDto);
			}

			// 查询所有任务码组
			listGrop = queryAllPmTaskCodeGroup(conn);

			// 构造树
			if (listGrop != null && listGrop.size() > 0) {
				// Codes whose define_id matches none of the returned groups are left out of the
				// result.
				for(PmTaskCodeDto pmDto:listGrop){
					initDocStructure(pmDto, list);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		// Returns the groups, not the flat code list; codes are reached through each group's
		// children.
		return listGrop;
	}
	/**
	 * @Describe:根据tenant_id查询任务码信息
	 * @return
	 */
	public List<PmTaskCodeDto> queryAllPmTaskCodeByTenantId() {
		// Lists the tenant's groups as PmTaskCodeDto rows with no children attached.
		List<PmTaskCodeDto> list= new ArrayList<PmTaskCodeDto>();
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmTaskCodeDto tcgDto = null;
		String sql = "select id,define_type,name,max_length,is_confidential,eps_or_project_id,sequence,tenant_id from pm_task_codes_define where tenant_id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				tcgDto = new PmTaskCodeDto();
				tcgDto.setId(rset.getString("id"));
				tcgDto.setDefine_type(rset.getString("define_type"));
				// The group name goes into the code field, the same field that code rows fill with
				// their code.
				tcgDto.setCode(rset.getString("name"));
				tcgDto.setMax_length(rset.getString("max_length"));
				tcgDto.setIs_confidential(rset.getString("is_confidential"));
				tcgDto.setEps_or_project_id(rset.getString("eps_or_project_id"));
				tcgDto.setSequence(rset.getString("sequence"));
				tcgDto.setTenant_id(rset.getString("tenant_id"));
				tcgDto.setType("codeGrop");

				list.add(tcgDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * @Describe:根据tenant_id查询任务码组信息
	 * @return
	 */
	public List<PmTaskCodeDto> queryAllPmTaskCodeGroupByTenantId(Connection conn) {
		// Uses the caller's connection and closes only its own statement and result set.
		List<PmTaskCodeDto> list= new ArrayList<PmTaskCodeDto>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmTaskCodeDto tcgDto = null;
		String sql = "select id,define_type,name,max_length,is_confidential,eps_or_project_id,sequence,tenant_id from pm_task_codes_define where tenant_id=?";
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				tcgDto = new PmTaskCodeDto();
				tcgDto.setId(rset.getString("id"));
				tcgDto.setDefine_type(rset.getString("define_type"));
				tcgDto.setCode(rset.getString("name"));
				tcgDto.setMax_length(rset.getString("max_length"));
				tcgDto.setIs_confidential(rset.getString("is_confidential"));
				tcgDto.setEps_or_project_id(rset.getString("eps_or_project_id"));
				tcgDto.setSequence(rset.getString("sequence"));
				tcgDto.setTenant_id(rset.getString("tenant_id"));
				tcgDto.setType("codeGrop");

				list.add(tcgDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, null, null);
		}
		return list;
	}
	/**
	 * @Describe:构造树
	 */
	private void initDocStructure(PmTaskCodeDto root,List<PmTaskCodeDto> pdsList){
		// Attaches one level only: every code whose define_id equals the group's id, in list
		// order, is appended to any children already present. The inner join in the code query
		// keeps define_id non-null. Example: group g1 with codes c1 (define g1) and c2 (define g2)
		// ends with children [c1].
		if(root.getChildren()==null){
			root.setChildren(new ArrayList<PmTaskCodeDto>());
		}
		for(PmTaskCodeDto tempDto:pdsList){
			if(tempDto.getDefine_id().equals(root.getId())){
				root.getChildren().add(tempDto);

			}
		}
		// A group with no codes ends with null children, not an empty list.
		if(root.getChildren().size()==0){
			root.setChildren(null);
		}
	}
	/**
	 * @Describe:查询所有任务码分组
	 * @return
	 */
	public List<PmTaskCodeDto> queryAllPmTaskCodeGroup(Connection conn) {
		// Same tenant-scoped group query as queryAllPmTaskCodeByTenantId, but it runs on the
		// connection it is handed and leaves that connection open.
		List<PmTaskCodeDto> list= new ArrayList<PmTaskCodeDto>();
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmTaskCodeDto tcgDto = null;
		String sql = "select id,define_type,name,max_length,is_confidential,eps_or_project_id,sequence,tenant_id from pm_task_codes_define where tenant_id=?";
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				tcgDto = new PmTaskCodeDto();
				tcgDto.setId(rset.getString("id"));
				tcgDto.setDefine_type(rset.getString("define_type"));
				tcgDto.setCode(rset.getString("name"));
				tcgDto.setMax_length(rset.getString("max_length"));
				tcgDto.setIs_confidential(rset.getString("is_confidential"));
				tcgDto.setEps_or_project_id(rset.getString("eps_or_project_id"));
				tcgDto.setSequence(rset.getString("sequence"));
				tcgDto.setTenant_id(rset.getString("tenant_id"));
				tcgDto.setType("codeGrop");
				list.add(tcgDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, null, null);
		}
		return list;
	}

	/**
	 * @Describe:添加任务码
	 * @return
	 */
	public int addPmTaskCode(PmTaskCodeDto codeDto) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		// The result stays -1 when the insert throws; otherwise it is the executeUpdate row count.
		int num = -1;
		String sql = "insert into pm_task_codes(id,code,description,define_id,tenant_id,sequence,sqlStatement) values(?,?,?,?,?,?,?)";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// A fresh UUID is always used and any id on codeDto is ignored. The tenant also comes
			// from the session, not from codeDto's tenant_id.
			stmt.setString(1, UUUid.getUUID());
			stmt.setString(2, codeDto.getCode());
			stmt.setString(3, codeDto.getDescription());
			stmt.setString(4, codeDto.getDefine_id());
			//租户ID
			stmt.setString(5, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			stmt.setString(6, codeDto.getSequence());
			stmt.setString(7, codeDto.getSqlStatement());
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}

		return num;
	}
	/**
	 * @Describe:删除任务可根据任务码id
	 * @return
	 */
	public int deletePmTaskCode(String id) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		// Results are the row count on success, -1 on other SQL errors and -999 when the delete
		// breaks an integrity constraint.
		int num = -1;
		String sql = "delete from pm_task_codes where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		}
		catch (MySQLIntegrityConstraintViolationException e) {
			// This catch must come before the one for SQLException, its superclass. It skips
			// connRollBack and the stack trace.
			num = -999;
		}
		catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		}
		finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}
	/**
	 * @Describe:更新任务码
	 * @return
	 */
	public int updatePmTaskCode(PmTaskCodeDto codeDto) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num = -1;
		// Updates by id only, with no tenant condition. tenant_id is never changed, while a new
		// define_id moves the code to another group.
		String sql = "update pm_task_codes set code=?,description=?,define_id=?,sequence=?,sqlStatement=? where id=?";
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			// The counter binds values in placeholder order, so the id lands on the sixth marker,
			// in the where clause.
			int i=1;
			stmt.setString(i++, codeDto.getCode());
			stmt.setString(i++, codeDto.getDescription());
			stmt.setString(i++, codeDto.getDefine_id());
			stmt.setString(i++, codeDto.getSequence());
			stmt.setString(i++, codeDto.getSqlStatement());
			stmt.setString(i++, codeDto.getId());
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}
	/**
	 * @Describe:校验任务码名称,判断是否重复
	 * @return
	 */
	public boolean checkTaskName(String condition) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// condition must again be a full WHERE clause, joined as raw SQL before the tenant filter.
		// For example, where code='X' checks whether X already exists for this tenant.
		String sql = new StringBuilder("SELECT code from pm_task_codes ").append(condition).append(" and tenant_id=?").toString();
		try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			//代表有查询结果
			if(rset.next()){
				// A found row returns true; closeSession in finally still runs before the method
				// returns.
				return true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
			// An SQL error also returns true, the same answer as a found duplicate.
			return true;
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return false;
	}
}
