/*
 * Wraps a single TaskDto under the property name project.
 */
package com.ixvavex.pm.webservice.dto;

import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

public class PPMPlanForFlow {
	
	private TaskDto project;

	public TaskDto getProject() {
		return project;
	}

	public void setProject(TaskDto project) {
		this.project = project;
	}

}
