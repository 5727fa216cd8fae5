/*
 * Gives the Gantt page its entry points: most methods hand their arguments to one MainService,
 * created as MainServiceImpl in the constructor, and return its result unchanged. A few calls
 * bypass the service: the access level and project ID are read from the LoginSession singleton,
 * XML export uses a new ExportProjectToXml, and header dates use a new DateUtil. canEditGantt and
 * publishProjectPlan take the project ID from the session, so changeSession decides which project
 * they act on. Only updateTaskByWindow, changeSession and exportXML catch exceptions here; other
 * service failures reach the caller.
 */
package com.ixvavex.pm.projectplan.plan.action;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskUpdateValueDto;
import com.ixvavex.pm.projectplan.plan.service.MainService;
import com.ixvavex.pm.projectplan.plan.service.impl.ExportProjectToXml;
import com.ixvavex.pm.projectplan.plan.service.impl.MainServiceImpl;
import com.ixvavex.pm.projectplan.sourceplan.dto.DateDto;
import com.ixvavex.pm.projectplan.sourceplan.util.DateUtil;

import java.io.IOException;
import java.util.List;

/**
 * 主页面action，封装关于gantt的各种所需数据
 *
 */
public class MainAction {

	/**
	 * Set once in the constructor and used by every delegating method, so each MainAction holds
	 * its own MainServiceImpl.
	 */
	private MainService mainService;

	public MainAction() {
		mainService = new MainServiceImpl();
	}

	/**
	 * 获取项目计划甘特图的数据
	 */
	public TaskDto getProjectPlanGantt(){
		return mainService.getProjectPlanGantt();
	}

	/**
	 * 获取关键路径的数据
	 */
	public TaskDto getProjectCriticalPathTree(){
		TaskDto project = mainService.getProjectCriticalPathTree();
		return project;
	}

