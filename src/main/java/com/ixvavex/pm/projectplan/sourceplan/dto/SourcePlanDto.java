/*
 * Plain holder for resource-plan rows, passed as-is with no logic. The task dates and report time
 * are kept as strings, so their format is whatever the code filling them chose. Unlike
 * NewSourcePlanDto it is not Serializable, and its duration is a whole-number int.
 */
package com.ixvavex.pm.projectplan.sourceplan.dto;

/**
 * 资源计划
 *
 */
public class SourcePlanDto {
    private String id;
    /**
     * 资源计划工时
     */
    private int normalDuration;
    /**
     * 任务结束时间
     */
    private String taskCompleteDate;
    /**
     * 任务开始时间
     */
    private String taskStartDate;
    /**
     * 汇报日期
     */
    private String strReportTime;
    /**
     * 任务负责人ID
     */
    private String reportUserId;
    /**
     * 任务负责人姓名
     */
    private String reportUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getNormalDuration() {
        return normalDuration;
    }

    public void setNormalDuration(int normalDuration) {
        this.normalDuration = normalDuration;
    }

    public String getTaskCompleteDate() {
        return taskCompleteDate;
    }

    public void setTaskCompleteDate(String taskCompleteDate) {
        this.taskCompleteDate = taskCompleteDate;
    }

    public String getTaskStartDate() {
        return taskStartDate;
    }

    public void setTaskStartDate(String taskStartDate) {
        this.taskStartDate = taskStartDate;
    }

    public String getStrReportTime() {
        return strReportTime;
    }

    public void setStrReportTime(String strReportTime) {
        this.strReportTime = strReportTime;
    }

    public String getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(String reportUserId) {
        this.reportUserId = reportUserId;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public void setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
    }
}
