/*
 * Reads dashboard data over JDBC: the current tenant's EPS nodes, the task dates of tasks with
 * person resources, weekday working hours from each EPS default calendar, and daily timesheet
 * totals. getAllEpsDto takes its connection from its own Hibernate session and passes all four
 * handles to closeSession. The three project-list queries use the caller's Connection and pass
 * null for connection and session, so the caller opens and releases it. Those three add one
 * placeholder per project id joined by OR and bind the ids in list order. They wrap any failure in
 * a RuntimeException and return null, not an empty result, for a null or empty list.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.dao.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.dashboard.dao.ProjectRescourceCurveDao;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDateDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

public class ProjectRescourceCurveDaoImpl extends BaseDAO implements ProjectRescourceCurveDao{
    @Override
    public List<EpsDto> getAllEpsDto(Boolean isRoot) {
		PreparedStatement ps = null;
		String sql = null;
		// isRoot selects top-level EPS rows (parent_id null) or all the others; a null isRoot
		// throws NullPointerException on unboxing before any session is opened.
		if (isRoot) {
			sql = "select id,name,eps_type,parent_id from pm_eps where parent_id is null and isDelete=0 and tenant_id=?";
		}else {
			sql = "select id,name,eps_type,parent_id from pm_eps where parent_id is not null and isDelete=0 and tenant_id=?";
		}
		List<EpsDto> returnList = new ArrayList<EpsDto>();
		ResultSet rs = null;
		Session session = this.getPMSession();
		Connection conn = session.connection();
		EpsDto temp = null;
		try {
			ps = conn.prepareStatement(sql);
			// The single parameter, tenant_id, is bound to the string form of the login user
			// summary's getManager() value, so only that tenant's rows come back.
			ps.setString(1, LoginSession.getinstance().getLoginUserSummary().getManager().toString());
			rs = ps.executeQuery();
			while (rs.next()) {
				temp = new EpsDto();
				temp.setId(rs.getString(1));
				temp.setName(rs.getString(2));
				temp.setType(rs.getString(3));
				temp.setParentId(rs.getString(4));
				returnList.add(temp);
			}
			return returnList;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeSession(rs, ps, conn, session);
		}
		return returnList;
    }
    
	@Override
	public List<ResourceDateDto> getResourceDateDtoListByProjectIdList(
			List<String> projectIdList, Connection conn) {
		PreparedStatement ps = null;
		StringBuilder sql = new StringBuilder();
		sql.append("select a.expect_start_date,a.expect_complete_date,");
		sql.append("a.actual_start_date,a.actual_complete_date,a.project_id ");
		sql.append("from pm_task a inner join pm_task_resources b on b.task_id=a.id ");
		// The inner join keeps tasks with at least one resource, and the where test on
		// c.resource_type drops rows whose resource is missing or not PERSON, so a task with two
		// PERSON resources appears twice.
		sql.append("left join pm_resource c on c.id = b.resource_id where c.resource_type='PERSON'");
		if (projectIdList != null && projectIdList.size()>0) {
			sql.append(" and (");
			for (String id : projectIdList) {
				sql.append(" a.project_id=? or ");
			}
			// Each id appended ' a.project_id=? or ', so cutting the last 4 characters removes the
			// trailing ' or ' before the bracket closes; for ids [p1, p2] the tail becomes ' and (
			// a.project_id=? or  a.project_id=?)'.
			sql = new StringBuilder(sql.substring(0, sql.length()-4)).append(")");
			ResultSet rs = null;
			List<ResourceDateDto> returnList = new ArrayList<ResourceDateDto>();
			ResourceDateDto temp = null;
			try {
				ps = conn.prepareStatement(sql.toString());
				for (int i = 0; i < projectIdList.size(); i++) {
					ps.setString(i + 1, projectIdList.get(i));
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					temp = new ResourceDateDto();
					temp.setExpectStart(rs.getDate(1));
					temp.setExpectEnd(rs.getDate(2));
					temp.setActualStart(rs.getDate(3));
					temp.setActualEnd(rs.getDate(4));
					temp.setProjectId(rs.getString(5));
					returnList.add(temp);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				closeSession(rs, ps, null, null);
			}
			return returnList;
		}
		return null;
	}
	
	@Override
	public Map<String,Map<Integer,Double>> getCalendarByProjectIdList(List<String> projectIdList,
			Connection conn) {
		PreparedStatement ps = null;
		StringBuilder sql = new StringBuilder();
		// Each EPS row is joined through its default calendar to that calendar's weekdays and
		// their day hours; rows without def_calendar are excluded by the where clause.
		sql.append("SELECT a.id,c.week_day,d.hours FROM pm.pm_eps ");
		sql.append("a left join pm_calendar b on a.def_calendar = b.id ");
		sql.append("left join pm_calendar_week c on b.id=c.calendar_id left join pm_calendar_day d on c.id=d.week_id where a.def_calendar is not null");
		if (projectIdList != null && projectIdList.size()>0) {
			sql.append(" and (");
			for (String id : projectIdList) {
				sql.append(" a.id=? or ");
			}
			sql = new StringBuilder(sql.substring(0, sql.length()-4)).append(")");
			ResultSet rs = null;
			//<projectId,<dayWeek,hours>>
			Map<String,Map<Integer,Double>> returnMap = new HashMap<String,Map<Integer,Double>>();
			Map<Integer,Double> dayWeekMap = null;
			try {
				ps = conn.prepareStatement(sql.toString());
				for (int i = 0; i < projectIdList.size(); i++) {
					ps.setString(i + 1, projectIdList.get(i));
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					// Rows are grouped by EPS id into one inner map, created the first time the id
					// is seen; a repeated week_day for the same id overwrites the earlier hours.
					if (returnMap.containsKey(rs.getString(1))) {
						dayWeekMap = returnMap.get(rs.getString(1));
					}else {
						dayWeekMap = new HashMap<Integer,Double>();
						returnMap.put(rs.getString(1), dayWeekMap);
					}
					// getInt and getFloat return 0 for SQL NULL, so a calendar with no week or day
					// rows yields the entry 0 -> 0.0; hours pass through float before widening to
					// Double.
					dayWeekMap.put(rs.getInt(2), Double.valueOf(rs.getFloat(3)));
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				closeSession(rs, ps, null, null);
			}
			return returnMap;
		}
		return null;
	}
	
	@Override
	public Map<Date,BigDecimal> getTimeSheetsByProjectIdList(List<String> projectIdList,
			Connection conn) {
		PreparedStatement ps = null;
		StringBuilder sql = new StringBuilder();
		sql.append("select pt.report_date_time,sum(pt.normal_duration) alldur ");
		// Starting from 'where 1=0' keeps the condition false until the project tests are ORed on,
		// so every id adds the same ' p.project_id=? or ' text.
		sql.append("from pm_timesheets pt LEFT JOIN pm_task p on pt.task_id=p.id where 1=0 ");
		if (projectIdList != null && projectIdList.size()>0) {
			sql.append("or ");
			for (String id : projectIdList) {
				sql.append(" p.project_id=? or ");
			}
			// Dropping the last 4 characters removes the trailing ' or '; for one id the query
			// ends 'where 1=0 or  p.project_id=? GROUP BY pt.report_date_time'.
			sql = new StringBuilder(sql.substring(0, sql.length()-4));
			sql.append(" GROUP BY pt.report_date_time");
			ResultSet rs = null;
			Map<Date,BigDecimal> sheetsDateMap = new HashMap<Date,BigDecimal>();
			try {
				ps = conn.prepareStatement(sql.toString());
				for (int i = 0; i < projectIdList.size(); i++) {
					ps.setString(i + 1, projectIdList.get(i));
				}
				rs = ps.executeQuery();
				while (rs.next()) {
					// Keys are report dates and values are normal_duration summed over all listed
					// projects together, not per project.
					sheetsDateMap.put(rs.getDate(1),rs.getBigDecimal(2));
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				closeSession(rs, ps, null, null);
			}
			return sheetsDateMap;
		}
		return null;
	}

}
