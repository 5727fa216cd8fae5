/*
 * Exercises ProjectDeliverablesAction for project 82051. data inserts the project, a role row for
 * user 1, a plan tree with a WBS, a task and a milestone, the published copy of that task, and one
 * resource on it. It then logs in as admin and points the session's Summary straight at 82051.
 * Each test binds that session itself and release unbinds it afterwards. cleanUp runs both before
 * the class and after it, and deletes by project id or the T9D- prefix.
 */
package com.ixvavex.pm.projectDocuments.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.projectDocuments.dto.AllprojectDto;
import com.ixvavex.pm.projectDocuments.dto.AssignDocDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDocumentDto;
import com.ixvavex.pm.projectDocuments.dto.ProjectDto;
import com.ixvavex.pm.projectplan.plan.dto.ResourceDto;

/**
 * Deliverables of the session project as BlazeDS calls ProjectDeliverablesAction and
 * projectDocPermissionAction: the folder tree with its name checks, documents in a folder, folders
 * assigned to plan tasks, the project with its WBS, and the delete permission.
 */
public class ProjectDeliverablesActionTest {

	/**
	 * Its Summary projectID is set to 82051 directly, so no changeSession call is needed.
	 */
	private static MockHttpSession admin;

	@BeforeClass
	public static void data() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clears anything an interrupted run left under 82051 before inserting the fixed ids.
		cleanUp();
		PmTestSupport.sql("insert into pm_eps (id, eps_type, name, tenant_id, isDelete, status, responsible_user) values ('82051', 'PROJECT', 'T9交付项目', '1', 0, '1', '1')");
		PmTestSupport.sql("insert into sys_user_role (id, user_id, project_id) values ('T9D-ur', '1', '82051')");
		// The plan tree: T9D-w has type '0' and is the WBS. T9D-t1 (type '4') and T9D-m (type '2')
		// sit under it.
		PmTestSupport.sql("insert into pm_task_plan (id, name, task_type, parent_id, project_id, sequence) values ('T9D-w', 'T9阶段', '0', null, '82051', 1)");
		PmTestSupport.sql("insert into pm_task_plan (id, name, task_type, parent_id, project_id, sequence) values ('T9D-t1', 'T9编写', '4', 'T9D-w', '82051', 2), ('T9D-m', 'T9评审', '2', 'T9D-w', '82051', 3)");
		// T9D-t1 also exists as a published task, and the admin's resource T9D-r is on it in both
		// the published and the plan resource tables. main_resource '1' is what getMainResource
		// later reports as true.
		PmTestSupport.sql("insert into pm_task (id, name, task_type, project_id) values ('T9D-t1', 'T9编写', '4', '82051')");
		PmTestSupport.sql("insert into pm_resource (id, code, name, resource_type, user_id, tenant_id) values ('T9D-r', 'T9D-r', 'T9管理员资源', 'PERSON', '1', '1')");
		PmTestSupport.sql("insert into pm_task_resources (id, resource_id, task_id, res_type, project_id) values ('T9D-tr', 'T9D-r', 'T9D-t1', 'PERSON', '82051')");
		PmTestSupport.sql("insert into pm_task_resources_plan (id, resource_id, task_id, res_type, main_resource, project_id) values ('T9D-trp', 'T9D-r', 'T9D-t1', 'PERSON', '1', '82051')");
		admin = PmTestSupport.login("admin", "admin");
		((UserSummary) admin.getAttribute("Summary")).setProjectID(82051);
	}

	/**
	 * Each test calls bindFlexSession first, so the binding is released after every test.
	 */
	@After
	public void release() {
		PmTestSupport.releaseFlexSession();
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from pm_docment_assign_plan where project_id='82051'");
		PmTestSupport.sql("delete from pm_projectDocument where projectId='82051'");
		PmTestSupport.sql("delete from pm_projectDocumentStructure where projectId='82051'");
		for (String table : Arrays.asList("pm_task_resources_plan", "pm_task_resources", "pm_resource", "pm_task", "sys_user_role")) {
			PmTestSupport.sql("delete from " + table + " where id like 'T9D-%'");
		}
		// Two passes, children first, the same order PlanTestProject.remove uses for pm_task_plan.
		PmTestSupport.sql("delete from pm_task_plan where project_id='82051' and parent_id is not null");
		PmTestSupport.sql("delete from pm_task_plan where project_id='82051'");
		PmTestSupport.sql("delete from pm_eps where id='82051'");
	}

	@Test
	public void foldersDocumentsAndTaskAssignmentsOfTheProject() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		ProjectDeliverablesAction action = new ProjectDeliverablesAction();
		// Parent id "0" places T9交付物 at the top. The returned dto carries the id given by addNode,
		// which the next folders use as their parent.
		ProjectDocumentDto root = action.addNode(folder("T9交付物", "0"));
		ProjectDocumentDto design = action.addNode(folder("T9设计", root.getId()));
		ProjectDocumentDto test = action.addNode(folder("T9测试", root.getId()));
		// A name already used under the same parent is not stored, and the returned id is "-1".
		assertEquals("a name taken under the same parent", "-1", action.addNode(folder("T9设计", root.getId())).getId());
		assertEquals("1", design.getAuthorId());

		// Both "single" and "all" return one root here: T9交付物, with 设计 and 测试 below it.
		List<ProjectDocumentDto> tree = action.getProjectDeliverablesByProjectId("single");
		assertEquals(1, tree.size());
		assertEquals(Arrays.asList("T9交付物", 2), Arrays.asList(tree.get(0).getNodeName(), tree.get(0).getChildren().size()));
		assertEquals(1, action.getProjectDeliverablesByProjectId("all").size());
		// a folder with folders under it is not to be deleted; renames keep names unique and non-blank
		assertEquals(2, action.isNodeHasChild(root.getId()));
		assertEquals(0, action.isNodeHasChild(test.getId()));
		// Rename results traced: a blank name gives 2, a name already taken under the same parent
		// gives 3, and a fresh name gives 1.
		test.setNodeName(" ");
		assertEquals(2, action.changeNodeName(test));
		test.setNodeName("T9设计");
		assertEquals(3, action.changeNodeName(test));
		test.setNodeName("T9验收");
		assertEquals(1, action.changeNodeName(test));
		assertEquals(1, action.deleteNode(test.getId()));

		// Both documents share titleRand T9a. Only the first is marked as a deliverable (是), and
		// that is the one returned later by getDocUrlListByProjectId.
		assertEquals(1, action.insertProjectDoc(document("T9需求说明书", "是", design.getId())));
		assertEquals(1, action.insertProjectDoc(document("T9草稿", "否", design.getId())));
		List<ProjectDocumentDto> docs = action.getDocByParentId(design.getId());
		assertEquals(2, docs.size());
		// Both documents come from one folder in no fixed order, so the spec is picked by its
		// title.
		ProjectDocumentDto spec = "T9需求说明书".equals(docs.get(0).getTitle()) ? docs.get(0) : docs.get(1);
		// The author is resolved from the session user id "1" to a display name. The status reads
		// unassigned (未分配) because no task is assigned yet.
		assertEquals(Arrays.asList("管理员", "未分配", "/productdocments/82051/T9a.doc"), Arrays.asList(spec.getAuthor(), spec.getStatus(), spec.getPrivateUrl()));
		List<ProjectDocumentDto> delivered = action.getDocUrlListByProjectId(null);
		assertEquals(1, delivered.size());
		assertEquals("T9需求说明书", delivered.get(0).getTitle());
		spec.setTitle("T9需求规格");
		spec.setLevel("A");
		// Both calls return 1. The level is then read back under the new title, which shows that
		// both the title and the level were stored.
		assertEquals(1, action.updateProductDeliverables(spec));
		assertEquals(1, action.editProductDeliverables(spec));
		assertEquals("A", PmTestSupport.sqlValue("select level from pm_projectDocument where title='T9需求规格'"));
		assertEquals(1, action.deleteProductDeliverables(spec));
		// Only the 草稿 document remains in the folder.
		assertEquals(1, action.getDocByParentId(design.getId()).size());

		// Assigns folder 设计 to the plan task T9D-t1. getAllassignByDocstructId returns that task
		// id together with the folder name.
		assertEquals(1, action.assignDoc(assign(design.getId(), "T9D-t1")));
		List<AssignDocDto> assigned = action.getAllassignByDocstructId(design.getId());
		assertEquals(Arrays.asList("T9D-t1", "T9设计"), Arrays.asList(assigned.get(0).getTask_id(), assigned.get(0).getStructName()));
		// 设计 is the only folder assigned, and its task T9D-t1 carries the admin's resource T9D-r,
		// so it is the one folder returned.
		List<ProjectDocumentDto> mine = action.getMyDocByProjectId();
		assertEquals(1, mine.size());
		assertEquals("T9设计", mine.get(0).getNodeName());
		assertEquals(1, action.cancelAssign(assign(design.getId(), "T9D-t1")));
		assertTrue(action.getAllassignByDocstructId(design.getId()).isEmpty());

		// Only projectId "82051" is set on the dto. The two folders left after 测试 was deleted give
		// the answer 2, and afterwards no folder of the project is at clock 0.
		assertEquals(2, action.clockProject(folder(null, null)));
		assertEquals("1", PmTestSupport.sqlValue("select min(clock) from pm_projectDocumentStructure where projectId='82051'"));
		assertEquals("1", new projectDocPermissionAction().getDeletePermission());
	}

	@Test
	public void theProjectIsShownWithItsWbsAndPeople() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		ProjectDeliverablesAction action = new ProjectDeliverablesAction();
		// The project node's name has the (项目任务) suffix appended.
		ProjectDto project = action.getSingleProject("82051");
		assertEquals("T9交付项目(项目任务)", project.getName());
		assertEquals(1, project.getChildren().size());
		ProjectDto phase = project.getChildren().get(0);
		assertEquals(Arrays.asList("T9阶段", "WBS", 1), Arrays.asList(phase.getName(), phase.getType(), phase.getChildren().size()));
		// The milestone T9D-m is left out of the WBS, so its only child is the task. A leaf's
		// children come back as null, not as an empty list.
		assertEquals("the milestone is no place for documents", "T9编写", phase.getChildren().get(0).getName());
		assertNull(phase.getChildren().get(0).getChildren());

		List<String> projects = new ArrayList<String>();
		// Each entry is flattened to "id name user". contains is used because the tenant may have
		// other projects in the list.
		for (AllprojectDto dto : action.getProjectList()) {
			projects.add(dto.getProjectId() + " " + dto.getProjectName() + " " + dto.getUserName());
		}
		assertTrue(projects.toString(), projects.contains("82051 T9交付项目 管理员"));
		List<ResourceDto> people = action.getResourceByTaskId("T9D-t1");
		assertEquals(Arrays.asList("T9管理员资源", true), Arrays.asList(people.get(0).getName(), people.get(0).getMainResource()));
		// Status '1' reads as not complete and '5' as complete.
		assertFalse(action.isCurrentProjectComplete("82051"));
		PmTestSupport.sql("update pm_eps set status='5' where id='82051'");
		assertTrue(action.isCurrentProjectComplete("82051"));
	}

	/**
	 * Clock "0" and typeFlag "doc" are used for every folder. clockProject is handed this helper
	 * with a null name and a null parent.
	 */
	private static ProjectDocumentDto folder(String name, String parentId) {
		ProjectDocumentDto dto = new ProjectDocumentDto();
		dto.setNodeName(name);
		dto.setParentId(parentId);
		dto.setProjectId("82051");
		dto.setClock("0");
		dto.setTypeFlag("doc");
		return dto;
	}

	/**
	 * Every document gets titleRand T9a and the same private URL under /productdocments/82051.
	 */
	private static ProjectDocumentDto document(String title, String deliverable, String folderId) {
		ProjectDocumentDto dto = new ProjectDocumentDto();
		dto.setTitle(title);
		dto.setTitleRand("T9a");
		dto.setProjectId("82051");
		dto.setIsDeliverable(deliverable);
		dto.setIsTransfer("是");
		dto.setPrivateUrl("/productdocments/82051/T9a.doc");
		dto.setParentId(folderId);
		return dto;
	}

	private static AssignDocDto assign(String folderId, String taskId) {
		AssignDocDto dto = new AssignDocDto();
		dto.setStructure_id(folderId);
		dto.setTask_id(taskId);
		dto.setProjectId("82051");
		return dto;
	}
}
