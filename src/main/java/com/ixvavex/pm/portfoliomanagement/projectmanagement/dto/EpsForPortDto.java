/*
 * Carries one node of a tree of EPS entries and projects: nodes of the same type nest under
 * children, and each node also holds a parentId. Planned and actual dates, durations, labour hours
 * and non-labour quantities sit beside two completion percentages. Every method is a plain getter
 * or setter, and nothing is checked or derived here. Object fields stay null and the floats stay 0
 * until set.
 */
package com.ixvavex.pm.portfoliomanagement.projectmanagement.dto;

import com.ixvavex.pm.admin.resource.dto.PmResQuantityPriceDto;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 组合管理的 EPS/项目节点
 */
public class EpsForPortDto {

	private String id;
	private String epsName;
	private String parentId;
	/**
	 * Free String; this class puts no limit on its values, and the same holds for num_type and
	 * status.
	 */
	private String eps_type;
	private String status;
	private String defCalendar;
	private String epsId;
	private String num_type;
	private Date startDate;
	private Date finishDate;
	private Date actualStartDate;
	private Date actualFinishDate;
	/**
	 * BigDecimal keeps exact decimal digits, so a duration such as 2.5 stays 2.5. Null means
	 * unset, unlike the float percentages below.
	 */
	private BigDecimal originalDuration;
	private BigDecimal actualDuration;
	/**
	 * The budget and actual pairs are independent fields. No total, variance or ratio is computed
	 * from them in this class.
	 */
	private BigDecimal hours_budget;
	private BigDecimal hours_actual;
	private BigDecimal nonlabor_num_budget;
	private BigDecimal nonlabor_num_actual;
	/**
	 * Primitive float, so an unset percentage reads as 0 and cannot be told apart from a real 0.
	 * Nothing clamps it to 0–100 or any other range.
	 */
	private float durationCompletePercent;
	private float dateCompletePercent;
	/**
	 * Each child is another EpsForPortDto, so the tree can be any depth. The list is null until
	 * set, not empty, so code walking the tree must check for null before iterating.
	 */
	private List<EpsForPortDto> children;
	/**
	 * Null until set; elements are stored as given.
	 */
	private List<PmResQuantityPriceDto> resourceList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEpsName() {
		return epsName;
	}

	public void setEpsName(String epsName) {
		this.epsName = epsName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getEps_type() {
		return eps_type;
	}

	public void setEps_type(String eps_type) {
		this.eps_type = eps_type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDefCalendar() {
		return defCalendar;
	}

	public void setDefCalendar(String defCalendar) {
		this.defCalendar = defCalendar;
	}

	public String getEpsId() {
		return epsId;
	}

	public void setEpsId(String epsId) {
		this.epsId = epsId;
	}

	public String getNum_type() {
		return num_type;
	}

	public void setNum_type(String num_type) {
		this.num_type = num_type;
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

	public Date getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(Date actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Date getActualFinishDate() {
		return actualFinishDate;
	}

	public void setActualFinishDate(Date actualFinishDate) {
		this.actualFinishDate = actualFinishDate;
	}

	public BigDecimal getOriginalDuration() {
		return originalDuration;
	}

	public void setOriginalDuration(BigDecimal originalDuration) {
		this.originalDuration = originalDuration;
	}

	public BigDecimal getActualDuration() {
		return actualDuration;
	}

	public void setActualDuration(BigDecimal actualDuration) {
		this.actualDuration = actualDuration;
	}

	public BigDecimal getHours_budget() {
		return hours_budget;
	}

	public void setHours_budget(BigDecimal hours_budget) {
		this.hours_budget = hours_budget;
	}

	public BigDecimal getHours_actual() {
		return hours_actual;
	}

	public void setHours_actual(BigDecimal hours_actual) {
		this.hours_actual = hours_actual;
	}

	public BigDecimal getNonlabor_num_budget() {
		return nonlabor_num_budget;
	}

	public void setNonlabor_num_budget(BigDecimal nonlabor_num_budget) {
		this.nonlabor_num_budget = nonlabor_num_budget;
	}

	public BigDecimal getNonlabor_num_actual() {
		return nonlabor_num_actual;
	}

	public void setNonlabor_num_actual(BigDecimal nonlabor_num_actual) {
		this.nonlabor_num_actual = nonlabor_num_actual;
	}

	public float getDurationCompletePercent() {
		return durationCompletePercent;
	}

	public void setDurationCompletePercent(float durationCompletePercent) {
		this.durationCompletePercent = durationCompletePercent;
	}

	public float getDateCompletePercent() {
		return dateCompletePercent;
	}

	public void setDateCompletePercent(float dateCompletePercent) {
		this.dateCompletePercent = dateCompletePercent;
	}

	public List<EpsForPortDto> getChildren() {
		return children;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later adds or removes on that list show up in
	 * this node.
	 */
	public void setChildren(List<EpsForPortDto> children) {
		this.children = children;
	}

	public List<PmResQuantityPriceDto> getResourceList() {
		return resourceList;
	}

	public void setResourceList(List<PmResQuantityPriceDto> resourceList) {
		this.resourceList = resourceList;
	}
}
