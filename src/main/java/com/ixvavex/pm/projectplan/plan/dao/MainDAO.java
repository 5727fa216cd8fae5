package com.ixvavex.pm.projectplan.plan.dao;

import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gantt--DAO 层
 *
 */
public interface MainDAO {

	/**
	 * 获取项目树形结构
	 * @param taskId
	 * @throws Exception
	 * @return ProjectDto
	 */
	public ProjectDto getProjectTreeRoot(String taskId , Connection conn , String planType) throws Exception;

	/**
	 * 获取项目结构中的任务信息
	 * @param taskId
	 * @return List<TaskDto>
	 */
	public List<TaskDto> getTasksPlanByProjectId(String taskId ,Connection conn) throws Exception;

	/**
	 *初始化任务资源信息
	 * @param taskId
	 * @return List<ResourceDto>
	 */
	public List<ResourceDto> setTaskResourceForPlan(String taskId ,Connection conn) throws Exception;

	/**
	 *初始化任务前置链接
	 * @param taskId
	 * @return List<LinkDto>
	 */
	public List<LinkDto> setPredecessorLinkPlanByTaskId(String taskId ,Connection conn)throws Exception;

	/**
	 *初始化任务任务代码
	 * @param taskId
	 * @return List<TaskCodeDto>
	 */
	public List<TaskCodeDto> setTaskCodePlanByTaskId(String taskId ,Connection conn)throws Exception;

	/**
	 *初始化任务文档分配
	 * @param taskId
	 * @return List<AssignDocDto>
	 */
	public List<AssignDocDto> setTaskDocAssignListPlanByTaskId(String taskId ,Connection conn)throws Exception;

	/**
	 * 设置后置任务的关联关系
	 * @param taskId
	 * @return
	 */
	public List<LinkDto> setPostLinksPlan(String taskId ,Connection conn)throws Exception;

	/**
	 * 插入任务或里程碑
	 * @param taskDto
	 * @return String
	 * @throws Exception
	 */
	public String addTaskOrMilieStone(TaskDto taskDto ,String parentType ,Connection conn) throws Exception;

	/**
	 * 更新任务
	 * @param task
	 * @return String
	 * @throws Exception
	 */
	public String updateTask(TaskDto task ,Connection conn)throws Exception;

	/**
	 * 添加任务的前置关联
	 * @param predecessorLinks
	 * @param task
	 * @return
	 */
	public int addPredecessorLinkByTaskIdPlan(List<LinkDto> predecessorLinks , TaskDto task , Connection conn) throws Exception;

	/**
	 * 删除任务的前置关联
	 * @param predecessorLinks
	 * @return
	 */
	public int deletePredecessorLinkByTaskIdPlan(List<LinkDto> predecessorLinks , Connection conn) throws Exception;

	/**
	 * 修改任务的前置关联
	 * @param predecessorLinks
	 * @return
	 */
	public int updatePredecessorLinkByTaskIdPlan(List<LinkDto> predecessorLinks ,  Connection conn) throws Exception;

	/**
	 * 添加task与资源的关系
	 * @param resourcesList
	 * @param task
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public int addResourceAssignListByTaskIdPlan(List<ResourceDto> resourcesList, TaskDto task, Connection conn)throws Exception;

	/**
	 * 删除task与资源的关系
	 * @param resourcesList
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public int deleteResourceAssignListPlan(List<ResourceDto> resourcesList, Connection conn)throws Exception;

	/**
	 * 更新task与资源的关系
	 * @param resourcesList
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public int updateResourceAssignListPlan(List<ResourceDto> resourcesList, Connection conn)throws Exception;

	/**
	 * 添加任务与任务代码的关系
	 * @param taskCode
	 * @param task
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public int addTaskCodeAssignListPlan(List<TaskCodeDto> taskCode ,TaskDto task ,Connection conn) throws Exception;

	/**
	 * 删除任务与任务代码之间的关系
	 * @param taskId
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public int deleteTaskCodeAssignListPlan(String taskId ,Connection conn) throws Exception;

	/**
	 * 删除任务与文档之间的管理
	 * @param conn
	 * @param docAssgins
	 * @return
	 * @throws Exception
	 */
	public int deleteTaskDocAssignListPlan(List<AssignDocDto> docAssgins , Connection conn) throws Exception;
	/**
	 * 添加任务与文档之间的管理
	 * @param docAssgins
	 * @param task
	 * @return
	 */
	public int addTaskDocAssignList(List<AssignDocDto> docAssgins ,TaskDto task, Connection conn) throws Exception;

	/**
	 * 级联删除任务，包括任务的子任务，前置任务，后置任务等等
	 * @param taskId
	 * @param conn
	 * @return int
	 */
	public int cascadeDeleteTaskByTaskId(String taskId ,Connection conn) throws Exception;

