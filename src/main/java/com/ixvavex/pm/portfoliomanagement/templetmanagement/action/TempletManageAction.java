/*
 * Entry layer for project template management. Each method passes its arguments unchanged to a
 * TempletManageServiceImpl created with the action and returns the service result. It covers
 * listing templates, converting a project to XML, importing and exporting template files, building
 * a project from XML on a caller's connection, reading EPS and project data, and updating
 * templates.
 */
package com.ixvavex.pm.portfoliomanagement.templetmanagement.action;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ExportFileDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ProjectTemplateDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.service.TempletManageService;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.service.impl.TempletManageServiceImpl;

import java.sql.Connection;
import java.util.List;

public class TempletManageAction {
	
	/**
	 * The field is package-private and holds a new service implementation for each action
	 * instance.
	 */
	TempletManageService service = new TempletManageServiceImpl();

	public List<ProjectTemplateDto> getProjectTemplet(String projectId) {
		return service.getProjectTemplet(projectId);
	}

	/**
	 * 获取未导出计划的项目
	 */
	public List<ProjectTemplateDto> getNullProjectTemplet() {
		return service.getNullProjectTemplet();
	}

	public int transformProToXml(String projectId) {
		return service.transformProToXml(projectId);
	}

	public int deleteTemplate(List<ProjectTemplateDto> deleteList) {
		return service.deleteTemplate(deleteList);
	}

	/**
	 * The raw file bytes and the file name go to the service unparsed.
	 */
	public int importXml(byte[] dataByte, String name) {
		return service.importXml(dataByte,name);
	}

	public ExportFileDto exportFiles(List<ProjectTemplateDto> exportList) {
		return service.exportFiles(exportList);
	}

	/**
	 * The caller owns the connection and supplies realPath, and any exception passes straight back
	 * to the caller.
	 */
	public void createProjectByXml(ProjectTable project, Connection conn,String realPath) throws Exception {
		service.createProjectByXml(project, conn, realPath);
	}

	public List<EpsForPortDto> getAllEpsAndProject() {
		return service.getAllEpsAndProject();
	}
	/**
	 * This overload passes an id through to the service's matching overload.
	 */
	public List<EpsForPortDto> getAllEpsAndProject(String id) {
		return service.getAllEpsAndProject(id);
	}

	public boolean updateTem(ProjectTemplateDto dto) {
		return service.updateTem(dto);
	}

	public int importPlan(byte[] dataByte, String name) {
		return service.importPlan(dataByte,name);
	}
	
}
