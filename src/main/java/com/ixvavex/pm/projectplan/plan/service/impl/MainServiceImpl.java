/*
 * Builds Gantt task trees for a project's plan, progress and critical-path views, and edits plan
 * tasks so that dates stay consistent with their links and with the parent/child hierarchy. The
 * read paths load the flat DAO lists, attach each task's resources, links, codes and documents,
 * then hang the tasks under a synthetic root node made from the project. Each edit follows the
 * same order: load the working calendar and date exceptions, rebuild the plan tree on one
 * connection, flatten it, and propagate date changes through successors, children and ancestors.
 * Every changed node is collected in one map, written through the DAO, and the transaction is
 * committed or rolled back. Publishing copies the plan into the progress tables by diffing record
 * ids.
 */
package com.ixvavex.pm.projectplan.plan.service.impl;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.frame.util.ObjectDepthCopy;
import com.ixvavex.hibernate.sessionfactory.pm.HibernateSessionFactory;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.basedao.BaseDAO;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.ProjectManageDao;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dao.impl.ProjectManageDaoImpl;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectplan.plan.dao.MainDAO;
import com.ixvavex.pm.projectplan.plan.dao.impl.MainDAOImpl;
import com.ixvavex.pm.projectplan.plan.dto.CalendarWeekDto;
import com.ixvavex.pm.projectplan.plan.dto.DurationDto;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskCodeDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskUpdateValueDto;
import com.ixvavex.pm.projectplan.plan.service.MainService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

/**
 * 任务实现类
 */
public class MainServiceImpl extends BaseDAO implements MainService {

	/**
	 * Single DAO instance used for all data access; every method passes its own Connection to it,
	 * so all DAO calls made inside one method share that method's transaction.
	 */
	private MainDAO mainDao = new MainDAOImpl();

	/**
	 * Convenience entry point for the logged-in user's project: it opens its own session,
	 * delegates to the two-argument overload, and hands the connection and session to closeSession
	 * in the finally block.
	 */
	public TaskDto getProjectPlanGantt() {
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = session.connection();

		TaskDto pro_task = null;
		try {
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID()
					+ "";

			pro_task = getProjectPlanGantt(projectId, conn);

		} catch (Exception e) {

			// Errors are only printed, so a failure reaches the caller as a null tree.
			e.printStackTrace();
		} finally {
			closeSession(null, null, conn, session);
		}
		return pro_task;
	}

	/**
	 * Builds the plan-view tree. A null actual-duration map is passed to treeNormalSet, so every
	 * task's actual duration becomes zero in this view.
	 */
	public TaskDto getProjectPlanGantt(String projectId, Connection conn)
			throws Exception {
		ProjectDto project = mainDao.getProjectTreeRoot(projectId, conn, "plan");

		TaskDto tree = null;
		// A project root with a null id yields no tree, and the method returns null.
		if (project.getId() != null) {

			List<TaskDto> tasks = mainDao.getTasksPlanByProjectId(project
					.getId(), conn);

			// 计划的资源分配
			List<ResourceDto> projectResourceList = mainDao
					.setTaskResourceForPlan(project.getId(), conn);
			// 计划的前置逻辑关系
			List<LinkDto> projectPreLinkList = mainDao
					.setPredecessorLinkPlanByTaskId(project.getId(), conn);
			// 计划的任务编码
			List<TaskCodeDto> projectTaskCodeAssignList = mainDao
					.setTaskCodePlanByTaskId(project.getId(), conn);
			// 计划项目文件任务
			List<AssignDocDto> projectAssignDocList = mainDao
					.setTaskDocAssignListPlanByTaskId(project.getId(), conn);
			// 计划的后置逻辑关系
			List<LinkDto> projectPostLinkList = mainDao.setPostLinksPlan(
					project.getId(), conn);

			// 将资源分配，逻辑关系设置到任务中
			tree = treeNormalSet(project, tasks, projectResourceList,
					projectPreLinkList, projectTaskCodeAssignList,
					projectAssignDocList, projectPostLinkList, null);
		}

		return tree;
	}

	/*
	 * 通用的树设置
	 */
	public TaskDto treeNormalSet(ProjectDto project, List<TaskDto> tasks,
			List<ResourceDto> projectResourceList,
			List<LinkDto> projectPreLinkList,
			List<TaskCodeDto> projectTaskCodeAssignList,
			List<AssignDocDto> projectAssignDocList,
			List<LinkDto> projectPostLinkList,
			Map<String, BigDecimal> actDuraMap) throws Exception {
		// Runs for each task, attaching the items from each flat list whose task id equals the
		// task's uID; every list is scanned once per task. A task's list is created only when its
		// first match is found.
		for (TaskDto temp : tasks) {
			// Actual duration comes from the map by uID; a task missing from the map, or a null
			// map in the plan view, gets zero.
			if (actDuraMap != null) {
				if (actDuraMap.containsKey(temp.getuID()))
					temp.setActualDuration(actDuraMap.get(temp.getuID()));
				else
					temp.setActualDuration(new BigDecimal(0));
			} else
				temp.setActualDuration(new BigDecimal(0));

			for (ResourceDto resourceDto : projectResourceList) {
				if (temp.getuID().equals(resourceDto.getTaskId())) {
					if (temp.getResourceList() == null)
						temp.setResourceList(new ArrayList<ResourceDto>());
					temp.getResourceList().add(resourceDto);
				}
			}

			// Predecessor links are attached by the link's current-task id.
			for (LinkDto preLinkDto : projectPreLinkList) {
				if (temp.getuID().equals(preLinkDto.getCurrentTaskId())) {
					if (temp.getPredecessorLinks() == null)
						temp.setPredecessorLinks(new ArrayList<LinkDto>());
					temp.getPredecessorLinks().add(preLinkDto);
				}
			}

			for (TaskCodeDto taskCodeDto : projectTaskCodeAssignList) {
				if (temp.getuID().equals(taskCodeDto.getTaskId())) {
					if (temp.getTaskCodeList() == null)
						temp.setTaskCodeList(new ArrayList<TaskCodeDto>());
					temp.getTaskCodeList().add(taskCodeDto);
				}
			}

			for (AssignDocDto assignDocDto : projectAssignDocList) {
				if (temp.getuID().equals(assignDocDto.getTask_id())) {
					if (temp.getTaskDocs() == null)
						temp.setTaskDocs(new ArrayList<AssignDocDto>());
					temp.getTaskDocs().add(assignDocDto);
				}
			}
			// Post links are also keyed by getCurrentTaskId, so the DAO list must carry, in that
			// field, the task that owns the link.
			for (LinkDto postlinkDto : projectPostLinkList) {
				if (temp.getuID().equals(postlinkDto.getCurrentTaskId())) {
					if (temp.getPostLinks() == null)
						temp.setPostLinks(new ArrayList<LinkDto>());
					temp.getPostLinks().add(postlinkDto);
				}
			}
		}

		// The synthetic root stands for the project itself: its uID is the project id and its
		// dates come from the project. It therefore appears in every flattened node list and can
		// be matched and written back like any task.
		TaskDto pro_task = new TaskDto();
		pro_task.setuID(project.getId());
		pro_task.setName(project.getName());
		pro_task.setExpectStart(project.getStartDate());
		pro_task.setExpectFinish(project.getFinishDate());
		pro_task.setOriginalDuration(project.getOriginalDuration());
		pro_task.setActualDuration(project.getActualDuration());
		pro_task.setActualStart(project.getActualStartDate());
		pro_task.setActualFinish(project.getActualFinishDate());
		pro_task.setParentTask(null);
		pro_task.setPercentComplete(0);

		// Tasks with a null parentId become the root's direct children, and initTree attaches
		// their descendants. A task whose parentId matches no task in the list never reaches the
		// tree.
		for (TaskDto temp : tasks) {
			if (temp.getParentId() == null) {
				temp.setParentTask(pro_task);
				pro_task.getChildren().add(temp);
				initTree(tasks, temp);
			}
		}
		return pro_task;
	}

	/**
	 * Progress-view counterpart of the plan entry point, with the same session handling and the
	 * same null result on error.
	 */
	public TaskDto getProjectProgressGantt() {
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = session.connection();

		TaskDto pro_task = null;
		try {
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID()
					+ "";

			pro_task = getProjectProgressGantt(projectId, conn);

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeSession(null, null, conn, session);
		}
		return pro_task;
	}

	/**
	 * Same assembly as the plan view, but every list comes from the progress tables. The actual
	 * durations are filled from getProcessTaskDuration instead of being forced to zero.
	 */
	public TaskDto getProjectProgressGantt(String projectId, Connection conn)
			throws Exception {
		// The "progress" argument selects the progress-table root for the same project id.
		ProjectDto project = mainDao.getProjectTreeRoot(projectId, conn,
				"progress");

		TaskDto tree = null;
		if (project.getId() != null) {

			// 取得进度甘特图的相关数据
			List<TaskDto> tasks = mainDao.getTasksProgressByProjectId(project
					.getId(), conn);

			List<ResourceDto> projectResourceList = mainDao
					.setTaskResourceForProgress(project.getId(), conn);
			List<LinkDto> projectPreLinkList = mainDao
					.setPredecessorLinkProgressByTaskId(project.getId(), conn);
			List<TaskCodeDto> projectTaskCodeAssignList = mainDao
					.setTaskCodeProgressByTaskId(project.getId(), conn);
			List<AssignDocDto> projectAssignDocList = mainDao
					.setTaskDocAssignListProgressByTaskId(project.getId(), conn);
			// 进度的后置逻辑关系
			List<LinkDto> projectPostLinkList = mainDao.setPostLinksProgress(
					project.getId(), conn);
			// 设置实际工期
			Map<String, BigDecimal> actDuraMap = mainDao
					.getProcessTaskDuration(project.getId(), conn);

			tree = treeNormalSet(project, tasks, projectResourceList,
					projectPreLinkList, projectTaskCodeAssignList,
					projectAssignDocList, projectPostLinkList, actDuraMap);
		}
		return tree;
	}

