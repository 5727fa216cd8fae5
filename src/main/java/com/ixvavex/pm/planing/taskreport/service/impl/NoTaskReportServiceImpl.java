/*
 * Implements the no-task report service by delegating to a NoTaskReportDao. Saving runs insert,
 * update and delete on one connection taken from the Hibernate session, so the three commit or
 * roll back together. The read and approval methods pass parameter fields straight to the DAO and
 * return its result.
 */
package com.ixvavex.pm.planing.taskreport.service.impl;

import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.planing.taskreport.dao.NoTaskReportDao;
import com.ixvavex.pm.planing.taskreport.dao.impl.NoTaskReportDaoImpl;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportParameterDto;
import com.ixvavex.pm.planing.taskreport.service.NoTaskReportService;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

public class NoTaskReportServiceImpl extends BaseDAO implements NoTaskReportService {
	
	private NoTaskReportDao ntrd = new NoTaskReportDaoImpl();
	
	/**
	 * 保存填报
	 */
	@Override
	public int saveTaskReport(NoTaskReportParameterDto parameterDto) {
		// Starts at 1 and drops to 0 if any DAO call returns something other than 1; all three
		// calls still run after an earlier one fails.
		int result = 1;
		Session session = getPMSession();
		Connection conn = session.connection();
		
		List<NoTaskReportDto> insertList = null;
		List<NoTaskReportDto> updateList = null;
		
		//insert List
		insertList = new ArrayList<NoTaskReportDto>();
		//update list
		updateList = new ArrayList<NoTaskReportDto>();
		
		//区分需要新建和更新的list
		for (NoTaskReportDto noTaskReportDto : parameterDto.getSaveList()) {
			// For example, three entries whose ids are empty, non-empty and null give one insert
			// and two updates.
			if (noTaskReportDto.getId() != null && noTaskReportDto.getId().isEmpty()) {
				insertList.add(noTaskReportDto);
			}else {
				updateList.add(noTaskReportDto);
			}
		}
		
		try {
			//insert填报任务
			if (ntrd.insertReport(conn, insertList, parameterDto.getProjectId())!=1) {
				result = 0;
			};
			//update填报任务
			if (ntrd.updateReport(conn, updateList, parameterDto.getProjectId())!=1) {
				result = 0;
			};
			//delete填报任务
			if (ntrd.deleteReport(conn, parameterDto.getDeleteList(), parameterDto.getProjectId())!=1) {
				result = 0;
			};
			
			//执行结果
			if (result > 0) {
				// The commit runs only if every DAO call returned 1.
				conn.commit();
			}else {
				// If insert returned 1 but update returned 0, result is 0 and all three changes
				// are undone here.
				conn.rollback();
			}
			
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			// The finally block still closes the connection and session before this 0 reaches the
			// caller.
			return 0;
		} finally {
			closeSession(null, null, conn, session);
		}
		
		return result;
	}
	
	/**
	 * 审批填报
	 */
	@Override
	public int approvalTaskReport(NoTaskReportParameterDto parameterDto) {
		// Approval reuses the save list as the entries to approve.
		return ntrd.approvalReport(parameterDto.getSaveList());
	}

	@Override
	public List<NoTaskReportDto> getMyReport(NoTaskReportParameterDto parameterDto) {
		return ntrd.getNoTaskReportList(parameterDto);
	}

	@Override
	public List<NoTaskReportDto> getReportByUserId(NoTaskReportParameterDto parameterDto) {
		return ntrd.getReportByUserId(parameterDto.getUserId(), parameterDto.getProjectId());
	}

	@Override
	public List<NoTaskReportDto> getMyApproval(NoTaskReportParameterDto parameterDto) {
		// Only the project id is passed, so this list is not narrowed by the parameter's user id,
		// unlike getReportByUserId.
		return ntrd.getMyApproval(parameterDto.getProjectId());
	}

	@Override
	public List<NoTaskReportDto> getMyReportHistory(NoTaskReportParameterDto parameterDto) {
		return ntrd.getMyReportHistory(parameterDto.getProjectId());
	}

}
