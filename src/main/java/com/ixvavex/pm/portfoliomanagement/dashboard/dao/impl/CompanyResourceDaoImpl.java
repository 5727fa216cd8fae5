/*
 * Reads department, company and timesheet figures for the resource-congestion dashboard with plain
 * JDBC, returning lists or maps that group rows by report date or department id. Each id filter is
 * written as 1=0 followed by one "or column=?" per id, and the ids are then bound in the same
 * order, so an empty id list matches no rows. Methods without a Connection parameter open a PM
 * session, use its connection and close both in finally; methods given a Connection use the
 * caller's and close only their own result set and statement.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.CompanyResourceDao;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.CompanyResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.DepartmentInfoDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDateDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * 公司资源拥挤度数据访问层实现类
 */
public class CompanyResourceDaoImpl extends BaseDAO implements CompanyResourceDao {
	
	/**
	 * Returns top-level departments (null parentId) when isRoot is true and child departments
	 * otherwise, for the logged-in user's tenant; a null isRoot fails on unboxing before any query
	 * runs.
	 */
	@Override
	public List<PmDepartmentDto> getAllDepartment(Boolean isRoot) {
		PreparedStatement ps = null;
		String sql = null;
		if(isRoot){//所有父节点部门
			sql = "SELECT id,departName,parentId FROM pm.pm_resource_department WHERE parentId is null and tenant_id=?";
		}
		else{//所有子节点部门
			sql = "SELECT id,departName,parentId FROM pm.pm_resource_department WHERE parentId is not null and tenant_id=?";
		}
		ResultSet rs = null;
		org.hibernate.Session session = getPMSession();
		Connection conn = session.connection();
		List<PmDepartmentDto> returnList = new ArrayList<PmDepartmentDto>();
		PmDepartmentDto temp = null;
		try {
			ps = conn.prepareStatement(sql);
			// The single tenant_id placeholder is bound from the login session's getManager()
			// value, so results follow the current login.
			ps.setString(1,LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = ps.executeQuery();
			while(rs.next()){
				temp = new PmDepartmentDto();
				temp.setId(rs.getString(1));
				temp.setDepartName(rs.getString(2));
				temp.setParentId(rs.getString(3));
				returnList.add(temp);
			}
			return returnList;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeSession(rs, ps, conn, session);
		}
		return returnList;
	}

	/**
	 * Sums approved normal_duration per report date and department and groups the rows by date:
	 * rows (8, day1, D1) and (4, day1, D2) become {day1: [D1 with 8, D2 with 4]}.
	 */
	@Override
	public Map<Date, List<DepartmentInfoDto>> getDepartResList(List<String> departIdList, Connection conn) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT sum(a.normal_duration),a.report_date_time,d.id ");
		sql.append("FROM ");
		sql.append(" pm_resource_department d ");
		sql.append("left join ");
		sql.append("pm_depart_ref_resouce c on c.depart_id = d.id ");
		sql.append(" left join ");
		sql.append(" pm_resource b on b.id=c.resource_id ");
		sql.append("left join ");
		sql.append("pm_timesheets a on a.report_user = b.user_id ");
		// Testing a.approval_status here drops rows whose left join found no timesheet, so
		// departments without approved timesheets never appear.
		sql.append(" where a.approval_status='1' and (1=0 ");
		for (String id : departIdList) {
			sql.append(" or d.id=? ");
		}
		sql.append(") group by a.report_date_time ,d.id");
		
		ResultSet rs = null;
		Map<Date, List<DepartmentInfoDto>> returnMap = new HashMap<Date, List<DepartmentInfoDto>>();
		DepartmentInfoDto temp = null;
		PreparedStatement ps = null;
		List<DepartmentInfoDto> list = null;
		try {
			ps = conn.prepareStatement(sql.toString());
			int index = 1;
			for (String id : departIdList) {
				ps.setString(index++, id);
			}
			rs = ps.executeQuery();
			while(rs.next()){
				// The report date is the map key, so every department row of the same date lands
				// in one list.
				if(returnMap.containsKey(rs.getDate(2))){
					list = returnMap.get(rs.getDate(2));
				}
				else{
					list = new ArrayList<DepartmentInfoDto>();
					returnMap.put(rs.getDate(2), list);
				}
				temp = new DepartmentInfoDto();
				temp.setDuration(rs.getBigDecimal(1));
				temp.setId(rs.getString(3));
				list.add(temp);
			}
			return returnMap;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// Only this method's result set and statement go to closeSession; the caller's
			// connection is not passed.
			closeSession(rs, ps, null, null);
		}
	}

