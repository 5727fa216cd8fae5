/*
 * Declares the data-access operations for project document trees, deliverables, document-to-task
 * assignments and project lookups. ProjectDeliverablesBizImpl holds one implementation and
 * forwards each service call to the method of the same name here, passing arguments and results
 * through unchanged.
 */
package com.ixvavex.pm.projectDocuments.dao;

import com.ixvavex.pm.projectDocuments.dto.AllprojectDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;

import java.util.List;

public interface IProjectDeliverablesDao {

	/**
	 * The second argument comes from the service layer, where the same value is named parentId,
	 * and is handed over unchanged.
	 */
	List<ProjectDocumentDto> getProjectDeliverablesByProjectId(final String projectId, final String flag);
	
	List<ProjectDocumentDto> getDocByParentId(final String parentId);

	int insertProjectDoc(ProjectDocumentDto projectDocumentDto);

	int updateProductDeliverables(final ProjectDocumentDto productDeliverablesDto);

	int deleteProductDeliverables(final ProjectDocumentDto productDeliverablesDto);
	
	ProjectDocumentDto addNode(final ProjectDocumentDto projectDocumentDto);

	int deleteNode(final String nodeId);

	int isNodeHasChild(final String nodeId);

	List<AllprojectDto> getProjectList();

	int changeNodeName(final ProjectDocumentDto projectDocumentDto);

	int clockProject(final ProjectDocumentDto projectDocumentDto);

	List<ProjectDocumentDto> getdocStructureList();

	ProjectDto getSingleProject(final String project);

	List<AssignDocDto> getTaskDocById(final String TaskId);

	int assignDoc(final AssignDocDto assignDto);
	
	int cancelAssign(final AssignDocDto assignDto);

	List<ProjectDocumentDto> getDocUrlListByProjectId(final String projectId);

	int editProductDeliverables(final ProjectDocumentDto productDeliverablesDto);

	List<ProjectDocumentDto> getMyDocByProjectId();

	boolean isCurrentProjectComplete(final String projectId);

	List<ResourceDto> getResourceByTaskId(final String taskId);

	List<AssignDocDto> getAllassignByDocstructId(final String DocstructId);

	/**
	 * Unlike the other methods, this one has no counterpart on IProjectDeliverablesBiz, so
	 * ProjectDeliverablesBizImpl never forwards to it.
	 */
	public List<ProjectDto> getTasksByProjectId(String project);

}
