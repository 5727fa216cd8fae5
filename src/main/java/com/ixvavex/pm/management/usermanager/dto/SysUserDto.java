/*
 * Carries one system user together with department, resource, resource role and price fields in a
 * single flat bean. Most fields are Strings, including the dates and the price, so no parsing
 * happens here. accessLevel is a boxed Short and can be null, while maxUserCount and
 * maxProjectcountNum are ints that read 0 when never set. The two Timestamp fields and all the
 * strings start as null.
 */
package com.ixvavex.pm.management.usermanager.dto;

import java.sql.Timestamp;

/**
 * 系统用户
 */
public class SysUserDto {

	private String id;
	private String loginId;
	/**
	 * Stored and returned exactly as given; this bean neither hashes nor hides it.
	 */
	private String password;
	private String username;
	private String userEmail;
	/**
	 * enabled and manage are flags kept as text, so any string is accepted and the caller decides
	 * what counts as set.
	 */
	private String enabled;
	private String manage;
	/**
	 * The dates are text with no format or order check, so an end date earlier than the begin date
	 * is kept as given.
	 */
	private String useBeginDate;
	private String useEndDate;
	private String departId;
	private String departName;
	/**
	 * The resource fields are independent values: setting resourceId does not update resourceCode
	 * or resourceDepartId.
	 */
	private String resourceId;
	private String resourceCode;
	private String resourceDepartId;
	private String resourceRoleId;
	private String resourceRoleName;
	/**
	 * resRoleId and resourceRoleId are separate fields with no link between them, so each must be
	 * set on its own.
	 */
	private String resRoleId;
	private String priceId;
	/**
	 * The price is text, so a value such as "12.50" must be parsed before arithmetic. priceDate
	 * likewise holds its date as a string.
	 */
	private String price;
	private String priceDate;
	/**
	 * A boxed Short that is null until set. Assigning a null getAccessLevel result to a primitive
	 * short throws NullPointerException.
	 */
	private Short accessLevel;
	/**
	 * Timestamp is mutable and the getter returns the stored object itself, so changes made
	 * through it change this bean.
	 */
	private Timestamp lastVisit;
	private Timestamp dateCreated;
	/**
	 * A primitive int, so a value of 0 cannot be told apart from one that was never set.
	 */
	private int maxUserCount;
	private int maxProjectcountNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getManage() {
		return manage;
	}

	public void setManage(String manage) {
		this.manage = manage;
	}

	public String getUseBeginDate() {
		return useBeginDate;
	}

	public void setUseBeginDate(String useBeginDate) {
		this.useBeginDate = useBeginDate;
	}

	public String getUseEndDate() {
		return useEndDate;
	}

	public void setUseEndDate(String useEndDate) {
		this.useEndDate = useEndDate;
	}

	public String getDepartId() {
		return departId;
	}

	public void setDepartId(String departId) {
		this.departId = departId;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getResourceDepartId() {
		return resourceDepartId;
	}

	public void setResourceDepartId(String resourceDepartId) {
		this.resourceDepartId = resourceDepartId;
	}

	public String getResourceRoleId() {
		return resourceRoleId;
	}

	public void setResourceRoleId(String resourceRoleId) {
		this.resourceRoleId = resourceRoleId;
	}

	public String getResourceRoleName() {
		return resourceRoleName;
	}

	public void setResourceRoleName(String resourceRoleName) {
		this.resourceRoleName = resourceRoleName;
	}

	public String getResRoleId() {
		return resRoleId;
	}

	public void setResRoleId(String resRoleId) {
		this.resRoleId = resRoleId;
	}

	public String getPriceId() {
		return priceId;
	}

	public void setPriceId(String priceId) {
		this.priceId = priceId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceDate() {
		return priceDate;
	}

	public void setPriceDate(String priceDate) {
		this.priceDate = priceDate;
	}

	public Short getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(Short accessLevel) {
		this.accessLevel = accessLevel;
	}

	public Timestamp getLastVisit() {
		return lastVisit;
	}

	public void setLastVisit(Timestamp lastVisit) {
		this.lastVisit = lastVisit;
	}

	public Timestamp getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(Timestamp dateCreated) {
		this.dateCreated = dateCreated;
	}

	public int getMaxUserCount() {
		return maxUserCount;
	}

	public void setMaxUserCount(int maxUserCount) {
		this.maxUserCount = maxUserCount;
	}

	public int getMaxProjectcountNum() {
		return maxProjectcountNum;
	}

	public void setMaxProjectcountNum(int maxProjectcountNum) {
		this.maxProjectcountNum = maxProjectcountNum;
	}
}
