/*
 * Forwards each project-document request (deliverable lists, tree nodes, project lookups, task
 * document assignments) to the IProjectDeliverablesBiz held in a field. It adds no checks of its
 * own. The exceptions are two list lookups, which first read the project ID from the current login
 * session. Return values, including the int results, are whatever the business layer gives.
 */
package com.ixvavex.pm.projectDocuments.action;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.projectDocuments.dto.AllprojectDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDto;
import com.ixvavex.pm.projectDocuments.service.IProjectDeliverablesBiz;
import com.ixvavex.pm.projectDocuments.service.impl.ProjectDeliverablesBizImpl;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;

import java.util.List;

public class ProjectDeliverablesAction {

    /**
     * A fresh ProjectDeliverablesBizImpl is constructed for every action instance.
     */
    IProjectDeliverablesBiz iProjectDeliverablesBiz = new ProjectDeliverablesBizImpl();

    public List<ProjectDocumentDto> getProjectDeliverablesByProjectId(String flag) {
        // Requires the login session to hold a project ID; toString is called on it directly, so a
        // null ID throws NullPointerException.
        String proId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
        // flag passes through unchanged; how it narrows the list is decided in the business layer.
        return iProjectDeliverablesBiz.getProjectDeliverablesByProjectId(proId, flag);
    }

    public List<ProjectDocumentDto> getDocByParentId(String parentId) {
        return iProjectDeliverablesBiz.getDocByParentId(parentId);
    }

    /**
     * The returned int is handed back as is; its meaning is set by the business layer.
     */
    public int insertProjectDoc(ProjectDocumentDto projectDocumentDto) {
        return iProjectDeliverablesBiz.insertProjectDoc(projectDocumentDto);
    }

    public int deleteProductDeliverables(ProjectDocumentDto productDeliverablesDto) {
        return iProjectDeliverablesBiz.deleteProductDeliverables(productDeliverablesDto);
    }

    public int updateProductDeliverables(ProjectDocumentDto projectDocumentDto) {
        return iProjectDeliverablesBiz.updateProductDeliverables(projectDocumentDto);
    }

    public ProjectDocumentDto addNode(ProjectDocumentDto projectDocumentDto) {
        return iProjectDeliverablesBiz.addNode(projectDocumentDto);
    }

    public List<AllprojectDto> getProjectList() {
        return iProjectDeliverablesBiz.getProjectList();
    }

    public List<ProjectDocumentDto> getdocStructureList() {
        return iProjectDeliverablesBiz.getdocStructureList();
    }

    public int deleteNode(String nodeId) {
        return iProjectDeliverablesBiz.deleteNode(nodeId);
    }

    /**
     * Answers with an int, not a boolean, so callers must follow the business layer's encoding.
     */
    public int isNodeHasChild(String nodeId) {
        return iProjectDeliverablesBiz.isNodeHasChild(nodeId);
    }

    public int changeNodeName(ProjectDocumentDto projectDocumentDto) {
        return iProjectDeliverablesBiz.changeNodeName(projectDocumentDto);
    }

    public int clockProject(ProjectDocumentDto projectDocumentDto) {
        return iProjectDeliverablesBiz.clockProject(projectDocumentDto);
    }
    /**
     * Same delegation as updateProductDeliverables, but through the business layer's separate
     * editProductDeliverables entry.
     */
    public int editProductDeliverables(ProjectDocumentDto productDeliverablesDto) {
	return iProjectDeliverablesBiz.editProductDeliverables(productDeliverablesDto);
    }

    public ProjectDto getSingleProject(String project) {
        return iProjectDeliverablesBiz.getSingleProject(project);
    }

    public List<AssignDocDto> getTaskDocById(String TaskId) {
        return iProjectDeliverablesBiz.getTaskDocById(TaskId);
    }
    //文档分配
    public int assignDoc(AssignDocDto assignDto) {
        return iProjectDeliverablesBiz.assignDoc(assignDto);
    }
    //文档分配取消
    public int cancelAssign(AssignDocDto assignDto) {
        return iProjectDeliverablesBiz.cancelAssign(assignDto);
    }

    public List<ProjectDocumentDto> getDocUrlListByProjectId(String projectId) {
        // As in getProjectDeliverablesByProjectId, the project comes from the login session, which
        // must hold a project ID.
        String proId = LoginSession.getinstance().getLoginUserSummary().getProjectID().toString();
        return iProjectDeliverablesBiz.getDocUrlListByProjectId(proId);
    }

    /**
     * Takes no arguments, so any limiting by user or project happens inside the business layer.
     */
    public List<ProjectDocumentDto> getMyDocByProjectId() {
        return iProjectDeliverablesBiz.getMyDocByProjectId();
    }

    public boolean isCurrentProjectComplete(String id) {
        return iProjectDeliverablesBiz.isCurrentProjectComplete(id);
    }

    public List<ResourceDto> getResourceByTaskId(String taskId) {
        return iProjectDeliverablesBiz.getResourceByTaskId(taskId);
    }

    public List<AssignDocDto> getAllassignByDocstructId(String docStructId) {
	return iProjectDeliverablesBiz.getAllassignByDocstructId(docStructId);
    }
}
