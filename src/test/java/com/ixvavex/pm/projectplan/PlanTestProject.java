package com.ixvavex.pm.projectplan;

import static com.ixvavex.pm.PmTestSupport.sql;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

import com.ixvavex.frame.util.LoginSession;
import com.ixvavex.pm.projectplan.plan.action.MainAction;
import com.ixvavex.pm.projectplan.plan.dto.LinkDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

import flex.messaging.FlexContext;

/**
 * A project of tenant 1 for the plan tests: the pm_eps row on the standard calendar with
 * the phase task codes, one person resource of the R&D department (the admin user, who is its project manager) and two
 * document folders; and a web root of its own in a temporary folder for the files the jobs write.
 * Project ids are numeric (81000-81999) because the session keeps the project id as an Integer.
 */
public final class PlanTestProject {

	private PlanTestProject() {
	}

	public static void create(int pid) throws Exception {
		remove(pid);
		sql("insert into pm_eps (id, eps_type, code, name, parent_id, tenant_id, def_calendar, isDelete, status, expected_start_date, expected_complete_date, original_duration)"
				+ " values (?, 'PROJECT', ?, ?, 'eps1-root', '1', 'cal1-std', 0, '1', '2026-03-02', '2026-03-31', 22)", "" + pid, "T8-" + pid, "T8 项目 " + pid);
		sql("insert into pm_project_info (id, project_id, timereportway, mailreportway, taskcodedefine_id, calendar_id) values (?, ?, '2', '1', 'tcd1-phase', 'cal1-std')",
				"T8-pi-" + pid, "" + pid);
		sql("insert into pm_resource (id, code, name, resource_type, tenant_id, user_id) values (?, ?, 'T8 人员', 'PERSON', '1', '1')", "T8-res-" + pid, "T8-res-" + pid);
		sql("insert into pm_depart_ref_resouce (id, resource_id, depart_id) values (?, ?, 'dep1-dev')", "T8-dr-" + pid, "T8-res-" + pid);
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values (?, '1', 'r1-manager', ?)", "T8-ur-" + pid, "" + pid);
		sql("insert into pm_projectDocumentStructure (id, nodeName, projectId, parentId, clock, tenant_id, strct_type, project_id) values (?, 'T8 文档', ?, '0', '0', '1', 'project', ?)",
				"T8-doc-" + pid, "" + pid, "" + pid);
		sql("insert into pm_projectDocumentStructure (id, nodeName, projectId, parentId, clock, tenant_id, strct_type, project_id) values (?, 'T8 需求', ?, ?, '0', '1', 'other', ?)",
				"T8-doc2-" + pid, "" + pid, "T8-doc-" + pid, "" + pid);
	}

	/** Removes everything the project and the jobs on it wrote. */
	public static void remove(int pid) throws Exception {
		String p = "" + pid;
		for (String table : new String[] { "pm_task_logic_plan", "pm_task_resources_plan", "pm_task_codes_ref_plan", "pm_docment_assign_plan", "pm_task_logic",
				"pm_task_resources", "pm_task_codes_ref", "pm_docment_assign", "pm_plan_status", "pm_project_info", "pm_project_templet", "sys_user_role" }) {
			sql("delete from " + table + " where project_id=?", p);
		}
		sql("delete from pm_task_plan where project_id=? and parent_id is not null", p);
		sql("delete from pm_task_plan where project_id=?", p);
		sql("delete from pm_task where project_id=?", p);
		sql("delete from pm_projectDocumentStructure where projectId=?", p);
		sql("delete from project_goal where original_projectId=?", p);
		sql("delete from pm_timesheets where id like ?", "T8-ts-" + pid + "%");
		sql("delete from pm_depart_ref_resouce where id=?", "T8-dr-" + pid);
		sql("delete from pm_resource where id=?", "T8-res-" + pid);
		sql("delete from pm_eps where id=?", p);
	}

	/**
	 * Builds 设计(编码) 测试 上线 in the session's project as the gantt does, on 2026-03-02: two tasks,
	 * a child that makes 设计 a WBS, a milestone, and the link 编码 -> 测试 (FS), which moves 测试 to
	 * 03-03; with person, the project's resource goes on 编码 and 测试.
	 */
	public static void buildPlan(boolean person) throws Exception {
		TaskDto task = new TaskDto();
		task.setExpectStart(new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-02"));
		task.setGanttType("4");
		new MainAction().addTaskOrMilieStone(task, null);
		new MainAction().addTaskOrMilieStone(task, null);
		task.setGanttType("2");
		new MainAction().addTaskOrMilieStone(task, null);
		TaskDto first = new MainAction().getProjectPlanGantt().getChildren().get(0);
		task.setGanttType("4");
		task.setParentId(first.getuID());
		task.setParentTask(first);
		task.setSequence(first.getSequence());
		new MainAction().addTaskOrMilieStone(task, null);
		Map<String, TaskDto> named = new HashMap<String, TaskDto>();
		for (TaskDto added : all(new MainAction().getProjectPlanGantt())) {
			added.setName(added.getName().replaceAll("^task_1$", "设计").replaceAll("^task_2$", "测试").replaceAll("^task_4$", "编码").replaceAll("^mileStone_3$", "上线"));
			named.put(added.getName(), new MainAction().updateTaskByDatafield(added, "name"));
			if (person && added.getName().matches("编码|测试")) {
				ResourceDto resource = new ResourceDto();
				resource.setuID("T8-res-" + LoginSession.getinstance().getLoginUserSummary().getProjectID());
				resource.setType("人工");
				new MainAction().quickAddResourceToTask(Arrays.asList(resource), added.getuID());
			}
		}
		TaskDto code = named.get("编码"), test = named.get("测试");
		LinkDto link = new LinkDto();
		link.setCurrentTaskId(test.getuID());
		link.setPreTaksId(code.getuID());
		link.setProjectId(code.getProjectId());
		link.setPreTaskType(1);
		link.setExpectStart(code.getExpectStart());
		link.setExpectFinish(code.getExpectFinish());
		test.getPredecessorLinks().add(link);
		new MainAction().linkTask(test, link);
	}

	/** The tasks below node, parents before their children. */
	public static List<TaskDto> all(TaskDto node) {
		List<TaskDto> all = new ArrayList<TaskDto>();
		for (TaskDto child : node.getChildren()) {
			all.add(child);
			all.addAll(all(child));
		}
		return all;
	}

	public static TaskDto find(TaskDto node, String name) {
		for (TaskDto task : all(node)) {
			if (name.equals(task.getName())) {
				return task;
			}
		}
		return null;
	}

	/** Binds a request of a web root in a new temporary folder, as the AMF endpoint binds the HTTP request. */
	public static File bindWebRoot() throws Exception {
		File root = Files.createTempDirectory("t8-webroot").toFile();
		FlexContext.setThreadLocalHttpRequest(new MockHttpServletRequest(new MockServletContext("file:" + root.getAbsolutePath())));
		return root;
	}

	public static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
