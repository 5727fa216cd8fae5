/*
 * Contract for requirement documents: reading a project's tree, add, update and delete, the edit
 * lock, renaming, and turning an uploaded file into stored HTML.
 */
package com.ixvavex.pm.projectplan.reqmanage.service;

import com.ixvavex.pm.projectplan.reqmanage.dto.RequirementsManagementDto;

import java.util.List;

public interface IRequirementsManagementService {
	/**
	 * In the implementation shown, this returns only the top-level nodes, with descendants reached
	 * through their children lists.
	 */
	List<RequirementsManagementDto> getRequirementsManagementTree(String projectId);

	RequirementsManagementDto addRequirementsManagement(RequirementsManagementDto rmDto, String doIt);

	RequirementsManagementDto updateRequirementsManagement(RequirementsManagementDto rmDto);

	RequirementsManagementDto deleteRequirementsManagement(RequirementsManagementDto rmDto);

	String getRequirementsEditStatus(RequirementsManagementDto rmDto);

	RequirementsManagementDto updateRequirementsEditStatusForEdit(RequirementsManagementDto rmDto);
	
	String getEditorStatus(RequirementsManagementDto rmDto); 

	String unLockEditStatus(RequirementsManagementDto rmDto); 

	boolean updateName(String name, String id);
	
	/**
	 * The implementation returns true only when the bytes are saved, converted and the resulting
	 * text is stored against id.
	 */
	boolean fileToHtml(byte[] bytes, String fileName, String fileType, String id);
}
