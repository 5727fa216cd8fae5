/*
 * Mutable bean that holds one project's attributes through paired getters and setters, with no
 * validation, defaults or derived values beyond Java's own field defaults.
 */
package com.hibernate.mapping;

/**
 * 项目
 */
public class ProjectTable {

	/**
	 * This is an Integer rather than an int, so an instance that has not been saved reports null
	 * here instead of zero.
	 */
	private Integer id;
	private String name;
	private String pro_code;
	private String pro_pm;
	private String pro_testManager;
	/**
	 * The parent reference is a String while id is an Integer, so matching a parent against
	 * another project's id needs a conversion.
	 */
	private String parentId;
	/**
	 * All four begin and end times are plain Strings. This class never checks or parses a date
	 * format, so any text is accepted.
	 */
	private String pro_beginTime;
	private String pro_endTime;
	private String pro_planBeginTime;
	private String pro_planEndTime;
	/**
	 * proCalendarId and calendarId are separate fields with no link kept between them here.
	 */
	private String proCalendarId;
	private String calendarId;
	private String taskCodeDeId;
	private String temId;
	/**
	 * This is the only primitive field. It starts as false and can never be null, unlike every
	 * other field in the class.
	 */
	private boolean templateIs;
	private String remark;
	/**
	 * Because status is a Short wrapper, an unset status stays null, and unboxing it to short in
	 * calling code would throw NullPointerException.
	 */
	private Short status;
	private String emailWay;
	private String reportPeriod;
	/**
	 * This is an Integer, while the parent and test manager references above are Strings.
	 */
	private Integer manager;
	private String loginUserid;
	private String fileName;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPro_code() {
		return pro_code;
	}

	public void setPro_code(String pro_code) {
		this.pro_code = pro_code;
	}

	public String getPro_pm() {
		return pro_pm;
	}

	public void setPro_pm(String pro_pm) {
		this.pro_pm = pro_pm;
	}

	public String getPro_testManager() {
		return pro_testManager;
	}

	public void setPro_testManager(String pro_testManager) {
		this.pro_testManager = pro_testManager;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPro_beginTime() {
		return pro_beginTime;
	}

	public void setPro_beginTime(String pro_beginTime) {
		this.pro_beginTime = pro_beginTime;
	}

	public String getPro_endTime() {
		return pro_endTime;
	}

	public void setPro_endTime(String pro_endTime) {
		this.pro_endTime = pro_endTime;
	}

	public String getPro_planBeginTime() {
		return pro_planBeginTime;
	}

	public void setPro_planBeginTime(String pro_planBeginTime) {
		this.pro_planBeginTime = pro_planBeginTime;
	}

	public String getPro_planEndTime() {
		return pro_planEndTime;
	}

	public void setPro_planEndTime(String pro_planEndTime) {
		this.pro_planEndTime = pro_planEndTime;
	}

	public String getProCalendarId() {
		return proCalendarId;
	}

	public void setProCalendarId(String proCalendarId) {
		this.proCalendarId = proCalendarId;
	}

	public String getCalendarId() {
		return calendarId;
	}

	public void setCalendarId(String calendarId) {
		this.calendarId = calendarId;
	}

	public String getTaskCodeDeId() {
		return taskCodeDeId;
	}

	public void setTaskCodeDeId(String taskCodeDeId) {
		this.taskCodeDeId = taskCodeDeId;
	}

	public String getTemId() {
		return temId;
	}

	public void setTemId(String temId) {
		this.temId = temId;
	}

	/**
	 * The getter uses the boolean "is" form, so bean tools read this property as templateIs.
	 */
	public boolean isTemplateIs() {
		return templateIs;
	}

	public void setTemplateIs(boolean templateIs) {
		this.templateIs = templateIs;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getEmailWay() {
		return emailWay;
	}

	public void setEmailWay(String emailWay) {
		this.emailWay = emailWay;
	}

	public String getReportPeriod() {
		return reportPeriod;
	}

	public void setReportPeriod(String reportPeriod) {
		this.reportPeriod = reportPeriod;
	}

	public Integer getManager() {
		return manager;
	}

	public void setManager(Integer manager) {
		this.manager = manager;
	}

	public String getLoginUserid() {
		return loginUserid;
	}

	public void setLoginUserid(String loginUserid) {
		this.loginUserid = loginUserid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
