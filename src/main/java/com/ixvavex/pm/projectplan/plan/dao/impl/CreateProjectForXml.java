/*
 * Reads two pieces of project data for XML export over a JDBC connection supplied by the caller:
 * the task codes of the project's code group, and the flat list of document structure nodes. Each
 * method prepares one parameterised query, maps rows to DTOs, and closes only its own statement,
 * leaving the connection open for further calls.
 */
package com.ixvavex.pm.projectplan.plan.dao.impl;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 导出项目 XML 时读取的项目数据：任务代码、文档结构。使用调用者的连接，不关闭它。
 */
public class CreateProjectForXml {

	/**
	 * 项目所用任务代码分组下的任务代码
	 */
	public List<PmTaskCodeDto> getTaskCodeList(String projectId, Connection conn) throws SQLException {
		// The inner join keeps only codes whose define_id equals the project's taskcodedefine_id.
		// An unknown project, or one with no matching codes, yields an empty list, not null.
		String sql = "SELECT ptc.id,ptc.code,ptc.description,ptc.define_id FROM pm_project_info ppi inner join pm_task_codes ptc on ppi.taskcodedefine_id=ptc.define_id WHERE ppi.project_id=?";
		List<PmTaskCodeDto> list = new ArrayList<PmTaskCodeDto>();
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			stmt.setString(1, projectId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				PmTaskCodeDto dto = new PmTaskCodeDto();
				dto.setId(rs.getString("id"));
				dto.setCode(rs.getString("code"));
				dto.setDescription(rs.getString("description"));
				dto.setDefine_id(rs.getString("define_id"));
				list.add(dto);
			}
		} finally {
			// Runs in finally, so the statement is closed even when reading fails. Under JDBC,
			// closing a statement also closes its open ResultSet.
			stmt.close();
		}
		return list;
	}

	/**
	 * 项目的文档结构节点
	 */
	public List<ProjectDocumentDto> getDocstruct(String projectId, Connection conn) throws SQLException {
		// No ORDER BY, so rows come back in no set order. Only id, nodeName and parentId are
		// filled, and any nesting must be built from parentId.
		String sql = "SELECT id,nodeName,parentId FROM pm_projectDocumentStructure WHERE projectId=?";
		List<ProjectDocumentDto> list = new ArrayList<ProjectDocumentDto>();
		PreparedStatement stmt = conn.prepareStatement(sql);
		try {
			stmt.setString(1, projectId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				ProjectDocumentDto dto = new ProjectDocumentDto();
				dto.setId(rs.getString("id"));
				dto.setNodeName(rs.getString("nodeName"));
				dto.setParentId(rs.getString("parentId"));
				list.add(dto);
			}
		} finally {
			stmt.close();
		}
		return list;
	}
}
