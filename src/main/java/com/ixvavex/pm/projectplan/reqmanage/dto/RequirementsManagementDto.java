/*
 * Mutable data holder for one requirement document node in a tree. Nodes nest through the children
 * list and point to their parent by parentId, which the tree builder matches against a parent's
 * docId. Every field is public and also has a getter and setter, so direct field access and the
 * accessors read and write the same storage. The all-args constructor copies each argument into
 * the field of the same name, except the last parameter, which fills projectId.
 */
package com.ixvavex.pm.projectplan.reqmanage.dto;

import java.util.ArrayList;
import java.util.List;

public class RequirementsManagementDto {
	public String docId; 					//文档标识 
	public String docName;					//文档名称 
	public String docAuthorId;				//文档创建人标识
	public String docAuthor;				//需求创建者
	public String docStatus;				//需求状态
	public String docCreateTime;			//创建时间
	public String docEditAuthorId;			// 编辑人标识 
	public String docEditAuthor;			//编辑人 
	public String docResponsebleId;			// 需求负责人标识 
	public String docResponsebleName;		// 需求负责人 
	public String docEditStatus;			// 需求编辑状态 
	public String docEditStatusUserId;				// 需求编辑人标识 
	public String docDetail;				// 需求详细信息 
	public String docEditTime;				//编辑时间
	/**
	 * The service's tree builder calls equals on this value for every non-root node, so it must be
	 * non-null on those nodes.
	 */
	public String parentId;
	/**
	 * Starts as an empty list, so a node made with the no-arg constructor can take children
	 * without a null check; the all-args constructor and setChildren replace it with whatever list
	 * is passed, null included.
	 */
	public List<RequirementsManagementDto> children = new ArrayList<RequirementsManagementDto>();
	public String reqDocId;
	/**
	 * As an int this defaults to 0 when never set; no range such as 0 to 100 is enforced in this
	 * class.
	 */
	public int reqCompletePercent;
	public String projectId;
	
	public RequirementsManagementDto() {
	}
	/**
	 * The children list is stored by reference, so later changes to the caller's list show up in
	 * this node.
	 */
	public RequirementsManagementDto(String docId, String docName,
			String docAuthorId, String docAuthor, String docStatus,
			String docCreateTime, String docEditAuthorId, String docEditAuthor,
			String docResponsebleId, String docResponsebleName,
			String docEditStatus, String docEditStatusUserId, String docDetail,
			String docEditTime, String parentId, List<RequirementsManagementDto> children
			, String reqDocId, int reqCompletePercent, String projetId) {
		super();
		this.docId = docId;
		this.docName = docName;
		this.docAuthorId = docAuthorId;
		this.docAuthor = docAuthor;
		this.docStatus = docStatus;
		this.docCreateTime = docCreateTime;
		this.docEditAuthorId = docEditAuthorId;
		this.docEditAuthor = docEditAuthor;
		this.docResponsebleId = docResponsebleId;
		this.docResponsebleName = docResponsebleName;
		this.docEditStatus = docEditStatus;
		this.docEditStatusUserId = docEditStatusUserId;
		this.docDetail = docDetail;
		this.docEditTime = docEditTime;
		this.parentId = parentId;
		this.children = children;
		this.reqDocId = reqDocId;
		this.reqCompletePercent = reqCompletePercent;
		this.projectId = projetId;
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	public int getReqCompletePercent() {
		return reqCompletePercent;
	}
	public void setReqCompletePercent(int reqCompletePercent) {
		this.reqCompletePercent = reqCompletePercent;
	}
	public String getReqDocId() {
		return reqDocId;
	}
	public void setReqDocId(String reqDocId) {
		this.reqDocId = reqDocId;
	}
	public String getDocEditStatusUserId() {
		return docEditStatusUserId;
	}
	public void setDocEditStatusUserId(String docEditStatusUserId) {
		this.docEditStatusUserId = docEditStatusUserId;
	}
	/**
	 * Returns the live list, so adding to the result changes this node's children.
	 */
	public List<RequirementsManagementDto> getChildren() {
		return children;
	}
	public void setChildren(List<RequirementsManagementDto> children) {
		this.children = children;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getDocEditTime() {
		return docEditTime;
	}
	public void setDocEditTime(String docEditTime) {
		this.docEditTime = docEditTime;
	}
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
	}
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
	}
	public String getDocAuthorId() {
		return docAuthorId;
	}
	public void setDocAuthorId(String docAuthorId) {
		this.docAuthorId = docAuthorId;
	}
	public String getDocAuthor() {
		return docAuthor;
	}
	public void setDocAuthor(String docAuthor) {
		this.docAuthor = docAuthor;
	}
	public String getDocStatus() {
		return docStatus;
	}
	public void setDocStatus(String docStatus) {
		this.docStatus = docStatus;
	}
	public String getDocCreateTime() {
		return docCreateTime;
	}
	public void setDocCreateTime(String docCreateTime) {
		this.docCreateTime = docCreateTime;
	}
	public String getDocEditAuthorId() {
		return docEditAuthorId;
	}
	public void setDocEditAuthorId(String docEditAuthorId) {
		this.docEditAuthorId = docEditAuthorId;
	}
	public String getDocEditAuthor() {
		return docEditAuthor;
	}
	public void setDocEditAuthor(String docEditAuthor) {
		this.docEditAuthor = docEditAuthor;
	}
	public String getDocResponsebleId() {
		return docResponsebleId;
	}
	public void setDocResponsebleId(String docResponsebleId) {
		this.docResponsebleId = docResponsebleId;
	}
	public String getDocResponsebleName() {
		return docResponsebleName;
	}
	public void setDocResponsebleName(String docResponsebleName) {
		this.docResponsebleName = docResponsebleName;
	}
	public String getDocEditStatus() {
		return docEditStatus;
	}
	public void setDocEditStatus(String docEditStatus) {
		this.docEditStatus = docEditStatus;
	}
	public String getDocDetail() {
		return docDetail;
	}
	public void setDocDetail(String docDetail) {
		this.docDetail = docDetail;
	}

}
