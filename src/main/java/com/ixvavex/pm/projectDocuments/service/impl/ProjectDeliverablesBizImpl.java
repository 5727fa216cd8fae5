/*
 * Implements the document service by pure delegation. Each method passes its arguments to the
 * matching IProjectDeliverablesDao method and returns that result unchanged, with no validation,
 * caching or transaction handling of its own.
 */
package com.ixvavex.pm.projectDocuments.service.impl;

import com.ixvavex.pm.projectDocuments.dao.IProjectDeliverablesDao;
import com.ixvavex.pm.projectDocuments.dao.impl.ProjectDeliverablesDaoImp;
import com.ixvavex.pm.projectDocuments.dto.AllprojectDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDto;
import com.ixvavex.pm.projectDocuments.service.IProjectDeliverablesBiz;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;

import java.util.List;

public class ProjectDeliverablesBizImpl implements IProjectDeliverablesBiz {

	/**
	 * Each instance creates its own ProjectDeliverablesDaoImp when it is constructed. Nothing
	 * injects or replaces it, so using a different DAO means changing this line.
	 */
	IProjectDeliverablesDao iProjectDeliverablesDao=new ProjectDeliverablesDaoImp();
	
	/**
	 * The parameter named parentId is handed to the DAO's second parameter, which the DAO
	 * interface names flag.
	 */
	@Override
	public List<ProjectDocumentDto> getProjectDeliverablesByProjectId(final String projectId, final String parentId) {
		return iProjectDeliverablesDao.getProjectDeliverablesByProjectId(projectId, parentId);
	}

	@Override
	public List<ProjectDocumentDto> getDocByParentId(final String parentId) {
		return iProjectDeliverablesDao.getDocByParentId(parentId);
	}
	
	/**
	 * editProductDeliverables and updateProductDeliverables reach separate DAO methods, so how
	 * their updates differ is decided in the DAO.
	 */
	@Override
	public int editProductDeliverables(
			final ProjectDocumentDto productDeliverablesDto) {
		return iProjectDeliverablesDao.editProductDeliverables(productDeliverablesDto);
	}

	@Override
	public int deleteProductDeliverables(final ProjectDocumentDto productDeliverablesDto) {
		return iProjectDeliverablesDao.deleteProductDeliverables(productDeliverablesDto);
	}
	
	@Override
	public int updateProductDeliverables(
			final ProjectDocumentDto productDeliverablesDto) {
		return iProjectDeliverablesDao.updateProductDeliverables(productDeliverablesDto);
	}

	@Override
	public int insertProjectDoc(final ProjectDocumentDto productDeliverablesDto) {
		return iProjectDeliverablesDao.insertProjectDoc(productDeliverablesDto);
	}

	@Override
	public int clockProject(final ProjectDocumentDto productDeliverablesDto) {
		return iProjectDeliverablesDao.clockProject(productDeliverablesDto);
	}

	/**
	 * Returns the DTO that the DAO hands back, which need not be the object passed in.
	 */
	@Override
	public ProjectDocumentDto addNode(
			final ProjectDocumentDto productDeliverablesDto) {
		return iProjectDeliverablesDao.addNode(productDeliverablesDto);
	}

	@Override
	public int changeNodeName(final ProjectDocumentDto productDeliverablesDto) {
		return iProjectDeliverablesDao.changeNodeName(productDeliverablesDto);
	}

	/**
	 * Deletes without consulting isNodeHasChild, so a caller that must not remove nodes with
	 * children has to call that method first.
	 */
	@Override
	public int deleteNode(final String nodeId) {
		return iProjectDeliverablesDao.deleteNode(nodeId);
	}

	@Override
	public int isNodeHasChild(final String nodeId) {
		return iProjectDeliverablesDao.isNodeHasChild(nodeId);
	}

	@Override
	public List<AllprojectDto> getProjectList() {
		return iProjectDeliverablesDao.getProjectList();
	}

	@Override
	public List<ProjectDocumentDto> getdocStructureList() {
		return iProjectDeliverablesDao.getdocStructureList();
	}

	/**
	 * The DAO interface names this parameter project; the value passes through as is.
	 */
	@Override
	public ProjectDto getSingleProject(final String projectId) {
		return iProjectDeliverablesDao.getSingleProject(projectId);
	}

	@Override
	public List<AssignDocDto> getTaskDocById(final String TaskId) {
		return iProjectDeliverablesDao.getTaskDocById(TaskId);
	}

	/**
	 * assignDoc and cancelAssign both take an AssignDocDto and return the DAO's int result without
	 * interpreting it.
	 */
	@Override
	public int assignDoc(final AssignDocDto assignDto) {
		return iProjectDeliverablesDao.assignDoc(assignDto);
	}
	
	@Override
	public int cancelAssign(final AssignDocDto assignDto) {
		return iProjectDeliverablesDao.cancelAssign(assignDto);
	}

	@Override
	public List<ProjectDocumentDto> getDocUrlListByProjectId(final String projectId) {
		return iProjectDeliverablesDao.getDocUrlListByProjectId(projectId);
	}

	/**
	 * Takes no arguments, so any narrowing of the returned list happens inside the DAO.
	 */
	@Override
	public List<ProjectDocumentDto> getMyDocByProjectId() {
		return iProjectDeliverablesDao.getMyDocByProjectId();
	}

	@Override
	public boolean isCurrentProjectComplete(final String projectId) {
		return iProjectDeliverablesDao.isCurrentProjectComplete(projectId);
	}

	@Override
	public List<ResourceDto> getResourceByTaskId(final String taskId) {
		return iProjectDeliverablesDao.getResourceByTaskId(taskId);
	}

	/**
	 * Like every other method here, this returns the DAO's list unchanged, including null if the
	 * DAO returns null.
	 */
	@Override
	public List<AssignDocDto> getAllassignByDocstructId(final String DocstructId) {
		return iProjectDeliverablesDao.getAllassignByDocstructId(DocstructId);
	}

}