	/**
	 * Lists, per department id, the projects its resources are assigned to through tasks, each
	 * with the project's expected dates and the resource id.
	 */
	@Override
	public Map<String, List<EpsDto>> getEpsDtoByDepartIdList(List<String> departIdList, Connection conn) {
		StringBuilder sql = new StringBuilder();
		sql.append("select e.id,e.expected_start_date,");
		sql.append("e.expected_complete_date,b.id,a.depart_id ");
		sql.append("from ");
		sql.append(" pm_depart_ref_resouce a ");
		sql.append("left join ");
		sql.append("pm_resource b on a.resource_id = b.id ");
		sql.append("left join ");
		sql.append("pm_task_resources c on b.id=c.resource_id ");
		sql.append("left join ");
		sql.append("pm_task d on c.task_id=d.id ");
		sql.append("inner join ");
		// The inner join to pm_eps keeps only assignments whose task belongs to a project, so
		// resources without tasks are left out.
		sql.append("pm_eps e on d.project_id = e.id ");
		sql.append("where 1=0 ");
		for (String id : departIdList) {
			sql.append(" or a.depart_id=? ");
		}
		// Grouping by project and resource gives one entry per project-resource pair even when a
		// resource has several tasks in that project.
		sql.append(" group by e.id,b.id ");
		
		ResultSet rs = null;
		PreparedStatement ps = null;
		Map<String, List<EpsDto>> returnMap = new HashMap<String, List<EpsDto>>();
		List<EpsDto> returnList = null;
		EpsDto temp = null;
		try {
			ps = conn.prepareStatement(sql.toString());
			int index = 1;
			for (String id : departIdList) {
				ps.setString(index++, id);
			}
			rs = ps.executeQuery();
			while(rs.next()){
				if(returnMap.containsKey(rs.getString(5))){
					returnList = returnMap.get(rs.getString(5));
				}
				else{
					returnList = new ArrayList<EpsDto>();
					returnMap.put(rs.getString(5), returnList);
				}
				temp = new EpsDto();
				temp.setId(rs.getString(1));
				temp.setExpectStart(rs.getDate(2));
				temp.setExpectEnd(rs.getDate(3));
				temp.setResourceId(rs.getString(4));
				returnList.add(temp);
			}
			return returnMap;
		} catch (SQLException e) {
			// As in getAllDepartment, a SQLException is printed and the partly filled map is
			// returned.
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, null, null);
		}
		return returnMap;
	}

	/**
	 * Sums normal_duration per report date and company between startDate and endDate inclusive,
	 * keyed by date; both dates must be non-null since getTime is called on them.
	 */
	@Override
	public Map<Date, List<CompanyResDto>> getCompanyRes(Date startDate, Date endDate, List<String> companyIdList) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT sum(a.normal_duration),a.report_date_time,d.id ");
		sql.append("FROM ");
		sql.append("pm_timesheets a ");
		sql.append("left join ");
		sql.append("pm_resource b on a.report_user = b.user_id ");
		sql.append("left join ");
		sql.append("sys_user_company c on b.user_id = c.user_id ");
		sql.append("left join ");
		sql.append("pm_company d on d.id = c.company_id ");
		sql.append("where a.report_date_time>=? and a.report_date_time<=? and (1=0 ");
		for (String id : companyIdList) {
			sql.append(" or d.id=? ");
		}
		sql.append(" ) group by a.report_date_time,d.id ");
		
		ResultSet rs = null;
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		Map<Date, List<CompanyResDto>> returnMap = new HashMap<Date, List<CompanyResDto>>();
		List<CompanyResDto> returnList = null;
		CompanyResDto temp = null;
		try {
			ps = conn.prepareStatement(sql.toString());
			ps.setTimestamp(1, new Timestamp(startDate.getTime()));
			ps.setTimestamp(2, new Timestamp(endDate.getTime()));
			// Company ids start at placeholder 3 after the two date bounds; with two companies
			// they fill 3 and 4.
			int index = 3;
			for (String id : companyIdList) {
				ps.setString(index++, id);
			}
			rs = ps.executeQuery();
			while(rs.next()){
				if(returnMap.containsKey(rs.getDate(2))){
					returnList = returnMap.get(rs.getDate(2));
				}
				else{
					returnList = new ArrayList<CompanyResDto>();
					returnMap.put(rs.getDate(2), returnList);
				}
				temp = new CompanyResDto();
				temp.setDurationSum(rs.getBigDecimal(1));
				temp.setCompanyId(rs.getString(3));
				returnList.add(temp);
			}
			return returnMap;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			this.closeSession(rs, ps, conn, session);
		}
	}

	/**
	 * Gives one flat entry per report date, company and reporting user, with summed duration,
	 * company name, resource name and resource id, over the same inclusive range as getCompanyRes.
	 */
	@Override
	public List<CompanyResDto> getCompanyResList(Date startDate, Date endDate, List<String> companyIdList) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT sum(a.normal_duration),a.report_date_time,d.id,d.name,b.name,b.id,a.report_user ");
		sql.append("FROM ");
		sql.append("pm_timesheets a ");
		sql.append("left join ");
		sql.append("pm_resource b on a.report_user = b.user_id ");
		sql.append("left join ");
		sql.append("sys_user_company c on b.user_id = c.user_id ");
		sql.append("left join ");
		sql.append("pm_company d on d.id = c.company_id ");
		sql.append("where a.report_date_time>=? and a.report_date_time<=? and (1=0 ");
		for (String id : companyIdList) {
			sql.append(" or d.id=? ");
		}
		sql.append(" ) group by a.report_date_time,d.id,a.report_user ");
		
		ResultSet rs = null;
		Session session = getPMSession();
		Connection conn = session.connection();
		PreparedStatement ps = null;
		List<CompanyResDto> returnList = new ArrayList<CompanyResDto>();
		CompanyResDto temp = null;
		try {
			ps = conn.prepareStatement(sql.toString());
			ps.setTimestamp(1, new Timestamp(startDate.getTime()));
			ps.setTimestamp(2, new Timestamp(endDate.getTime()));
			int index = 3;
			for (String id : companyIdList) {
				ps.setString(index++, id);
			}
			rs = ps.executeQuery();
			while(rs.next()){
				temp = new CompanyResDto();
				temp.setDurationSum(rs.getBigDecimal(1));
				temp.setDate(rs.getDate(2));
				temp.setCompanyId(rs.getString(3));
				temp.setCompanyName(rs.getString(4));
				temp.setCompanyOrResName(rs.getString(5));
				temp.setResId(rs.getString(6));
				returnList.add(temp);
			}
			return returnList;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			this.closeSession(rs, ps, conn, session);
		}
	}

	/**
	 * Returns, per department id, every task assignment of its resources with the task's expected
	 * start, end and project id; with no grouping, a resource on three tasks yields three entries.
	 */
	@Override
	public Map<String, List<ResourceDateDto>> getDepartmentPlanDuration(List<String> departIdList, Connection conn) {
		Map<String,List<ResourceDateDto>> map  = new HashMap<String,List<ResourceDateDto>>();
		PreparedStatement ps = null;
		StringBuilder sql = new StringBuilder();
		sql.append("select d.expect_start_date,d.expect_complete_date,").
		append("a.depart_id,d.project_id from pm_depart_ref_resouce a ");
		sql.append(" left join pm_resource b on a.resource_id = b.id ");
		sql.append(" left join pm_task_resources c on b.id=c.resource_id ");
		sql.append(" left join pm_task d on c.task_id=d.id ");
		sql.append(" where 1=0 ");
		// A null or empty id list skips the query and returns an empty map.
		if(departIdList!=null&&departIdList.size()>0){
			for(String id : departIdList){
				sql.append(" or a.depart_id=?");
			}
			ResultSet rs = null;
			List<ResourceDateDto> returnList = new ArrayList<ResourceDateDto>();
			ResourceDateDto temp = null;
			try {
				ps = conn.prepareStatement(sql.toString());
				int index = 1;
				for(String id : departIdList){
					ps.setString(index++, id);
				}
				rs = ps.executeQuery();
				while(rs.next()){
					if(map.containsKey(rs.getString(3))){
						returnList = map.get(rs.getString(3));
					}
					else{
						returnList = new ArrayList<ResourceDateDto>();
						map.put(rs.getString(3), returnList);
					}
					temp = new ResourceDateDto();
					temp.setExpectStart(rs.getDate(1));
					temp.setExpectEnd(rs.getDate(2));
					temp.setDepartmentId(rs.getString(3));
					temp.setProjectId(rs.getString(4));
					returnList.add(temp);
				}
				return map;
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				closeSession(rs, ps, null, null);
			}
		}
		else{
			return map;
		}
	}
	
	/**
	 * Counts resources linked to each department; count(b.id) skips links with no matching
	 * resource row, and departments with no link rows are absent from the map rather than mapped
	 * to zero.
	 */
	@Override
	public Map<String, Integer> getDepartPersonCount(List<String> departIdList, Connection conn) {
		Map<String,Integer> map  = new HashMap<String,Integer>();
		PreparedStatement ps = null;
		StringBuilder sql = new StringBuilder();
		sql.append("select count(b.id),a.depart_id from pm_depart_ref_resouce a ");
		sql.append(" left join pm_resource b on a.resource_id = b.id ");
		sql.append("   where 1=0 ");
		if(departIdList!=null&&departIdList.size()>0){
			for(String id : departIdList){
				sql.append(" or a.depart_id=?");
			}
			sql.append(" group by a.depart_id");
			ResultSet rs = null;
			ResourceDateDto temp = null;
			try {
				ps = conn.prepareStatement(sql.toString());
				int index = 1;
				for(String id : departIdList){
					ps.setString(index++, id);
				}
				rs = ps.executeQuery();
				while(rs.next()){
					map.put(rs.getString(2), rs.getInt(1));
				}
				return map;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeSession(rs, ps, null, null);
			}
			return map;
		}
		else{
			return map;
		}
	}

}
