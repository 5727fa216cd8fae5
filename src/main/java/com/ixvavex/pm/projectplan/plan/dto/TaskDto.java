/*
 * Mutable, serializable carrier for one task or milestone of a project schedule: planned and
 * actual dates, durations, progress figures and display flags, held in plain getters and setters
 * with no logic of their own. Tasks form a tree through children, the parentTask back-reference
 * and the parentId string, which are set independently, so keeping them in step is the caller's
 * job. Every list field starts as an empty ArrayList, but each getter hands out the live list and
 * each setter stores the given reference as is, so a null that is set comes back as null.
 */
package com.ixvavex.pm.projectplan.plan.dto;

import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.NewSourcePlanDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @Description 任务实体类
 */
public class TaskDto implements Serializable {

    /**
     * A fixed serial version keeps serialized instances readable after recompiling; changing it
     * makes previously serialized TaskDto objects fail to deserialize.
     */
    private static final long serialVersionUID = 1324123542315L;

    private String uID;
    private String name;
    /**
     * BigDecimal keeps fractional hours such as 7.5 exact; it stays null until set.
     */
    private BigDecimal originalDuration;//单位:H
    private BigDecimal actualDuration;//单位:H
    private String parentId;//父id,json树格式数据
    private Date actualStart;
    private Date actualFinish;
    private Date expectStart;
    private Date expectFinish;
    /**
     * Primitive int, so it reads 0 rather than null when never set and cannot signal "unknown".
     */
    private int percentComplete;
    private int xmlPercentComplete;//用于xml分阶段汇报的上一周期 或下一周期完成百分比，手动维持，无业务意义
    /**
     * Unlike the int progress fields, this BigDecimal stays null until set, so readers must check
     * it.
     */
    private BigDecimal durationPercent;
    /**
     * Predecessor and successor links are held separately; adding a link here does not add the
     * mirror entry to the other task's postLinks.
     */
    private List<LinkDto> predecessorLinks = new ArrayList<>();
    private List<LinkDto> postLinks = new ArrayList<>();
    private List<ResourceDto> resourceList = new ArrayList<>();//资源
    /**
     * Child nodes; with parentTask on each child this forms a reference cycle, so a recursive walk
     * must follow only one of the two directions.
     */
    private List<TaskDto> children = new ArrayList<>();
    private List<TaskCodeDto> taskCodeList = new ArrayList<>();
    private List<AssignDocDto> taskDocs = new ArrayList<>();
    //***************前端gantt用到的字段***************
    private Integer sequence;
    private String projectId;
    private String completeStatus;//完成状态 1完成 0未完成 null进行中
    private String ganttType;//计划类型  plain:计划 baseline:基准计划 process:实际进度
    private int critical;//0 非关键路径，1  关键路径
    private String status;//点评 0:未提交 1:已提交 2:已发布 服务器再添加 默认值0

    //新增计算里程碑进度百分比用到字段
    private String responsableUserId;//责任人
    private int processPercentCompleteNum;//完成进度百分比数
    private String tenantId;
    /**
     * Object back-reference to the parent, separate from the parentId string; neither setter
     * updates the other, so both must be set for a consistent tree.
     */
    private TaskDto parentTask;
    //type 1 任务 0 普通里程碑 2 目标里程碑 3 节点里程碑
    //isNull 1 虚拟点 0 不是虚拟点
    //percentComplete 任务完成百分比
    private int type;
    /**
     * Both ints default to 0, so a new object reads as a real node (isNull 0) but also as an
     * ordinary milestone (type 0), not a task; a task needs type 1 set explicitly.
     */
    private int isNull;

    private String outlineNumber;//wbs编号
    private int outlineLevel;

    private String newTaskId;//添加newTaskId是因为前台gantt树上那级作为主键
    private String oldTaskId;
    private int projectLengthDay;
    //任务计划资源调配的
    private List<ResourceUseDto> taskresources = new ArrayList<>();
    //任务报告用
    private List<TaskDto> mileStoneList = new ArrayList<>();
  //资源调配使用 带directoryId
    private List<NewSourcePlanDto> projectSourceView = new ArrayList<>();

    /**
     * Explicit no-arg constructor, so the bean can be created empty and filled through setters;
     * field initializers still run, so every list starts empty.
     */
    public TaskDto() {
    }

    /**
     * Returns the live list, so edits by the caller change this object.
     */
    public List<TaskCodeDto> getTaskCodeList() {
        return taskCodeList;
    }

