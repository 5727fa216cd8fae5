/*
 * Carries one plan row between layers as plain string properties: its identity, title, links,
 * source project, goal project and goal sequence, a plan type held as both an id and a value, and
 * an update date. It has no logic: each getter returns its field and each setter overwrites it, so
 * unset fields stay null.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class shape,
 * and changing fields or methods changes that id.
 */
public class PlanDto implements Serializable{

	private String id;
	private String title;
	private String titleRand;
	private String url;
	/** 原项目ID */
	private String originalProjectId;
	/** 项目目标序号 */
	private String goalSequence;
	private String aplicationUrl;
	/** 计划类型 */
	private String planTypeId;
    private String planTypeValue;
	/**
	 * Kept as text. No format is parsed or checked here, so writers and readers must agree on its
	 * layout.
	 */
	private String updateDate;
	/** 关联目标项目ID */
	private String goalProjectId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleRand() {
		return titleRand;
	}

	public void setTitleRand(String titleRand) {
		this.titleRand = titleRand;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOriginalProjectId() {
		return originalProjectId;
	}

	public void setOriginalProjectId(String originalProjectId) {
		this.originalProjectId = originalProjectId;
	}

	public String getGoalSequence() {
		return goalSequence;
	}

	public void setGoalSequence(String goalSequence) {
		this.goalSequence = goalSequence;
	}

	public String getAplicationUrl() {
		return aplicationUrl;
	}

	public void setAplicationUrl(String aplicationUrl) {
		this.aplicationUrl = aplicationUrl;
	}

	public String getPlanTypeId() {
		return planTypeId;
	}

	public void setPlanTypeId(String planTypeId) {
		this.planTypeId = planTypeId;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getGoalProjectId() {
		return goalProjectId;
	}

	public void setGoalProjectId(String goalProjectId) {
		this.goalProjectId = goalProjectId;
	}

    public String getPlanTypeValue() {
        return planTypeValue;
    }

    public void setPlanTypeValue(String planTypeValue) {
	    this.planTypeValue = planTypeValue;
    }
}
