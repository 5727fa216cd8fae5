/*
 * Reads and writes the tenant's lookup lists for a project-management admin screen: category rows
 * in pm.pm_category grouped by the category-type name they point to, currency rows in
 * pm.pm_currency and project-code rows in pm_projectcode. Each method borrows a JDBC connection
 * from a Hibernate session obtained through BaseDAO, runs plain prepared SQL, commits its own
 * writes and hands its resources to closeSession in a finally block. Most reads and inserts take
 * the tenant id from the logged-in user's manager value rather than from the caller. Delete
 * methods report a referencing-row conflict as -999, and the canDelete* and judgeRisk methods
 * check for referencing rows beforehand.
 */
package com.ixvavex.pm.admin.category.dao.imp;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.category.dao.IPmCategoryDao;
import com.ixvavex.pm.admin.category.dto.PmCategoryDto;
import com.ixvavex.pm.admin.category.dto.PmCurrencyDto;
import com.ixvavex.pm.admin.category.dto.PmProjectCodeDto;
import com.ixvavex.pm.basedao.BaseDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

/**
 * 管理分类
 */
public class PmCategoryDao extends BaseDAO implements IPmCategoryDao{

	/**
	 * 查询文档类别
	 */
	public List<PmCategoryDto> getText(String sql1) {
		// Starts empty and is replaced by the session's manager id before the query runs, so the
		// empty value is never bound.
		String tenant_id="";
		List<PmCategoryDto> list = new ArrayList<PmCategoryDto>();
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmCategoryDto pcdDto=null;
	
		// The scalar subquery turns the category-type name into its id; if no type has that name
		// the comparison is with NULL and no rows match, and if several share it MySQL rejects the
		// subquery, which ends up in the catch below.
		String sql = "select id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id from pm.pm_category c"+
				" where c.type_id=(select p.id from pm.pm_category_type p where p.name='文档类别') and tenant_id=?";

		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			// The tenant filter comes from the logged-in user's manager value, so a caller cannot
			// read another tenant's categories through this method.
			tenant_id = LoginSession.getinstance().getLoginUserSummary().getManager().toString();
			stmt.setString(1, tenant_id);
			rset = stmt.executeQuery();
			// Each row becomes a fresh DTO carrying all nine selected columns; the query has no
			// ORDER BY, so the list follows whatever order the database returns.
			while(rset.next()){
				pcdDto = new PmCategoryDto();
				pcdDto.setId(rset.getString("id"));
				pcdDto.setCode(rset.getString("code"));
				pcdDto.setName(rset.getString("name"));
				pcdDto.setDescription(rset.getString("description"));
				// ResultSet.getInt yields 0 for a SQL NULL sequence, so a missing sequence and a
				// stored 0 look the same to callers.
				pcdDto.setSequence(rset.getInt("sequence"));
				pcdDto.setType_id(rset.getString("type_id"));
				pcdDto.setCan_delete(rset.getString("can_delete"));
				pcdDto.setCategory_detail(rset.getString("category_detail"));
				pcdDto.setTenant_id(rset.getString("tenant_id"));
				list.add(pcdDto);
			}
		} catch (SQLException e) {
			// A failed query is only printed; the method still returns the list, which is empty or
			// holds the rows read before the failure.
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		// Never null: callers get an empty list when the type or tenant has no rows.
		return list;
	}
	/**
	 * 删除文档类别
	 */
	public int deleteText(String id) {
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num=-1;

		// Matches on the primary key only, with no type or tenant condition, so this statement
		// removes any pm_category row with that id whatever its type.
		String sql="delete from pm.pm_category where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, id);
			// executeUpdate gives the number of rows removed: 1 for an existing id, 0 when the id
			// is unknown.
			num = stmt.executeUpdate();
			conn.commit();
		}  catch(MySQLIntegrityConstraintViolationException e){
			// This MySQL exception extends SQLException, which is why it must be caught before the
			// general branch; callers read -999 as a constraint violation, typically a row
			// elsewhere still referencing this category.
			num=-999;
		} catch (SQLException e) {
			// Any other database error leaves num at its initial -1 after the connection is handed
			// to connRollBack.
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		// Result codes: 1 or 0 from the delete, -999 for a constraint violation, -1 for any other
		// failure.
		return num;
	}
	/**
	 * 插入文档类别
	 */
	public int addText(PmCategoryDto pcdDto) {
		
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs=null;
		int num=-1;
		String sql="";
		String category_type_id="";
		try {
			conn=session.connection();
			// The type id is looked up by name rather than hard-coded, so the same insert code
			// serves each category type by changing only the bound name.
			sql="SELECT id from pm.pm_category_type WHERE name=?";
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, "文档类别");
			rs=stmt.executeQuery();
			// If several types carry the name, the loop keeps the id of the last row returned; if
			// none does, category_type_id stays an empty string.
			while(rs.next()){
				category_type_id=rs.getString("id");
			}
			rs.close();
			// The first statement is closed here because stmt is reassigned below, and only the
			// statement held at the end reaches closeSession.
			stmt.close();
			// The lookup is committed before the insert is prepared, so a later rollback can only
			// undo work done after this point.
			conn.commit();
			sql="insert into pm.pm_category(id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id) values(?,?,?,?,?,?,?,?,?)";
			stmt=conn.prepareStatement(sql);
			int i=1;
			// The row id is generated here; any id already set on the DTO is ignored.
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, pcdDto.getCode());
			stmt.setString(i++, pcdDto.getName());
			stmt.setString(i++, pcdDto.getDescription());
			stmt.setInt(i++,pcdDto.getSequence());
			// When the type lookup found nothing this binds an empty string, and the new row will
			// not match the type subquery used by the read methods.
			stmt.setString(i++,category_type_id);
			stmt.setString(i++, pcdDto.getCan_delete());
			stmt.setString(i++,pcdDto.getCategory_detail());
			// The tenant is taken from the login session, not from pcdDto.getTenant_id(), so new
			// rows always belong to the current user's tenant.
			stmt.setString(i++,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			// Returns 1 when the row is inserted; a failure leaves the initial -1 after the
			// rollback.
			num = stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}
	/**
	 * 查询其他费用类别
	 */
	public List<PmCategoryDto> getMoney(String sql1) {
		List<PmCategoryDto> list = new ArrayList<PmCategoryDto>();
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmCategoryDto pcdDto=null;
	
		// Same column mapping as getText, but restricted to the other-fee category type and the
		// session tenant.
		String sql = "select id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id from pm.pm_category c"+
				" where c.type_id=(select p.id from pm.pm_category_type p where p.name='其他费用类别') and tenant_id=? " ;

		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);		
			stmt.setString(1,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				pcdDto = new PmCategoryDto();
				pcdDto.setId(rset.getString("id"));
				pcdDto.setCode(rset.getString("code"));
				pcdDto.setName(rset.getString("name"));
				pcdDto.setDescription(rset.getString("description"));
				pcdDto.setSequence(rset.getInt("sequence"));
				pcdDto.setType_id(rset.getString("type_id"));
				pcdDto.setCan_delete(rset.getString("can_delete"));
				pcdDto.setCategory_detail(rset.getString("category_detail"));
				pcdDto.setTenant_id(rset.getString("tenant_id"));
				list.add(pcdDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	/**
	 * 按附加条件查询其他费用类别
	 */
	public List<PmCategoryDto> queryCategory(String sql1) {
		List<PmCategoryDto> list = new ArrayList<PmCategoryDto>();
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmCategoryDto pcdDto=null;
	
		// sql1 is appended verbatim after the tenant placeholder, so it must begin with a space
		// and hold a complete trailing clause, for example " and code like 'A%' order by
		// sequence"; it may contain no further ? because only the first parameter is bound.
		String sql = "select id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id from pm.pm_category c"+
				" where c.type_id=(select p.id from pm.pm_category_type p where p.name='其他费用类别') and tenant_id=? "+sql1;

		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);		
			// Only parameter 1 is set, which is why any extra clause in sql1 must carry literal
			// values.
			stmt.setString(1,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				pcdDto = new PmCategoryDto();
				pcdDto.setId(rset.getString("id"));
				pcdDto.setCode(rset.getString("code"));
				pcdDto.setName(rset.getString("name"));
				pcdDto.setDescription(rset.getString("description"));
				pcdDto.setSequence(rset.getInt("sequence"));
				pcdDto.setType_id(rset.getString("type_id"));
				pcdDto.setCan_delete(rset.getString("can_delete"));
				pcdDto.setCategory_detail(rset.getString("category_detail"));
				pcdDto.setTenant_id(rset.getString("tenant_id"));
				list.add(pcdDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	
	}
	
	/**
	 * Identical statement and result codes to deleteText: -999 on a constraint violation, -1 on
	 * other errors, otherwise the deleted-row count.
	 */
	public int deleteMoney(String id) {
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num=-1;

		String sql="delete from pm.pm_category where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		}  catch(MySQLIntegrityConstraintViolationException e){
			num=-999;
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	/**
	 * 添加其他费用类别
	 */
	public int addMoney(PmCategoryDto pcdDto) {
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs=null;
		int num=-1;
		String sql="";
		String category_type_id="";
		try {
			conn=session.connection();
			sql="SELECT id from pm.pm_category_type WHERE name=?";
			stmt=conn.prepareStatement(sql);
			// Binds the other-fee type name so the inserted row is filed under that type; the rest
			// of the insert matches addText.
			stmt.setString(1, "其他费用类别");
			rs=stmt.executeQuery();
			while(rs.next()){
				category_type_id=rs.getString("id");
			}
			rs.close();
			stmt.close();
			conn.commit();
			sql="insert into pm.pm_category(id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id) values(?,?,?,?,?,?,?,?,?)";
			stmt=conn.prepareStatement(sql);
			int i=1;
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, pcdDto.getCode());
			stmt.setString(i++, pcdDto.getName());
			stmt.setString(i++, pcdDto.getDescription());
			stmt.setInt(i++,pcdDto.getSequence());
			stmt.setString(i++,category_type_id);
			stmt.setString(i++, pcdDto.getCan_delete());
			stmt.setString(i++,pcdDto.getCategory_detail());			
			stmt.setString(i++,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			num = stmt.executeUpdate();
			conn.commit();
		}catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}
		
	/**
	 * 目标类型
	 */
 	public List<PmCategoryDto> getTargetType(String value){
 		List<PmCategoryDto> list = new ArrayList<PmCategoryDto>();
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmCategoryDto pcdDto=null;
	
		// Reads the target-type categories for the session tenant with the same nine-column
		// mapping as the other category reads.
		String sql = "select id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id from pm.pm_category c"+
				" where c.type_id=(select p.id from pm.pm_category_type p where p.name='目标类型') and tenant_id=? ";

		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);		
			stmt.setString(1,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				pcdDto = new PmCategoryDto();
				pcdDto.setId(rset.getString("id"));
				pcdDto.setCode(rset.getString("code"));
				pcdDto.setName(rset.getString("name"));
				pcdDto.setDescription(rset.getString("description"));
				pcdDto.setSequence(rset.getInt("sequence"));
				pcdDto.setType_id(rset.getString("type_id"));
				pcdDto.setCan_delete(rset.getString("can_delete"));
				pcdDto.setCategory_detail(rset.getString("category_detail"));
				pcdDto.setTenant_id(rset.getString("tenant_id"));
				list.add(pcdDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
 	}
 	/**
 	 * 删除目标类型
 	 */
 	public int deleteTargetType(String id){
 		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num=-1;

		// As with the other category deletes, only the id decides which row goes.
		String sql="delete from pm.pm_category where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		}  catch(MySQLIntegrityConstraintViolationException e){
			num=-999;
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
 	}
 	/**
 	 * 添加目标类型
 	 */
 	public int addTargetType(PmCategoryDto pcdDto){
 		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs=null;
		int num=-1;
		String sql="";
		String category_type_id="";
		try {
			conn=session.connection();
			sql="SELECT id from pm.pm_category_type WHERE name=?";
			stmt=conn.prepareStatement(sql);
			// Looks up the target-type id by name; a missing type leaves an empty type_id on the
			// inserted row.
			stmt.setString(1, "目标类型");
			rs=stmt.executeQuery();
			while(rs.next()){
				category_type_id=rs.getString("id");
			}
			rs.close();
			stmt.close();
			conn.commit();
			sql="insert into pm.pm_category(id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id) values(?,?,?,?,?,?,?,?,?)";
			stmt=conn.prepareStatement(sql);
			int i=1;
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, pcdDto.getCode());
			stmt.setString(i++, pcdDto.getName());
			stmt.setString(i++, pcdDto.getDescription());
			stmt.setInt(i++,pcdDto.getSequence());
			stmt.setString(i++,category_type_id);
			stmt.setString(i++, pcdDto.getCan_delete());
			stmt.setString(i++,pcdDto.getCategory_detail());			
			stmt.setString(i++,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			num = stmt.executeUpdate();
			conn.commit();
		}catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
 	}
	
 	public List<PmCategoryDto> getMeasurementUnit(String value){
 		List<PmCategoryDto> list = new ArrayList<PmCategoryDto>();
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmCategoryDto pcdDto=null;
	
		// Reads the measurement-unit categories of the session tenant.
		String sql = "select id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id from pm.pm_category c"+
				" where c.type_id=(select p.id from pm.pm_category_type p where p.name='计量单位') and tenant_id=?";

		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);		
			stmt.setString(1,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				pcdDto = new PmCategoryDto();
				pcdDto.setId(rset.getString("id"));
				pcdDto.setCode(rset.getString("code"));
				pcdDto.setName(rset.getString("name"));
				pcdDto.setDescription(rset.getString("description"));
				pcdDto.setSequence(rset.getInt("sequence"));
				pcdDto.setType_id(rset.getString("type_id"));
				pcdDto.setCan_delete(rset.getString("can_delete"));
				pcdDto.setCategory_detail(rset.getString("category_detail"));
				pcdDto.setTenant_id(rset.getString("tenant_id"));
				list.add(pcdDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
 	}
 	/**
 	 * 删除计量单位
 	 */
 	public int deleteMeasurementUnit(String id) {
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num=-1;
		// Deletes by id alone; canDelete can be consulted first to see whether pm_resource still
		// uses the unit.
		String sql="delete from pm.pm_category where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		}  catch(MySQLIntegrityConstraintViolationException e){
			num=-999;
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}
 	
 	/**
 	 * 添加计量单位
 	 */
 	public int addMeasurementUnit(PmCategoryDto pcdDto){
 		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs=null;
		int num=-1;
		String sql="";
		String category_type_id="";
		try {
			conn=session.connection();
			sql="SELECT id from pm.pm_category_type WHERE name=?";
			stmt=conn.prepareStatement(sql);
			// Binds the measurement-unit type name for the id lookup that precedes the insert.
			stmt.setString(1, "计量单位");
			rs=stmt.executeQuery();
			while(rs.next()){
				category_type_id=rs.getString("id");
			}
			rs.close();
			stmt.close();
			conn.commit();
			sql="insert into pm.pm_category(id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id) values(?,?,?,?,?,?,?,?,?)";
			stmt=conn.prepareStatement(sql);
			int i=1;
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, pcdDto.getCode());
			stmt.setString(i++, pcdDto.getName());
			stmt.setString(i++, pcdDto.getDescription());
			stmt.setInt(i++,pcdDto.getSequence());
			stmt.setString(i++,category_type_id);
			stmt.setString(i++, pcdDto.getCan_delete());
			stmt.setString(i++,pcdDto.getCategory_detail());			
			stmt.setString(i++,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			num = stmt.executeUpdate();
			conn.commit();
		}catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
 	}
	
 	/**
 	 * 货币类型
 	 */	
	public List<PmCurrencyDto> getCurrencyType(String value){
 		List<PmCurrencyDto> list = new ArrayList<PmCurrencyDto>();
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmCurrencyDto pcdDto=null;
	
		// Unlike the category reads, this query has no tenant condition, so every currency row in
		// pm.pm_currency is returned.
		String sql = "select id,code,name,symbol,exchange_rate,decimal_point,decimal_places,separators,positive_format,negative_format,tenant_id,is_default from pm.pm_currency ";

		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);	
			rset = stmt.executeQuery();
			while(rset.next()){
				pcdDto = new PmCurrencyDto();
				pcdDto.setId(rset.getString("id"));
				pcdDto.setCode(rset.getString("code"));
				pcdDto.setName(rset.getString("name"));
				pcdDto.setSymbol(rset.getString("symbol"));
				pcdDto.setExchange_rate(rset.getString("exchange_rate"));
				pcdDto.setDecimal_point(rset.getString("decimal_point"));
				pcdDto.setDecimal_places(rset.getInt("decimal_places"));
				pcdDto.setSeparators(rset.getString("separators"));
				pcdDto.setPositive_format(rset.getString("positive_format"));
				pcdDto.setNegative_format(rset.getString("negative_format"));
				pcdDto.setTenant_id(rset.getString("tenant_id"));
				// The stored flag is replaced by a display label: exactly "YES" gives the default
				// label, and any other value, including NULL, gives the non-default one.
				if("YES".equals(rset.getString("is_default")))
				{
					pcdDto.setIs_default("默认");
				}
				else
				{					
					pcdDto.setIs_default("非默认");
				}
				list.add(pcdDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
 	}
	
 	public int deleteCurrencyType(String id) {
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num=-1;

		// Deletes from the currency table rather than pm_category, but keeps the same -999, -1 and
		// row-count results.
		String sql="delete from pm.pm_currency where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		}  catch(MySQLIntegrityConstraintViolationException e){
			num=-999;
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}
 	
 	public int addCurrencyType(PmCurrencyDto pcdDto){
 		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs=null;
		int num=-1;
		try {
			// Unlike the category inserts, the tenant id and default flag are taken from the DTO
			// as given, not from the login session.
			String sql="insert into pm.pm_currency(id,code,name,symbol,exchange_rate,decimal_point,decimal_places,separators,positive_format,negative_format,tenant_id,is_default) values(?,?,?,?,?,?,?,?,?,?,?,?)";
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			int i=1;
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, pcdDto.getCode());
			stmt.setString(i++, pcdDto.getName());
			stmt.setString(i++, pcdDto.getSymbol());
			stmt.setString(i++,pcdDto.getExchange_rate());
			stmt.setString(i++,pcdDto.getDecimal_point());
			stmt.setInt(i++, pcdDto.getDecimal_places());
			stmt.setString(i++, pcdDto.getSeparators());
			stmt.setString(i++,pcdDto.getPositive_format());			
			stmt.setString(i++,pcdDto.getNegative_format());
			stmt.setString(i++,pcdDto.getTenant_id());
			// Stored as supplied; getCurrencyType reports "YES" as default and every other stored
			// value as non-default.
			stmt.setString(i++,pcdDto.getIs_default());
			num = stmt.executeUpdate();
			conn.commit();
		}catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
 	}
 	
	public List<PmCategoryDto> getRiskCategory(String sql1){
		List<PmCategoryDto> list = new ArrayList<PmCategoryDto>();
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmCategoryDto pcdDto = null;
		// sql1 is glued straight onto "tenant_id=?" with no separating space, so the caller's text
		// must start with whitespace, e.g. " order by sequence".
		String sql = "select id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id from pm.pm_category where pm.pm_category.type_id=(select id from pm.pm_category_type " +
				"where name='风险类型') and tenant_id=?"+sql1;
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);		
			stmt.setString(1,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				pcdDto = new PmCategoryDto();
				pcdDto.setId(rset.getString("id"));
				pcdDto.setCode(rset.getString("code"));
				pcdDto.setName(rset.getString("name"));
				pcdDto.setDescription(rset.getString("description"));
				pcdDto.setSequence(rset.getInt("sequence"));
				pcdDto.setType_id(rset.getString("type_id"));
				pcdDto.setCan_delete(rset.getString("can_delete"));
				pcdDto.setCategory_detail(rset.getString("category_detail"));
				pcdDto.setTenant_id(rset.getString("tenant_id"));
				list.add(pcdDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return list;
	}
	
 	public int addRiskCategory(PmCategoryDto pcdDto) {
 		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs=null;
		int num=-1;
		String sql="";
		String category_type_id="";
		try {
			conn=session.connection();
			sql="select id from pm.pm_category_type where name=?";
			stmt=conn.prepareStatement(sql);
			// Binds the risk-type name for the id lookup; the insert that follows uses the same
			// nine columns as the other categories.
			stmt.setString(1, "风险类型");
			rs=stmt.executeQuery();
			while(rs.next()){
				category_type_id=rs.getString("id");
			}
			rs.close();
			stmt.close();
			conn.commit();
			sql="insert into pm.pm_category(id,code,name,description,sequence,type_id,can_delete,category_detail,tenant_id) values(?,?,?,?,?,?,?,?,?)";
			stmt=conn.prepareStatement(sql);
			int i=1;
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, pcdDto.getCode());
			stmt.setString(i++, pcdDto.getName());
			stmt.setString(i++, pcdDto.getDescription());
			stmt.setInt(i++,pcdDto.getSequence());
			stmt.setString(i++,category_type_id);
			stmt.setString(i++, pcdDto.getCan_delete());
			stmt.setString(i++,pcdDto.getCategory_detail());			
			stmt.setString(i++,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			num = stmt.executeUpdate();
			conn.commit();
		}catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	public int deleteRiskCategory(String id) {
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num=-1;

		// Removes the row by id; canDeleteRisk or judgeRisk tell whether pm_risk still references
		// it.
		String sql="delete from pm.pm_category where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			stmt.setString(1, id);
			num = stmt.executeUpdate();
			conn.commit();
		}  catch(MySQLIntegrityConstraintViolationException e){
			num=-999;
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}
	
	public boolean updateText(List<PmCategoryDto> list) {
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		boolean flag= true;
		int num=-1;
		// Rewrites every column except id, including type_id and tenant_id, so each DTO must carry
		// its current values or they are overwritten.
		String sql="update pm.pm_category set code=?,name=?,description=?,sequence=?,type_id=?,can_delete=?,category_detail=?,tenant_id=? where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			int i=0;
			// i is reset to 1 for each DTO because the nine placeholders are numbered from 1 on
			// every batched row.
			for (PmCategoryDto pcdDto : list) {
				i=1;
				stmt.setString(i++, pcdDto.getCode());
				stmt.setString(i++, pcdDto.getName());
				stmt.setString(i++, pcdDto.getDescription());
				stmt.setInt(i++, pcdDto.getSequence());
				stmt.setString(i++, pcdDto.getType_id());
				stmt.setString(i++, pcdDto.getCan_delete());
				stmt.setString(i++, pcdDto.getCategory_detail());
				stmt.setString(i++, pcdDto.getTenant_id());
				stmt.setString(i++, pcdDto.getId());
				stmt.addBatch();
			}
			// All rows go in one batch and one commit; any failure in binding or executing rolls
			// back the whole list.
			stmt.executeBatch();
			conn.commit();
		} catch (Exception e) {
			// Catching Exception rather than SQLException means a null list or null element also
			// ends here and yields false.
			flag=false;
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return flag;
	}
	
	public int updateCategory(PmCategoryDto pcdDto){
 		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num=-1;
		// type_id is left out of the update, so a category cannot be moved to another type through
		// this method; tenant_id still comes from the DTO.
		String sql="update pm.pm_category set code=?,name=?,description=?,sequence=?,can_delete=?,category_detail=?,tenant_id=? where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			int i=1;
			stmt.setString(i++, pcdDto.getCode());
			stmt.setString(i++, pcdDto.getName());
			stmt.setString(i++, pcdDto.getDescription());
			stmt.setInt(i++, pcdDto.getSequence());
			stmt.setString(i++, pcdDto.getCan_delete());
			stmt.setString(i++, pcdDto.getCategory_detail());
			stmt.setString(i++, pcdDto.getTenant_id());
			stmt.setString(i++, pcdDto.getId());
			num=stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}
 	
	public int updateCurrencyType(PmCurrencyDto pcdDto) {
 		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		int num=-1;
		// is_default is not in the SET list, so updating a currency keeps its stored default flag.
		String sql="update pm.pm_currency set code=?,name=?,symbol=?,exchange_rate=?,decimal_point=?,decimal_places=?,separators=?,positive_format=?,negative_format=?,tenant_id=? where id=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);
			int i=1;
			stmt.setString(i++, pcdDto.getCode());
			stmt.setString(i++, pcdDto.getName());
			stmt.setString(i++, pcdDto.getSymbol());
			stmt.setString(i++, pcdDto.getExchange_rate());
			stmt.setString(i++, pcdDto.getDecimal_point());
			stmt.setInt(i++, pcdDto.getDecimal_places());
			stmt.setString(i++, pcdDto.getSeparators());
			stmt.setString(i++, pcdDto.getPositive_format());
			stmt.setString(i++, pcdDto.getNegative_format());
			stmt.setString(i++, pcdDto.getTenant_id());
			stmt.setString(i++, pcdDto.getId());
			num=stmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	public boolean judgeRisk(String id) {
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// The table is named without the pm schema prefix, so it resolves against the connection's
		// default schema.
		String sql = "select risk_type from pm_risk where risk_type=?";
		try {
			conn=session.connection();
			stmt=conn.prepareStatement(sql);		
			stmt.setString(1, id);
			rset = stmt.executeQuery();
			// One referencing risk row is enough to answer false, meaning the risk type is still
			// in use.
			if(rset.next()){
				return false;
			}
		} catch (SQLException e) {
			connRollBack(e, conn,null);
			e.printStackTrace();
			// A query failure answers true, the same as finding no referencing rows.
			return true;
		}finally{
			closeSession(null, stmt, conn, session);
		}
		return true;
	}
	
	//查询项目编码类别
	public List<PmProjectCodeDto> selectProjectCode() {
		List<PmProjectCodeDto> list = new ArrayList<PmProjectCodeDto>();
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		PmProjectCodeDto ppcDto=null;
		// Project codes are read only for the session tenant.
		String sql = "select id,project_type,project_code from pm_projectcode where tenant_id = ?;";
		try{
			conn = session.connection();
			stmt=conn.prepareStatement(sql);
			// The bound tenant is the logged-in user's manager value, the same value
			// saveProjectCode writes on update and insert.
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rset = stmt.executeQuery();
			while(rset.next()){
				ppcDto = new PmProjectCodeDto();
				ppcDto.setId(rset.getString("id"));
				ppcDto.setProject_type(rset.getString("project_type"));
				ppcDto.setProject_code(rset.getString("project_code"));
				list.add(ppcDto);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	
	//保存项目编码类别（更新、删除、添加）
	public int saveProjectCode(List<PmProjectCodeDto> updateList,List<PmProjectCodeDto> deleteList,List<PmProjectCodeDto> insertList){
		Session session=getPMSession();
		Connection conn = null;
		PreparedStatement pre1=null;
		// The three statements are applied in the order update, delete, insert on one connection,
		// and only one commit follows at the end.
		String sql1="update pm.pm_projectcode set project_type=?,project_code=?,tenant_id=? where id=?;";
		String sql2="delete from pm.pm_projectcode where id=?;";
		String sql3="insert into pm.pm_projectcode(id,project_type,project_code,tenant_id) values(?,?,?,?);";
		try {
			conn=session.connection();
			//更新操作
			if(updateList != null && updateList.size()>0)
			{
				// A null or empty updateList skips this phase; each row's tenant is reset to the
				// session tenant whatever the DTO holds.
				pre1=conn.prepareStatement(sql1);
				for(PmProjectCodeDto ppcDto1 : updateList)
				{
					pre1.setString(1,ppcDto1.getProject_type());
					pre1.setString(2,ppcDto1.getProject_code());
					pre1.setString(3,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
					pre1.setString(4,ppcDto1.getId());
					pre1.addBatch();
				}
				pre1.executeBatch();
				// Closed here because pre1 is reused for the next phase; the insert phase leaves
				// its statement for closeSession in finally.
				pre1.close();
			}
			//执行删除操作
			if(deleteList != null && deleteList.size()>0)
			{
				// Deletes run after updates, so an id found in both lists ends up removed.
				pre1=conn.prepareStatement(sql2);
				for(PmProjectCodeDto ppcDto : deleteList)
				{
					pre1.setString(1,ppcDto.getId());
					pre1.addBatch();
				}
				pre1.executeBatch();
				pre1.close();
			}
			//执行添加操作
			if(insertList != null && insertList.size()>0)
			{
				pre1=conn.prepareStatement(sql3);
				for(PmProjectCodeDto ppcDto : insertList)
				{
					// Inserted rows always get a fresh id, so any id on the insert DTOs is
					// ignored.
					pre1.setString(1, UUUid.getUUID());
					pre1.setString(2,ppcDto.getProject_type());
					pre1.setString(3,ppcDto.getProject_code());
					pre1.setString(4,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
					pre1.addBatch();
				}
				pre1.executeBatch();
			}
			
			
			// Reached only when every non-empty phase succeeded; for example one update, two
			// deletes and one insert become visible together here.
			conn.commit();
			
		} catch (SQLException e) {
			try {
				// This rollback undoes every phase run so far, since nothing was committed before
				// the failing batch.
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			// 0 signals that nothing was saved; the finally block still releases the statement and
			// connection.
			return 0;
		}finally{
			closeSession(null, pre1, conn, session);
		}
		// 1 signals success, including the case where all three lists are null or empty.
		return 1;
	}

	@Override
	public boolean canDelete(String id) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement ps =null;
		ResultSet rs = null;
		conn = session.connection();
		// The id is matched against pm_resource.resource_unit; any matching resource means the
		// unit must not be deleted.
		String sql = "SELECT id FROM pm_resource WHERE resource_unit=?;";
		try{
			ps = conn.prepareStatement(sql);
			ps.setString(1,id);
			rs = ps.executeQuery();
			// No rows means nothing references the id, so deletion is allowed and true is
			// returned.
			if(!rs.next()){
				return true;
			}else{
				return false;
			}
		}catch(SQLException e){
			e.printStackTrace();
			// A failed check answers true, the same as an unreferenced id.
			return true;
		}finally{
			closeSession(rs, ps, conn, session);
		}
	}

	@Override
	public boolean canDeleteAim(String id) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement ps =null;
		ResultSet rs = null;
		conn = session.connection();
		// Checks project_goal.plan_type for the id: false when a goal uses it, true when none does
		// or the query fails.
		String sql = "SELECT id FROM project_goal WHERE plan_type=?;";

		try{
			ps = conn.prepareStatement(sql);
			ps.setString(1,id);
			rs = ps.executeQuery();
			if(!rs.next()){
				return true;
			}else{
				return false;
			}
		}catch(SQLException e){
			e.printStackTrace();
			return true;
		}finally{
			closeSession(rs, ps, conn, session);
		}
	}

	@Override
	public boolean canDeleteRisk(String id) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement ps =null;
		ResultSet rs = null;
		conn = session.connection();
		// Same check as judgeRisk against pm_risk.risk_type, returning false while a risk still
		// uses the type.
		String sql = "SELECT id FROM pm_risk WHERE risk_type=?;";

		try{
			ps = conn.prepareStatement(sql);
			ps.setString(1,id);
			rs = ps.executeQuery();
			if(!rs.next()){
				return true;
			}else{
				return false;
			}
		}catch(SQLException e){
			e.printStackTrace();
			return true;
		}finally{
			closeSession(rs, ps, conn, session);
		}
	
	}

	@Override
	public boolean canDeleteOtherFee(String id) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement ps =null;
		ResultSet rs = null;
		conn = session.connection();
		// Checks pm_eps_other_fee.expense_type: an existing fee row answers false, no row or a
		// query failure answers true.
		String sql = "SELECT id FROM pm_eps_other_fee WHERE expense_type=?;";

		try{
			ps = conn.prepareStatement(sql);
			ps.setString(1,id);
			rs = ps.executeQuery();
			if(!rs.next()){
				return true;
			}else{
				return false;
			}
		}catch(SQLException e){
			e.printStackTrace();
			return true;
		}finally{
			closeSession(rs, ps, conn, session);
		}
	
	}
}
