/*
 * Stores one user's display and time-unit preferences as a Serializable bean, identified by userId
 * and a SysUser link; it has no separate id field. The four BigDecimal fields give hours per
 * working day, week, month and year; they start at zero and are independent, so changing one never
 * recomputes the others. All other fields start null. The class only stores values, without
 * parsing the format strings or checking units.
 */
package com.ixvavex.pm.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 用户偏好实体
 * 
 */
public class SysUserPreference implements Serializable {

	/**
	 * Held alongside sysUser; the class does not keep the two in sync, so setting one leaves the
	 * other unchanged.
	 */
	private String userId;		//用户ID
	private SysUser sysUser;	//所属用户
	private String dateFormat;	//日期格式
	private String dateSeparator;	//日期分隔符
	private String currencyId;	//货币ID
	private String showCurrencyMark;	//是否显示货币标记
	
	private String timeUnit;	//工时单位
	private String timeSubUnit;	//工时单位子单位
	private String showTimeUnit;	//工时单位是否显示
	private String durationUnit;	//工期单位
	private String durationSubUnit;	//工期单位子单位
	private String showDurationUnit;	//工期单位是否显示
	
	/*以下为一个工作日,一个工作周,一个工作月,一个工作年的小时数*/
	private BigDecimal dayWorkTime = new BigDecimal(0);	//一个工作日的小时数
	/**
	 * These start at zero, not null, so arithmetic on a preference built by the default or minimal
	 * constructor works until a setter or the full constructor stores null.
	 */
	private BigDecimal weekWorkTime = new BigDecimal(0);	//一个工作周的小时数
	private BigDecimal monthWorkTime = new BigDecimal(0);	//一个工作月的小时数
	private BigDecimal yearWorkTime = new BigDecimal(0);	//一个工作年的小时数
	
	/**
	 * None of the fields from here down are set by any constructor; they stay null until their
	 * setters run.
	 */
	private String userName;
	private String preference;
	private String decimalPoint;	//小数点
	/**
	 * An Integer, so it is null rather than 0 when never set; callers unboxing it must check
	 * first.
	 */
	private Integer decimalPlaces;	//显示小数点后的位数
	private String separators;
	private String tenantId;

	// Constructors

	/** default constructor */
	public SysUserPreference() {
	}

	/** minimal constructor */
	public SysUserPreference(String userId, SysUser sysUser) {
		// Leaves every other field at its default: the four work-time values at zero and the
		// strings null.
		this.userId = userId;
		this.sysUser = sysUser;
	}

	/** full constructor */
	public SysUserPreference(String userId, SysUser sysUser,
			String dateFormat, String dateSeparator, String currencyId,
			String showCurrencyMark, String timeUnit, String timeSubUnit,
			String showTimeUnit, String durationUnit, String durationSubUnit,
			String showDurationUnit, BigDecimal dayWorkTime,
			BigDecimal weekWorkTime, BigDecimal monthWorkTime, BigDecimal yearWorkTime) {
		// Sets the date, currency and unit fields plus the four work-time values, but not the
		// display-number fields or tenantId.
		this.userId = userId;
		this.sysUser = sysUser;
		this.dateFormat = dateFormat;
		this.dateSeparator = dateSeparator;
		this.currencyId = currencyId;
		this.showCurrencyMark = showCurrencyMark;
		this.timeUnit = timeUnit;
		this.timeSubUnit = timeSubUnit;
		this.showTimeUnit = showTimeUnit;
		this.durationUnit = durationUnit;
		this.durationSubUnit = durationSubUnit;
		this.showDurationUnit = showDurationUnit;
		// These assignments overwrite the zero defaults, so passing null here leaves the hour
		// counts null. For example, dayWorkTime 8 with weekWorkTime null keeps week null; nothing
		// derives 40.
		this.dayWorkTime = dayWorkTime;
		this.weekWorkTime = weekWorkTime;
		this.monthWorkTime = monthWorkTime;
		this.yearWorkTime = yearWorkTime;
	}

	// Property accessors

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public SysUser getSysUser() {
		return this.sysUser;
	}

	public void setSysUser(SysUser sysUser) {
		this.sysUser = sysUser;
	}

	public String getDateFormat() {
		return this.dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getDateSeparator() {
		return this.dateSeparator;
	}

	public void setDateSeparator(String dateSeparator) {
		this.dateSeparator = dateSeparator;
	}

	public String getCurrencyId() {
		return this.currencyId;
	}

	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}

	public String getShowCurrencyMark() {
		return this.showCurrencyMark;
	}

	public void setShowCurrencyMark(String showCurrencyMark) {
		this.showCurrencyMark = showCurrencyMark;
	}
	
	public String getDecimalPoint() {
		return decimalPoint;
	}

	public void setDecimalPoint(String decimalPoint) {
		this.decimalPoint = decimalPoint;
	}

	public Integer getDecimalPlaces() {
		return decimalPlaces;
	}

	public void setDecimalPlaces(Integer decimalPlaces) {
		// No bounds are checked, so negative or null place counts are stored as given.
		this.decimalPlaces = decimalPlaces;
	}

	public String getSeparators() {
		return separators;
	}

	public void setSeparators(String separators) {
		this.separators = separators;
	}

	public String getTimeUnit() {
		return this.timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getTimeSubUnit() {
		return this.timeSubUnit;
	}

	public void setTimeSubUnit(String timeSubUnit) {
		this.timeSubUnit = timeSubUnit;
	}

	public String getShowTimeUnit() {
		return this.showTimeUnit;
	}

	public void setShowTimeUnit(String showTimeUnit) {
		this.showTimeUnit = showTimeUnit;
	}

	public String getDurationUnit() {
		return this.durationUnit;
	}

	public void setDurationUnit(String durationUnit) {
		this.durationUnit = durationUnit;
	}

	public String getDurationSubUnit() {
		return this.durationSubUnit;
	}

	public void setDurationSubUnit(String durationSubUnit) {
		this.durationSubUnit = durationSubUnit;
	}

	public String getShowDurationUnit() {
		return this.showDurationUnit;
	}

	public void setShowDurationUnit(String showDurationUnit) {
		this.showDurationUnit = showDurationUnit;
	}

	public BigDecimal getDayWorkTime() {
		return this.dayWorkTime;
	}

	/**
	 * Stores the value as given; weekWorkTime, monthWorkTime and yearWorkTime are not adjusted to
	 * match.
	 */
	public void setDayWorkTime(BigDecimal dayWorkTime) {
		this.dayWorkTime = dayWorkTime;
	}

	public BigDecimal getWeekWorkTime() {
		return this.weekWorkTime;
	}

	public void setWeekWorkTime(BigDecimal weekWorkTime) {
		this.weekWorkTime = weekWorkTime;
	}

	public BigDecimal getMonthWorkTime() {
		return this.monthWorkTime;
	}

	public void setMonthWorkTime(BigDecimal monthWorkTime) {
		this.monthWorkTime = monthWorkTime;
	}

	public BigDecimal getYearWorkTime() {
		return this.yearWorkTime;
	}

	public void setYearWorkTime(BigDecimal yearWorkTime) {
		this.yearWorkTime = yearWorkTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	

	public String getPreference() {
		return preference;
	}

	public void setPreference(String preference) {
		this.preference = preference;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
