/*
 * Stores and reads departments of the logged-in tenant and the links between departments and
 * resources, using plain JDBC on the connection of a Hibernate session from getPMSession. Methods
 * that take no connection open their own session, prepare one statement, commit or call
 * connRollBack on failure, and release everything through closeSession in finally. Department rows
 * are read flat and linked into a tree by initDocStructure, while resource queries add each
 * resource's latest price and effective date through queryPriceAndDate on the same open
 * connection. Assigning or removing resources writes the link table first and then flips
 * pm_resource.selected through a helper that shares the caller's connection and commits it. Errors
 * are printed and reported as sentinel values (-1, -999, 0, false, null or an empty list), never
 * thrown.
 */
package com.ixvavex.pm.admin.resource.dao.imp;

import com.mysql.jdbc.exceptions.jdbc4.MySQLIntegrityConstraintViolationException;
import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.UUUid;
import com.ixvavex.pm.admin.resource.dao.IPmDepartmentDao;
import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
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
 * PM部门
 */
public class PmDepartmentDao extends BaseDAO implements IPmDepartmentDao{

	/** 
	 * 新增部门
	 */
	@Override
	public int addPmDepartment(PmDepartmentDto pdDto) {
		// Stays -1 only when a SQLException is raised before executeUpdate returns; otherwise it
		// holds the update count, even if the later commit fails.
		int num = -1;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		String sql = "insert into pm_resource_department(id,code,departName,parentId,fax,address,workPhone,comment,tenant_id) VALUES(?,?,?,?,?,?,?,?,?)";
		try {
			conn = session.connection();
			
			/** 创建预编译语句对象*/
			stmt = conn.prepareStatement(sql);
			
			/** 组装插入sql语句的参数*/
			int i = 1;
			// The primary key is generated here, so any id already set on pdDto is ignored.
			stmt.setString(i++, UUUid.getUUID());
			stmt.setString(i++, pdDto.getCode());
			stmt.setString(i++, pdDto.getDepartName());
			stmt.setString(i++, pdDto.getParentId());
			stmt.setString(i++, pdDto.getFax());
			stmt.setString(i++, pdDto.getAddress());
			stmt.setString(i++, pdDto.getWorkPhone());
			stmt.setString(i++, pdDto.getComment());
			// The tenant is taken from the manager of the logged-in user summary, not from the
			// dto.
			stmt.setString(i++, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			
			/** 组装完sql参数后,执行sql语句完成插入操作*/
			num = stmt.executeUpdate();
			// Commit only after the insert ran; a SQLException jumps to the catch, which rolls
			// back the same connection.
			conn.commit();
			
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			// No ResultSet exists for an insert, so null is passed for it while statement,
			// connection and session are released.
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	
	/** 
	 * 部门表里有数据，若数据被部门人员表关联，则不能删除，否则删除部门表数据
	 */
	@Override
	public int deletePmDepartment(String id) {
		// Result is the number of deleted rows (0 when the id is not found), -999 when the row is
		// still referenced, or -1 on any other SQL error.
		int num = -1;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		// The row is matched by id alone; no tenant condition is part of this delete.
		String sql = "delete from pm_resource_department where id=?";
		try {
			conn = session.connection();
			
			/** 创建预编译语句对象*/
			stmt = conn.prepareStatement(sql);
			
			/** 组装sql语句的参数*/
			stmt.setString(1, id);
			
			/** 组装完sql参数后,执行sql语句完成删除操作*/
			num = stmt.executeUpdate();
			conn.commit();
			
		} catch (MySQLIntegrityConstraintViolationException e) {
			// This subclass of SQLException has to be caught before SQLException; the -999
			// sentinel lets the caller tell a department that is still referenced from other
			// errors, and this branch neither rolls back nor prints.
			num = -999;
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, conn, session);
		}
		return num;
	}

	
	/** 
	 * 显示所有部门(树形)
	 */
	@Override
	public List<PmDepartmentDto> queryAllPmDepartment(String sql1) {
		// Holds every department row of the tenant, flat; listArray receives only the roots with
		// their subtrees attached.
		List<PmDepartmentDto> list = new ArrayList<PmDepartmentDto>();
		List<PmDepartmentDto> listArray = new ArrayList<PmDepartmentDto>();
		
		Session session = getPMSession();
		PmDepartmentDto pdDto = null;
		PmDepartmentDto pDto = new PmDepartmentDto();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		//sql语句 查询部门表
		String sql = "select id,code,departName,parentId,fax,address,workPhone,comment from pm_resource_department where tenant_id=?";
		
		try {
			conn = session.connection();
			
			/** 创建预编译语句对象*/
			stmt = conn.prepareStatement(sql);
			
			/** 组装sql语句的参数*/
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			
			/** 查询所有结果 */
			rset = stmt.executeQuery();
			// A new dto per row, so each list entry is a separate object that initDocStructure can
			// attach children to.
			while(rset.next()){
				//每次循环都实例化一次，避免列表中都是同一个对象

				pdDto = new PmDepartmentDto();
				pdDto.setId(rset.getString("id"));
				pdDto.setCode(rset.getString("code"));
				pdDto.setDepartName(rset.getString("departName"));
				pdDto.setParentId(rset.getString("parentId"));
				pdDto.setFax(rset.getString("fax"));
				pdDto.setAddress(rset.getString("address"));
				pdDto.setWorkPhone(rset.getString("workPhone"));
				pdDto.setComment(rset.getString("comment"));
    			
				list.add(pdDto);
			}

			// Only rows with a null parentId become roots. A row whose parentId is an empty
			// string, or points at a department missing from this tenant's rows, is neither a root
			// nor anyone's child and is left out of the result.
			for(PmDepartmentDto pmDto:list){
				if(pmDto.getParentId()==null){
					pDto = pmDto;
					// Example: rows A (parent null), B (parent A), C (parent B) give listArray
					// [A], with A's children [B], B's children [C], and C's children null.
					initDocStructure(pDto,list);
					listArray.add(pDto);
				}
			}
			
		} catch (SQLException e) {
			// On error the roots collected so far, possibly none, are still returned.
			e.printStackTrace();
		} finally {
			closeSession(rset, stmt, conn, session);
		}
		return listArray;
	}
	
	/** 
	 * 组装pm_resource_department表树数据结构<br/>
	 * @param root<br/>
	 * @param pdsList<br/>
	 */
	private void initDocStructure(final PmDepartmentDto root,final List<PmDepartmentDto> pdsList){
        // Each node's child list is created on the first visit so addChild has a list to append
        // to.
        if(root.getChildren()==null){
        	root.setChildren(new ArrayList<PmDepartmentDto>());
        }
        
        // Scans the whole flat list for every node, so building the tree takes work proportional
        // to the square of the row count. The parentId links must form a tree; a cycle would
        // recurse without end.
        for(PmDepartmentDto tempDto : pdsList){
            // Rows with a null or empty parentId are never children.
            if (tempDto.getParentId()!=null && !"".equals(tempDto.getParentId()) && tempDto.getParentId().equals(root.getId())){
            	root.addChild(tempDto);
            	// Recursing straight away attaches the child's own descendants before the scan of
            	// root's siblings continues.
            	initDocStructure(tempDto, pdsList);
            }
        }
        
        if(root.getChildren().size() == 0){
        	// Leaves end up with null children rather than an empty list, so callers can test for
        	// null to find a leaf.
        	root.setChildren(null);
        }
    }

	
	/** 
	 * 修改部门
	 */
	@Override
	public int updatePmDepartment(PmDepartmentDto pdDto) {
		int num = -1;
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		// The row is matched by id alone and tenant_id is not part of the SET list, so an update
		// never moves a department to another tenant.
		String sql = "update pm_resource_department set code=?,departName=?,parentId=?,fax=?,address=?,workPhone=?,comment=? where id=?";
		try {
			conn = session.connection();
			
			/** 创建预编译语句对象*/
			stmt = conn.prepareStatement(sql);
			
			/** 组装sql语句的参数*/
			int i = 1;
			stmt.setString(i++, pdDto.getCode());
			stmt.setString(i++, pdDto.getDepartName());
			stmt.setString(i++, pdDto.getParentId());
			stmt.setString(i++, pdDto.getFax());
			stmt.setString(i++, pdDto.getAddress());
			stmt.setString(i++, pdDto.getWorkPhone());
			stmt.setString(i++, pdDto.getComment());
			// The id fills the last placeholder, the WHERE condition, after the seven SET values.
			stmt.setString(i++, pdDto.getId());
			
			/** 组装完sql参数后,执行sql语句完成修改操作*/
			num = stmt.executeUpdate();
			conn.commit();
			
		} catch (SQLException e) {
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally {
			closeSession(null, stmt, conn, session);
		}
		// Rows matched by the update, or -1 if the SQLException came before executeUpdate
		// returned.
		return num;
	}

	/** 
	 * 查找资源对应部门<br/>
	 * @param sql1<br/>
	 */
	@Override
	public List<PmResourceDto> queryAllPmResourceForDepart(String sql1) {
		Session session = getPMSession();
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		PmResourceDto resDto = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null; 
		PmResourceDto dto = null;
		// The inner select LEFT JOINs each resource to its unit category, role and user, so
		// resources missing those still appear with null names; the outer INNER JOINs keep only
		// resources linked to a department. A resource with several roles gives one row per role.
		// sql1 is appended right after the last join and before " and rd.tenant_id=?", so it must
		// begin with a space and a where clause; the tenant is the only bound parameter.
		String sql = new StringBuilder("select resource.id,resource.cateName,resource.code,resource.name,resource.employe_code,resource.employee_post,"
				+ "resource.employee_mail,resource.employee_tel,resource.is_active,resource.description,resource.parent_id,resource.resource_type,"
				+ "resource.resource_unit,resource.currency_id,resource.allow_overtime,resource.overtime_factor,resource.default_unit_time_num,"
				+ "resource.auto_calculation_num,resource.calculation_fee_from_num,resource.user_id,resource.tenant_id,resource.frequency_define_id,"
				+ "resource.is_plan,resource.original_id,resource.create_time,resource.milestone_parent_id,resource.user_name,resource.roleName "
				+ "from (select ca.`name` as cateName,r.id,r.code,r.name,r.employe_code,r.employee_post,r.employee_mail,r.employee_tel,"
				+ "r.is_active,r.description,r.parent_id,r.resource_type,r.resource_unit,r.currency_id,r.allow_overtime,r.overtime_factor,"
				+ "r.default_unit_time_num,r.auto_calculation_num,r.calculation_fee_from_num,r.user_id,r.tenant_id,r.frequency_define_id,"
				+ "r.is_plan,r.original_id,r.create_time,r.milestone_parent_id,u.user_name,pr.name as roleName "
				+ "from pm_resource r LEFT JOIN pm_category ca on ca.id=r.resource_unit "
				+ "LEFT JOIN pm_resource_ref_role rr on r.id=rr.resource_id LEFT JOIN pm_resource_roles pr on rr.role_id=pr.id "
				+ "LEFT JOIN sys_user u on r.user_id=u.id) as resource "
				+ "INNER JOIN pm_depart_ref_resouce dr on dr.resource_id=resource.id "
				+ "INNER JOIN pm_resource_department rd on rd.id=dr.depart_id").append(sql1).append(" and rd.tenant_id=?").toString();
		try {
			conn = session.connection();
			
			/** 创建预编译语句对象*/
			stmt = conn.prepareStatement(sql);

			/** 组装sql语句的参数*/
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			
			/** 查询所有结果 */
			rset = stmt.executeQuery();
			while(rset.next()){
				resDto = new PmResourceDto();
			
			    resDto.setId(rset.getString("id"));
				resDto.setCode(rset.getString("code"));
				resDto.setName(rset.getString("name"));
				resDto.setEmploye_code(rset.getString("employe_code"));
				resDto.setEmployee_post(rset.getString("employee_post"));
				resDto.setEmployee_mail(rset.getString("employee_mail"));
				resDto.setEmployee_tel(rset.getString("employee_tel"));
				resDto.setIs_active(rset.getString("is_active"));
				resDto.setDescription(rset.getString("description"));
				resDto.setParent_id(rset.getString("parent_id"));
				// Stored type codes are turned into display labels; any other value leaves
				// resource_type unset on the dto.
				if("PERSON".equals(rset.getString("resource_type"))){
					resDto.setResource_type("人工");
				}else if("NOTPERSON".equals(rset.getString("resource_type"))){
					resDto.setResource_type("非人工");
				}else if("MATERIAL".equals(rset.getString("resource_type"))){
					resDto.setResource_type("材料");
				}
				// resource_unit gets the category name from the join, not the raw id kept in
				// pm_resource.
				resDto.setResource_unit(rset.getString("cateName"));
				resDto.setCurrency_id(rset.getString("currency_id"));
				resDto.setAllow_overtime(rset.getString("allow_overtime"));
				resDto.setOvertime_factor(rset.getString("overtime_factor"));
				resDto.setDefault_unit_time_num(rset.getString("default_unit_time_num"));
				resDto.setAuto_calculation_num(rset.getString("auto_calculation_num"));
				resDto.setCalculation_fee_from_num(rset.getString("calculation_fee_from_num"));
				resDto.setUser_id(rset.getString("user_id"));
				resDto.setTenant_id(rset.getString("tenant_id"));
				resDto.setFrequency_define_id(rset.getString("frequency_define_id"));
				resDto.setIs_plan(rset.getString("is_plan"));
				resDto.setOriginal_id(rset.getString("original_id"));
				resDto.setCreate_time(rset.getString("create_time"));
				resDto.setMilestone_parent_id(rset.getString("milestone_parent_id"));
				resDto.setUserName(rset.getString("user_name"));
				resDto.setRoleName(rset.getString("roleName"));
				
				//查询资源对应的报价和其有效性日期
				dto = queryPriceAndDate(conn,resDto.getId());
				// Null means the resource has no price rows, and both fields stay unset.
				if(dto!=null){
					resDto.setPrice_unit(dto.getPrice_unit());
					resDto.setEffective_date(dto.getEffective_date());
				}
				
				list.add(resDto);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/** 
	 * 分页查找资源对应部门id<br/>
	 * @param sql1<br/>
	 * @param pageIndex<br/>
	 * @param pageCount<br/>	
	 */
	@Override
	public List<PmResourceDto> queryAllPmResourceForDepartId(String sql1,int pageIndex,int pageCount) {
		Session session = getPMSession();
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		PmResourceDto resDto = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null; 
		PmResourceDto dto = null;
		// Same query as queryAllPmResourceForDepart plus MySQL's LIMIT offset,count, so pageIndex
		// is a row offset, not a page number: pageIndex 20 with pageCount 10 returns rows 21 to
		// 30. With no ORDER BY, which rows fall on a page depends on the order the database
		// returns.
		String sql = new StringBuilder("select resource.id,resource.cateName,resource.code,resource.name,resource.employe_code,resource.employee_post,"
				+ "resource.employee_mail,resource.employee_tel,resource.is_active,resource.description,resource.parent_id,resource.resource_type,"
				+ "resource.resource_unit,resource.currency_id,resource.allow_overtime,resource.overtime_factor,resource.default_unit_time_num,"
				+ "resource.auto_calculation_num,resource.calculation_fee_from_num,resource.user_id,resource.tenant_id,resource.frequency_define_id,"
				+ "resource.is_plan,resource.original_id,resource.create_time,resource.milestone_parent_id,resource.user_name,resource.roleName "
				+ "from (select ca.`name` as cateName,r.id,r.code,r.name,r.employe_code,r.employee_post,r.employee_mail,r.employee_tel,"
				+ "r.is_active,r.description,r.parent_id,r.resource_type,r.resource_unit,r.currency_id,r.allow_overtime,r.overtime_factor,"
				+ "r.default_unit_time_num,r.auto_calculation_num,r.calculation_fee_from_num,r.user_id,r.tenant_id,r.frequency_define_id,"
				+ "r.is_plan,r.original_id,r.create_time,r.milestone_parent_id,u.user_name,pr.name as roleName "
				+ "from pm_resource r LEFT JOIN pm_category ca on ca.id=r.resource_unit "
				+ "LEFT JOIN pm_resource_ref_role rr on r.id=rr.resource_id LEFT JOIN pm_resource_roles pr on rr.role_id=pr.id "
				+ "LEFT JOIN sys_user u on r.user_id=u.id) as resource "
				+ "INNER JOIN pm_depart_ref_resouce dr on dr.resource_id=resource.id "
				+ "INNER JOIN pm_resource_department rd on rd.id=dr.depart_id").append(sql1).append(" and rd.tenant_id=?").append(" LIMIT ").append(pageIndex).append(",").append(pageCount).toString();
		try {
			conn = session.connection();
			
			/** 创建预编译语句对象*/
			stmt = conn.prepareStatement(sql);

			/** 组装sql语句的参数*/
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			
			/** 查询所有结果*/
			rset = stmt.executeQuery();
			// Rows are mapped exactly as in queryAllPmResourceForDepart, including the type labels
			// and the price lookup.
			while(rset.next()){
				 resDto = new PmResourceDto();
				 
				 resDto.setId(rset.getString("id"));
				 resDto.setCode(rset.getString("code"));
				 resDto.setName(rset.getString("name"));
				 resDto.setEmploye_code(rset.getString("employe_code"));
				 resDto.setEmployee_post(rset.getString("employee_post"));
				 resDto.setEmployee_mail(rset.getString("employee_mail"));
				 resDto.setEmployee_tel(rset.getString("employee_tel"));
				 resDto.setIs_active(rset.getString("is_active"));
				 resDto.setDescription(rset.getString("description"));
				 resDto.setParent_id(rset.getString("parent_id"));
				 
				 if("PERSON".equals(rset.getString("resource_type"))){
					resDto.setResource_type("人工");
				 }else if("NOTPERSON".equals(rset.getString("resource_type"))){
					resDto.setResource_type("非人工");
				 }else if("MATERIAL".equals(rset.getString("resource_type"))){
					resDto.setResource_type("材料");
				 }
				
				 resDto.setResource_unit(rset.getString("cateName"));
				 resDto.setCurrency_id(rset.getString("currency_id"));
				 resDto.setAllow_overtime(rset.getString("allow_overtime"));
				 resDto.setOvertime_factor(rset.getString("overtime_factor"));
				 resDto.setDefault_unit_time_num(rset.getString("default_unit_time_num"));
				 resDto.setAuto_calculation_num(rset.getString("auto_calculation_num"));
				 resDto.setCalculation_fee_from_num(rset.getString("calculation_fee_from_num"));
				 resDto.setUser_id(rset.getString("user_id"));
				 resDto.setTenant_id(rset.getString("tenant_id"));
				 resDto.setFrequency_define_id(rset.getString("frequency_define_id"));
				 resDto.setIs_plan(rset.getString("is_plan"));
				 resDto.setOriginal_id(rset.getString("original_id"));
				 resDto.setCreate_time(rset.getString("create_time"));
				 resDto.setMilestone_parent_id(rset.getString("milestone_parent_id"));
				 resDto.setUserName(rset.getString("user_name"));
				 resDto.setRoleName(rset.getString("roleName"));
				
				//查询资源对应的报价和其有效性日期
				dto = queryPriceAndDate(conn,resDto.getId());
				if(dto!=null){
					 resDto.setPrice_unit(dto.getPrice_unit());
				     resDto.setEffective_date(dto.getEffective_date());
				}
				
				list.add(resDto);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}

	/**
	 * Counts the rows the paged resource query would return over all pages, for the same sql1
	 * filter and tenant. The count runs over the joined rows, so a resource with several roles is
	 * counted once per role, just as it appears in the list. Returns 0 when nothing matches or a
	 * SQLException occurs.
	 */
	@Override
	public int getTotalPmResourceForDepartId(String sql1) {
		Session session = getPMSession();
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null; 
		// The FROM and JOIN part matches the paged query, and sql1 must start with a space and a
		// where clause because " and rd.tenant_id=?" follows it.
		String sql = new StringBuilder("select  count(*) from (select ca.`name` as cateName,r.id,r.code,r.name,r.employe_code,r.employee_post,"
				+ "r.employee_mail,r.employee_tel,r.is_active,r.description,r.parent_id,r.resource_type,"
				+ "r.resource_unit,r.currency_id,r.allow_overtime,r.overtime_factor,r.default_unit_time_num,"
				+ "r.auto_calculation_num,r.calculation_fee_from_num,r.user_id,r.tenant_id,r.frequency_define_id,"
				+ "r.is_plan,r.original_id,r.create_time,r.milestone_parent_id,u.user_name,pr.name as roleName "
				+ "from pm_resource r LEFT JOIN pm_category ca on ca.id=r.resource_unit "
				+ "LEFT JOIN pm_resource_ref_role rr on r.id=rr.resource_id LEFT JOIN pm_resource_roles pr on rr.role_id=pr.id "
				+ "LEFT JOIN sys_user u on r.user_id=u.id) as resource "
				+ "INNER JOIN pm_depart_ref_resouce dr on dr.resource_id=resource.id "
				+ "INNER JOIN pm_resource_department rd on rd.id=dr.depart_id").append(sql1).append(" and rd.tenant_id=?").toString();
	
		int num = 0;
		
		try {
		    conn = session.connection();
		    
		    /** 创建预编译语句对象*/
		    stmt = conn.prepareStatement(sql);
		    
		    /** 组装sql语句的参数*/
		    stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
		    
		    /** 执行sql语句查询所有*/
		    rset = stmt.executeQuery();
		    
		    /** 遍历查询结果*/
		    while(rset.next()){
		    	// count(*) yields exactly one row, so the loop reads it once.
		    	num = rset.getInt(1);
		    }
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rset, stmt, conn, session);
		}
		return num;
	}
	
	/**
	 * 查询有效性日期最大的记录  <br/>
	 * @param conn<br/>
	 * @param resourceId<br/>
	 */
	@Override
	public PmResourceDto queryPriceAndDate(Connection conn,String resourceId){
		PmResourceDto dto = null;
		PreparedStatement stmt = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Rows come back in ascending effective_date order, and the loop keeps only the last one,
		// so the latest date wins: with dates d1 earlier than d2, the dto carries d2 and its
		// price.
		String sql = "select effective_date as ndate,price_unit from pm_res_quantity_price where resource_id=? ORDER BY effective_date";
		ResultSet rset = null;
		String date = "";
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, resourceId);
			rset = stmt.executeQuery();
			while(rset.next()){
				// A fresh dto is made for every row; if the latest row has a null or empty date, a
				// dto with neither field set is returned rather than null.
				dto = new PmResourceDto();
				date = rset.getString("ndate");
				if(date!=null && !"".equals(date)){
					// Parsing and formatting again with yyyy-MM-dd normalises the value to the day
					// alone, dropping any time part.
					dto.setEffective_date(sdf.format(sdf.parse(date)));
					dto.setPrice_unit(rset.getString("price_unit"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Only the result set and statement are closed; the connection belongs to the caller,
			// which is still reading its own result set on it.
			closeSession(rset, stmt, null, null);
		}
		return dto;
	}
	
	/**
	 * 选中资源分配到对应部门    <br/>
	 * @param departId<br/>
	 * @param list<br/>
	 */
	@Override
	public boolean chooseResourceForDepartment(String departId,
			List<PmResourceDto> list) {
		boolean flag = true;
    	Session session = getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	String sql = "INSERT into pm_depart_ref_resouce(id,resource_id,depart_id) VALUES(?,?,?)";
    	
    	try {
    		conn = session.connection();
    		
    		stmt = conn.prepareStatement(sql);
    		
    		// One insert per resource goes into a single batch, each with a new link id, all for
    		// the same department.
    		for(PmResourceDto pdDto : list){
    			stmt.setString(1, UUUid.getUUID());
    			stmt.setString(2, pdDto.getId());
    			stmt.setString(3, departId);
    			stmt.addBatch();
    		}
    		int[] leng = stmt.executeBatch();
    		//修改资源为选中状态
    		if(updateResourceSelected(conn,list)){
    			// executeBatch gives one update count per batched command, so the lengths match
    			// when every insert ran.
    			if(leng.length==list.size()){
    				conn.commit();
    			}
    		}else{
    			flag = false;
    		}
		} catch (SQLException e) {
			flag = false;
			// Rolls back whatever the batch wrote since the last commit on this connection.
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally{
			closeSession(null, stmt, conn, session);
		}
		return flag;
	}
	
	/**
	 * 更改选中资源状态为选中   <br/>
	 * @param conn<br/>
	 * @param list<br/>
	 */
	@Override
	public boolean updateResourceSelected(Connection conn,
			List<PmResourceDto> list) {
		boolean flag = true;
		PreparedStatement stmt = null;
		// selected=1 is what keeps a resource out of queryAllPmResourceByDepart, which lists only
		// selected=0.
		String sql = "update pm_resource set selected=1 where id=?";
		
		try {
			stmt = conn.prepareStatement(sql);
			for(PmResourceDto pdDto : list){
				stmt.setString(1, pdDto.getId());
				stmt.addBatch();
			}
			int[] leng = stmt.executeBatch();
			if(leng.length==list.size()){
				// Commits the caller's connection, so every pending change on it, not only these
				// updates, becomes permanent.
				conn.commit();
			}
		} catch (SQLException e) {
			flag = false;
			// The rollback also acts on the caller's connection, undoing the caller's uncommitted
			// batch as well.
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally{
			// Only the statement is closed; the caller still owns and closes the connection.
			closeSession(null, stmt, null, null);
		}
		return flag;
	}
	
	/** 
	 * 查找部门对应的未选中资源<br/>
	 * @param sql1<br/>		
	 */
	@Override
	public List<PmResourceDto> queryAllPmResourceByDepart(String sql1) {
		Session session = getPMSession();
		List<PmResourceDto> list = new ArrayList<PmResourceDto>();
		PmResourceDto resDto = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null; 
		// Lists the tenant's resources that are not assigned (selected=0), with no department join
		// and no price lookup. sql1 follows "where selected=0 " directly, so it must be empty or
		// start with an and condition.
		String sql = new StringBuilder("select r.id,r.code,r.name,r.employe_code,r.employee_post,"
				+ "r.employee_mail,r.employee_tel,r.is_active,r.description,r.parent_id,r.resource_type,"
				+ "r.resource_unit,r.currency_id,r.allow_overtime,r.overtime_factor,r.default_unit_time_num,"
				+ "r.auto_calculation_num,r.calculation_fee_from_num,r.user_id,r.tenant_id,r.frequency_define_id,"
				+ "r.is_plan,r.original_id,r.create_time,r.milestone_parent_id,u.user_name,pr.name as roleName,"
				+ "ca.`name` as cateName from pm_resource r LEFT JOIN pm_category ca on ca.id=r.resource_unit "
				+ "LEFT JOIN pm_resource_ref_role rr on r.id=rr.resource_id LEFT JOIN pm_resource_roles pr on rr.role_id=pr.id "
				+ "LEFT JOIN sys_user u on r.user_id=u.id where selected=0 ").append(sql1).append(" and r.tenant_id=?").toString();
		try {
			conn = session.connection();
			
			/** 创建预编译语句对象*/
			stmt = conn.prepareStatement(sql);
			
			/** 组装sql语句的参数*/
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			
			/** 查询所有结果 */
			rset = stmt.executeQuery();
			while(rset.next()){
				resDto = new PmResourceDto();
				resDto.setId(rset.getString("id"));
				resDto.setCode(rset.getString("code"));
				resDto.setName(rset.getString("name"));
				resDto.setEmploye_code(rset.getString("employe_code"));
				resDto.setEmployee_post(rset.getString("employee_post"));
				resDto.setEmployee_mail(rset.getString("employee_mail"));
				resDto.setEmployee_tel(rset.getString("employee_tel"));
				resDto.setIs_active(rset.getString("is_active"));
				resDto.setDescription(rset.getString("description"));
				resDto.setParent_id(rset.getString("parent_id"));
				if("PERSON".equals(rset.getString("resource_type"))){
					resDto.setResource_type("人工");
				}else if("NOTPERSON".equals(rset.getString("resource_type"))){
					resDto.setResource_type("非人工");
				}else if("MATERIAL".equals(rset.getString("resource_type"))){
					resDto.setResource_type("材料");
				}
				resDto.setResource_unit(rset.getString("cateName"));
				resDto.setCurrency_id(rset.getString("currency_id"));
				resDto.setAllow_overtime(rset.getString("allow_overtime"));
				resDto.setOvertime_factor(rset.getString("overtime_factor"));
				resDto.setDefault_unit_time_num(rset.getString("default_unit_time_num"));
				resDto.setAuto_calculation_num(rset.getString("auto_calculation_num"));
				resDto.setCalculation_fee_from_num(rset.getString("calculation_fee_from_num"));
				resDto.setUser_id(rset.getString("user_id"));
				resDto.setTenant_id(rset.getString("tenant_id"));
				resDto.setFrequency_define_id(rset.getString("frequency_define_id"));
				resDto.setIs_plan(rset.getString("is_plan"));
				resDto.setOriginal_id(rset.getString("original_id"));
				resDto.setCreate_time(rset.getString("create_time"));
				resDto.setMilestone_parent_id(rset.getString("milestone_parent_id"));
				resDto.setUserName(rset.getString("user_name"));
				resDto.setRoleName(rset.getString("roleName"));
				list.add(resDto);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rset, stmt, conn, session);
		}
		return list;
	}
	
	/**
	 * 选中资源移动到未选中资源中    <br/>
	 * @param list<br/>
	 */
	@Override
	public boolean removeResourceForDepartment(List<PmResourceDto> list) {
		boolean flag = true;
    	Session session = getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	// Deletes every department link of each listed resource, whatever the department.
    	String sql = "delete from pm_depart_ref_resouce where resource_id=?";
    	
    	try {
    		conn = session.connection();
    		stmt = conn.prepareStatement(sql);
    		
    		//删除资源的部门关联，再将资源改为未选中状态
    		for(PmResourceDto pdDto : list){
    			stmt.setString(1, pdDto.getId());
    			stmt.addBatch();
    		}
    		int[] leng = stmt.executeBatch();
    		// Resets selected to 0 on the same connection; the helper commits it, which also
    		// commits the deletes above.
    		if(updateResourceSelect(conn,list)){
    			if(leng.length==list.size()){
    				conn.commit();
    			}
    		}else{
    			flag = false;
    		}
		} catch (SQLException e) {
			flag = false;
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally{
			closeSession(null, stmt, conn, session);
		}
		return flag;
	}
	
	/**
	 * 更改选中资源状态为未选中   <br/>
	 * @param conn<br/>
	 * @param list<br/>
	 */
	@Override
	public boolean updateResourceSelect(Connection conn,
			List<PmResourceDto> list) {
		boolean flag = true;
		PreparedStatement stmt = null;
		// selected=0 makes these resources show up again in queryAllPmResourceByDepart.
		String sql = "update pm_resource set selected=0 where id=?";
		
		try {
			stmt = conn.prepareStatement(sql);
			for(PmResourceDto pdDto : list){
				stmt.setString(1, pdDto.getId());
				stmt.addBatch();
			}
			int[] leng = stmt.executeBatch();
			if(leng.length==list.size()){
				// Commits the caller's connection along with any work already pending on it.
				conn.commit();
			}
		} catch (SQLException e) {
			flag = false;
			connRollBack(e, conn, null);
			e.printStackTrace();
		} finally{
			// Only the statement is closed; the connection stays with the caller.
			closeSession(null, stmt, null, null);
		}
		return flag;
	}
	
    /**
     * 检查部门代码已存在
     * @param sql1
     */
	@Override
	public boolean checkDepartCode(String sql1) {
		Session session = getPMSession();
    	Connection conn = null;
    	PreparedStatement stmt = null;
    	ResultSet rset = null;
    	// sql1 is placed straight after the table name and before " and tenant_id=?", so it must
    	// be a where clause.
    	String sql = new StringBuilder("SELECT * from pm_resource_department ").append(sql1).append(" and tenant_id=?").toString();
		
    	try {
			conn = session.connection();
			stmt = conn.prepareStatement(sql);
			
			/** 组装sql语句的参数*/
			stmt.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			
		    rset = stmt.executeQuery();
			
			// One row is enough to report that the code exists; the rows themselves are not read.
			if(!rset.next()){
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// An SQL error reads to the caller the same as a code that does not exist.
			return false;
		} finally{
			// Runs on the early returns as well, so result set, statement, connection and session
			// are always released.
			closeSession(rset, stmt, conn, session);
		}
		return true;
	}
}
