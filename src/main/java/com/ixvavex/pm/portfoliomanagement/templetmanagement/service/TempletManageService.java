/*
 * Service contract that TempletManageAction calls for project templates. It covers template
 * listing and deletion, project-to-XML conversion, XML and plan import from raw bytes, file
 * export, building a project from XML on a caller's connection, EPS and project reads, and
 * template updates.
 */
package com.ixvavex.pm.portfoliomanagement.templetmanagement.service;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ExportFileDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ProjectTemplateDto;

import java.sql.Connection;
import java.util.List;

public interface TempletManageService {

	List<ProjectTemplateDto> getProjectTemplet(String projectId);
	/**
	 * 获取未导出计划的项目
	 */
	List<ProjectTemplateDto> getNullProjectTemplet();

	int transformProToXml(String projectId);

	int deleteTemplate(List<ProjectTemplateDto> deleteList);

	/**
	 * The name is passed along with the raw bytes, and the int result is returned as is.
	 */
	int importXml(byte[] dataByte, String name);

	ExportFileDto exportFiles(List<ProjectTemplateDto> exportList);

	/**
	 * The caller provides the connection and realPath, and failures come back as Exception.
	 */
	void createProjectByXml(ProjectTable project, Connection conn,String realPath) throws Exception;

	List<EpsForPortDto> getAllEpsAndProject();
	List<EpsForPortDto> getAllEpsAndProject(String id);


	/**
	 * Returns a boolean, while the DAO's updateTem returns an int.
	 */
	boolean updateTem(ProjectTemplateDto dto);

	/**
	 * This has the same byte-and-name shape as importXml but is a separate operation.
	 */
	int importPlan(byte[] dataByte, String name);
}
