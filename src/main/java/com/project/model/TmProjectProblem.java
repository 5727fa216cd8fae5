/*
 * Carries one task row of a project together with its subtasks, so a task tree can be built in
 * memory by attaching each child to its parent through setChildren. The getters and setters copy
 * fields without checks; only the child list has behaviour of its own.
 */
package com.project.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 项目事务（任务）：blParentId 为上级事务 id（顶层为空串），blOrderby 为同级序号；导入的指派人以 bl_ 开头
 */
public class TmProjectProblem {

	/**
	 * Integer here while blParentId is a String, so matching a child to its parent needs a
	 * conversion such as String.valueOf(id).
	 */
	private Integer id;

	private String blTitle;

	private String blContent;

	private String blStates;

	private String blLevel;

	private String blParentId;

	private Date blStartDate;

	private Date blEndDate;

	private Date blActualstarttime;

	private Date blActualendtime;

	private Date blCreateDate;

	private String blCreateUser;

	private String blAssignUser;

	/**
	 * Kept as a String, like blPercompletion, so no numeric range or unit is checked here.
	 */
	private String blExpectedTime;

	private String blPercompletion;

	private String blProjectId;

	private String blPath;

	private String blDepend;

	/**
	 * A boxed Integer, so it stays null until set; the Dao's maxOrderby returns the largest value
	 * among siblings as a String.
	 */
	private Integer blOrderby;

	/**
	 * Created empty with the object, so a new task never has a null child list.
	 */
	private List<TmProjectProblem> children = new ArrayList<TmProjectProblem>();

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getBlTitle() {
		return blTitle;
	}

	public void setBlTitle(String blTitle) {
		this.blTitle = blTitle;
	}

	public String getBlContent() {
		return blContent;
	}

	public void setBlContent(String blContent) {
		this.blContent = blContent;
	}

	public String getBlStates() {
		return blStates;
	}

	public void setBlStates(String blStates) {
		this.blStates = blStates;
	}

	public String getBlLevel() {
		return blLevel;
	}

	public void setBlLevel(String blLevel) {
		this.blLevel = blLevel;
	}

	public String getBlParentId() {
		return blParentId;
	}

	public void setBlParentId(String blParentId) {
		this.blParentId = blParentId;
	}

	public Date getBlStartDate() {
		return blStartDate;
	}

	public void setBlStartDate(Date blStartDate) {
		this.blStartDate = blStartDate;
	}

	public Date getBlEndDate() {
		return blEndDate;
	}

	public void setBlEndDate(Date blEndDate) {
		this.blEndDate = blEndDate;
	}

	public Date getBlActualstarttime() {
		return blActualstarttime;
	}

	public void setBlActualstarttime(Date blActualstarttime) {
		this.blActualstarttime = blActualstarttime;
	}

	public Date getBlActualendtime() {
		return blActualendtime;
	}

	public void setBlActualendtime(Date blActualendtime) {
		this.blActualendtime = blActualendtime;
	}

	public Date getBlCreateDate() {
		return blCreateDate;
	}

	public void setBlCreateDate(Date blCreateDate) {
		this.blCreateDate = blCreateDate;
	}

	public String getBlCreateUser() {
		return blCreateUser;
	}

	public void setBlCreateUser(String blCreateUser) {
		this.blCreateUser = blCreateUser;
	}

	public String getBlAssignUser() {
		return blAssignUser;
	}

	public void setBlAssignUser(String blAssignUser) {
		this.blAssignUser = blAssignUser;
	}

	public String getBlExpectedTime() {
		return blExpectedTime;
	}

	public void setBlExpectedTime(String blExpectedTime) {
		this.blExpectedTime = blExpectedTime;
	}

	public String getBlPercompletion() {
		return blPercompletion;
	}

	public void setBlPercompletion(String blPercompletion) {
		this.blPercompletion = blPercompletion;
	}

	public String getBlProjectId() {
		return blProjectId;
	}

	public void setBlProjectId(String blProjectId) {
		this.blProjectId = blProjectId;
	}

	public String getBlPath() {
		return blPath;
	}

	public void setBlPath(String blPath) {
		this.blPath = blPath;
	}

	public String getBlDepend() {
		return blDepend;
	}

	public void setBlDepend(String blDepend) {
		this.blDepend = blDepend;
	}

	public Integer getBlOrderby() {
		return blOrderby;
	}

	public void setBlOrderby(Integer blOrderby) {
		this.blOrderby = blOrderby;
	}

	/**
	 * Returns the list itself, not a copy, so adding to it or clearing it changes this task's
	 * children.
	 */
	public List<TmProjectProblem> getChildren() {
		return children;
	}

	/**
	 * 加一个下级事务
	 */
	public void setChildren(TmProjectProblem child) {
		// Appends rather than replaces despite the setter name: calling it twice with the same
		// task lists that task twice, and nothing here sets a whole list at once.
		children.add(child);
	}
}
