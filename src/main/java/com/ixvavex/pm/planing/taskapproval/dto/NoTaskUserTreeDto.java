/*
 * One node of a tree: children of the same type form the hierarchy and reportList holds
 * NoTaskReportDto entries attached to the node. Setters keep the given lists themselves, so edits
 * to them show through the node.
 */
package com.ixvavex.pm.planing.taskapproval.dto;

import com.ixvavex.pm.planing.taskreport.dto.NoTaskReportDto;
import java.util.List;

/**
 * 成员树（非任务工时）
 */
public class NoTaskUserTreeDto {

	private String id;
	private String nodeName;
	private String nodeType;
	/**
	 * Reads null until set, so a walker meets null, not an empty list, at nodes never given
	 * children.
	 */
	private List<NoTaskUserTreeDto> children;
	private List<NoTaskReportDto> reportList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public List<NoTaskUserTreeDto> getChildren() {
		return children;
	}

	public void setChildren(List<NoTaskUserTreeDto> children) {
		this.children = children;
	}

	public List<NoTaskReportDto> getReportList() {
		return reportList;
	}

	public void setReportList(List<NoTaskReportDto> reportList) {
		this.reportList = reportList;
	}
}
