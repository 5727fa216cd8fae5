package com.ixvavex.pm.projectplan.plan.service;

import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

import java.util.List;

public interface ImportXMLService {

    /**
     * Takes only the project id. No XML content is passed in.
     */
    List<TaskDto> importXML(String projectId);
}
