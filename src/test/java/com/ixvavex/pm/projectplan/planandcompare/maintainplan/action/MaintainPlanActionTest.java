/*
 * Sets up a published plan on project 81002 before each test, and afterwards removes both test
 * projects, the web-root directory and any change request whose JSON starts with the T8 key. Each
 * step calls MaintainPlanAction through a fresh instance while the Flex session is bound to the
 * admin login. When a step belongs to 81003, the session project is first switched with
 * MainAction.changeSession. The snapshot test stores a baseline file under the web root, changes
 * and republishes the live plan, then compares the two trees. The numbering test checks that goal
 * sequence and type updates stay within the session project.
 */
package com.ixvavex.pm.projectplan.planandcompare.maintainplan.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.projectplan.PlanTestProject;
import com.ixvavex.pm.projectplan.plan.action.MainAction;
import com.ixvavex.pm.projectplan.plan.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PlanDto;
import com.ixvavex.pm.projectplan.planandcompare.maintainplan.dto.PmCategoryDto;
import com.ixvavex.pm.projectplan.sourceplan.dto.ResourceUseDto;

/**
 * Baselines as BlazeDS calls MaintainPlanAction for tenant 1's admin on the test's
 * project 81002, whose published plan is 设计(编码) 测试 上线 with the person resource on 编码 and 测试;
 * project 81003 is a second project of the tenant.
 */
public class MaintainPlanActionTest {

	/**
	 * Both ids are created in setup and removed afterwards; OTHER exists so that goals and
	 * sequences can be shown to stay within their own project.
	 */
	private static final int PID = 81002, OTHER = 81003;
	/**
	 * Logged in once for the class; setup binds it to the Flex context before every test and
	 * release unbinds it.
	 */
	private static MockHttpSession admin;
	private File webRoot;

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void publishedPlan() throws Exception {
		PlanTestProject.create(PID);
		PlanTestProject.create(OTHER);
		PmTestSupport.bindFlexSession(admin);
		// Baseline files are written below this directory, so the test can find them on disk and
		// delete the whole tree afterwards.
		webRoot = PlanTestProject.bindWebRoot();
		// The plan is built and published for the session project, so the switch to PID must come
		// before buildPlan.
		switchTo(PID);
		PlanTestProject.buildPlan(true);
		assertTrue(new MainAction().publishProjectPlan());
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		PlanTestProject.deleteTree(webRoot);
		PlanTestProject.remove(PID);
		PlanTestProject.remove(OTHER);
		// Removes the change request saved by the third test, whose JSON begins with the T8 key
		// and so matches this LIKE pattern.
		sql("delete from pm_approve where json_string like ?", "{\"T8\":%");
	}

	@Test
	public void aSnapshotIsStoredListedComparedAndDeleted() throws Exception {
		// Links a document to task 编码 so the baseline can later show that the document stays with
		// that task and not with its parent 设计.
		sql("insert into pm_docment_assign (id, structure_id, task_id, project_id) values ('T8-da', 'T8-doc2-" + PID + "', ?, ?)",
				sqlValue("select id from pm_task where project_id=? and name='编码'", "" + PID), "" + PID);
		assertEquals(1, action().insertProjectGoal(new PlanDto()));
		PlanDto goal = action().selectProjectAndPlan().get(0);
		assertEquals("T8 项目 81002 " + PID, goal.getTitle() + " " + goal.getOriginalProjectId());
		// The stored URL uses a backslash separator, while the file itself is found on disk under
		// projectGoal/<project id>/<titleRand>.
		assertEquals("projectGoal\\" + goal.getTitleRand(), goal.getUrl());
		File stored = new File(webRoot, "projectGoal/" + PID + "/" + goal.getTitleRand());
		assertTrue(stored.getPath(), stored.isFile());

		// Renaming 测试 to 验收 and publishing again makes the live plan differ from the stored
		// baseline.
		TaskDto test = PlanTestProject.find(new MainAction().getProjectPlanGantt(), "测试");
		test.setName("验收");
		new MainAction().updateTaskByDatafield(test, "name");
		assertTrue(new MainAction().publishProjectPlan());
		// Element 0 is the current published plan and element 1 the stored baseline, so the rename
		// shows only in the first.
		List<?> compared = action().getProjectAndPlanproject(goal);
		assertEquals("上线 设计(编码:T8 人员) 验收:T8 人员", shape(((TaskDto) compared.get(0)).getChildren()));
		assertEquals("上线 测试:T8 人员 设计(编码:T8 人员)", shape(((TaskDto) compared.get(1)).getChildren()));
		TaskDto snapshot = (TaskDto) compared.get(1);
		assertEquals("the document stays with its task", "1 0", PlanTestProject.find(snapshot, "编码").getTaskDocs().size() + " "
				+ PlanTestProject.find(snapshot, "设计").getTaskDocs().size());

		// Deleting the baseline removes both its listing row and its file; a second delete of the
		// same goal finds no file and returns 0.
		assertEquals(1, action().deletePlan(goal));
		assertFalse(stored.exists());
		assertTrue(action().selectProjectAndPlan().isEmpty());
		assertEquals("no file, nothing deleted", 0, action().deletePlan(goal));
	}

