/*
 * Gathers one project's data for XML in both directions. It holds header fields (name, dates,
 * original duration), tasks, predecessor links, task codes with their group and per-task code
 * assignments, the document structure, and document-to-task assignments. CreateProjectForXml
 * returns the element types used by taskCodeList and projectDocumentList. No list is created here,
 * so each field stays null until set.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 导出/导入 XML 的项目
 */
public class ProjectForXmlDto {

	private String name;
	private Date startDate;
	private Date finishDate;
	private BigDecimal originalDuration;
	private List<TaskDto> tasks;
	/**
	 * Links name tasks by id Strings in LinkDto, not by object reference. After an import that
	 * renames task ids, these strings must match the ids in tasks.
	 */
	private List<LinkDto> predecessorLinks;
	private List<PmTaskCodeDto> taskCodeList;
	/**
	 * Each TaskCodeDto names its task by taskId and its code by taskCodeId, so these rows tie
	 * tasks to entries of taskCodeList by id.
	 */
	private List<TaskCodeDto> taskCodeAssignments;
	private List<ProjectDocumentDto> projectDocumentList;
	/**
	 * Each AssignDocDto ties a task to a node of projectDocumentList through task_id and
	 * structure_id.
	 */
	private List<AssignDocDto> taskDocAssignment;
	/**
	 * A single group object, not a list, so one export carries one task code group.
	 */
	private PmTaskCodeGroupDto pmTaskCodeGroupDto;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public BigDecimal getOriginalDuration() {
		return originalDuration;
	}

	public void setOriginalDuration(BigDecimal originalDuration) {
		this.originalDuration = originalDuration;
	}

	public List<TaskDto> getTasks() {
		return tasks;
	}

	public void setTasks(List<TaskDto> tasks) {
		this.tasks = tasks;
	}

	public List<LinkDto> getPredecessorLinks() {
		return predecessorLinks;
	}

	public void setPredecessorLinks(List<LinkDto> predecessorLinks) {
		this.predecessorLinks = predecessorLinks;
	}

	public List<PmTaskCodeDto> getTaskCodeList() {
		return taskCodeList;
	}

	public void setTaskCodeList(List<PmTaskCodeDto> taskCodeList) {
		this.taskCodeList = taskCodeList;
	}

	public List<TaskCodeDto> getTaskCodeAssignments() {
		return taskCodeAssignments;
	}

	public void setTaskCodeAssignments(List<TaskCodeDto> taskCodeAssignments) {
		this.taskCodeAssignments = taskCodeAssignments;
	}

	public List<ProjectDocumentDto> getProjectDocumentList() {
		return projectDocumentList;
	}

	public void setProjectDocumentList(List<ProjectDocumentDto> projectDocumentList) {
		this.projectDocumentList = projectDocumentList;
	}

	public List<AssignDocDto> getTaskDocAssignment() {
		return taskDocAssignment;
	}

	public void setTaskDocAssignment(List<AssignDocDto> taskDocAssignment) {
		this.taskDocAssignment = taskDocAssignment;
	}

	public PmTaskCodeGroupDto getPmTaskCodeGroupDto() {
		return pmTaskCodeGroupDto;
	}

	public void setPmTaskCodeGroupDto(PmTaskCodeGroupDto pmTaskCodeGroupDto) {
		this.pmTaskCodeGroupDto = pmTaskCodeGroupDto;
	}
}