	/**
	 * 更新任务信息，通过客户端发过来的值的类型，直接改变库里的值
	 * @param task
	 * @param field
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public TaskDto updateTaskByDatafield(TaskDto task , String field , Connection conn) throws Exception;

	/**
	 * 单个节点移动之后，计算时间等等
	 * @param conn
	 * @param taskid
	 * @param sequence
	 * @param parentId
	 * @param taskType
	 * @param moveDirection
	 * @return
	 * @throws Exception
	 */
	public Boolean updateNodeMoveByTaskId(Connection conn, String[] taskid, int[] sequence, String[] parentId,
			String[] taskType, String moveDirection) throws Exception;

	/**
	 *  查询出Task所有的对应的TaskCode
	 * @param projectId
	 * @return
	 */
	public List<TaskCodeDto> getTaskCodeDtoList(String projectId);

	/**
	 * 添加任务前置任务关联
	 * @param link
	 * @param conn
	 * @return
	 */
	public Boolean linkTask(LinkDto link, Connection conn);

	/**
	 * 删除前置任务关联
	 * @param taskIdlist
	 * @return
	 */
	public String delLinkTask(String[] taskIdlist);

	/**
	 * 获取全部资源信息
	 * @param name
	 * @return
	 */
	public List<PmResourceDto> resourceList(String name);

	/**
	 * 获取里程碑进度信息
	 */
	public List<TaskDto> getMilestoneInfo();

	/**
	 * 更新任务进度，更新同级的东西
	 * @return
	 */
	public int updateTaskForpostLink(Map<String, TaskDto> bakMonitorMap, Connection conn)throws Exception;

	/**
	 * 通过任务ID查询出WBS结构任务的所有内容
	 * @param taskId
	 * @param conn
	 * @return
	 */
	public List<TaskDto> getWBSByProjectId(String taskId ,Connection conn);

	/**
	 * 查询该任务是否有填写过的周报，没有的话可以删除，有的话不可以删除
	 * @param conn
	 * @param taskId
	 * @return
	 */
	public boolean checkreportByTaskId(Connection conn , String taskId);

	/**
	 * 获取项目成员
	 */
	public List<ResourceDto> getUserIdByProject();

	/**
	 * 添加设置项目成员
	 */
	public boolean addUserForProject(Connection conn , List<ResourceDto> resourceDtos);

	/**
	 * 查询项目下的所有资源
	 */
	public List<PmResourceDto> queryAllResourceInProject();

	/**
	 * 将项目的全部成员分配给任务
	 */
	public boolean quickAddResourceToTask(List<ResourceDto> resourceList, String taskId);

	/**
	 * 获取项目进度计划的任务，只有基本信息
	 * @param taskId
	 * @return List<TaskDto>
	 */
	public List<TaskDto> getTasksProgressByProjectId(String taskId ,Connection conn) throws Exception;

	/**
	 *初始化任务资源信息
	 * @param taskId
	 * @return List<ResourceDto>
	 */
	public List<ResourceDto> setTaskResourceForProgress(String taskId ,Connection conn) throws Exception;

	/**
	 *初始化任务前置链接
	 * @param taskId
	 * @return List<LinkDto>
	 */
	public List<LinkDto> setPredecessorLinkProgressByTaskId(String taskId ,Connection conn)throws Exception;

	/**
	 *初始化任务代码
	 * @param taskId
	 * @return List<TaskCodeDto>
	 */
	public List<TaskCodeDto> setTaskCodeProgressByTaskId(String taskId ,Connection conn)throws Exception;

	/**
	 *初始化任务文档分配
	 * @param taskId
	 * @return List<AssignDocDto>
	 */
	public List<AssignDocDto> setTaskDocAssignListProgressByTaskId(String taskId ,Connection conn)throws Exception;

	/**
	 * 设置后置任务的关联关系
	 * @param taskId
	 * @return
	 */
	public List<LinkDto> setPostLinksProgress(String taskId ,Connection conn)throws Exception;

	/**
	 * 获取里程碑进度提醒信息
	 */
	public List<TaskDto> getMilestoneInfoProcess();

	/**
	 * 项目计划中更改里程碑百分比
	 * @param mileStone
	 * @return int
	 */
	public int changePercentOfmileStone(TaskDto mileStone);

	/**
	 * Report fill status as an int array. MainAction passes it to the client unchanged.
	 */
	public int[] returnReportType();

	/**
	 * 检查同一项目中任务名称
	 * @param taskDto
	 * @return
	 */
	public boolean checkTaskName(TaskDto taskDto);
	/**
	 * Calendar week entries for one task, read on the caller's connection.
	 */
	public List<CalendarWeekDto> getCalendarWeekDtoList(String taskId,Connection conn);
	
	/**
	 * Batch form of the single-task lookup. The map is keyed by task ID, so one call serves many
	 * tasks instead of one query per task.
	 */
	public HashMap<String, List<CalendarWeekDto>> getCalendarWeekDtoList(List<String> taskIds,Connection conn);
	
