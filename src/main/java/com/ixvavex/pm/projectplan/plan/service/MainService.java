package com.ixvavex.pm.projectplan.plan.service;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskUpdateValueDto;

import java.util.List;

/**
 * Only resourceList, getTaskCodeDtoList, publishProjectPlan and canEditGantt take a project id as
 * a parameter. The other methods receive none.
 */
public interface MainService {

    /**
     * 获取项目计划的甘特数据
     */
    TaskDto getProjectPlanGantt();

    /**
     * 获取项目进度的甘特数据
     */
    TaskDto getProjectProgressGantt();


    /**
     * 编辑窗口数据保存后端
     * 更新数据至基准计划和项目计划任务表
     * 实际的
     * 删除前置任务关联
     */
    TaskDto updateTaskByWindow(TaskUpdateValueDto saveData, TaskDto task);

    /**
     * 添加任务 或者里程碑
     **/
    String addTaskOrMilieStone(TaskDto task, String parentId);

    /**
     * 根据项目id获取资源列表
     */
    List<PmResourceDto> resourceList(String projectId);

    /**
     * 删除任务及其子任务  并且修改在同一级下比其sequence大的sequence 全部减1
     * 注意: 长期任务不能删除任务 throw新的异常
     *
     * @param taskId
     */
    int cascadeDeleteTaskByTaskId(String taskId);

    /**
     * 任务直接编辑;任务的开始时间;结束时间除外因为要重新计算后序 走compute
     */
    TaskDto updateTaskByDatafield(TaskDto dto, String dataField);

    /**
     * 添加里程碑  甘特图上的
     * 里程碑树
     * 先默认传输的顺序是正确的
     */
    List<TaskDto> getMilestoneInfo();

    /**
     * 根据项目id查询实际进度的里程碑信息 实际的一级任务算一个事情
     * 里程碑树
     */
    List<TaskDto> getMilestoneInfoProcess();



    /**
     * outlineLevel comes in as String[], whereas TaskDto holds it as an int. sequence is int[],
     * matching the position of ids.
     */
    Boolean updateNodeMoveByTaskId(String parentId, String[] ids, int[] sequence, String[] outlineNumber, String[] outlineLevel);

    /**
     * 返回项目的任务编码
     * 功能可扩展 目前只返回actualfinish时用到的那个
     * 这里就先写死
     *
     * @param projectId
     */
    List<TaskCodeDto> getTaskCodeDtoList(String projectId);

    /**
     * 新增link
     **/
    Boolean linkTask(TaskDto task, LinkDto link);

    /**
     * 删除link 传入要删除的parent_id
     * 仅在前台presuccessor set空  数据库还要删除
     */
    String delLinkTask(String[] linkIds);

    /**
     * 分析变更里程碑的实际完成百分比
     * 1. 判断是否能在它及它的上级从,删除任务和变更任务进度中选择
     * 2. 没有找到pid为里程碑的或者长期任务  100%
     * 3. 取出列表去遍历
     * 3.1 如果找到是百分之百的那个  逆序排列
     * <p>
     * 目标里程碑  只用看自己和孩子 4
     * 节点里程碑  只用看自己和上级 2       以及总体还有筛选不是里程碑的   目标自己和孩子最优先遍历
     * 1.1 倒序处理 甚至还可以先做个 倒序sequence  不对:  可能存在先上后下的情况, 例如2 3  4 倒一下只能满足 2 4 中间掺杂一个非完成的牛逼的
     * 1.1 自己 节点  目标
     * 1.2 目标  自己
     * 2. 选择任务  取出整个任务集合
     * percent_cmplete || 100           判断完成   注意xml这里 0 是空节点 也不是完成节点的点
     * pid.contains(自己id)(自己节点或者任务没有那么多)         ||  endsWith(大目标里程碑id)自己的上级等               取交集
     * 2.1 顺序去遍历 只要有一个不完成的 直接return false
     * 2.2 全部完成  return true  !!!还有总任务的判断不在里面
     **/
    int changePercentOfmileStone(TaskDto task);

    /**
     * 图例说明展示list
     * todo: 1或0代表小于大于30天,为预留日程安排和预留绩效考核使用
     *
     * @return 返回int[] 查看任务报告使用
     */
    int[] returnReportType();


    boolean checkTaskName(TaskDto task);

    /**
     * 获取关键路径 !!!
     */
    TaskDto getProjectCriticalPathTree();


    /**
     * 查询项目资源
     */
    List<ResourceDto> getUserIdByProject();

    /**
     * 选择资源匹配进对应目录
     */
    List<PmResourceDto> queryAllResourceInProject();

    boolean quickAddResourceToTask(List<ResourceDto> resources, String taskId);

    boolean publishProjectPlan(String projectId);


    boolean canDeleteTaskOrResources(TaskDto task);

    /**
     * 是否能编辑甘特图逻辑:
     * 1 xml表示完成状态(项目的flag为1) 这里再根据当前mysql中数据库的情况，看是否有必要再进行一次插入或修改操作
     * 2 项目所在的  流程 ABtest 过了stage2
     * 3 项目当前有没有审批中的申请
     * 4 本地gantt表是否有数据
     *
     * 最终结果表现为前台list动作显示 没有审批或xml 和没有数据三种情况
     *
     * @param projectId
     */
    String canEditGantt(String projectId);

}
