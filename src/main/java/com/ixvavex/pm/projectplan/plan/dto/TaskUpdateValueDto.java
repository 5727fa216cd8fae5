/*
 * Groups the changes from one task edit into separate lists: resources and documents to save, and
 * predecessor links, resources and documents to delete. It holds no task data of its own and
 * travels beside a TaskDto, as in the updateTaskByWindow signature. Lists start empty, so an
 * untouched category means no change, but the setters store whatever reference they get, including
 * null.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;

import java.util.ArrayList;
import java.util.List;

public class TaskUpdateValueDto {

    private List<ResourceDto> saveResourceList = new ArrayList<>();
    private List<AssignDocDto> saveTaskDocs =new ArrayList<>();
    /**
     * Only predecessor links can be removed this way; there is no list for added links or for
     * successor links.
     */
    private List<LinkDto> deletePredecessorLinks = new ArrayList<>();
    private List<ResourceDto> deleteResourceList = new ArrayList<>();
    private List<AssignDocDto> deleteTaskDocs =new ArrayList<>();

    public List<ResourceDto> getSaveResourceList() {
        return saveResourceList;
    }

    public void setSaveResourceList(List<ResourceDto> saveResourceList) {
        this.saveResourceList = saveResourceList;
    }

    public List<AssignDocDto> getSaveTaskDocs() {
        return saveTaskDocs;
    }

    public void setSaveTaskDocs(List<AssignDocDto> saveTaskDocs) {
        this.saveTaskDocs = saveTaskDocs;
    }

    public List<LinkDto> getDeletePredecessorLinks() {
        return deletePredecessorLinks;
    }

    public void setDeletePredecessorLinks(List<LinkDto> deletePredecessorLinks) {
        this.deletePredecessorLinks = deletePredecessorLinks;
    }

    public List<ResourceDto> getDeleteResourceList() {
        return deleteResourceList;
    }

    public void setDeleteResourceList(List<ResourceDto> deleteResourceList) {
        this.deleteResourceList = deleteResourceList;
    }

    public List<AssignDocDto> getDeleteTaskDocs() {
        return deleteTaskDocs;
    }

    public void setDeleteTaskDocs(List<AssignDocDto> deleteTaskDocs) {
        this.deleteTaskDocs = deleteTaskDocs;
    }

}
