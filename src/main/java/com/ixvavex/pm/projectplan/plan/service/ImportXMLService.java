/*
 * Contract for loading a schedule from XML, either as a TaskDto list by project id or as a project
 * DTO by path.
 */
package com.ixvavex.pm.projectplan.plan.service;

import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.plan.dto.ProjectForXmlDto;

import java.util.List;

public interface ImportXMLService {

    List<TaskDto> importXML(String projectId);

	public ProjectForXmlDto xmlToProject(String path);

}
