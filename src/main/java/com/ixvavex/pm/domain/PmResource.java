/*
 * A serializable record for a resource. It holds scalar attributes, single references to a
 * currency, a calendar, a frequency define, a user and another PmResource, and seven raw Sets of
 * related objects. It has no logic: each accessor reads or replaces one field. Default
 * construction leaves every Set empty and both numeric fields at zero. The full constructor
 * replaces all of them with the caller's arguments, and neither constructor sets id.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class PmResource implements Serializable {

	// Fields

	private String id;
	private PmCurrency pmCurrency;
	/**
	 * This points to another PmResource of the same type. Nothing here keeps it in step with the
	 * pmResources set on that other object, so callers that need both sides to agree must update
	 * both.
	 */
	private PmResource pmResource;
	private PmCalendar pmCalendar;
	private String code;
	private String name;
	private String employeCode;
	private String employeePost;
	private String employeeMail;
	private String employeeTel;
	private String isActive;
	private String description;
	private String resourceType;
	private String resourceUnit;
	/**
	 * allowOvertime is a String held separately from overtimeFactor. This class never reads one to
	 * decide the other.
	 */
	private String allowOvertime;
	/**
	 * overtimeFactor starts at 0.0, so a default-constructed resource reads zero instead of null.
	 * The full constructor and setOvertimeFactor store whatever is passed, including null.
	 */
	private Double overtimeFactor = new Double(0);
	/**
	 * defaultUnitTimeNum likewise starts at BigDecimal zero and is replaced as-is by the full
	 * constructor or the setter.
	 */
	private BigDecimal defaultUnitTimeNum = new java.math.BigDecimal(0);
	private String autoCalculationNum;
	private String calculationFeeFromNum;
	private String tenantId;
	private String isPlan;
	private String originalId;
	private PmFrequencyDefine pmFrequencyDefine;

	/**
	 * sysUser and createTime are filled only by the full constructor or their setters. Nothing
	 * here stamps a creation time automatically.
	 */
	private SysUser sysUser;
	private Timestamp createTime;

	/**
	 * Each related-object collection is a raw Set, so the compiler does not check element types.
	 * Each starts as an empty HashSet, so its getter on a default-constructed resource returns an
	 * empty set rather than null.
	 */
	private Set pmResourceCodeRefs = new HashSet(0);

	private Set pmResourceRefRoles = new HashSet(0);

	private Set pmResQuantityPrices = new HashSet(0);

	private Set pmTaskResourceses = new HashSet(0);

	/**
	 * pmResources is a Set of related objects like the others. This class does not link its
	 * contents to the pmResource field of those objects.
	 */
	private Set pmResources = new HashSet(0);

	private Set pmRisks = new HashSet(0);

	private Set pmIssueses = new HashSet(0);

	// Constructors

	/** default constructor */
	public PmResource() {
	}

	/** full constructor */
	public PmResource(PmCurrency pmCurrency, PmResource pmResource,
			PmCalendar pmCalendar, String code, String name,
			String employeCode, String employeePost, String employeeMail,
			String employeeTel, String isActive, String description,
			String resourceType, String resourceUnit, String allowOvertime,
			Double overtimeFactor, BigDecimal defaultUnitTimeNum,
			String autoCalculationNum, String calculationFeeFromNum,
			String tenantId, String isPlan, String originalId,
			PmFrequencyDefine pmFrequencyDefine,SysUser sysUser,Timestamp createTime,
			Set pmResourceCodeRefs, Set pmResourceRefRoles,
			Set pmResQuantityPrices, Set pmTaskResourceses, Set pmResources,
			Set pmRisks, Set pmIssueses) {
		// Every argument is stored by reference, and the Sets are not copied. Passing a null Set
		// therefore replaces the empty default with null, and later changes the caller makes to a
		// passed Set show up in this resource.
		this.pmCurrency = pmCurrency;
		this.pmResource = pmResource;
		this.pmCalendar = pmCalendar;
		this.code = code;
		this.name = name;
		this.employeCode = employeCode;
		this.employeePost = employeePost;
		this.employeeMail = employeeMail;
		this.employeeTel = employeeTel;
		this.isActive = isActive;
		this.description = description;
		this.resourceType = resourceType;
		this.resourceUnit = resourceUnit;
		this.allowOvertime = allowOvertime;
		this.overtimeFactor = overtimeFactor;
		this.defaultUnitTimeNum = defaultUnitTimeNum;
		this.autoCalculationNum = autoCalculationNum;
		this.calculationFeeFromNum = calculationFeeFromNum;
		this.tenantId = tenantId;
		this.isPlan = isPlan;
		this.originalId = originalId;
		this.sysUser = sysUser;
		this.createTime = createTime;
		// pmFrequencyDefine is assigned after sysUser and createTime even though it comes earlier
		// in the parameter list. Since no assignment reads another field, the order has no effect.
		this.pmFrequencyDefine = pmFrequencyDefine;
		this.pmResourceCodeRefs = pmResourceCodeRefs;
		this.pmResourceRefRoles = pmResourceRefRoles;
		this.pmResQuantityPrices = pmResQuantityPrices;
		this.pmTaskResourceses = pmTaskResourceses;
		this.pmResources = pmResources;
		this.pmRisks = pmRisks;
		this.pmIssueses = pmIssueses;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public PmCurrency getPmCurrency() {
		return this.pmCurrency;
	}

	public void setPmCurrency(PmCurrency pmCurrency) {
		this.pmCurrency = pmCurrency;
	}

	public PmResource getPmResource() {
		return this.pmResource;
	}

	public void setPmResource(PmResource pmResource) {
		this.pmResource = pmResource;
	}

	public PmCalendar getPmCalendar() {
		return this.pmCalendar;
	}

	public void setPmCalendar(PmCalendar pmCalendar) {
		this.pmCalendar = pmCalendar;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmployeCode() {
		return this.employeCode;
	}

	public void setEmployeCode(String employeCode) {
		this.employeCode = employeCode;
	}

	public String getEmployeePost() {
		return this.employeePost;
	}

	public void setEmployeePost(String employeePost) {
		this.employeePost = employeePost;
	}

	public String getEmployeeMail() {
		return this.employeeMail;
	}

	public void setEmployeeMail(String employeeMail) {
		this.employeeMail = employeeMail;
	}

	public String getEmployeeTel() {
		return this.employeeTel;
	}

	public void setEmployeeTel(String employeeTel) {
		this.employeeTel = employeeTel;
	}

	public String getIsActive() {
		return this.isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResourceType() {
		return this.resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceUnit() {
		return this.resourceUnit;
	}

	public void setResourceUnit(String resourceUnit) {
		this.resourceUnit = resourceUnit;
	}

	public String getAllowOvertime() {
		return this.allowOvertime;
	}

	public void setAllowOvertime(String allowOvertime) {
		this.allowOvertime = allowOvertime;
	}

	public Double getOvertimeFactor() {
		return this.overtimeFactor;
	}

	public void setOvertimeFactor(Double overtimeFactor) {
		this.overtimeFactor = overtimeFactor;
	}

	public BigDecimal getDefaultUnitTimeNum() {
		return this.defaultUnitTimeNum;
	}

	public void setDefaultUnitTimeNum(BigDecimal defaultUnitTimeNum) {
		this.defaultUnitTimeNum = defaultUnitTimeNum;
	}

	public String getAutoCalculationNum() {
		return this.autoCalculationNum;
	}

	public void setAutoCalculationNum(String autoCalculationNum) {
		this.autoCalculationNum = autoCalculationNum;
	}

	public String getCalculationFeeFromNum() {
		return this.calculationFeeFromNum;
	}

	public void setCalculationFeeFromNum(String calculationFeeFromNum) {
		this.calculationFeeFromNum = calculationFeeFromNum;
	}

	public String getTenantId() {
		return this.tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getIsPlan() {
		return this.isPlan;
	}

	public void setIsPlan(String isPlan) {
		this.isPlan = isPlan;
	}

	public String getOriginalId() {
		return this.originalId;
	}

	public void setOriginalId(String originalId) {
		this.originalId = originalId;
	}

	/**
	 * The live set is returned, not a copy, so adding to or removing from it changes this
	 * resource's collection directly.
	 */
	public Set getPmResourceCodeRefs() {
		return this.pmResourceCodeRefs;
	}

	public PmFrequencyDefine getPmFrequencyDefine() {
		return this.pmFrequencyDefine;
	}

	public SysUser getSysUser() {
		return sysUser;
	}

	public void setSysUser(SysUser sysUser) {
		this.sysUser = sysUser;
	}

	/**
	 * Timestamp is mutable and returned by reference, so changes made through the returned object
	 * alter this resource's createTime.
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public void setPmFrequencyDefine(PmFrequencyDefine pmFrequencyDefine) {
		this.pmFrequencyDefine = pmFrequencyDefine;
	}

	/**
	 * This replaces the whole set reference. Callers still holding the old set keep a detached
	 * collection that no longer belongs to this resource.
	 */
	public void setPmResourceCodeRefs(Set pmResourceCodeRefs) {
		this.pmResourceCodeRefs = pmResourceCodeRefs;
	}

	public Set getPmResourceRefRoles() {
		return this.pmResourceRefRoles;
	}

	public void setPmResourceRefRoles(Set pmResourceRefRoles) {
		this.pmResourceRefRoles = pmResourceRefRoles;
	}

	public Set getPmResQuantityPrices() {
		return this.pmResQuantityPrices;
	}

	public void setPmResQuantityPrices(Set pmResQuantityPrices) {
		this.pmResQuantityPrices = pmResQuantityPrices;
	}

	public Set getPmTaskResourceses() {
		return this.pmTaskResourceses;
	}

	public void setPmTaskResourceses(Set pmTaskResourceses) {
		this.pmTaskResourceses = pmTaskResourceses;
	}

	public Set getPmResources() {
		return this.pmResources;
	}

	public void setPmResources(Set pmResources) {
		this.pmResources = pmResources;
	}

	public Set getPmRisks() {
		return this.pmRisks;
	}

	public void setPmRisks(Set pmRisks) {
		this.pmRisks = pmRisks;
	}

	public Set getPmIssueses() {
		return this.pmIssueses;
	}

	/**
	 * The same replacement rule applies here: the old pmIssueses set is dropped, and the new one
	 * is held by reference.
	 */
	public void setPmIssueses(Set pmIssueses) {
		this.pmIssueses = pmIssueses;
	}

}
