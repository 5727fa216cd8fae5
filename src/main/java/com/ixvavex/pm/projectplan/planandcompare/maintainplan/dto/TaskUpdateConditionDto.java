/*
 * Holds fifteen task-level update options as nullable strings and is nested inside
 * PlanUpdateConditionDto, whose own fields repeat these names. It only stores and returns values.
 * Each setter overwrites its field with no check, and nothing here relates one option to another
 * or gives meaning to the text.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto;

import java.io.Serializable;

/**
 * Must remain Serializable because PlanUpdateConditionDto keeps an instance in a non-transient
 * field, and a non-serializable type there would make serializing the outer object fail.
 */
public class TaskUpdateConditionDto implements Serializable {


    /**
     * Fixed version, so serialized forms survive field additions, and new fields are read as null
     * from older streams.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Names and order mirror the matching block in PlanUpdateConditionDto. Keep both in step when
     * adding an option, since no shared type enforces it.
     */
    private String taskCommonly;
    private String taskNotepad;
    private String taskCodeAssign;
    private String constraints;
    private String logicRelationship;
    private String datePeriodDataDate;
    private String wbsAssign;
    private String budgetTaskQuentityAndCost;
    private String steps;
    private String otherExpenses;
    private String taskNumberAndCost;
    private String resourceAndRole;
    private String budgetQuentityAndPrice;
    private String actualQuentityAndPrice;
    private String addResourceAndRoleAssign;

    public String getTaskCommonly() {
	return taskCommonly;
    }

    /**
     * Accepts any text, including null or an empty string. Nothing is normalized, so empty and
     * null stay distinct.
     */
    public void setTaskCommonly(String taskCommonly) {
	this.taskCommonly = taskCommonly;
    }

    public String getTaskNotepad() {
	return taskNotepad;
    }

    public void setTaskNotepad(String taskNotepad) {
	this.taskNotepad = taskNotepad;
    }

    public String getTaskCodeAssign() {
	return taskCodeAssign;
    }

    public void setTaskCodeAssign(String taskCodeAssign) {
	this.taskCodeAssign = taskCodeAssign;
    }

    public String getConstraints() {
	return constraints;
    }

    public void setConstraints(String constraints) {
	this.constraints = constraints;
    }

    public String getLogicRelationship() {
	return logicRelationship;
    }

    public void setLogicRelationship(String logicRelationship) {
	this.logicRelationship = logicRelationship;
    }

    public String getDatePeriodDataDate() {
	return datePeriodDataDate;
    }

    public void setDatePeriodDataDate(String datePeriodDataDate) {
	this.datePeriodDataDate = datePeriodDataDate;
    }

    public String getWbsAssign() {
	return wbsAssign;
    }

    public void setWbsAssign(String wbsAssign) {
	this.wbsAssign = wbsAssign;
    }

    public String getBudgetTaskQuentityAndCost() {
	return budgetTaskQuentityAndCost;
    }

    public void setBudgetTaskQuentityAndCost(String budgetTaskQuentityAndCost) {
	this.budgetTaskQuentityAndCost = budgetTaskQuentityAndCost;
    }

    public String getSteps() {
	return steps;
    }

    public void setSteps(String steps) {
	this.steps = steps;
    }

    public String getOtherExpenses() {
	return otherExpenses;
    }

    public void setOtherExpenses(String otherExpenses) {
	this.otherExpenses = otherExpenses;
    }

    public String getTaskNumberAndCost() {
	return taskNumberAndCost;
    }

    public void setTaskNumberAndCost(String taskNumberAndCost) {
	this.taskNumberAndCost = taskNumberAndCost;
    }

    public String getResourceAndRole() {
	return resourceAndRole;
    }

    public void setResourceAndRole(String resourceAndRole) {
	this.resourceAndRole = resourceAndRole;
    }

    public String getBudgetQuentityAndPrice() {
	return budgetQuentityAndPrice;
    }

    public void setBudgetQuentityAndPrice(String budgetQuentityAndPrice) {
	this.budgetQuentityAndPrice = budgetQuentityAndPrice;
    }

    public String getActualQuentityAndPrice() {
	return actualQuentityAndPrice;
    }

    public void setActualQuentityAndPrice(String actualQuentityAndPrice) {
	this.actualQuentityAndPrice = actualQuentityAndPrice;
    }

    public String getAddResourceAndRoleAssign() {
	return addResourceAndRoleAssign;
    }

    public void setAddResourceAndRoleAssign(String addResourceAndRoleAssign) {
	this.addResourceAndRoleAssign = addResourceAndRoleAssign;
    }
}