	/**
	 * 查询获取项目关键路径的树
	 * 
	 * @return
	 */
	public TaskDto getProjectCriticalPathTree() {
		// Entry point for the critical-path tree, using the same session and error pattern as the
		// Gantt loaders.
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = session.connection();

		TaskDto pro_task = null;
		try {
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID()
					+ "";

			pro_task = getProjectCriticalPathTree(projectId, conn);

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeSession(null, null, conn, session);
		}
		return pro_task;
	}

	/**
	 * Builds a bare hierarchy from getWBSByProjectId under a project root. Resources, links, codes
	 * and documents are not attached here, and the root's percent complete is not set.
	 */
	public TaskDto getProjectCriticalPathTree(String projectId, Connection conn)
			throws Exception {
		ProjectDto project = mainDao.getProjectTreeRoot(projectId, conn, "plan");

		List<TaskDto> tasks = mainDao.getWBSByProjectId(project.getId(), conn);

		TaskDto pro_task = new TaskDto();
		pro_task.setuID(project.getId());
		pro_task.setName(project.getName());
		pro_task.setExpectStart(project.getStartDate());
		pro_task.setExpectFinish(project.getFinishDate());
		pro_task.setOriginalDuration(project.getOriginalDuration());
		pro_task.setActualDuration(project.getActualDuration());
		pro_task.setActualStart(project.getActualStartDate());
		pro_task.setActualFinish(project.getActualFinishDate());
		pro_task.setParentTask(null);

		for (TaskDto temp : tasks) {
			if (temp.getParentId() == null) {
				temp.setParentTask(pro_task);
				pro_task.getChildren().add(temp);
				initTree(tasks, temp);
			}
		}
		return pro_task;
	}

	/**
	 * treeinit
	 */
	public void initTree(List<TaskDto> allTasks, TaskDto root) {
		// Recursively attaches every task whose parentId equals root's uID, scanning the whole
		// list at each level. Parent ids must form a tree, because a cycle would make the
		// recursion never end.
		for (TaskDto temp : allTasks) {
			if (temp.getParentId() != null
					&& root.getuID().equals(temp.getParentId())) {
				temp.setParentTask(root);
				root.getChildren().add(temp);
				initTree(allTasks, temp);
			}
		}
	}

	/**
	 * Saves a task edited in the detail window, together with its documents, links, resources and
	 * codes. Its dates are first adjusted to its predecessors, and the shift is pushed to
	 * dependent tasks. All of this runs in one manual transaction.
	 */
	public TaskDto updateTaskByWindow(
			TaskUpdateValueDto taskUpdateValueDto, TaskDto currentTask) {
		String taskId = new String();
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = session.connection();

		// Date propagation edits this deep copy. Documents, resources and codes are still read
		// from the original currentTask, while predecessor links are read from the copy.
		TaskDto taskDto = (TaskDto) ObjectDepthCopy.depthClone(currentTask);

		try {
			// Auto-commit is turned off so that the task row, its assignments and all propagated
			// date changes are committed together.
			conn.setAutoCommit(false);
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID().toString();
			List<CalendarWeekDto> calendarWeekList = mainDao
					.getCalendarWeekDtoList(projectId, conn);
			HashMap<Date, Float> expWorkMap = mainDao.getExceptMap(projectId,
					conn);
			// The tree is reloaded from the database on the same connection, so propagation starts
			// from the stored state of every other task.
			TaskDto pro_task = getProjectPlanGantt(projectId, conn);
			List<TaskDto> allNode = new ArrayList<TaskDto>();
			allNode.add(pro_task);
			// The root is added first and getAllNode appends the rest depth-first, giving one flat
			// list that getTaskInTree searches by uID.
			getAllNode(pro_task, allNode);

			// 改变所有更新到数据库的TaskDto
			Map<String, TaskDto> updateDatabaseMap = new HashMap<String, TaskDto>();
			// taskDto是更改后任务 allNode是树 updateDatabaseMap更新了的任务
			boolean canUpdate = canUpdateDateAndChangeByPredecessorLinkType(
					"updateTaskByWindow", allNode, "expectStart", taskDto,
					calendarWeekList, expWorkMap, true, updateDatabaseMap);

			if (canUpdate) {
				taskId = mainDao.updateTask(taskDto, conn);
				// A null id from the DAO returns null before conn.commit() is reached.
				if (taskId == null)
					return null;

				// 文档
				List<AssignDocDto> addtaskDocs = new ArrayList<AssignDocDto>();
				// Documents without an id are new and are inserted. Removed documents come
				// separately from taskUpdateValueDto and are deleted first.
				for (AssignDocDto assignDoc : currentTask.getTaskDocs()) {
					if (assignDoc.getId() == null) {
						addtaskDocs.add(assignDoc);
					}
				}
				mainDao.deleteTaskDocAssignListPlan(taskUpdateValueDto
						.getDeleteTaskDocs(), conn);
				mainDao.addTaskDocAssignList(addtaskDocs, taskDto, conn);

				// 前置逻辑
				List<LinkDto> addLinklist = new ArrayList<LinkDto>();
				List<LinkDto> updateLinklist = new ArrayList<LinkDto>();
				// Links without an id are inserted and the others updated. The deletion list from
				// taskUpdateValueDto is applied after both.
				for (LinkDto link : taskDto.getPredecessorLinks()) {
					if (link.getId() == null) {
						addLinklist.add(link);
					} else {
						updateLinklist.add(link);
					}
				}
				mainDao.addPredecessorLinkByTaskIdPlan(addLinklist, taskDto,
						conn);
				mainDao.updatePredecessorLinkByTaskIdPlan(updateLinklist, conn);
				mainDao.deletePredecessorLinkByTaskIdPlan(taskUpdateValueDto
						.getDeletePredecessorLinks(), conn);

				// 资源分配
				List<ResourceDto> addResourceAssingList = new ArrayList<ResourceDto>();
				List<ResourceDto> updateResourceAssingList = new ArrayList<ResourceDto>();
				// Resource assignments follow the same id-null-means-new rule, and deletions again
				// come from taskUpdateValueDto.
				for (ResourceDto resource : currentTask.getResourceList()) {
					if (resource.getiD() == null) {
						addResourceAssingList.add(resource);
					} else {
						updateResourceAssingList.add(resource);
					}
				}
				mainDao.addResourceAssignListByTaskIdPlan(
						addResourceAssingList, taskDto, conn);
				mainDao.updateResourceAssignListPlan(updateResourceAssingList,
						conn);
				mainDao.deleteResourceAssignListPlan(taskUpdateValueDto
						.getDeleteResourceList(), conn);

				// 任务编码
				mainDao.deleteTaskCodeAssignListPlan(taskDto.getuID(), conn);
				mainDao.addTaskCodeAssignListPlan(currentTask.getTaskCodeList(),
						taskDto, conn);

				// 修改检测到的更新了的任务的值
				updateTaskForpostLink(updateDatabaseMap, conn);
			}
			conn.commit();

		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			closeSession(null, null, conn, session);
		}
		return taskDto;
	}

	/**
	 * Resource lookup by name, passed straight to the DAO.
	 */
	public List<PmResourceDto> resourceList(String name) {

		return mainDao.resourceList(name);
	}

