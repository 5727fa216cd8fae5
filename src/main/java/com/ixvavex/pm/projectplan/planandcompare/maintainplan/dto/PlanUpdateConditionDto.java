/*
 * Holds the options for updating a plan as nullable strings, together with a nested
 * TaskUpdateConditionDto. The task-level options appear twice: once inside the nested object and
 * once as the fifteen fields after it. Nothing here copies values between the two sets, so a
 * reader must use the set the writer filled. No value is validated or converted. Strings carry
 * flags and choices alike, and any meaning they have is given by callers.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto;

import java.io.Serializable;

public class PlanUpdateConditionDto implements Serializable {


    /**
     * Fixed at 1L, so adding or removing fields keeps older serialized forms readable. Fields
     * missing from such a stream come back null.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String projectRiskIssuesThreshold;
    private String productDocuments;
    private String projectDetails;
    private String taskType;
    private String addNewTaskAndTaskData;
    private String deleteTaskNoHave;
    private String bestOperation;
    /**
     * The field name starts with a capital letter, while the accessors expose the bean property as
     * ignoreTheLastUpdated. Renaming the field does not change the name seen through the getter
     * and setter.
     */
    private String IgnoreTheLastUpdated;
    private String updateHaveTask;

    /**
     * Serialized with this object, so TaskUpdateConditionDto must stay Serializable. It is null
     * until set, and its values are independent of the same-named fields below.
     */
    private TaskUpdateConditionDto taskUpdateCondition;

    /**
     * First of fifteen task options that repeat the fields of TaskUpdateConditionDto name for
     * name. Changing this list without changing the nested class lets the two drift apart.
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


    /**
     * Identifies the condition record. Like every other field, it starts null and is never
     * generated here.
     */
    public String getId() {
	return id;
    }

    public void setId(String id) {
	this.id = id;
    }

    public String getProjectRiskIssuesThreshold() {
	return projectRiskIssuesThreshold;
    }

    public void setProjectRiskIssuesThreshold(String projectRiskIssuesThreshold) {
	this.projectRiskIssuesThreshold = projectRiskIssuesThreshold;
    }

    public String getProductDocuments() {
	return productDocuments;
    }

    public void setProductDocuments(String productDocuments) {
	this.productDocuments = productDocuments;
    }

    public String getProjectDetails() {
	return projectDetails;
    }

    public void setProjectDetails(String projectDetails) {
	this.projectDetails = projectDetails;
    }

    public String getTaskType() {
	return taskType;
    }

    public void setTaskType(String taskType) {
	this.taskType = taskType;
    }

    public String getAddNewTaskAndTaskData() {
	return addNewTaskAndTaskData;
    }

    public void setAddNewTaskAndTaskData(String addNewTaskAndTaskData) {
	this.addNewTaskAndTaskData = addNewTaskAndTaskData;
    }

    public String getDeleteTaskNoHave() {
	return deleteTaskNoHave;
    }

    public void setDeleteTaskNoHave(String deleteTaskNoHave) {
	this.deleteTaskNoHave = deleteTaskNoHave;
    }

    public String getBestOperation() {
	return bestOperation;
    }

    public void setBestOperation(String bestOperation) {
	this.bestOperation = bestOperation;
    }

    public String getIgnoreTheLastUpdated() {
	return IgnoreTheLastUpdated;
    }

    public void setIgnoreTheLastUpdated(String ignoreTheLastUpdated) {
	// No this qualifier is needed, because the parameter differs from the field in case and so
	// does not shadow it.
	IgnoreTheLastUpdated = ignoreTheLastUpdated;
    }

    public String getUpdateHaveTask() {
	return updateHaveTask;
    }

    public void setUpdateHaveTask(String updateHaveTask) {
	this.updateHaveTask = updateHaveTask;
    }

    public TaskUpdateConditionDto getTaskUpdateCondition() {
	return taskUpdateCondition;
    }

    /**
     * Stores the reference as given, so later changes made through the caller's object show up
     * here too. Passing null clears it.
     */
    public void setTaskUpdateCondition(
	    TaskUpdateConditionDto taskUpdateCondition) {
	this.taskUpdateCondition = taskUpdateCondition;
    }

    public String getTaskCommonly() {
	return taskCommonly;
    }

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
