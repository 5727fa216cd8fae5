/*
 * Serializable holder for one task's resource-plan values. The start date and milestone flag are
 * kept as strings, the durations as nullable Doubles and the daily hours as a primitive float. It
 * does no conversion or validation.
 */
package com.ixvavex.pm.projectplan.sourceplan.dto;

import java.io.Serializable;

/**
 * 资源计划
 *
 */
public class NewSourcePlanDto implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 1324123542309L;
	/**
	 * 任务ID
	 */
	private String id;
	/**
	 * 开始时间
	 */
	private String expectStartDate;
	/**
	 * 是否里程碑 
	 */
	private String isMilestone;
	/**
	 * 原始工时
	 */
	private Double originalDuration;
	/**
	 * 属性值
	 */
	private Double xmlPlanDuration;
	/**
	 * 项目表中日工时
	 */
	private float dayHours;
	/**
	 * 实际工时
	 */
	private Double actualDuration;
	
	
	public Double getActualDuration() {
		return actualDuration;
	}
	public void setActualDuration(Double actualDuration) {
		this.actualDuration = actualDuration;
	}
	/**
	 * Static accessor exposing the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getExpectStartDate() {
		return expectStartDate;
	}
	public void setExpectStartDate(String expectStartDate) {
		this.expectStartDate = expectStartDate;
	}
	public String getIsMilestone() {
		return isMilestone;
	}
	public void setIsMilestone(String isMilestone) {
		this.isMilestone = isMilestone;
	}
	public Double getOriginalDuration() {
		return originalDuration;
	}
	public void setOriginalDuration(Double originalDuration) {
		this.originalDuration = originalDuration;
	}
	public Double getXmlPlanDuration() {
		return xmlPlanDuration;
	}
	public void setXmlPlanDuration(Double xmlPlanDuration) {
		this.xmlPlanDuration = xmlPlanDuration;
	}
	public float getDayHours() {
		return dayHours;
	}
	public void setDayHours(float dayHours) {
		this.dayHours = dayHours;
	}

	
}