    public void setTaskCodeList(List<TaskCodeDto> taskCodeList) {
        this.taskCodeList = taskCodeList;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGanttType() {
        return ganttType;
    }

    public void setGanttType(String ganttType) {
        this.ganttType = ganttType;
    }

    public int getCritical() {
        return critical;
    }

    public void setCritical(int critical) {
        this.critical = critical;
    }

    /**
     * The accessors keep the field's lowercase leading "u" (getuID/setuID); renaming them changes
     * the property name that reflection-based mappers see.
     */
    public String getuID() {
        return uID;
    }

    public void setuID(String uID) {
        this.uID = uID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getOriginalDuration() {
        return originalDuration;
    }

    public void setOriginalDuration(BigDecimal originalDuration) {
        this.originalDuration = originalDuration;
    }

    public BigDecimal getActualDuration() {
        return actualDuration;
    }

    public void setActualDuration(BigDecimal actualDuration) {
        this.actualDuration = actualDuration;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Date getActualStart() {
        return actualStart;
    }

    public void setActualStart(Date actualStart) {
        this.actualStart = actualStart;
    }

    public Date getActualFinish() {
        return actualFinish;
    }

    public void setActualFinish(Date actualFinish) {
        this.actualFinish = actualFinish;
    }

    public Date getExpectStart() {
        return expectStart;
    }

    public void setExpectStart(Date expectStart) {
        this.expectStart = expectStart;
    }

    public Date getExpectFinish() {
        return expectFinish;
    }

    public void setExpectFinish(Date expectFinish) {
        this.expectFinish = expectFinish;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    /**
     * No range check: values outside 0 to 100 are stored as given.
     */
    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    public BigDecimal getDurationPercent() {
        return durationPercent;
    }

    public void setDurationPercent(BigDecimal durationPercent) {
        this.durationPercent = durationPercent;
    }

    public List<ResourceDto> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ResourceDto> resourceList) {
        this.resourceList = resourceList;
    }

    /**
     * Adding to the returned list attaches a child without setting that child's parentTask or
     * parentId.
     */
    public List<TaskDto> getChildren() {
        return children;
    }

    /**
     * Replaces the list reference only; the old children's parentTask still points to this task.
     */
    public void setChildren(List<TaskDto> children) {
        this.children = children;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public List<ResourceUseDto> getTaskresources() {
        return taskresources;
    }

    public void setTaskresources(List<ResourceUseDto> taskresources) {
        this.taskresources = taskresources;
    }


    public List<AssignDocDto> getTaskDocs() {
        return taskDocs;
    }

    public void setTaskDocs(List<AssignDocDto> taskDocs) {
        this.taskDocs = taskDocs;
    }

    /**
     * Holds TaskDto objects, so milestone summaries reuse the task type; this list is independent
     * of children.
     */
    public List<TaskDto> getMileStoneList() {
        return mileStoneList;
    }

    public void setMileStoneList(List<TaskDto> mileStoneList) {
        this.mileStoneList = mileStoneList;
    }

    public int getProjectLengthDay() {
        return projectLengthDay;
    }

    public void setProjectLengthDay(int projectLengthDay) {
        this.projectLengthDay = projectLengthDay;
    }

    public List<NewSourcePlanDto> getProjectSourceView() {
        return projectSourceView;
    }

    public void setProjectSourceView(List<NewSourcePlanDto> projectSourceView) {
        this.projectSourceView = projectSourceView;
    }

    public int getXmlPercentComplete() {
        return xmlPercentComplete;
    }

    public void setXmlPercentComplete(int xmlPercentComplete) {
        this.xmlPercentComplete = xmlPercentComplete;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsNull() {
        return isNull;
    }

    public void setIsNull(int isNull) {
        this.isNull = isNull;
    }

    public String getOutlineNumber() {
        return outlineNumber;
    }

    public void setOutlineNumber(String outlineNumber) {
        this.outlineNumber = outlineNumber;
    }

    public int getOutlineLevel() {
        return outlineLevel;
    }

    public void setOutlineLevel(int outlineLevel) {
        this.outlineLevel = outlineLevel;
    }

    public String getNewTaskId() {
        return newTaskId;
    }

    public void setNewTaskId(String newTaskId) {
        this.newTaskId = newTaskId;
    }

    public String getOldTaskId() {
        return oldTaskId;
    }

    public void setOldTaskId(String oldTaskId) {
        this.oldTaskId = oldTaskId;
    }

    public TaskDto getParentTask() {
        return parentTask;
    }

    /**
     * Sets only the reference; it neither adds this task to the parent's children nor changes
     * parentId.
     */
    public void setParentTask(TaskDto parentTask) {
        this.parentTask = parentTask;
    }

    public int getProcessPercentCompleteNum() {
        return processPercentCompleteNum;
    }

    public void setProcessPercentCompleteNum(int processPercentCompleteNum) {
        this.processPercentCompleteNum = processPercentCompleteNum;
    }

    public List<LinkDto> getPredecessorLinks() {
        return predecessorLinks;
    }

    /**
     * Passing null replaces the empty default, and getPredecessorLinks then returns null.
     */
    public void setPredecessorLinks(List<LinkDto> predecessorLinks) {
        this.predecessorLinks = predecessorLinks;
    }

    public List<LinkDto> getPostLinks() {
        return postLinks;
    }

    public void setPostLinks(List<LinkDto> postLinks) {
        this.postLinks = postLinks;
    }

    public String getResponsableUserId() {
        return responsableUserId;
    }

    public void setResponsableUserId(String responsableUserId) {
        this.responsableUserId = responsableUserId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }
}
