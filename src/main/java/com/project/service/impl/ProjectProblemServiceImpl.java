/*
 * Turns project problem rows from problemDao into JSON for paged lists, detail views, tree
 * navigation and a Gantt chart, and also creates, updates and deletes them. Trees are built in one
 * of two ways: in memory, by indexing one flat query by id and attaching each row to its parent
 * before recursing from the roots, or in getProblemTreeGrid with one DAO query per node. An
 * assignee value containing bl_ is shown as text with the prefix removed, and any other value is
 * looked up as a user id for its real name. Importing a project file inserts tasks depth first so
 * each child gets its parent's new id, and it records file unique ids against problem ids in a
 * shared map. Dependencies are written only after every insert, because a predecessor may not
 * exist yet when its dependent is inserted.
 */
package com.project.service.impl;

import com.project.dao.IProjectProblemDao;
import com.project.model.TmProjectProblem;
import com.project.service.IProjectProblemService;
import com.ixvavex.common.PageInfo;
import com.ixvavex.common.util.StringUtil;
import com.ixvavex.dao.IUserTableDao;
import com.ixvavex.model.UserTable;
import com.ixvavex.service.AbstractBaseService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Relation;
import net.sf.mpxj.ResourceAssignment;
import net.sf.mpxj.Task;
import net.sf.mpxj.reader.UniversalProjectReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ProjectProblemServiceImpl extends AbstractBaseService implements IProjectProblemService {
	/**
	 * Written to only for the imported file path and for failed dependency updates.
	 */
	Logger log = LoggerFactory.getLogger(ProjectProblemServiceImpl.class);

	@Resource
	private IProjectProblemDao problemDao;
	@Resource
	IUserTableDao userTableDao;

	/**
	 * 查询问题task列表
	 */
	public JSONObject findProblemByprojectId(PageInfo<TmProjectProblem> pageInfo, Map<String, Object> map) {
		// The page window comes from the start and page size in pageInfo, while the same filter
		// map is reused for the count, so total describes the unpaged result.
		JSONObject json = new JSONObject();
		JSONArray jsonArr = new JSONArray();
		// 查询问题列表
		List<TmProjectProblem> problemlists = this.problemDao.findProblemByProjectId(pageInfo.getStart(), pageInfo.getPageSize(), map);
		if (problemlists.size() > 0) {
			for (TmProjectProblem problem : problemlists) {
				json = new JSONObject();
				json.put("id", problem.getId());// 问题id
				json.put("title", problem.getBlTitle());// 标题
				json.put("blstats", problem.getBlStates());// 状态
				json.put("level", problem.getBlLevel());// 优先级
				json.put("percompletion", problem.getBlPercompletion());// 完成百分比
				json.put("createdate", StringUtil.getFormatShortDate(problem.getBlCreateDate()));// 创建时间
				json.put("startdate", StringUtil.getFormatShortDate(problem.getBlStartDate()));// 开始时间
				json.put("enddate", StringUtil.getFormatShortDate(problem.getBlEndDate()));// 结束时间
				json.put("Actualstarttime", StringUtil.getFormatShortDate(problem.getBlActualstarttime()));// 实际开始时间
				json.put("Actualendtime", StringUtil.getFormatShortDate(problem.getBlActualendtime()));// 实际结束时间
				json.put("parentId", problem.getBlParentId());
				// Null and empty assignees both give an empty assignus. A value containing bl_ has
				// every bl_ removed, so bl_Smith becomes Smith. Any other value is treated as a
				// user id, and an unknown id also yields an empty name.
				if (problem.getBlAssignUser() != null && !problem.getBlAssignUser().equals("")) {
					String realName = "";
					if (problem.getBlAssignUser().indexOf("bl_") > -1) {
						realName = problem.getBlAssignUser().replace("bl_", "");// 指派人
					} else {
						UserTable user = this.userTableDao.queryById(problem.getBlAssignUser());
						if (user != null) {
							realName = user.getRealName();
						}
					}
					json.put("assignus", realName);// 指派人
				} else {
					json.put("assignus", "");// 指派人
				}
				json.put("orderby", problem.getBlOrderby());// 序号
				jsonArr.add(json);
			}
		}
		// The count runs even when the page is empty, so the pager still receives a total.
		Integer total = this.problemDao.findProblemByProjectIdCount(map);
		json = new JSONObject();
		json.put("total", total);
		// rows holds the array serialized to a string, not a nested JSON array.
		json.put("rows", jsonArr.toString());
		return json;
	}

	/**
	 * 查询问题task详情
	 */
	public JSONObject getProblemById(String id) {
		// flg tells the caller whether the id matched a row; on a miss, flg is the only key.
		JSONObject json = new JSONObject();
		TmProjectProblem problem = this.problemDao.findSingleEntity(id);
		if (problem != null) {
			json.put("id", problem.getId());// 问题id
			json.put("title", problem.getBlTitle());// 标题
			json.put("content", problem.getBlContent());// 内容
			json.put("blstates", problem.getBlStates());// 状态
			json.put("level", problem.getBlLevel());// 优先级
			json.put("createdate", StringUtil.getFormatShortDate(problem.getBlCreateDate()));// 创建时间
			json.put("startdate", StringUtil.getFormatShortDate(problem.getBlStartDate()));// 开始时间
			json.put("enddate", StringUtil.getFormatShortDate(problem.getBlEndDate()));// 结束时间
			json.put("Actualstarttime", StringUtil.getFormatShortDate(problem.getBlActualstarttime()));// 实际开始时间
			json.put("Actualendtime", StringUtil.getFormatShortDate(problem.getBlActualendtime()));// 实际结束时间
			json.put("createUser", problem.getBlCreateUser());// 创建人
			json.put("expectedTime", problem.getBlExpectedTime());// 最大耗费时间
			json.put("percompletion", problem.getBlPercompletion());// 完成百分比
			json.put("assignUser", problem.getBlAssignUser());// 指派人
			json.put("parentId", problem.getBlParentId());// 上级id
			json.put("projectId", problem.getBlProjectId());// 项目Id
			json.put("path", problem.getBlPath());
			json.put("depend", problem.getBlDepend());// 依赖数
			json.put("orderby", problem.getBlOrderby());// 序号
			json.put("flg", true);
		} else {
			json.put("flg", false);
		}
		return json;
	}

	/**
	 * 保存problem
	 */
	public boolean SaveProble(TmProjectProblem problem) {
		// New rows go after their siblings: the stored maximum order for the same parent and
		// project plus one, so 7 gives 8 and no value gives 1. The maximum arrives as a string and
		// must parse as an integer, otherwise the catch below returns false.
		try {
			String blOrderby = problemDao.maxOrderby(problem.getBlParentId(), problem.getBlProjectId());
			Integer numIndex = 0;
			if (blOrderby != null && !"".equals(blOrderby)) {
				numIndex = Integer.parseInt(blOrderby);
			}
			numIndex = numIndex + 1;
			problem.setBlOrderby(numIndex);

			this.problemDao.addSingleEntity(problem);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 修改
	public boolean UpdateProble(TmProjectProblem problem) {
		// Writes the entity as given; unlike saving, the order number is not recalculated.
		try {
			this.problemDao.updateSingleEntity(problem);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 删除问题根据id
	 */
	public String deleteProble(String id) {
		// Reports success or failure as a message instead of throwing; child rows are not checked
		// here, and getProblemParentId provides that check.
		String result = "";
		try {
			this.problemDao.deleteSingleEntityById(id);
			result = "删除成功！";
		} catch (Exception e) {
			result = "删除失败！";
		}
		return result;
	}

	/**
	 * 查询问题树
	 */
	@Deprecated
	public JSONArray getProblemByProjectIdTree(String projectId) {
		JSONArray jsonArray = new JSONArray();
		TmProjectProblem problem = new TmProjectProblem();
		problem.setBlProjectId(projectId);
		// 查询问题列表
		List<TmProjectProblem> problems = this.problemDao.findSomeEntity(problem);
		Map<String, TmProjectProblem> problemMap = new HashMap<String, TmProjectProblem>();
		if (problems.size() > 0) {
			for (TmProjectProblem app : problems)
				problemMap.put(app.getId().toString(), app);
			List<TmProjectProblem> problemList = new ArrayList<TmProjectProblem>();

			for (TmProjectProblem blems : problems) {
				if (blems.getBlParentId() == null || blems.getBlParentId().isEmpty()) {
					problemList.add(blems);
				} else {
					if (problemMap.containsKey(blems.getBlParentId()))
						problemMap.get(blems.getBlParentId()).setChildren(blems);
				}
			}
			JSONObject jsonObj = null;
			for (TmProjectProblem blem : problemList) {
				jsonObj = getChildren(blem);
				if (problemList.size() == 1 && blem.getBlParentId().isEmpty())
					jsonObj.put("state", "open");
				jsonArray.add(jsonObj);
			}

			return jsonArray;
		}
		return jsonArray;
	}

	/**
	 * 查询问题树
	 */
	@Override
	public JSONArray getProblemByProjectIdTree2(String projectId,String id) {
		// Empty strings are put into the map as null, so empty and missing filters reach the DAO
		// the same way.
		JSONArray jsonArray = new JSONArray();
		Map<String, Object> map = new HashMap<>();
		if(projectId != null && !"".equals(projectId)){
			map.put("projectId", projectId);
		}else{
			map.put("projectId", null);
		}
		if(id != null && !"".equals(id)){
			map.put("id", id);
		}else{
			map.put("id", null);
		}

		// 查询问题列表
		List<TmProjectProblem> problems = this.problemDao.findProblemByProjectType(map);
		// Indexing by id first lets the second pass find any parent, whatever the row order.
		Map<String, TmProjectProblem> problemMap = new HashMap<String, TmProjectProblem>();
		if (problems.size() > 0) {
			for (TmProjectProblem app : problems)
				problemMap.put(app.getId().toString(), app);
			List<TmProjectProblem> problemList = new ArrayList<TmProjectProblem>();

			for (TmProjectProblem blems : problems) {
				// Rows with a null or empty parent become roots. A row whose parent is not among
				// the loaded rows is neither attached nor a root, so it and its subtree are left
				// out.
				if (blems.getBlParentId() == null || blems.getBlParentId().isEmpty()) {
					problemList.add(blems);
				} else {
					if (problemMap.containsKey(blems.getBlParentId()))
						problemMap.get(blems.getBlParentId()).setChildren(blems);
				}
			}
			JSONObject jsonObj = null;
			for (TmProjectProblem blem : problemList) {
				jsonObj = getChildren(blem);
				// A lone root is shown expanded even though getChildren marks nodes that have
				// children as closed.
				if (problemList.size() == 1 && blem.getBlParentId().isEmpty())
					jsonObj.put("state", "open");
				jsonArray.add(jsonObj);
			}
			
			return jsonArray;
		}
		return jsonArray;
	}

	/**
	 * Recursively renders a node as id, text, state and children; leaves are open and nodes with
	 * children are closed. The output nests as deep as the attached children do.
	 */
	private JSONObject getChildren(TmProjectProblem app) {
		JSONObject parentJson = new JSONObject();
		parentJson.put("id", app.getId());
		parentJson.put("text", app.getBlTitle());
		List<TmProjectProblem> children = app.getChildren();
		if (children == null || children.size() <= 0) {
			parentJson.put("state", "open");
			return parentJson;
		}
		parentJson.put("state", "closed");
		JSONArray childrenArr = new JSONArray();
		for (int i = 0; i < children.size(); i++) {
			childrenArr.add(getChildren(children.get(i)));
		}
		parentJson.put("children", childrenArr);
		return parentJson;
	}

	/**
	 * 问题删除判断是否有子节点
	 */
	public JSONObject getProblemParentId(String parentId) {
		// flag is true when at least one problem names parentId as its parent, that is, when the
		// node has children.
		JSONObject json = new JSONObject();
		TmProjectProblem problem = new TmProjectProblem();
		problem.setBlParentId(parentId);
		// 查询问题列表
		List<TmProjectProblem> problems = this.problemDao.findSomeEntity(problem);
		if (problems.size() > 0)
			json.put("flag", true);
		else
			json.put("flag", false);
		return json;
	}

	/**
	 * ganttChart 甘特图
	 */
	public JSONObject getProblemgantt(String projectType, String projectId) {
		JSONObject json = new JSONObject();
		JSONArray jsonArr  = new JSONArray();
		TmProjectProblem problem = new TmProjectProblem();
		problem.setBlProjectId(projectId);
		// 查询问题列表
		Map<String, Object> map = new HashMap<>();
		// Uses the same null mapping as the tree query, plus a type filter, no id filter and an
		// orderby of blCreateDate passed to the DAO.
		if(projectId != null && !"".equals(projectId)){
			map.put("projectId", projectId);
		}else{
			map.put("projectId", null);
		}
		if(projectType != null && !"".equals(projectType)){
			map.put("projectType", projectType);
		}else{
			map.put("projectType", null);
		}
		map.put("id", null);
		map.put("orderby", "blCreateDate");
		
		List<TmProjectProblem> problems = this.problemDao.findProblemByProjectType(map);
		Map<String, TmProjectProblem> problemMap = new HashMap<String, TmProjectProblem>();
		List<TmProjectProblem> roots = new ArrayList<>();
		if (problems.size() > 0) {
			for (TmProjectProblem app : problems)
				problemMap.put(app.getId().toString(), app);
			// Unlike the tree views, any row whose parent is not among the loaded ids becomes a
			// root, so rows with an empty parent and rows whose parent lies outside the filter
			// both appear at the top level.
			for (TmProjectProblem blems : problems) {
				if (problemMap.containsKey(blems.getBlParentId())) {
					problemMap.get(blems.getBlParentId()).setChildren(blems);
				}else{
					roots.add(blems);
				}
			}
			JSONObject jsonObj = null;
			for (TmProjectProblem blem : roots) {
				jsonObj = getChildrengantt(blem);
				jsonArr.add(jsonObj);
			}
			json = new  JSONObject();
			// flag only says whether any problems were found; message always holds the array,
			// which is empty when flag is false.
			json.put("flag", true);
			json.put("message", jsonArr);
			return json;
		}
		json = new  JSONObject();
		json.put("flag", false);
		json.put("message", jsonArr);
		return json;
	}

	/**
	 * Builds one chart row using p-prefixed field names, resolving the assignee into ptitle the
	 * same way the list view does.
	 */
	private JSONObject getChildrengantt(TmProjectProblem app) {
		JSONObject parentJson = new JSONObject();
		parentJson.put("id", app.getId());
		parentJson.put("title", app.getBlTitle());
		parentJson.put("pLink", "#");
		parentJson.put("pMile", 0);
		if (app.getBlAssignUser() != null && !app.getBlAssignUser().equals("")) {
			String ptitle = "";
			if (app.getBlAssignUser().indexOf("bl_") > -1) {
				ptitle = app.getBlAssignUser().replace("bl_", "");// 指派人
			} else {
				UserTable user = this.userTableDao.queryById(app.getBlAssignUser());
				if (user != null) {
					ptitle = user.getRealName();
				}
			}
			parentJson.put("ptitle", ptitle);
		} else {
			parentJson.put("ptitle", "");
		}
		parentJson.put("parentId", app.getBlParentId());
		parentJson.put("pOpen",1);
		// Completion is stored as text and must parse as an integer, with null counted as 0. It
		// selects one of three pColor values for the bands 0 to 10, 11 to 90 and 91 to 100, so 45
		// falls in the middle band; values outside 0 to 100 get no pColor.
		Integer percompletion = ((app.getBlPercompletion() != null) ? Integer.parseInt(app.getBlPercompletion()) : 0);
		if ((percompletion >= 0) && (percompletion <= 10)) {
			parentJson.put("pColor", "fff000");
		} else if ((percompletion > 10) && (percompletion <= 90)) {
			parentJson.put("pColor", "EF95A6");
		} else if ((percompletion > 90) && (percompletion <= 100)) {
			parentJson.put("pColor", "000802B");
		}
		parentJson.put("pDepend", app.getBlDepend());
		List<TmProjectProblem> children = app.getChildren();
		// Only leaves carry their own completion and dates. Groups get pComp 0, empty dates and
		// pGroup 1, and their rows follow under children.
		if (children == null || children.size() <= 0) {
			parentJson.put("pComp", percompletion);
			parentJson.put("startDate", StringUtil.getFormatMdyShortDate(app.getBlStartDate()));
			parentJson.put("endDate", StringUtil.getFormatMdyShortDate(app.getBlEndDate()));
			parentJson.put("pGroup", 0);
			return parentJson;
		} else {
			parentJson.put("pComp", 0);
			parentJson.put("startDate", "");
			parentJson.put("endDate", "");
			parentJson.put("pGroup", 1);
			JSONArray childrenArr = new JSONArray();
			for (int i = 0; i < children.size(); i++) {
				childrenArr.add(getChildrengantt(children.get(i)));
			}
			parentJson.put("children", childrenArr);
			return parentJson;
		}
	}

	public TmProjectProblem getProblemByIdInfo(String id) {
		TmProjectProblem problem = this.problemDao.findSingleEntity(id);
		return problem;
	}

	/**
	 * UniversalProjectReader takes the uploaded stream directly; a null or empty upload returns an
	 * empty error list.
	 */
	@SuppressWarnings({ "unused", "rawtypes", "unchecked" })
	public List<String> impProjecttask(MultipartFile mFile, String usId, String impProject) throws MPXJException, IOException {
		List<String> listErr = new ArrayList<>();
		if (mFile != null && !mFile.isEmpty()) {
			UniversalProjectReader mppRead = new UniversalProjectReader();
			ProjectFile pf = mppRead.read(mFile.getInputStream());
			log.info("文件路径 : " + pf.getProjectProperties().getProjectFilePath());
			// Copied, so removing the first entry leaves the ProjectFile's own task list
			// unchanged.
			List<Task> tasks = new ArrayList<>(pf.getTasks());
			List<Task> tasklist = new ArrayList<>();
			if (tasks.size() > 0) {
				// The first task in the file's list is skipped and never imported.
				tasks.remove(0);
				List<Task> tasks2 = new ArrayList<>();
				for (Task oneTask : tasks) {
					if (oneTask.getName() != null && !"".equals(oneTask.getName())) {
						// Only top-level tasks are kept here. An outline number without a dot,
						// such as 3, gives -1 and is kept, while 3.2 gives 1 and is imported later
						// through its parent's child tasks.
						if (oneTask.getOutlineNumber().indexOf(".") <= 0) {
							tasklist.add(oneTask);
						}
						// Every named task with predecessors is remembered, at any depth, for the
						// dependency pass that follows all inserts.
						List<Relation> predecessors = oneTask.getPredecessors();// 前置任务
						if (predecessors != null && !predecessors.isEmpty()) {
							tasks2.add(oneTask);
						}
					}
				}
				// Filled by the recursive inserts and read by the dependency pass, so it must be
				// complete before that pass starts.
				Map<String, Object> mapId = new HashMap<>();//task.unfiqueId对应系统id
				for (Task task : tasklist) {
					List<String> list = new ArrayList<>();
					// Each root tree gets a fresh list. The unique ids of unnamed children and of
					// tasks whose insert failed are gathered into listErr.
					List<String> Errs = AddProblemChileds(task, "", usId, impProject, mapId, list);
					if (Errs != null && Errs.size() > 0) {
						listErr.addAll(Errs);
					}
				}
				if (tasks2 != null && tasks2.size() > 0) {
					for (Task task : tasks2) {
						List<Relation> predecessors = task.getPredecessors();// 前置任务
						if (predecessors != null && !predecessors.isEmpty()) {
							for (Relation relation : predecessors) {// 修改依赖项
								// Both ids are looked up in mapId. Each predecessor relation sends
								// its own update for the dependent row, carrying that
								// predecessor's problem id in blDepend.
								Integer id = (Integer) mapId.get(task.getUniqueID() + "");
								Integer dependId = (Integer) mapId.get(relation.getTargetTask().getUniqueID() + "");
								Map<String, Object> map = new HashMap<>();
								map.put("blCreateDate", new Date());
								map.put("id", id);
								map.put("blDepend", dependId + "");
								this.updtProjectTask(map);
							}
						}
					}
				}
				return listErr;
			}
		}
		return listErr;
	}

	/**
	 * Inserts one task, then recurses into its named child tasks, passing the new row's id as
	 * their parent id, so parents always exist before their children. It records the file's unique
	 * id against the new problem id in map. It also appends to the shared list the unique ids of
	 * unnamed children and of tasks whose insert failed, and returns that same list.
	 */
	@SuppressWarnings("unused")
	public List<String> AddProblemChileds(Task oneTask, String pid, String usId, String impProject, Map<String, Object> map,
			List<String> list) {
		try {
			TmProjectProblem problem = new TmProjectProblem();
			problem.setBlTitle(oneTask.getName());
			problem.setBlContent("");
			problem.setBlStates("0");//默认未开始
			problem.setBlLevel(null);
			if (pid == "") {
				problem.setBlParentId("");
			} else {
				problem.setBlParentId(pid);
			}
			problem.setBlCreateDate(new Date());
			problem.setBlStartDate(oneTask.getStart());
			problem.setBlEndDate(oneTask.getFinish());
			problem.setBlActualstarttime(null);
			problem.setBlActualendtime(null);
			problem.setBlCreateUser(usId);
			
			// Resource names from the file are stored with a bl_ prefix, so the display code shows
			// them as text instead of looking them up as user ids.
			String assignUser = getResource(oneTask);
			problem.setBlAssignUser("");//没找到相关用户
			if (assignUser != null && !"".equals(assignUser)) {
				problem.setBlAssignUser("bl_" + assignUser);
			}		
			problem.setBlExpectedTime("");// 预期耗费事件
			// The percentage is converted to text, parsed as a double and truncated, so 37.5
			// becomes 37. A null percentage becomes the text null, fails to parse, and sends this
			// task to the error list.
			problem.setBlPercompletion(((int) Double.parseDouble(oneTask.getPercentageComplete() + ""))+"");// 完成百分比
			problem.setBlProjectId(impProject);
			problem.setBlPath("");
			problem.setBlDepend("");
			// Uses the same numbering as SaveProble: the maximum order per parent and project plus
			// one.
			String blOrderby = problemDao.maxOrderby(problem.getBlParentId(), problem.getBlProjectId());
			Integer numIndex = 0;
			if (blOrderby != null && !"".equals(blOrderby)) {
				numIndex = Integer.parseInt(blOrderby);
			}
			numIndex = numIndex + 1;
			problem.setBlOrderby(numIndex);
			
			this.problemDao.addProjectTask(problem);//保存数据
			// getId is read after addProjectTask, so children and dependencies only link up if
			// that insert sets the generated id on the entity.
			map.put(oneTask.getUniqueID() + "", problem.getId());

			List<Task> tasks = oneTask.getChildTasks();
			if ((tasks != null) && (tasks.size() > 0)) {
				String tempid = problem.getId() + "";
				for (Task task : tasks) {
					if (task.getName() != null && !"".equals(task.getName())) {
						AddProblemChileds(task, tempid, usId, impProject, map, list);
					} else {
						list.add(task.getUniqueID() + "");
					}
				}
				return list;
			}
		} catch (Exception e) {
			list.add(oneTask.getUniqueID() + "");
		}
		return list;
	}
	
	/*
	 * 获取资源名称
	 */
	public static String  getResource(Task task) {
		// Concatenates the names of all assigned resources with no separator. Assignments without
		// a resource are skipped, and a task with no assignments yields an empty string.
		StringBuffer buf = new StringBuffer();
		List<ResourceAssignment> assignments = task.getResourceAssignments();
		for (int i = 0; i < assignments.size(); i++) {
			ResourceAssignment assignment = assignments.get(i);
			net.sf.mpxj.Resource resource = assignment.getResource();
			if (resource != null) {
				buf.append(resource.getName());
			}
		}
		return buf.toString();
	}

	/**
	 * 修改因为导入需求
	 */
	public JSONObject updtProjectTask(Map<String, Object> map) {
		// Called by the import to write blDepend; failures are logged and returned as flag false
		// instead of being thrown.
		JSONObject json = new JSONObject();
		boolean flag = false;
		try {
			this.problemDao.updtProjectTask(map);
			flag = true;
			json.put("message", "操作成功！");
		} catch (Exception e) {
			flag = false;
			log.error("err", e);
			json.put("message", "操作失败！");
		}
		json.put("flag", flag);
		return json;
	}

	/**
	 * The map must hold a non-null projectId, because it is read with toString. Each returned row
	 * is expanded by setChildren, which queries one level of children at a time.
	 */
	@SuppressWarnings("unused")
	@Override
	public JSONArray getProblemTreeGrid(Map<String, Object> map) {
		JSONArray jsonArr = new JSONArray();
		List<TmProjectProblem> problems = this.problemDao.getProblemTreeGrid(map);
		if (problems != null && problems.size() > 0) {
			String projectId = map.get("projectId").toString();
			projectId = (projectId != null) ? projectId : null;
			for(TmProjectProblem problem : problems){
				JSONObject json = setChildren(problem,projectId);
				// A lone top-level row is forced open.
				if(problems.size() == 1 && problem.getBlParentId().equals("")){
					json.put("state", "open");
				}
				jsonArr.add(json);
			}
			return jsonArr;
		}else{
			return jsonArr;
		}
	}
	/**
	 * 问题层级结构导航
	 * @param problem
	 * @param projectId
	 * @return
	 */
	public JSONObject setChildren(TmProjectProblem problem,String projectId){
		// Renders the problem's fields and the resolved assignee, then queries its direct children
		// with the same projectId and recurses, making one DAO call per node. Top-level nodes with
		// children are open, nested nodes with children are closed, and leaves are open.
		Map<String, Object> map = new HashMap<String, Object>();
		JSONObject json = new JSONObject();
		json.put("id", problem.getId());// 问题id
		json.put("title", problem.getBlTitle());// 标题
		json.put("content", problem.getBlContent());// 内容
		json.put("blstates", problem.getBlStates());// 状态
		json.put("level", problem.getBlLevel());// 优先级
		json.put("createdate", StringUtil.getFormatShortDate(problem.getBlCreateDate()));// 创建时间
		json.put("startdate", StringUtil.getFormatShortDate(problem.getBlStartDate()));// 开始时间
		json.put("enddate", StringUtil.getFormatShortDate(problem.getBlEndDate()));// 结束时间
		json.put("Actualstarttime", StringUtil.getFormatShortDate(problem.getBlActualstarttime()));// 实际开始时间
		json.put("Actualendtime", StringUtil.getFormatShortDate(problem.getBlActualendtime()));// 实际结束时间
		json.put("createUser", problem.getBlCreateUser());// 创建人
		json.put("expectedTime", problem.getBlExpectedTime());// 最大耗费时间
		json.put("percompletion", problem.getBlPercompletion());// 完成百分比
		if (problem.getBlAssignUser() != null && !problem.getBlAssignUser().equals("")) {
			String realName = "";
			if (problem.getBlAssignUser().indexOf("bl_") > -1) {
				realName = problem.getBlAssignUser().replace("bl_", "");// 指派人
			} else {
				UserTable user = this.userTableDao.queryById(problem.getBlAssignUser());
				if (user != null) {
					realName = user.getRealName();
				}
			}
			json.put("assignus", realName);// 指派人
		} else {
			json.put("assignus", "");// 指派人
		}
		json.put("parentId", problem.getBlParentId());// 上级id
		json.put("projectId", problem.getBlProjectId());// 项目id
		json.put("path",problem.getBlPath());
		json.put("orderby", problem.getBlOrderby());// 序号
		
		map.put("projectId", projectId);
		map.put("parentId", problem.getId());
		List<TmProjectProblem> problemPars = this.problemDao.getProblemTreeGrid(map);
		if(problemPars != null && problemPars.size() > 0){
			if("".equals(problem.getBlParentId())){
				json.put("state", "open");
			}else{
				json.put("state", "closed");
			}
			JSONArray jsArr = new JSONArray();
			for(TmProjectProblem problem2 : problemPars){
				jsArr.add(setChildren(problem2,projectId));
			}
			json.put("children", jsArr);
			return json;
		}else{
			json.put("state", "open");
			return json;
		}
	}

}
