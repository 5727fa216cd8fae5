/*
 * Carries summary information about a task as mostly text values, with plain getters and setters
 * and no checks; it is the element type returned by TaskReportService.selectTaskByStatus.
 */
package com.ixvavex.pm.planing.taskreport.dto;

/**
 * 任务信息dto
 */
public class TaskDto {

	private String id;									// 任务id
	private String name;    							// 任务名称
	private String completeStatus;  					// 完成状态
	private String startStatus;     					// 开始状态
	/**
	 * Primitive int, so an unset resource count reads as 0 rather than null.
	 */
	private int mainResource;    						// 主要资源数
	/**
	 * Dates are held as strings, so this class does no parsing, formatting or ordering check
	 * between start and completion.
	 */
	private String expect_start_date;					// 预计开始时间
	private String expect_complete_date;				// 预计完成时间
	/**
	 * Both percentage fields are strings and are set independently; nothing here keeps them
	 * numeric or consistent with each other.
	 */
	private String taskPercent;							// 任务完成百分比
	private String percent_complete_num;				// 实际完成百分比数
	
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
	public String getCompleteStatus() {
		return completeStatus;
	}
	public void setCompleteStatus(String completeStatus) {
		this.completeStatus = completeStatus;
	}
	public String getStartStatus() {
		return startStatus;
	}
	public void setStartStatus(String startStatus) {
		this.startStatus = startStatus;
	}
	public int getMainResource() {
		return mainResource;
	}
	public void setMainResource(int mainResource) {
		this.mainResource = mainResource;
	}
	public String getExpect_start_date() {
		return expect_start_date;
	}
	/**
	 * Setters for underscore-named fields take camelCase parameters, but the bean property names
	 * keep the underscores, e.g. expect_start_date.
	 */
	public void setExpect_start_date(String expectStartDate) {
		expect_start_date = expectStartDate;
	}
	public String getExpect_complete_date() {
		return expect_complete_date;
	}
	public void setExpect_complete_date(String expectCompleteDate) {
		expect_complete_date = expectCompleteDate;
	}
	public String getTaskPercent() {
		return taskPercent;
	}
	public void setTaskPercent(String taskPercent) {
		this.taskPercent = taskPercent;
	}
	public String getPercent_complete_num() {
		return percent_complete_num;
	}
	public void setPercent_complete_num(String percentCompleteNum) {
		percent_complete_num = percentCompleteNum;
	}
	
}