	/**
	 * 更新tree或者gantt中的项目信息（名称，工期，开始结束日期）
	 * @param taskUpdateValueDto
	 * @param taskDto
	 * @return
	 */
	public TaskDto updateTaskByWindow(TaskUpdateValueDto taskUpdateValueDto ,TaskDto taskDto){
		TaskDto task = null;
		// Any exception from the service is printed and swallowed, so the caller gets null both
		// for a failed update and for a null result.
		try {
			task = mainService.updateTaskByWindow(taskUpdateValueDto , taskDto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * 新增任务或者里程碑
	 * @param taskDto
	 * @param parentType
	 * @return
	 */
	public String addTaskOrMilieStone(TaskDto taskDto , String parentType) {
		return mainService.addTaskOrMilieStone(taskDto , parentType);
	}


	/**
	 * WBS树--上移或下移节点
	 * @param moveDirection
	 * @param taskid
	 * @param sequence
	 * @param parentId
	 * @param taskType
	 * @return
	 */
	public Boolean updateNodeMoveByTaskId(String moveDirection, String[] taskid,
			int[] sequence, String[] parentId , String[] taskType) {
		// The four arrays are forwarded unchanged with no length check here, in the service's
		// argument order rather than the DAO's, which takes the connection first.
		return mainService.updateNodeMoveByTaskId(moveDirection , taskid ,sequence ,parentId , taskType);
	}

	/**
	 * 按名称获取资源列表
	 */
	public List<PmResourceDto> resourceList(String name){
		return mainService.resourceList(name);
	}

	/**
	 * 级联删除任务，包括子任务
	 * @param taskId
	 * @return
	 */
	public int cascadeDeleteTaskByTaskId(String taskId) {
		return mainService.cascadeDeleteTaskByTaskId(taskId);
	}

	/**
	 * 按改变的列更新任务
	 * @param taskDto
	 * @param field 改变的在某列
	 * @return
	 */
	public TaskDto updateTaskByDatafield(TaskDto taskDto, String field) {
		// field tells the service which column the client edited, so it knows which value changed.
		return mainService.updateTaskByDatafield(taskDto , field) ;
	}

	/**
	 * 添加任务前置任务
	 * @param task
	 * @param pre
	 * @return
	 */
	public Boolean linkTask(TaskDto task, LinkDto pre) {
		return mainService.linkTask(task , pre);
	}

	/**
	 * 删除前置任务关联
	 * @param taskIdlist
	 * @return
	 */
	public String delLinkTask(String[] taskIdlist) {
		return mainService.delLinkTask(taskIdlist) ;
	}

	/**
	 * 获取项目进度计划
	 */
	public TaskDto getProjectProgressGantt(){
		return mainService.getProjectProgressGantt();
	}

	/**
	 * 获取里程碑进度信息
	 */
	public List<TaskDto> getMilestoneInfo(){
		return mainService.getMilestoneInfo();
	}

	/**
	 * 获取里程碑进度提醒信息
	 */
	public List<TaskDto> getMilestoneInfoProcess(){
		return mainService.getMilestoneInfoProcess();
	}

	/**
	 *  获取Task对应的TaskCode
	 * @return
	 */
	public List<TaskCodeDto> getTaskCodeDtoList(String projectId){
		return mainService.getTaskCodeDtoList(projectId);
	}

	/**
	 * 获取用户层次
	 */
	public int returnAccessLevel(){
		// Read from the session on every call, so it reflects the user logged in now rather than a
		// cached value.
		return LoginSession.getinstance().getLoginUserSummary().getAccessLevel();
	}


	/**
	 * 获取报告填写情况
	 * @return
	 */
	public int[] returnReportType(){
		int[] array = new int[2];
		array = mainService.returnReportType();
		return array;
	}

	/**
	 * 修改session
	 * @param proId
	 */
	public int changeSession(int proId){
		// Starts at 1 for success and becomes -1 if reaching or updating the session throws.
		int bak = 1;
		try {
			// canEditGantt and publishProjectPlan later read this project ID, so for example
			// changeSession(7) makes them act on project 7.
			LoginSession.getinstance().getLoginUserSummary().setProjectID(proId);
		} catch (Exception e) {
			bak = -1;
			e.printStackTrace();
		}
		return bak;
	}

	/**
	 * 导出数据为xml格式
	 */
	public String exportXML(String projectId){
		// An IOException is passed on to the caller, so a failed export is not mistaken for an
		// empty one.
		String buffer = "";
		try {
			buffer = new ExportProjectToXml().exportXML(projectId);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return buffer;
	}


	/**
	 * 更改里程碑百分比
	 * @param mileStone
	 * @return int
	 */
	public int changePercentOfmileStone(TaskDto mileStone){
		return mainService.changePercentOfmileStone(mileStone);
	}

	/**
	 * 检查同一项目中任务名称
	 */
	public boolean checkTaskName(TaskDto taskDto){
		return mainService.checkTaskName(taskDto);
	}

	/**
	 * 封装头部日期
	 */
	public DateDto getHead(String firstDate , String lastDate){
		DateUtil dateUtil = new DateUtil();
		// A new DateUtil is made on each call, and both date strings are passed on as given, with
		// no parsing or check here.
		return dateUtil.getTwoDate(firstDate, lastDate);
	}


	/**
	 * 获取项目的所有成员
	 * @return List<ResourceDto>
	 */
	public List<ResourceDto> getUserIdByProject(){
		return mainService.getUserIdByProject();
	}


	/**
	 * 查询项目下的所有资源
	 */
	public List<PmResourceDto> queryAllResourceInProject(){
		return mainService.queryAllResourceInProject();
	}

	/**
	 * 将项目的全部成员分配给任务
	 */
	public boolean quickAddResourceToTask(List<ResourceDto> resourceList , String taskId){
		return mainService.quickAddResourceToTask(resourceList ,taskId);
	}

	/**
	 * 判断此任务或资源能否删除
	 */
	public boolean canDeleteTaskOrResources(TaskDto task) {
		return mainService.canDeleteTaskOrResources(task);
	}
	/**
	 * 判断项目计划的是否可编辑
	 */
	public String canEditGantt() {
		// Concatenating with an empty string turns the session's project ID into a String, so
		// project 42 is sent to the service as "42".
		String projectId = "" + LoginSession.getinstance().getLoginUserSummary().getProjectID();
		return mainService.canEditGantt(projectId);
	}
	/**
	 * 发布项目计划
	 */
	public boolean publishProjectPlan() {
		// Publishes the project currently in the session, the same one canEditGantt checks.
		String projectId = "" + LoginSession.getinstance().getLoginUserSummary().getProjectID();
		return mainService.publishProjectPlan(projectId);
	}
}