	@Test
	public void baselinesAreNamedTypedAndNumberedWithinTheirProject() throws Exception {
		PlanDto other = new PlanDto();
		other.setGoalProjectId("" + OTHER);
		// A goal aimed at OTHER but created while the session is on PID; the later title list
		// shows it listed under PID, the session project.
		assertEquals(1, action().insertProjectGoal(other));
		assertEquals(1, action().insertProjectGoal(new PlanDto()));
		switchTo(OTHER);
		assertEquals(1, action().insertProjectGoal(new PlanDto()));
		// The only goal made from OTHER's session, given sequence 1, so the later renumbering in
		// PID can be shown to leave it alone.
		PlanDto elsewhere = action().selectProjectAndPlan().get(0);
		elsewhere.setGoalSequence("1");
		elsewhere.setPlanTypeId("cat1-goal-time");
		assertEquals(1, action().updateProjectAndPlan(Arrays.asList(elsewhere)));
		switchTo(PID);

		List<PlanDto> goals = action().selectProjectAndPlan();
		assertEquals("[T8 项目 81002, T8 项目 81003]", titles(goals));
		assertEquals("[成本目标, 进度目标]", names(action().getCategoryByCode()));
		for (PlanDto goal : goals) {
			goal.setTitle(goal.getTitle() + " 基线");
			goal.setPlanTypeId("cat1-goal-cost");
			// The goal aimed at 81003 becomes first and the one for 81002 second; the single
			// update call below takes the whole list and returns 1.
			goal.setGoalSequence(goal.getTitle().contains("81003") ? "1" : "2");
		}
		assertEquals(1, action().updateProjectAndPlan(goals));
		PlanDto second = null;
		for (PlanDto goal : action().selectProjectAndPlan()) {
			assertEquals("cat1-goal-cost", goal.getPlanTypeId());
			second = "2".equals(goal.getGoalSequence()) ? goal : second;
		}
		// Promoting the second goal to 1 clears the former first goal of PID to an empty sequence,
		// while OTHER's own first goal keeps 1.
		second.setGoalSequence("1");
		assertEquals(1, action().setGoalSequence(second));
		assertEquals("the former first of this project", "", sqlValue("select goal_sequence from project_goal where original_projectId=? and id<>?", "" + PID, second.getId()));
		assertEquals("the other project keeps its first", "1", sqlValue("select goal_sequence from project_goal where original_projectId=?", "" + OTHER));
	}

	@Test
	public void projectsOfTheTenantUsersOfTheProjectAndAChangeRequest() throws Exception {
		List<String> projects = new ArrayList<String>();
		for (ProjectDto project : action().getAllproject()) {
			projects.add(project.getName());
		}
		assertTrue(projects.containsAll(Arrays.asList("T8 项目 81002", "T8 项目 81003")));
		assertEquals("admin", action().getUserList().get(0).getLoginId());
		assertEquals(1, action().savePlanAttributeUpdate("{\"T8\":\"工期\"}"));
		// The change request is stored for user 1 with do_what PLAN and is_approve NOCOMMIT, read
		// back here as one concatenated string.
		assertEquals("1 PLAN NOCOMMIT", sqlValue("select concat(user_id,' ',do_what,' ',is_approve) from pm_approve where json_string=?", "{\"T8\":\"工期\"}"));
	}

	/** BlazeDS makes a new instance for every call (scope request). */
	private static MaintainPlanAction action() {
		return new MaintainPlanAction();
	}

	private static void switchTo(int pid) {
		// changeSession returns 1 on success; later action calls then work on this project.
		assertEquals(1, new MainAction().changeSession(pid));
	}

	/** name:resources(children), sorted by name */
	private static String shape(List<TaskDto> nodes) {
		// Builds text such as 设计(编码:T8 人员): the name, then ':' and each resource name, then the
		// children in parentheses by recursion. The TreeSet sorts siblings so the result does not
		// depend on list order, and it drops identical siblings.
		java.util.TreeSet<String> shown = new java.util.TreeSet<String>();
		for (TaskDto task : nodes) {
			StringBuilder text = new StringBuilder(task.getName());
			for (ResourceUseDto resource : task.getTaskresources()) {
				text.append(':').append(resource.getName());
			}
			if (!task.getChildren().isEmpty()) {
				text.append('(').append(shape(task.getChildren())).append(')');
			}
			shown.add(text.toString());
		}
		return String.join(" ", shown);
	}

	private static String titles(List<PlanDto> goals) {
		List<String> titles = new ArrayList<String>();
		for (PlanDto goal : goals) {
			titles.add(goal.getTitle());
		}
		// Sorted so the assertion does not depend on the order in which the action returns goals.
		java.util.Collections.sort(titles);
		return titles.toString();
	}

	private static String names(List<PmCategoryDto> categories) {
		List<String> names = new ArrayList<String>();
		for (PmCategoryDto category : categories) {
			names.add(category.getName());
		}
		java.util.Collections.sort(names);
		return names.toString();
	}
}
