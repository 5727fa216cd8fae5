/*
 * Carries one risk record between layers: its stored columns, display values such as project and
 * task names, current and impact cost figures by cost kind, plus nested lists and a time-keyed
 * distribution. Every scalar, including dates, probabilities, hours and prices, is held as a
 * String, so parsing and arithmetic happen wherever the values are used and never here. The two
 * lists start empty while the map and start date start null. Every setter stores the given
 * reference without copying, so a caller that later changes a list, map or Date also changes what
 * this object holds.
 */
package com.ixvavex.pm.projectplan.risk.dto;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PmRiskDto {
	/**
	 * The fields from id to original_id use column-style names, and their accessors keep the
	 * underscore. JavaBeans introspection therefore sees properties such as control_plan (from
	 * getControl_plan) and project_id, not camelCase ones, and renaming a getter changes the
	 * property name any such mapping relies on.
	 */
	private String id;
	private String name;
	private String description;
	private String control_plan;
	private String project_id;
	private String wbs_id;
	private String rbs_id;
	private String responsible;
	private String risk_type;
	private String status;
	private String priority;
	/**
	 * Dates are Strings here, so their format is whatever the producer wrote, and nothing in this
	 * class checks or converts it.
	 */
	private String definition_date;
	private String effect_date;
	private String effect_probability;
	private String probability;
	private String effect_hours;
	private String effect_nonlabor;
	private String effect_material;
	private String effect_other_fee;
	private String tenant_id;
	private String is_plan;
	private String original_id;
	/**
	 * The camelCase fields from here onward hold values named in their own comments, such as the
	 * risk value and the owning project name, alongside the record fields; this class fills none
	 * of them itself.
	 */
	private String riskValue;//风险值
	private String projectName;//所属项目
	private String taskName; //所属任务
	private String nowValue; //风险影响值
	private String finishDate;//项目完成时间
	private String projectflotation;//项目上浮时间
	private String taskFloag;
	private String finishDateByTask;//风险所属任务完成时间
	private String countPrice; //合计价格
	private String costType; //费用类型
	private String workHour; //当前工时
	private String nowPersonPrice;//当前人工价格
	private String nowNotPersonPrice;//当前机械
	private String nowMaterialPrice;//当前物品
	private String nowOtherPrice;//当前其他费用
	/**
	 * Each of the person, machine and material impact categories pairs a price with a cost
	 * coefficient, both as Strings. Other fees have a price only, with impactCountOtherPrice
	 * beside it, and this class combines none of these values.
	 */
	private String impactPersonPrice;//影响--人工价格
	private String impactPersonNumber;//影响--人工费用系数
	private String impactNotPersonPrice;//影响--机械价格
	private String impactNotPersonNumber;//影响--机械费用系数
	private String impactMaterialPrice;//影响--物品价格
	private String impactMaterialNumber;//影响--物品费用系数
	private String impactOtherPrice;//影响--其他费用
	private String impactCountOtherPrice;
	/**
	 * Starts as an empty ArrayList, so getResArray returns a non-null list unless setResArray was
	 * given null.
	 */
	private List<PmResourceDto> resArray=new ArrayList<PmResourceDto>();
	/**
	 * Holds further PmRiskDto objects, so one instance can carry a list of risks; like resArray it
	 * starts empty and is non-null unless set to null.
	 */
	private List<PmRiskDto> riskArray=new ArrayList<PmRiskDto>();
	private String risk_category;  // 风险种类
	/**
	 * Starts null, unlike the lists. It is keyed by Date, and iteration order and the handling of
	 * equal dates follow whichever Map implementation the setter receives.
	 */
	private Map<Date, BigDecimal> effectiveMap;   //人时分布
	/**
	 * Starts null; java.util.Date is mutable and is stored and returned by reference.
	 */
	private Date riskStartDate;  //风险开始时间
	
	
	public String getRisk_category() {
		return risk_category;
	}
	public void setRisk_category(String risk_category) {
		this.risk_category = risk_category;
	}
	public String getImpactCountOtherPrice() {
		return impactCountOtherPrice;
	}
	public void setImpactCountOtherPrice(String impactCountOtherPrice) {
		this.impactCountOtherPrice = impactCountOtherPrice;
	}
	public String getNowOtherPrice() {
		return nowOtherPrice;
	}
	public void setNowOtherPrice(String nowOtherPrice) {
		this.nowOtherPrice = nowOtherPrice;
	}
	public String getWorkHour() {
		return workHour;
	}
	public void setWorkHour(String workHour) {
		this.workHour = workHour;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getControl_plan() {
		return control_plan;
	}
	public void setControl_plan(String control_plan) {
		this.control_plan = control_plan;
	}
	public String getProject_id() {
		return project_id;
	}
	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}
	public String getWbs_id() {
		return wbs_id;
	}
	public void setWbs_id(String wbs_id) {
		this.wbs_id = wbs_id;
	}
	public String getRbs_id() {
		return rbs_id;
	}
	public void setRbs_id(String rbs_id) {
		this.rbs_id = rbs_id;
	}
	public String getResponsible() {
		return responsible;
	}
	public void setResponsible(String responsible) {
		this.responsible = responsible;
	}
	public String getRisk_type() {
		return risk_type;
	}
	public void setRisk_type(String risk_type) {
		this.risk_type = risk_type;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getDefinition_date() {
		return definition_date;
	}
	public void setDefinition_date(String definition_date) {
		this.definition_date = definition_date;
	}
	public String getEffect_date() {
		return effect_date;
	}
	public void setEffect_date(String effect_date) {
		this.effect_date = effect_date;
	}
	public String getEffect_probability() {
		return effect_probability;
	}
	public void setEffect_probability(String effect_probability) {
		this.effect_probability = effect_probability;
	}
	public String getEffect_hours() {
		return effect_hours;
	}
	public void setEffect_hours(String effect_hours) {
		this.effect_hours = effect_hours;
	}
	public String getEffect_nonlabor() {
		return effect_nonlabor;
	}
	public void setEffect_nonlabor(String effect_nonlabor) {
		this.effect_nonlabor = effect_nonlabor;
	}
	public String getEffect_material() {
		return effect_material;
	}
	public void setEffect_material(String effect_material) {
		this.effect_material = effect_material;
	}
	public String getEffect_other_fee() {
		return effect_other_fee;
	}
	public void setEffect_other_fee(String effect_other_fee) {
		this.effect_other_fee = effect_other_fee;
	}
	public String getTenant_id() {
		return tenant_id;
	}
	public void setTenant_id(String tenant_id) {
		this.tenant_id = tenant_id;
	}
	public String getIs_plan() {
		return is_plan;
	}
	public void setIs_plan(String is_plan) {
		this.is_plan = is_plan;
	}
	public String getOriginal_id() {
		return original_id;
	}
	public void setOriginal_id(String original_id) {
		this.original_id = original_id;
	}
	public String getRiskValue() {
		return riskValue;
	}
	public void setRiskValue(String riskValue) {
		this.riskValue = riskValue;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getFinishDate() {
		return finishDate;
	}
	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}
	/**
	 * The property name seen by introspection is projectflotation, all lowercase after get, so a
	 * mapper must use that spelling.
	 */
	public String getProjectflotation() {
		return projectflotation;
	}
	public void setProjectflotation(String projectflotation) {
		this.projectflotation = projectflotation;
	}
	
	public String getCountPrice() {
		return countPrice;
	}
	public void setCountPrice(String countPrice) {
		this.countPrice = countPrice;
	}
	public String getNowValue() {
		return nowValue;
	}
	public void setNowValue(String nowValue) {
		this.nowValue = nowValue;
	}
	
	public String getCostType() {
		return costType;
	}
	public void setCostType(String costType) {
		this.costType = costType;
	}
	public String getNowPersonPrice() {
		return nowPersonPrice;
	}
	public void setNowPersonPrice(String nowPersonPrice) {
		this.nowPersonPrice = nowPersonPrice;
	}
	public String getNowNotPersonPrice() {
		return nowNotPersonPrice;
	}
	public void setNowNotPersonPrice(String nowNotPersonPrice) {
		this.nowNotPersonPrice = nowNotPersonPrice;
	}
	public String getNowMaterialPrice() {
		return nowMaterialPrice;
	}
	public void setNowMaterialPrice(String nowMaterialPrice) {
		this.nowMaterialPrice = nowMaterialPrice;
	}
	public String getImpactPersonPrice() {
		return impactPersonPrice;
	}
	public void setImpactPersonPrice(String impactPersonPrice) {
		this.impactPersonPrice = impactPersonPrice;
	}
	public String getImpactNotPersonPrice() {
		return impactNotPersonPrice;
	}
	public void setImpactNotPersonPrice(String impactNotPersonPrice) {
		this.impactNotPersonPrice = impactNotPersonPrice;
	}
	public String getImpactMaterialPrice() {
		return impactMaterialPrice;
	}
	public void setImpactMaterialPrice(String impactMaterialPrice) {
		this.impactMaterialPrice = impactMaterialPrice;
	}
	public String getProbability() {
		return probability;
	}
	public void setProbability(String probability) {
		this.probability = probability;
	}
	/**
	 * The property name seen by introspection is taskFloag, spelled as it stands.
	 */
	public String getTaskFloag() {
		return taskFloag;
	}
	public void setTaskFloag(String taskFloag) {
		this.taskFloag = taskFloag;
	}
	/**
	 * The getter and setter for finishDateByTask are separated by the impactOtherPrice pair, but
	 * both access the same field.
	 */
	public String getFinishDateByTask() {
		return finishDateByTask;
	}
	public String getImpactOtherPrice() {
		return impactOtherPrice;
	}
	public void setImpactOtherPrice(String impactOtherPrice) {
		this.impactOtherPrice = impactOtherPrice;
	}
	public void setFinishDateByTask(String finishDateByTask) {
		this.finishDateByTask = finishDateByTask;
	}
	
	/**
	 * Returns the live list, so adding to the result changes this object's riskArray.
	 */
	public List<PmRiskDto> getRiskArray() {
		return riskArray;
	}
	/**
	 * Stores the caller's list itself; passing null makes getRiskArray return null.
	 */
	public void setRiskArray(List<PmRiskDto> riskArray) {
		this.riskArray = riskArray;
	}
	public String getImpactPersonNumber() {
		return impactPersonNumber;
	}
	public void setImpactPersonNumber(String impactPersonNumber) {
		this.impactPersonNumber = impactPersonNumber;
	}
	public String getImpactNotPersonNumber() {
		return impactNotPersonNumber;
	}
	public void setImpactNotPersonNumber(String impactNotPersonNumber) {
		this.impactNotPersonNumber = impactNotPersonNumber;
	}
	public String getImpactMaterialNumber() {
		return impactMaterialNumber;
	}
	public void setImpactMaterialNumber(String impactMaterialNumber) {
		this.impactMaterialNumber = impactMaterialNumber;
	}
	
	
	/**
	 * Returns the live list rather than a copy, so callers' additions land in this object.
	 */
	public List<PmResourceDto> getResArray() {
		return resArray;
	}
	/**
	 * Stores the caller's list itself; passing null makes getResArray return null.
	 */
	public void setResArray(List<PmResourceDto> resArray) {
		this.resArray = resArray;
	}
	public Map<Date, BigDecimal> getEffectiveMap() {
		return effectiveMap;
	}
	/**
	 * Keeps the caller's map instance, so later changes to it show through getEffectiveMap.
	 */
	public void setEffectiveMap(Map<Date, BigDecimal> effectiveMap) {
		this.effectiveMap = effectiveMap;
	}
	public Date getRiskStartDate() {
		return riskStartDate;
	}
	/**
	 * Keeps the given Date object, so changing it later with setTime also changes riskStartDate.
	 */
	public void setRiskStartDate(Date riskStartDate) {
		this.riskStartDate = riskStartDate;
	}
}