	/**
	 * Deletes a task and its dependents, and recomputes the dates of every ancestor left behind.
	 * It returns the DAO's result count, or -1 when nothing was deleted or an error occurred.
	 */
	public int cascadeDeleteTaskByTaskId(String taskId) {
		int bak = -1;
		Session session = null;
		Connection conn = null;
		try {
			session = HibernateSessionFactory.getSessionFactory().openSession();
			conn = session.connection();
			conn.setAutoCommit(false);
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID().toString();

			List<CalendarWeekDto> calendarWeekList = mainDao
					.getCalendarWeekDtoList(projectId, conn);
			HashMap<Date, Float> expWorkMap = mainDao.getExceptMap(projectId,
					conn);
			Map<String, TaskDto> updateDatabaseMap = new HashMap<String, TaskDto>();
			TaskDto pro_task = getProjectPlanGantt(projectId, conn);
			List<TaskDto> allNode = new ArrayList<TaskDto>();
			allNode.add(pro_task);
			getAllNode(pro_task, allNode);

			// A probe object carrying only the uID is enough, because getTaskInTree matches on uID
			// alone.
			TaskDto currentTask = new TaskDto();
			currentTask.setuID(taskId);
			TaskDto task = getTaskInTree(allNode, currentTask, false);
			// The node is removed from its parent's children in memory first, so the ancestor
			// rollup below sees the remaining children only. When the removal fails, nothing is
			// deleted and -1 is returned.
			if (task.getParentTask().getChildren().remove(task)) {
				// Climbs from the deleted task's parent up to the project root. Each ancestor's
				// span is re-derived from its remaining children, its working-day duration is
				// recounted, and it is recorded for writing, the root included.
				while ((task != null) && (task.getParentTask() != null)) {
					task = task.getParentTask();
					recursionFatherDate(task);
					DurationDto durationDto = updateDuration(task
							.getExpectStart(), task.getExpectFinish(), task
							.getOriginalDuration(), calendarWeekList,
							expWorkMap);
					task.setOriginalDuration(durationDto.getDuration());
					task = getTaskInTree(allNode, task, true);
					if (task != null) {
						updateDatabaseMap.put(task.getuID(), task);
					}
				}

				// Ancestor dates are written only when the DAO reports deleted rows; otherwise the
				// whole transaction is rolled back.
				bak = mainDao.cascadeDeleteTaskByTaskId(taskId, conn);
				if (bak > 0) {
					updateTaskForpostLink(updateDatabaseMap, conn);
					conn.commit();
				} else {
					conn.rollback();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return bak;
		} finally {
			closeSession(null, null, conn, session);
		}
		return bak;

	}

	/**
	 * 通过逻辑关系,判断能否更新日期,还有修改任务的后置.
	 * 
	 * @param function
	 * @param allNode
	 * @param updateField
	 * @param taskDto
	 * @param calendarWeekList
	 * @param expWorkMap
	 * @param need
	 * @param updateDatabaseMap
	 * @return
	 */
	public boolean canUpdateDateAndChangeByPredecessorLinkType(String function,
			List<TaskDto> allNode, String updateField, TaskDto taskDto,
			List<CalendarWeekDto> calendarWeekList,
			HashMap<Date, Float> expWorkMap, boolean need,
			Map<String, TaskDto> updateDatabaseMap) {
		// In single-field mode the task's own start, finish and duration are recomputed from the
		// edited field first. For example, "expectFinish" recounts the duration, while
		// "expectStart" or "originalDuration" recompute the finish.
		if ("updateTaskByDatafield".equals(function) && need) {
			DurationDto durationDto = updateTaskExpectByFieled(
					taskDto.getExpectStart(), taskDto.getExpectFinish(),
					taskDto.getOriginalDuration(), calendarWeekList,
					updateField, expWorkMap);
			taskDto.setExpectFinish(durationDto.getFinistDate());
			taskDto.setExpectStart(durationDto.getStartDate());
			taskDto.setOriginalDuration(durationDto.getDuration());
		}
		// Captured before any link adjustment; later it measures how far the task moved, so that
		// its children can be shifted by the same working-day distance.
		Date oldStartDate = taskDto.getExpectStart();
		List<LinkDto> predecessorLinks = taskDto.getPredecessorLinks();
		// Predecessors are split into start-driving links (FS, SS) and finish-driving links (FF,
		// SF). Each group keeps its latest bound date and the largest lag seen in that group.
		Date max_FS_SS = null;
		Date max_FF_SF = null;
		BigDecimal newStartLinkLag = new BigDecimal(0);
		BigDecimal newFinishLinkLag = new BigDecimal(0);
		boolean canUpdateFlag = true;
		// The predecessor list must be non-null, empty when there are no links. Type codes follow
		// the inline comments: 1 is FS, 0 is FF, 3 is SS and 2 is SF; any other value is ignored.
		for (LinkDto pre : predecessorLinks) {
			switch (pre.getPreTaskType()) {
			// The FS bound is the predecessor's finish advanced with a duration of 2 in
			// "expectStart" mode, which lands on the next working day. For example, a finish on
			// Friday with Saturday and Sunday off gives: Friday counts as 1, the weekend days are
			// skipped, and Monday counts as 2, so the bound is Monday.
			case 1:
				// 表示当前任务的开始等于前置任务的结束
				DurationDto durationMoveTempFS = updateTaskExpectByFieled(pre
						.getExpectFinish(), null, new BigDecimal(2),
						calendarWeekList, "expectStart", expWorkMap);
				if (max_FS_SS == null)
					max_FS_SS = durationMoveTempFS.getFinistDate();
				if (max_FS_SS.getTime() < durationMoveTempFS.getFinistDate()
						.getTime())
					max_FS_SS = durationMoveTempFS.getFinistDate();
				// When the bound is still earlier than this predecessor's own start, it is set to
				// the next-working-day date computed for this link, not to that start.
				if (max_FS_SS.getTime() < pre.getExpectStart().getTime())
					max_FS_SS = durationMoveTempFS.getFinistDate();
				// FS(完成-开始)
				if (newStartLinkLag.intValue() < pre.getLinkLag())
					newStartLinkLag = new BigDecimal(pre.getLinkLag());
				break;
			case 0:
				// 完成-完成(FF)
				if (max_FF_SF == null)
					max_FF_SF = pre.getExpectFinish();
				if (max_FF_SF.getTime() < pre.getExpectFinish().getTime())
					max_FF_SF = pre.getExpectFinish();
				if (max_FF_SF.getTime() < pre.getExpectFinish().getTime())
					max_FF_SF = pre.getExpectFinish();
				if (newFinishLinkLag.intValue() < pre.getLinkLag())
					newFinishLinkLag = new BigDecimal(pre.getLinkLag());
				break;
			// The SS bound is the latest predecessor start.
			case 3:
				// 开始-开始(SS)
				if (max_FS_SS == null)
					max_FS_SS = pre.getExpectStart();
				if (max_FS_SS.getTime() < pre.getExpectStart().getTime())
					max_FS_SS = pre.getExpectStart();
				if (max_FS_SS.getTime() < pre.getExpectStart().getTime())
					max_FS_SS = pre.getExpectStart();
				if (newStartLinkLag.intValue() < pre.getLinkLag())
					newStartLinkLag = new BigDecimal(pre.getLinkLag());
				break;
			// For SF, the bound first takes the predecessor's start and is then raised to its
			// finish whenever the finish is later.
			case 2:
				// 开始-完成(SF)
				if (max_FF_SF == null)
					max_FF_SF = pre.getExpectStart();
				if (max_FF_SF.getTime() < pre.getExpectStart().getTime())
					max_FF_SF = pre.getExpectStart();
				if (max_FF_SF.getTime() < pre.getExpectFinish().getTime())
					max_FF_SF = pre.getExpectFinish();
				if (newFinishLinkLag.intValue() < pre.getLinkLag())
					newFinishLinkLag = new BigDecimal(pre.getLinkLag());
				break;
			default:
				break;
			}
		}
		// "newStart" counts forward from a start date to derive the finish, keeping the task's
		// duration.
		String dataField = "newStart";
		if (max_FS_SS != null) {
			// A lag moves the bound forward by lag+1 in inclusive counting, that is lag working
			// days after it. For example, with lag 2 from Monday on a Monday–Friday calendar, a
			// duration of 3 counts Monday, Tuesday and Wednesday, so the bound becomes Wednesday.
			if (newStartLinkLag.intValue() != 0) {
				DurationDto durationMoveTempStart = updateTaskExpectByFieled(
						max_FS_SS, null,
						newStartLinkLag.add(new BigDecimal(1)),
						calendarWeekList, "expectStart", expWorkMap);
				max_FS_SS = durationMoveTempStart.getFinistDate();
			}

			// When predecessors force a later start, window mode moves the task to that start and
			// keeps its duration. Single-field mode refuses instead, and the finish-side check is
			// then skipped.
			if (max_FS_SS.compareTo(taskDto.getExpectStart()) > 0) {
				if ("updateTaskByWindow".equals(function)) {
					DurationDto durationDto_1 = updateTaskExpectByFieled(
							max_FS_SS, null, taskDto.getOriginalDuration(),
							calendarWeekList, dataField, expWorkMap);
					taskDto.setExpectStart(durationDto_1.getStartDate());
					taskDto.setExpectFinish(durationDto_1.getFinistDate());
				} else if ("updateTaskByDatafield".equals(function)) {
					canUpdateFlag = false;
				}
			} else if (max_FS_SS.compareTo(taskDto.getExpectStart()) < 0) {
				max_FS_SS = taskDto.getExpectStart();
				DurationDto durationDto_1 = updateTaskExpectByFieled(max_FS_SS,
						null, taskDto.getOriginalDuration(), calendarWeekList,
						dataField, expWorkMap);
				taskDto.setExpectStart(durationDto_1.getStartDate());
				taskDto.setExpectFinish(durationDto_1.getFinistDate());
			}
		}
		if (canUpdateFlag) {
			dataField = "newFinish";
			if (max_FF_SF != null) {
				if (newFinishLinkLag.intValue() != 0) {
					DurationDto durationMoveTempFinish = updateTaskExpectByFieled(
							max_FF_SF, null, newFinishLinkLag
									.add(new BigDecimal(1)), calendarWeekList,
							"expectStart", expWorkMap);
					max_FF_SF = durationMoveTempFinish.getFinistDate();
				}

				// When finish-driving predecessors force a later finish, the start is counted
				// backwards from that finish. It is applied only if it does not move the start
				// earlier, since compareTo < 1 means the current start is not after the new one.
				if (max_FF_SF.compareTo(taskDto.getExpectFinish()) > 0) {
					if ("updateTaskByWindow".equals(function)) {
						DurationDto durationDto_2 = updateTaskExpectByFieled(
								null, max_FF_SF, taskDto.getOriginalDuration(),
								calendarWeekList, dataField, expWorkMap);
						if (taskDto.getExpectStart().compareTo(
								durationDto_2.getStartDate()) < 1) {
							taskDto.setExpectStart(durationDto_2
									.getStartDate());
							taskDto.setExpectFinish(durationDto_2
									.getFinistDate());
						}
					} else if ("updateTaskByDatafield".equals(function)) {
						canUpdateFlag = false;
					}
				} else if (max_FF_SF.compareTo(taskDto.getExpectFinish()) < 0) {
					max_FF_SF = taskDto.getExpectFinish();
					DurationDto durationDto_2 = updateTaskExpectByFieled(null,
							max_FF_SF, taskDto.getOriginalDuration(),
							calendarWeekList, dataField, expWorkMap);
					if (taskDto.getExpectStart().compareTo(
							durationDto_2.getStartDate()) < 1) {
						taskDto.setExpectStart(durationDto_2.getStartDate());
						taskDto.setExpectFinish(durationDto_2.getFinistDate());
					}
				}
			}
		}
		if (canUpdateFlag) {
			// The adjusted values are copied into the matching tree node, which from here on is
			// what gets propagated and recorded.
			taskDto = getTaskInTree(allNode, taskDto, true);
			// Successors are pushed first. Then a summary task (ganttType "0") shifts its
			// children, while any other task makes its ancestors recompute their spans.
			if (taskDto.getPostLinks().size() > 0) {
				changePostTaskDateByLinkType(taskDto, allNode, calendarWeekList,
						expWorkMap, updateDatabaseMap);
			}
			if ("0".equals(taskDto.getGanttType())) {
				// The move distance is an inclusive working-day count, so an unchanged start gives
				// 1 and Monday to Wednesday gives 3. Reused as a duration in "expectStart" mode,
				// these shift children by 0 and 2 working days respectively.
				DurationDto durationMove = updateDuration(oldStartDate,
						taskDto.getExpectStart(), taskDto
								.getOriginalDuration(), calendarWeekList,
						expWorkMap);
				// Only a placeholder; changeChildDateByLink overwrites it on first use.
				DurationDto durationMoveTemp = new DurationDto();
				changeChildDateByLink(allNode, taskDto, durationMove
						.getDuration(), calendarWeekList, expWorkMap,
						updateDatabaseMap, durationMoveTemp);
			} else {
				changeFatherDate(taskDto, allNode, updateDatabaseMap,
						calendarWeekList, expWorkMap);
			}
			// The edited task itself is recorded last, and only when the update was allowed.
			updateDatabaseMap.put(taskDto.getuID(), taskDto);
		}
		return canUpdateFlag;
	}

	/**
	 * 改變父親節點時間
	 * 
	 * @param allNode
	 * @param currentTask
	 * @param updateDatabaseMap
	 * @param calendarWeekList
	 * @param expWorkMap
	 */
	public void changeTreeDate(List<TaskDto> allNode, TaskDto currentTask,
			Map<String, TaskDto> updateDatabaseMap,
			List<CalendarWeekDto> calendarWeekList,
			HashMap<Date, Float> expWorkMap) {
		// Matches the node by uID without copying values, then rolls up its ancestors. An unknown
		// task gives null, and changeFatherDate then does nothing.
		TaskDto taskInTree = getTaskInTree(allNode, currentTask, false);
		changeFatherDate(taskInTree, allNode, updateDatabaseMap,
				calendarWeekList, expWorkMap);
	}

	/**
	 * 改变后置的逻辑关系，更新taskdto之前
	 * 
	 * @param allNode
	 * @param currentTask
	 */
	public void changePostTaskDateByLinkTypeBefore(List<TaskDto> allNode,
			TaskDto currentTask, Map<String, TaskDto> updateDatabaseMap,
			List<CalendarWeekDto> calendarWeekList,
			HashMap<Date, Float> expWorkMap) {
		// Pushes date changes to the successors of the tree node that matches currentTask. A task
		// missing from the tree is ignored.
		TaskDto taskInTree = getTaskInTree(allNode, currentTask, false);
		if (taskInTree != null) {
			changePostTaskDateByLinkType(taskInTree, allNode, calendarWeekList,
					expWorkMap, updateDatabaseMap);
		}
	}

	/**
	 * Appends descendants in depth-first pre-order; callers add the root themselves beforehand.
	 */
	public void getAllNode(TaskDto task, List<TaskDto> allNode) {
		for (TaskDto temp : task.getChildren()) {
			allNode.add(temp);
			if (temp.getChildren().size() > 0)
				getAllNode(temp, allNode);
		}
	}

	public void changePostTaskDateByLinkType(TaskDto taskInTree,
			List<TaskDto> allNode, List<CalendarWeekDto> calendarWeekList,
			HashMap<Date, Float> expWorkMap,
			Map<String, TaskDto> updateDatabaseMap) {
		// These bounds and lags are declared outside the loop, so they are not reset between post
		// links: each successor's bound starts from whatever the previous links left.
		Date max_FS_SS = null;
		Date max_FF_SF = null;
		BigDecimal newStartLinkLag = new BigDecimal(0);
		BigDecimal newFinishLinkLag = new BigDecimal(0);
		// taskInTree is the predecessor here. Each post link names one successor, which is placed
		// after this task according to the link type and then propagated onwards.
		for (LinkDto post : taskInTree.getPostLinks()) {
			switch (post.getPreTaskType()) {
			// FS: the bound is the next working day after this task's finish, computed the same
			// way as in the predecessor check.
			case 1:
				// 表示当前任务的开始等于前置任务的结束
				DurationDto durationMoveTempFS = updateTaskExpectByFieled(
						taskInTree.getExpectFinish(), null,
						new BigDecimal(2), calendarWeekList, "expectStart",
						expWorkMap);
				if (max_FS_SS == null)
					max_FS_SS = durationMoveTempFS.getFinistDate();
				if (max_FS_SS.getTime() < durationMoveTempFS.getFinistDate()
						.getTime())
					max_FS_SS = durationMoveTempFS.getFinistDate();
				if (max_FS_SS.getTime() < post.getExpectStart().getTime())
					max_FS_SS = durationMoveTempFS.getFinistDate();
				// FS(完成-开始)
				newStartLinkLag = new BigDecimal(post.getLinkLag());
				break;
			// FF: the bound is the later of this task's finish and the finish carried on the link.
			case 0:
				// 完成-完成(FF)
				if (max_FF_SF == null)
					max_FF_SF = taskInTree.getExpectFinish();
				if (max_FF_SF.getTime() < taskInTree.getExpectFinish()
						.getTime())
					max_FF_SF = taskInTree.getExpectFinish();
				if (max_FF_SF.getTime() < post.getExpectFinish().getTime())
					max_FF_SF = post.getExpectFinish();
				newFinishLinkLag = new BigDecimal(
						post.getLinkLag());
				break;
			// SS: the bound is the later of this task's start and the start carried on the link.
			case 3:
				// 开始-开始(SS)
				if (max_FS_SS == null)
					max_FS_SS = taskInTree.getExpectStart();
				if (max_FS_SS.getTime() < post.getExpectStart().getTime())
					max_FS_SS = post.getExpectStart();
				if (max_FS_SS.getTime() < taskInTree.getExpectStart()
						.getTime())
					max_FS_SS = taskInTree.getExpectStart();
				newStartLinkLag = new BigDecimal(
						post.getLinkLag());
				break;
			// SF: the bound is this task's start, raised to the link's finish when that is later.
			case 2:
				// 开始-完成(SF)
				if (max_FF_SF == null)
					max_FF_SF = taskInTree.getExpectStart();
				if (max_FF_SF.getTime() < taskInTree.getExpectStart()
						.getTime())
					max_FF_SF = taskInTree.getExpectStart();
				if (max_FF_SF.getTime() < post.getExpectFinish().getTime())
					max_FF_SF = post.getExpectFinish();
				newFinishLinkLag = new BigDecimal(
						post.getLinkLag());
				break;
			default:
				break;
			}
			TaskDto newTaskInTree = null;

			TaskDto newCurrentTask = new TaskDto();
			// The successor is looked up by the link's post-task id. It must exist in the tree,
			// because its start is read straight away.
			newCurrentTask.setuID(post.getPostTaskId());

			newTaskInTree = getTaskInTree(allNode, newCurrentTask, false);
			// The successor's start before the move, used later to shift its children by the same
			// working-day distance.
			Date oldStartDate = newTaskInTree.getExpectStart();
			String dataField = "newStart";
			if (max_FS_SS != null) {
				// With a lag, the shifted bound is used as it is, even if it lies before the
				// successor's current start. Without a lag, the bound is raised to the successor's
				// start, so the successor is never moved earlier.
				if (newStartLinkLag.intValue() != 0) {
					DurationDto durationMoveTempStart = updateTaskExpectByFieled(
							max_FS_SS, null, newStartLinkLag
									.add(new BigDecimal(1)), calendarWeekList,
							"expectStart", expWorkMap);
					max_FS_SS = durationMoveTempStart.getFinistDate();
				} else if (max_FS_SS.compareTo(newTaskInTree.getExpectStart()) < 0) {
					max_FS_SS = newTaskInTree.getExpectStart();
				}
				// The successor starts at the bound and keeps its duration, and its finish is
				// recounted forward.
				DurationDto durationDto_1 = updateTaskExpectByFieled(max_FS_SS,
						null, newTaskInTree.getOriginalDuration(),
						calendarWeekList, dataField, expWorkMap);
				newTaskInTree.setExpectStart(durationDto_1.getStartDate());
				newTaskInTree.setExpectFinish(durationDto_1.getFinistDate());
				newTaskInTree.setOriginalDuration(durationDto_1.getDuration());
			}
			dataField = "newFinish";
			// Finish-side placement works the same way, counting backwards from the bound, and is
			// applied only if it does not pull the successor's start earlier.
			if (max_FF_SF != null) {
				if (newFinishLinkLag.intValue() != 0) {
					DurationDto durationMoveTempFinish = updateTaskExpectByFieled(
							max_FF_SF, null, newFinishLinkLag
									.add(new BigDecimal(1)), calendarWeekList,
							"expectStart", expWorkMap);
					max_FF_SF = durationMoveTempFinish.getFinistDate();
				} else if (max_FF_SF.compareTo(newTaskInTree.getExpectFinish()) < 0) {
					max_FF_SF = newTaskInTree.getExpectFinish();
				}

				DurationDto durationDto_2 = updateTaskExpectByFieled(null,
						max_FF_SF, newTaskInTree.getOriginalDuration(),
						calendarWeekList, dataField, expWorkMap);
				if (newTaskInTree.getExpectStart().compareTo(
						durationDto_2.getStartDate()) < 1) {
					newTaskInTree.setExpectStart(durationDto_2.getStartDate());
					newTaskInTree.setExpectFinish(durationDto_2
							.getFinistDate());
					newTaskInTree.setOriginalDuration(durationDto_2
							.getDuration());
				}
			}

			// Recording and then recursing makes the shift travel down the whole successor chain.
			// Links must not form a cycle, or the recursion would not end.
			newTaskInTree = getTaskInTree(allNode, newTaskInTree, true);
			updateDatabaseMap.put(newTaskInTree.getuID(), newTaskInTree);
			if (newTaskInTree.getPostLinks().size() > 0) {
				changePostTaskDateByLinkType(newTaskInTree, allNode,
						calendarWeekList, expWorkMap, updateDatabaseMap);
			}
			// Same split as for the edited task: a summary successor moves its children, and any
			// other task updates its ancestors.
			if ("0".equals(newTaskInTree.getGanttType())) {
				DurationDto durationMove = updateDuration(oldStartDate,
						newTaskInTree.getExpectStart(), newTaskInTree
								.getOriginalDuration(), calendarWeekList,
						expWorkMap);
				DurationDto durationMoveTemp = new DurationDto();
				changeChildDateByLink(allNode, newTaskInTree, durationMove
						.getDuration(), calendarWeekList, expWorkMap,
						updateDatabaseMap, durationMoveTemp);
			} else {
				changeFatherDate(newTaskInTree, allNode, updateDatabaseMap,
						calendarWeekList, expWorkMap);
			}
		}
	}

	/**
	 * 在树中得到该节点
	 * 
	 * @param allNode
	 * @param currentTask
	 * @param flag
	 *            表示是否用currentTask的值更新树中的节点
	 * @return
	 */
	public TaskDto getTaskInTree(List<TaskDto> allNode,
			TaskDto currentTask, boolean flag) {
		// Linear search by uID that returns the first match, or null when there is none. With flag
		// set, five fields (start, finish, duration, gantt type, name) are copied from currentTask
		// into the found node; when currentTask is that node, the copy changes nothing.
		for (TaskDto node : allNode) {
			if (node.getuID().equals(currentTask.getuID())) {
				if (flag) {
					node.setExpectStart(currentTask.getExpectStart());
					node.setExpectFinish(currentTask.getExpectFinish());
					node.setOriginalDuration(currentTask.getOriginalDuration());
					node.setGanttType(currentTask.getGanttType());
					node.setName(currentTask.getName());
				}
				return node;
			}
		}
		return null;
	}

	/**
	 * 逐级向上改变父亲的时间,使父亲时间覆盖所有孩子的时间
	 * 
	 * @param task
	 */
	public void changeFatherDate(TaskDto task, List<TaskDto> allNode,
			Map<String, TaskDto> updateDatabaseMap,
			List<CalendarWeekDto> calendarWeekList,
			HashMap<Date, Float> exceptWorkMap) {
		// The starting task itself is not changed. Each ancestor up to and including the project
		// root gets the span of its children and an inclusive working-day duration recount, and is
		// recorded for writing.
		while ((task != null) && (task.getParentTask() != null)) {
			task = task.getParentTask();
			recursionFatherDate(task);
			DurationDto durationDto = updateDuration(task.getExpectStart(),
					task.getExpectFinish(), task.getOriginalDuration(),
					calendarWeekList, exceptWorkMap);
			task.setOriginalDuration(durationDto.getDuration());
			task = getTaskInTree(allNode, task, true);
			if (task != null) {
				updateDatabaseMap.put(task.getuID(), task);
			}
		}
	}

	/**
	 * 得到父节点时间 此处将父亲节点的开始设置成孩子中最早的开始,结束设置成孩子中最晚的结束;
	 * 没有孩子时将类型"0"改为"4"
	 * 
	 * @param task
	 */
	public void recursionFatherDate(TaskDto task) {
		// The parent's start becomes the earliest child start and its finish the latest child
		// finish. For example, children running Monday–Wednesday and Tuesday–Friday give
		// Monday–Friday. A childless node keeps its dates, and a type of "0" becomes "4".
		if ((task.getChildren() != null) && (task.getChildren().size() > 0)) {
			Date minDate = null;
			Date maxDate = null;
			for (TaskDto taskChild : task.getChildren()) {
				if (minDate == null) {
					minDate = taskChild.getExpectStart();
					maxDate = taskChild.getExpectFinish();
				} else {
					if (minDate.compareTo(taskChild.getExpectStart()) > 0) {
						minDate = taskChild.getExpectStart();
					}
					if (maxDate.compareTo(taskChild.getExpectFinish()) < 0) {
						maxDate = taskChild.getExpectFinish();
					}
				}
			}
			task.setExpectStart(minDate);
			task.setExpectFinish(maxDate);

		} else {
			if (task.getGanttType() != null
					&& "0".equals(task.getGanttType()))
				task.setGanttType("4");
		}

	}

	/**
	 * 更新单个字段
	 * 
	 * @param currentTask
	 * @param field
	 * @return
	 */
	public TaskDto updateTaskByDatafield(TaskDto currentTask, String field) {
		// Saves one edited field. Date fields go through the predecessor check in refuse mode and
		// full propagation, "name" is written directly, and any other field writes nothing. The
		// method returns the DAO's result, or null after a rollback.
		TaskDto backTask = null;
		Session session = null;
		Connection conn = null;
		try {
			session = HibernateSessionFactory.getSessionFactory().openSession();
			conn = session.connection();
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID().toString();
			List<CalendarWeekDto> calendarWeekList = mainDao
					.getCalendarWeekDtoList(projectId, conn);
			HashMap<Date, Float> expWorkMap = mainDao.getExceptMap(projectId,
					conn);
			Map<String, TaskDto> updateDatabaseMap = new HashMap<String, TaskDto>();
			// These three fields move dates, so the tree is rebuilt and the edit is checked
			// against the task's predecessors.
			if ("originalDuration".equals(field) || "expectStart".equals(field)
					|| "expectFinish".equals(field)) {
				TaskDto pro_task = getProjectPlanGantt(projectId, conn);
				List<TaskDto> allNode = new ArrayList<TaskDto>();
				allNode.add(pro_task);
				getAllNode(pro_task, allNode);
				// In "updateTaskByDatafield" mode, a conflict with a predecessor returns false
				// instead of moving the task, which leaves backTask null and leads to a rollback.
				if (canUpdateDateAndChangeByPredecessorLinkType(
						"updateTaskByDatafield", allNode, field, currentTask,
						calendarWeekList, expWorkMap, true, updateDatabaseMap)) {
					// The propagated nodes are written first; the edited field itself is written
					// only if at least one row changed.
					int updateExecNum = updateTaskForpostLink(
							updateDatabaseMap, conn);
					if (updateExecNum > 0) {
						backTask = mainDao.updateTaskByDatafield(currentTask,
								field, conn);
					}
				}
			} else if ("name".equals(field)) {
				backTask = mainDao.updateTaskByDatafield(currentTask, field,
						conn);
			}

			// The commit depends only on whether a task came back from the DAO.
			if (backTask != null) {
				conn.commit();
			} else {
				conn.rollback();
				backTask = null;
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			return backTask;
		} finally {
			closeSession(null, null, conn, session);
		}
		return backTask;
	}

	/**
	 * Milestone list from the DAO.
	 */
	public List<TaskDto> getMilestoneInfo() {

		return mainDao.getMilestoneInfo();
	}

	/**
	 * 任务上下级移动,拖拽改变任务上下级关系的时候
	 * 
	 * @return
	 */
	public Boolean updateNodeMoveByTaskId(String moveDirection, String[] taskid,
			int[] sequence, String[] parentId, String[] taskType) {
		boolean bakflag = false;
		int bak = -1;
		Session session = null;
		Connection conn = null;

		try {
			session = HibernateSessionFactory.getSessionFactory().openSession();
			conn = session.connection();
			conn.setAutoCommit(false);
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID()
					+ "";

			List<CalendarWeekDto> calendarWeekList = mainDao
					.getCalendarWeekDtoList(projectId, conn);
			HashMap<Date, Float> expWorkMap = mainDao.getExceptMap(projectId,
					conn);
			Map<String, TaskDto> updateDatabaseMap = new HashMap<String, TaskDto>();

			// The structural change is made first, so the tree rebuilt below already reflects the
			// new hierarchy. A false result leaves the count at -1 and leads to a rollback.
			bakflag = mainDao.updateNodeMoveByTaskId(conn, taskid, sequence,
					parentId, taskType, moveDirection);
			if (bakflag) {
				TaskDto projectNew = getProjectPlanGantt(projectId, conn);

				List<TaskDto> allNodeNew = new ArrayList<TaskDto>();
				allNodeNew.add(projectNew);
				getAllNode(projectNew, allNodeNew);

				// A null or empty direction returns false before any commit.
				if (moveDirection == null || moveDirection.length() <= 0)
					return false;
				if ("DOWN".equals(moveDirection)) {

					bak = 1;
				} else if ("LEFT".equals(moveDirection)) {
					// For LEFT, taskid[0] is the moved task and taskid[1] its former parent. The
					// former parent shrinks to its remaining children, and then the moved task's
					// new parent is recomputed; both chains of ancestors are recorded.
					TaskDto taskChild = new TaskDto();
					TaskDto oldParenttask = new TaskDto();
					taskChild.setuID(taskid[0]);
					oldParenttask.setuID(taskid[1]);
					taskChild = getTaskInTree(allNodeNew, taskChild, false);

					oldParenttask = getTaskInTree(allNodeNew, oldParenttask,
							false);
					recursionFatherDate(oldParenttask);
					updateDatabaseMap.put(oldParenttask.getuID(), oldParenttask);
					changeFatherDate(oldParenttask, allNodeNew,
							updateDatabaseMap, calendarWeekList, expWorkMap);
					TaskDto taskParent = taskChild.getParentTask();
					recursionFatherDate(taskParent);
					updateDatabaseMap.put(taskParent.getuID(), taskParent);
					changeFatherDate(taskParent, allNodeNew, updateDatabaseMap,
							calendarWeekList, expWorkMap);
					bak = updateTaskForpostLink(updateDatabaseMap, conn);
				} else if ("RIGHT".equals(moveDirection)) {
					// For RIGHT, taskid[1] is the new parent. The child is moved to the parent's
					// start with its duration kept, its ancestors are recomputed, and its
					// descendants are shifted by the same working-day distance.
					TaskDto taskChild = new TaskDto();
					TaskDto taskParent = new TaskDto();

					taskChild.setuID(taskid[0]);
					taskParent.setuID(taskid[1]);

					taskChild = getTaskInTree(allNodeNew, taskChild, false);

					taskParent = getTaskInTree(allNodeNew, taskParent, false);
					Date childOldStart = taskChild.getExpectStart();
					taskChild.setExpectStart(taskParent.getExpectStart());
					DurationDto durationDto = updateTaskExpectByFieled(
							taskChild.getExpectStart(),
							taskChild.getExpectFinish(), taskChild
									.getOriginalDuration(), calendarWeekList,
							"expectStart", expWorkMap);

					taskChild.setExpectFinish(durationDto.getFinistDate());
					taskChild = getTaskInTree(allNodeNew, taskChild, true);
					updateDatabaseMap.put(taskChild.getuID(), taskChild);
					// 向上更改父节点的时间
					changeFatherDate(taskChild, allNodeNew, updateDatabaseMap,
							calendarWeekList, expWorkMap);

					// 向下更改孩子节点的时间
					DurationDto durationMove = updateDuration(childOldStart,
							taskChild.getExpectStart(), null,
							calendarWeekList, expWorkMap);
					DurationDto durationMoveTemp = new DurationDto();
					changeChildDateByLink(allNodeNew, taskChild, durationMove
							.getDuration(), calendarWeekList, expWorkMap,
							updateDatabaseMap, durationMoveTemp);
					bak = updateTaskForpostLink(updateDatabaseMap, conn);
				} else {
					bak = 1;
				}
			}
			// Any non-positive count, including one from an empty write, rolls back and reports
			// false.
			if (bak > 0) {
				conn.commit();

			} else {
				bakflag = false;
				conn.rollback();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeSession(null, null, conn, session);

		}
		return bakflag;

	}

	public List<TaskCodeDto> getTaskCodeDtoList(String projectId) {

		return mainDao.getTaskCodeDtoList(projectId);
	}

	/**
	 * 链接任务（保存逻辑关系）
	 */
	public Boolean linkTask(TaskDto taskDto, LinkDto link) {
		// Stores a new link and then re-places the linked task against its predecessors, pushing
		// the result through successors, children and ancestors in one transaction.
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = session.connection();
		int execNum = -1;
		Boolean bakFlag = true;
		try {
			conn.setAutoCommit(false);
			String projectId = LoginSession.getinstance().getLoginUserSummary()
					.getProjectID()
					+ "";
			List<CalendarWeekDto> calendarWeekList = mainDao
					.getCalendarWeekDtoList(projectId, conn);
			HashMap<Date, Float> expWorkMap = mainDao.getExceptMap(projectId,
					conn);
			Map<String, TaskDto> updateDatabaseMap = new HashMap<String, TaskDto>();

			// The link is inserted before the tree is rebuilt, so the new link is already present
			// in the tree nodes that propagation reads.
			mainDao.linkTask(link, conn);
			TaskDto pro_task = getProjectPlanGantt(projectId, conn);
			List<TaskDto> allNode = new ArrayList<TaskDto>();
			allNode.add(pro_task);
			getAllNode(pro_task, allNode);
			// The predecessor check reads taskDto's own predecessor list as supplied by the
			// caller, not the list from the rebuilt tree.
			boolean canUpdate = canUpdateDateAndChangeByPredecessorLinkType(
					"updateTaskByWindow", allNode, "expectStart", taskDto,
					calendarWeekList, expWorkMap, true, updateDatabaseMap);
			if (!canUpdate) {
				return false;
			}
			execNum = updateTaskForpostLink(updateDatabaseMap, conn);
			// When no row is written, the link insert is rolled back as well.
			if (!(execNum > 0))
				bakFlag = false;

			if (bakFlag) {
				conn.commit();
			} else {
				conn.rollback();
			}
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return bakFlag;
		} finally {
			closeSession(null, null, conn, session);
		}
		return bakFlag;
	}

	/**
	 * 修改所有子节点的开始和结束时间
	 * 
	 * @param allNode
	 * @param taskDto
	 */
	public void changeChildDateByLink(List<TaskDto> allNode,
			TaskDto taskDto, BigDecimal moveDura,
			List<CalendarWeekDto> calendarWeekList,
			HashMap<Date, Float> expWorkMap,
			Map<String, TaskDto> updateDatabaseMap, DurationDto durationMoveTemp) {
		// Works on each direct child. Its start moves forward by moveDura in inclusive counting,
		// where 1 means no shift, and its finish is re-derived from its own duration. The child is
		// then recorded and its successors are pushed.
		for (TaskDto tempTask : taskDto.getChildren()) {
			durationMoveTemp = updateTaskExpectByFieled(tempTask
					.getExpectStart(), tempTask.getExpectFinish(), moveDura,
					calendarWeekList, "expectStart", expWorkMap);
			tempTask.setExpectStart(durationMoveTemp.getFinistDate());

			durationMoveTemp = updateTaskExpectByFieled(tempTask
					.getExpectStart(), tempTask.getExpectFinish(), tempTask
					.getOriginalDuration(), calendarWeekList, "expectStart",
					expWorkMap);
			tempTask.setExpectFinish(durationMoveTemp.getFinistDate());
			tempTask = getTaskInTree(allNode, tempTask, true);
			updateDatabaseMap.put(tempTask.getuID(), tempTask);
			if (tempTask.getPostLinks().size() > 0) {
				changePostTaskDateByLinkType(tempTask, allNode,
						calendarWeekList, expWorkMap, updateDatabaseMap);
			}
			// Summary children recurse with the same distance, while leaf children roll their
			// ancestors back up.
			if ("0".equals(tempTask.getGanttType())) {
				changeChildDateByLink(allNode, tempTask, moveDura,
						calendarWeekList, expWorkMap, updateDatabaseMap,
						durationMoveTemp);
			} else {
				changeFatherDate(tempTask, allNode, updateDatabaseMap,
						calendarWeekList, expWorkMap);
			}

		}
	}

	public String delLinkTask(String[] taskIdlist) {
		// Fewer than two ids returns a message asking for two nodes instead of calling the DAO.
		if (taskIdlist.length < 2) {
			return "请选择两个节点";
		}
		return mainDao.delLinkTask(taskIdlist);

	}

	/**
	 * 更改里程碑的完成百分比
	 * 
	 * @param mileStone
	 * @return
	 */
	public int changePercentOfmileStone(TaskDto mileStone) {
		// Milestone percent complete is written directly through the DAO, with no date
		// propagation.
		return mainDao.changePercentOfmileStone(mileStone);
	}

	public int[] returnReportType() {

		return mainDao.returnReportType();
	}

	/**
	 * 判断项目计划中的任务名称是否存在
	 */

	public boolean checkTaskName(TaskDto taskDto) {

		// Name-uniqueness check, answered by the DAO.
		return mainDao.checkTaskName(taskDto);
	}

	/**
	 * 更新任务 使逻辑关系正确
	 */
	public int updateTaskForpostLink(Map<String, TaskDto> updateDatabaseMap,
			Connection conn) throws Exception {

		// Every caller treats a return value ≤ 0 as failure and rolls back, so the DAO must report
		// the number of rows it wrote.
		return mainDao.updateTaskForpostLink(updateDatabaseMap, conn);
	}

	public List<ResourceDto> getUserIdByProject() {

		return mainDao.getUserIdByProject();
	}

	public List<TaskDto> getMilestoneInfoProcess() {

		return mainDao.getMilestoneInfoProcess();
	}

	public List<PmResourceDto> queryAllResourceInProject() {
		return mainDao.queryAllResourceInProject();
	}

	/**
	 * Bulk resource assignment, written directly by the DAO with no date recalculation.
	 */
	public boolean quickAddResourceToTask(List<ResourceDto> resourceList,
			String taskId) {
		return mainDao.quickAddResourceToTask(resourceList, taskId);
	}

	/**
	 * 添加任务 或者插入里程碑
	 */
	public String addTaskOrMilieStone(TaskDto taskDto, String parentType) {

		// Inserts a task or milestone at a sequence position and returns "success", or "procedure
		// failed" when the DAO returns no id.
		String taskId = new String();
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = session.connection();
		String backStr = "success";
		try {
			conn.setAutoCommit(false);

			// 没有指定sequence时取最大值，否则插入到指定位置之后
			if (taskDto.getSequence() == null
					|| taskDto.getSequence() == 0) {
				taskDto.setSequence(mainDao.getMaxSequence(conn));
			} else {
				String projectId = LoginSession.getinstance()
						.getLoginUserSummary().getProjectID().toString();
				List<TaskDto> children = null;
				TaskDto brother = null;
				// For type "4" under a parent with children, the anchor becomes the parent's last
				// child. addSequence is called with the anchor's sequence, and the new task takes
				// the next value, for example anchor 7 gives 8.
				if ("4".equals(taskDto.getGanttType())
						&& taskDto.getParentTask() != null
						&& taskDto.getParentTask().getChildren() != null
						&& taskDto.getParentTask().getChildren().size() > 0) {
					children = taskDto.getParentTask().getChildren();
					brother = children.get(children.size() - 1);
					taskDto.setSequence(brother.getSequence());
				}
				mainDao.addSequence(taskDto.getSequence(), conn, projectId);
				taskDto.setSequence(taskDto.getSequence() + 1);
			}
			taskId = mainDao.addTaskOrMilieStone(taskDto, parentType, conn);
			if (taskId == null)
				backStr = "procedure failed";
			// The commit happens even when the DAO returned no id.
			conn.commit();
		} catch (Exception e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
			return backStr;
		} finally {
			closeSession(null, null, conn, session);

		}
		return backStr;
	}

	/**
	 * 得到更新后的工期和时间
	 */
	public DurationDto updateTaskExpectByFieled(Date expectStartDate,
			Date expectCompleteDate, BigDecimal duration,
			List<CalendarWeekDto> calendarWeekList, String field,
			HashMap<Date, Float> exceptWorkMap) {

		// Calendar rules shared by every mode: a weekday is working when calendarWeekList at index
		// DAY_OF_WEEK−1 (Sunday is 0) says "YES". An exception entry for the exact Date overrides
		// this: a value ≤ 0 makes the day non-working and > 0 makes it working. Map keys must
		// equal the calendar's time to the millisecond. The list needs seven entries.
		DurationDto durationDto = new DurationDto();
		// Counts forward including the start day until `duration` working days are reached; the
		// finish is the last counted day. A duration of 1 on a working day keeps the same day, and
		// 0 returns the start. A calendar with no working days would never finish counting.
		if (field.equals("originalDuration") || field.equals("expectStart")) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(expectStartDate);
			durationDto.setDuration(duration);
			durationDto.setStartDate(expectStartDate);
			int tempdayOfWeek = 0;
			// A non-working day undoes its j++, and the calendar advances only while more days
			// remain, so the finish lands on a counted day rather than the day after it.
			for (int j = 0; j < duration.intValue(); j++) {
				tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
						"YES")) {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F)
							j--;
					}
				} else {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F) {
						} else
							j--;
					} else {
						j--;
					}
				}
				if (j + 1 < duration.intValue())
					calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			durationDto.setFinistDate(calendar.getTime());
			return durationDto;
		}

		// Keeps both dates and recounts the duration as working days from start to finish
		// inclusive. For example, Monday to Friday with a five-day week gives 5.
		if (field.equals("expectFinish")) {
			durationDto.setStartDate(expectStartDate);
			durationDto.setFinistDate(expectCompleteDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(expectStartDate);
			int tempdayOfWeek = 0;
			int tempduration = 0;
			while (calendar.getTime().before(expectCompleteDate)) {
				tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
						"YES")) {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F) {
						} else {
							tempduration++;
						}
					} else {
						tempduration++;
					}
				} else if (exceptWorkMap.containsKey(calendar.getTime())) {
					if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F)
						tempduration++;
				}
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			// The loop stops on the finish day itself, which is evaluated separately here so that
			// it is counted once.
			tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
					"YES")) {
				if (exceptWorkMap.containsKey(calendar.getTime())) {
					if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F) {
					} else {
						tempduration++;
					}
				} else {
					tempduration++;
				}
			} else {
				if (exceptWorkMap.containsKey(calendar.getTime())) {
					if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F)
						tempduration++;
				}
			}
			durationDto.setDuration(new BigDecimal(tempduration));
			return durationDto;
		}

		// Mirror of the forward count: it walks backwards from the finish, and the start becomes
		// the earliest counted day. For example, a finish on Wednesday with duration 3 on a
		// weekday calendar gives a start on Monday.
		if (field.equals("newFinish")) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(expectCompleteDate);
			durationDto.setDuration(duration);
			durationDto.setFinistDate(expectCompleteDate);
			int tempdayOfWeek = 0;
			for (int j = 0; j < duration.intValue(); j++) {
				tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
						"YES")) {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F)
							j--;
					}
				} else {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F) {
						} else
							j--;
					} else {
						j--;
					}
				}
				if (j + 1 < duration.intValue())
					calendar.add(Calendar.DAY_OF_YEAR, -1);
			}
			durationDto.setStartDate(calendar.getTime());
			return durationDto;
		}

		// Same forward count as the "expectStart" mode. It is used when a task is placed at a new
		// start and keeps its duration.
		if (field.equals("newStart")) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(expectStartDate);
			durationDto.setDuration(duration);
			durationDto.setStartDate(expectStartDate);
			int tempdayOfWeek = 0;
			for (int j = 0; j < duration.intValue(); j++) {
				tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
						"YES")) {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F)
							j--;
					}
				} else {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F) {
						} else
							j--;
					} else {
						j--;
					}
				}
				if (j + 1 < duration.intValue())
					calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			durationDto.setFinistDate(calendar.getTime());
			return durationDto;
		}

		// Any other field name only prints a message and returns the DurationDto without setting
		// any value on it.
		System.out.println("字段错误。。。");
		return durationDto;
	}

	/**
	 * 更新工期
	 * 
	 * @return
	 */
	public DurationDto updateDuration(Date expectStartDate,
			Date expectCompleteDate, BigDecimal duration,
			List<CalendarWeekDto> calendarWeekList, HashMap<Date, Float> exceptWorkMap) {
		// Inclusive working-day count between two dates; the duration argument is not read. For
		// example, Friday to Monday with the weekend off gives 2.
		DurationDto durationDto = new DurationDto();
		durationDto.setStartDate(expectStartDate);
		durationDto.setFinistDate(expectCompleteDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(expectStartDate);
		int tempdayOfWeek = 0;
		int tempduration = 0;
		while (calendar.getTime().before(expectCompleteDate)) {
			tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
					"YES")) {

				if (exceptWorkMap.containsKey(calendar.getTime())) {
					if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F) {
						// An excepted non-working weekday is skipped without being counted; the
						// continue still advances the calendar.
						calendar.add(Calendar.DAY_OF_YEAR, 1);
						continue;
					} else
						tempduration++;
				} else {
					// 正常工作日
					tempduration++;
				}
			} else {
				if (exceptWorkMap.containsKey(calendar.getTime())) {
					if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F)
						tempduration++;
				}
			}
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		// The end date is evaluated after the loop: a "YES" day counts unless its exception value
		// is ≤ 0.
		tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals("YES")) {

			tempduration++;
			if (exceptWorkMap.containsKey(calendar.getTime())) {
				if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F) {
					tempduration--;
				}
			}

		}

		else {

			if (exceptWorkMap.containsKey(calendar.getTime())) {
				if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F)
					tempduration++;
			}

		}
		durationDto.setDuration(new BigDecimal(tempduration));
		return durationDto;
	}

	/**
	 * 工期不为1时按开始日期和工期得到结束日期,工期为1时按开始和结束日期重新计算工期
	 * 
	 * @param expectStartDate
	 * @param expectCompleteDate
	 * @param duration
	 * @param calendarWeekList
	 * @return
	 */
	public DurationDto updateExpectCompleteDate(Date expectStartDate,
			Date expectCompleteDate, BigDecimal duration,
			List<CalendarWeekDto> calendarWeekList, HashMap<Date, Float> exceptWorkMap) {

		DurationDto durationDto = new DurationDto();
		int addDay = 1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		boolean flag = true;
		// A duration other than 1 derives the finish from the start; a duration of exactly 1
		// instead recounts the duration from both dates.
		if (duration.intValue() != 1) {
			Calendar calendar = Calendar.getInstance();
			Calendar cl = Calendar.getInstance();
			calendar.setTime(expectStartDate);
			durationDto.setDuration(duration);
			durationDto.setStartDate(expectStartDate);
			int tempdayOfWeek = 0;
			for (int j = 0; j < duration.intValue(); j++) {
				tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
						"YES")) {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F)
							j--;
					}
				} else {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F) {
						} else
							j--;
					} else {
						j--;
					}
				}
				if (j + 1 < duration.intValue())
					calendar.add(Calendar.DAY_OF_YEAR, 1);
			}

			durationDto.setFinistDate(calendar.getTime());
			return durationDto;
		} else {
			// For example, with duration 1, a start on Monday and a finish on Thursday on a
			// weekday calendar, the duration is recounted as 4.
			durationDto.setStartDate(expectStartDate);
			durationDto.setFinistDate(expectCompleteDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(expectStartDate);
			int tempdayOfWeek = 0;
			int tempduration = 0;
			while (calendar.getTime().before(expectCompleteDate)) {
				tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
						"YES")) {
					if (exceptWorkMap.containsKey(calendar.getTime())) {
						if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F) {
						} else {
							tempduration++;
						}
					} else {
						tempduration++;
					}
				} else if (exceptWorkMap.containsKey(calendar.getTime())) {
					if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F)
						tempduration++;
				}
				calendar.add(Calendar.DAY_OF_YEAR, 1);
			}
			tempdayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			if (calendarWeekList.get(tempdayOfWeek - 1).getIsWork().equals(
					"YES")) {
				if (exceptWorkMap.containsKey(calendar.getTime())) {
					if (exceptWorkMap.get(calendar.getTime()).floatValue() <= 0F) {
					} else {
						tempduration++;
					}
				} else {
					tempduration++;
				}
			} else {
				if (exceptWorkMap.containsKey(calendar.getTime())) {
					if (exceptWorkMap.get(calendar.getTime()).floatValue() > 0F)
						tempduration++;
				}
			}
			durationDto.setDuration(new BigDecimal(tempduration));
			return durationDto;
		}
	}

	/**
	 * 把项目计划发布到项目进度
	 * 
	 * @param projectId
	 * @return
	 */
	public boolean publishProjectPlan(String projectId) {

		// Copies the plan into the progress tables for the given project and marks both the plan
		// and the project status "3". Any error rolls back and returns false.
		Session session = HibernateSessionFactory.getSessionFactory()
				.openSession();
		Connection conn = session.connection();
		ProjectDto project;
		try {
			project = mainDao.getProjectTreeRoot(projectId, conn, "plan");
			// 任务
			List<TaskDto> allTreeNodePlan = mainDao.getTasksPlanByProjectId(
					project.getId(), conn);
			// 计划的资源分配
			List<ResourceDto> projectResourceList = mainDao
					.setTaskResourceForPlan(project.getId(), conn);
			// 计划的前置逻辑关系
			List<LinkDto> projectPreLinkList = mainDao
					.setPredecessorLinkPlanByTaskId(project.getId(), conn);
			// 计划的任务编码
			List<TaskCodeDto> projectTaskCodeAssignList = mainDao
					.setTaskCodePlanByTaskId(project.getId(), conn);
			// 计划项目文件任务
			List<AssignDocDto> projectAssignDocList = mainDao
					.setTaskDocAssignListPlanByTaskId(project.getId(), conn);

			// 任务Prog
			List<TaskDto> allTreeNodeProg = mainDao
					.getTasksProgressByProjectId(project.getId(), conn);
			// prog的资源分配
			List<ResourceDto> projectResourceListProg = mainDao
					.setTaskResourceForProgress(project.getId(), conn);
			// prog的前置逻辑关系
			List<LinkDto> projectPreLinkListProg = mainDao
					.setPredecessorLinkProgressByTaskId(project.getId(), conn);
			// prog的任务编码
			List<TaskCodeDto> projectTaskCodeAssignListProg = mainDao
					.setTaskCodeProgressByTaskId(project.getId(), conn);
			// prog项目文件任务
			List<AssignDocDto> projectAssignDocListProg = mainDao
					.setTaskDocAssignListProgressByTaskId(project.getId(), conn);

			// 数据处理
			boolean existFlag = false;
			// task
			List<TaskDto> taskInputList = new ArrayList<TaskDto>();// plan与prog
																	// uid都不相同
			List<TaskDto> taskUpdateList = new ArrayList<TaskDto>();// plan与prog
																	// uid都相同
			List<TaskDto> taskDeleteList = new ArrayList<TaskDto>();// prog有而plan没有，要删除
			// Tasks are matched by uID with a nested scan. Plan tasks already in progress are
			// updated, plan-only tasks are inserted, and progress-only tasks are collected for
			// deletion.
			for (TaskDto taskPlan : allTreeNodePlan) {
				existFlag = false;
				for (TaskDto taskProg : allTreeNodeProg) {
					if (taskPlan.getuID().equals(taskProg.getuID())) {
						taskUpdateList.add(taskPlan);
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					taskInputList.add(taskPlan);
			}
			for (TaskDto taskProg : allTreeNodeProg) {
				existFlag = false;
				for (TaskDto taskPlan : allTreeNodePlan) {
					if (taskPlan.getuID().equals(taskProg.getuID())) {
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					taskDeleteList.add(taskProg);
			}

			// 逻辑关系

			List<LinkDto> logicInputList = new ArrayList<LinkDto>();// plan与prog
																	// uid都不相同
			List<LinkDto> logicUpdateList = new ArrayList<LinkDto>();// plan与prog
																		// uid都相同
			List<LinkDto> logicDeleteList = new ArrayList<LinkDto>();// prog有而plan没有，要删除
			// Links, resource assignments, codes and documents use the same three-way split,
			// matched by record id. Each plan-side id must be non-null for equals to work.
			for (LinkDto logicPlan : projectPreLinkList) {
				existFlag = false;
				for (LinkDto logicProg : projectPreLinkListProg) {
					if (logicPlan.getId().equals(logicProg.getId())) {
						logicUpdateList.add(logicPlan);
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					logicInputList.add(logicPlan);
			}
			for (LinkDto logicProg : projectPreLinkListProg) {
				existFlag = false;
				for (LinkDto logicPlan : projectPreLinkList) {
					if (logicPlan.getId().equals(logicProg.getId())) {
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					logicDeleteList.add(logicProg);
			}

			// 资源分配
			List<ResourceDto> resAssignInputList = new ArrayList<ResourceDto>();
			List<ResourceDto> resAssignUpdateList = new ArrayList<ResourceDto>();
			List<ResourceDto> resAssignDeleteList = new ArrayList<ResourceDto>();
			for (ResourceDto resAssignPlan : projectResourceList) {
				existFlag = false;
				for (ResourceDto resAssignProg : projectResourceListProg) {
					if (resAssignPlan.getiD().equals(resAssignProg.getiD())) {
						resAssignUpdateList.add(resAssignPlan);
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					resAssignInputList.add(resAssignPlan);
			}
			for (ResourceDto resAssignProg : projectResourceListProg) {
				existFlag = false;
				for (ResourceDto resAssignPlan : projectResourceList) {
					if (resAssignPlan.getiD().equals(resAssignProg.getiD())) {
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					resAssignDeleteList.add(resAssignProg);
			}
			// 任务编码
			List<TaskCodeDto> codeAssignInputList = new ArrayList<TaskCodeDto>();
			List<TaskCodeDto> codeAssignUpdateList = new ArrayList<TaskCodeDto>();
			List<TaskCodeDto> codeAssignDeleteList = new ArrayList<TaskCodeDto>();
			for (TaskCodeDto codeAssignPlan : projectTaskCodeAssignList) {
				existFlag = false;
				for (TaskCodeDto codeAssignProg : projectTaskCodeAssignListProg) {
					if (codeAssignPlan.getId().equals(codeAssignProg.getId())) {
						codeAssignUpdateList.add(codeAssignPlan);
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					codeAssignInputList.add(codeAssignPlan);
			}
			for (TaskCodeDto codeAssignProg : projectTaskCodeAssignListProg) {
				existFlag = false;
				for (TaskCodeDto codeAssignPlan : projectTaskCodeAssignList) {
					if (codeAssignPlan.getId().equals(codeAssignProg.getId())) {
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					codeAssignDeleteList.add(codeAssignProg);
			}
			// 项目文档
			List<AssignDocDto> docAssignInputList = new ArrayList<AssignDocDto>();
			List<AssignDocDto> docAssignUpdateList = new ArrayList<AssignDocDto>();
			List<AssignDocDto> docAssignDeleteList = new ArrayList<AssignDocDto>();
			for (AssignDocDto docAssignPlan : projectAssignDocList) {
				existFlag = false;
				for (AssignDocDto docAssignProg : projectAssignDocListProg) {
					if (docAssignPlan.getId().equals(docAssignProg.getId())) {
						docAssignUpdateList.add(docAssignPlan);
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					docAssignInputList.add(docAssignPlan);
			}
			for (AssignDocDto docAssignProg : projectAssignDocListProg) {
				existFlag = false;
				for (AssignDocDto docAssignPlan : projectAssignDocList) {
					if (docAssignPlan.getId().equals(docAssignProg.getId())) {
						existFlag = true;
						break;
					} else
						existFlag = false;
				}
				if (!existFlag)
					docAssignDeleteList.add(docAssignProg);
			}

			// 数据库修改
			// 暂取消外键约束
			mainDao.setFOREIGN_KEY_CHECKS(false, conn);
			// 1.task 删除prog表中数据
			// 2.task 添加prog表中不存在的（uid相同）
			// 3.task 修改prog表中已存在的
			// 4.logic 添加prog表中不存在的（id相同）
			// 5.logic 修改prog表中已存在的
			// 6.resA 添加
			// 7.resA 更新
			// 8.codeA 添加
			// 9.codeA 更新
			// 10.docA 添加
			// 11.docA 更新

			mainDao.taskP2P_input(taskInputList, conn);// 2
			mainDao.taskP2P_update(taskUpdateList, conn);// 3
			mainDao.logicP2P_input(logicInputList, conn);// 4
			mainDao.logicP2P_update(logicUpdateList, conn);// 5
			mainDao.resAssignP2P_input(resAssignInputList, conn);// 6
			mainDao.resAssignP2P_update(resAssignUpdateList, conn);// 7
			mainDao.codesAssignP2P_input(codeAssignInputList, conn);// 8
			mainDao.codesAssignP2P_update(codeAssignUpdateList, conn);// 9
			mainDao.docAssignP2P_input(docAssignInputList, conn);// 10
			mainDao.docAssignP2P_update(docAssignUpdateList, conn);// 11
			// Checks are back on before the deletes, which remove links, resources, codes and
			// documents before tasks, so dependent rows go first.
			mainDao.setFOREIGN_KEY_CHECKS(true, conn);
			mainDao.logicP2P_delete(logicDeleteList, conn);
			mainDao.resAssignP2P_delete(resAssignDeleteList, conn);
			mainDao.codesAssignP2P_delete(codeAssignDeleteList, conn);
			mainDao.docAssignP2P_delete(docAssignDeleteList, conn);
			mainDao.taskP2P_delete(taskDeleteList, conn);// 1

			// 项目计划状态变更
			mainDao.changeProjectPlanStatus(conn, projectId, "3");// 3-发布
			// 项目状态变更
			ProjectManageDao dao = new ProjectManageDaoImpl();
			dao.changeProjectStatus(conn, projectId, "3");// 3-发布

			conn.commit();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				conn.rollback();
				return false;
			} catch (SQLException e1) {
				e1.printStackTrace();
				return false;
			}

		} finally {
			closeSession(null, null, conn, session);

		}

	}

	/**
	 * 判断任务能否被删除
	 * 
	 * @param task
	 * @return
	 */
	public boolean canDeleteTaskOrResources(TaskDto task) {
		// A task with a uID is checked as a task; without one, only its resource list is checked.
		if (task.getuID() != null)
			return mainDao.canDeleteTask(task);
		else
			return mainDao.canDeleteResources(task.getResourceList());
	}

	/**
	 * Edit-permission answer for the project, passed through from the DAO.
	 */
	public String canEditGantt(String projectId) {

		return mainDao.canEditGantt(projectId);
	}
}
