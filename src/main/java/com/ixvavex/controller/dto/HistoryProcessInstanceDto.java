/*
 * Plain data holder that pairs an Activiti historic process instance and its definition entity
 * with display text for one row: applicant name, current handler, task names, status, flow name,
 * start time and process name. It has no logic; each field is read and written only through its
 * own getter and setter.
 */
package com.ixvavex.controller.dto;

import java.util.Date;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;

public class HistoryProcessInstanceDto {

    private HistoricProcessInstance historicProcessInstance;// 原流程实例

    private String userName = null;//申请人名字
    /**
     * doingUser, doingTaskName and taskName start as empty strings, while userName and statue
     * start as null, so a view reading an unset field gets different values.
     */
    private String doingUser = "";// 办理人

    private String doingTaskName = "";// 办理任务名称
    private String taskName = "";//办理状态 已完成
    private String statue;//状态
    private ProcessDefinitionEntity processDefinition;// 原流程定义

    private String flowName;//流程定义id


    /**
     * startTime is stored separately and not read from historicProcessInstance, so the two can
     * differ unless the caller copies it over.
     */
    private Date startTime;

    /**
     * The field starts with a capital letter, but its accessors are getProcessName and
     * setProcessName, so the bean property is still "processName".
     */
    private String ProcessName;

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getProcessName() {
        return ProcessName;
    }

    public void setProcessName(String processName) {
        ProcessName = processName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public HistoricProcessInstance getHistoricProcessInstance() {
        return historicProcessInstance;
    }

    public void setHistoricProcessInstance(
            HistoricProcessInstance historicProcessInstance) {
        this.historicProcessInstance = historicProcessInstance;
    }

    public ProcessDefinitionEntity getProcessDefinition() {
        return processDefinition;
    }

    public void setProcessDefinition(ProcessDefinitionEntity processDefinition) {
        this.processDefinition = processDefinition;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDoingUser() {
        return doingUser;
    }

    public void setDoingUser(String doingUser) {
        this.doingUser = doingUser;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDoingTaskName() {
        return doingTaskName;
    }

    public void setDoingTaskName(String doingTaskName) {
        this.doingTaskName = doingTaskName;
    }

}