	/**
	 * Maps each exception date of the given calendar to a float value.
	 */
	public HashMap<Date, Float> getExceptMap(String calenderId,Connection conn);
	
	/**
	 * Batch form of the single-calendar lookup, keyed by calendar ID. Each value has the same
	 * shape as the single-calendar result.
	 */
	public HashMap<String, HashMap<Date, Float>> getExceptMap(List<String> calenderIds,Connection conn);
	
	/**
	 * Takes only the connection, so the calendar it returns does not depend on any task or project
	 * argument.
	 */
	public String calenderId(Connection conn);
	
	/**
	 * 检查资源是否可删除
	 * @param resources
	 * @return
	 */
	public boolean canDeleteResources(List<ResourceDto> resources);
	
	/**
	 * Checks a single task, the counterpart of canDeleteResources. It takes no connection, so it
	 * cannot see uncommitted writes on the caller's connection.
	 */
	public boolean canDeleteTask(TaskDto task);

	/**
	 * Takes no connection, so it cannot join a transaction the caller holds open.
	 */
	public boolean changeProjectPlanStatus(String projectId,String status);

	/**
	 * Returns a string rather than a boolean. MainAction passes it to the client unchanged.
	 */
	public String canEditGantt(String projectId);
	/**
	 * This overload joins the caller's transaction and throws on failure, so the caller can roll
	 * back. The overload above takes no connection and reports only true or false.
	 */
	public boolean changeProjectPlanStatus(Connection conn ,String projectId,String status) throws Exception;
	
	
	/**
	 * 任务、关联、文档分配、资源分配、任务代码分配的批量新增、更新、删除
	 */
	public void  taskP2P_input(List<TaskDto> inputTask , Connection conn) throws Exception;
	/**
	 * Each kind of record has input, update and delete variants that take a list and the caller's
	 * connection. All batch writes can then be committed or rolled back together.
	 */
	public void  taskP2P_update(List<TaskDto> updateTask , Connection conn) throws Exception;
	public void  taskP2P_delete(List<TaskDto> deleteTask, Connection conn) throws Exception;
	public void logicP2P_input(List<LinkDto> linkDto, Connection conn)throws Exception;
	public void logicP2P_update(List<LinkDto> linkDto, Connection conn)throws Exception;
	public void logicP2P_delete(List<LinkDto> linkDto, Connection conn)throws Exception;
	public void docAssignP2P_input(List<AssignDocDto> taskDocAssignlist, Connection conn) throws Exception;
	public void docAssignP2P_update(List<AssignDocDto> taskDocAssignlist, Connection conn) throws Exception;
	public void docAssignP2P_delete(List<AssignDocDto> taskDocAssignlist, Connection conn) throws Exception;
	public void resAssignP2P_input(List<ResourceDto> taskResourceAssignlist,
			Connection conn) throws Exception;
	public void resAssignP2P_update(List<ResourceDto> taskResourceAssignlist,
			Connection conn) throws Exception;
	public void resAssignP2P_delete(List<ResourceDto> taskResourceAssignlist,
			Connection conn)throws Exception;
	public void codesAssignP2P_input(List<TaskCodeDto> taskCodeAssignlist,
			Connection conn)throws Exception;
	public void codesAssignP2P_update(List<TaskCodeDto> taskCodeAssignlist, Connection conn)
			throws Exception;
	public void codesAssignP2P_delete(List<TaskCodeDto> taskCodeAssignlist,
			Connection conn)throws Exception;
	/**
	 * Switches foreign key checking for the given connection. Batch writes can then run in an
	 * order that would otherwise break references. The setting belongs to that connection's
	 * session, so it must be switched back on through the same connection.
	 */
	public void setFOREIGN_KEY_CHECKS(boolean check , Connection conn) throws Exception;
	//判断任务的序号，添加，分级的时候需要判断用
	public void addSequence(int sequence, Connection conn , String taskId) throws Exception;
	/**
	 * Highest task sequence visible on this connection. Unlike addSequence, it declares no checked
	 * exception.
	 */
	public int getMaxSequence(Connection conn);
	/**
	 * 计算任务工期
	 * @return
	 */
	public Map<String, BigDecimal> getProcessTaskDuration(String projectId , final Connection conn) throws Exception;
	/**
	 * Keyed by string like the task-duration map above, with durations as BigDecimal to keep
	 * decimal places exact.
	 */
	public Map<String, BigDecimal> getProcessUserDuration(String projectId , final Connection conn) throws Exception;
	/**
	 * Keyed by task ID for the task IDs passed in.
	 */
	public Map<String , TaskDto> getProcessTask(final List<String> tasks , final Connection conn) throws Exception;
	/**
	 * Maps each given task ID to a list of report dates.
	 */
	public Map<String, List<Date>> getTaskReportDateList(List<String> taskIds, Connection conn)throws Exception ;
}
