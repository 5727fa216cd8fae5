/*
 * Project requirement record: id, name, code, status, responsible person id, description, creator
 * name, and create and last update times as strings, plus an int completion percentage.
 */
package com.ixvavex.pm.projectplan.reqmanage.dto;

/**
 * 项目需求
 */
public class ProjectReqDto {

	private String id;
	private String reqName;
	private String reqCode;
	private String status;
	/**
	 * The responsible person is kept by id, but the creator is kept by name.
	 */
	private String respPerId;
	private String description;
	private String createPerName;
	/**
	 * Both times are unparsed strings, so ordering or comparing them depends on the text format
	 * callers use.
	 */
	private String createTime;
	private String lastUpdateTime;
	/**
	 * Primitive int, so an unset value reads as 0, not null; no 0–100 range is enforced.
	 */
	private int completePercent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReqName() {
		return reqName;
	}

	public void setReqName(String reqName) {
		this.reqName = reqName;
	}

	public String getReqCode() {
		return reqCode;
	}

	public void setReqCode(String reqCode) {
		this.reqCode = reqCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRespPerId() {
		return respPerId;
	}

	public void setRespPerId(String respPerId) {
		this.respPerId = respPerId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatePerName() {
		return createPerName;
	}

	public void setCreatePerName(String createPerName) {
		this.createPerName = createPerName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public int getCompletePercent() {
		return completePercent;
	}

	public void setCompletePercent(int completePercent) {
		this.completePercent = completePercent;
	}
}
