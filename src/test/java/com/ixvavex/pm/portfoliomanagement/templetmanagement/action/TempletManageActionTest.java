/*
 * Tests TempletManageAction against two projects that PlanTestProject builds fresh for every test:
 * PID, whose plan is built and published, and EMPTY. Each test runs as tenant 1's admin with a
 * temporary web root bound, because templates are written as files under its projectXML directory.
 * release removes the web root, both projects, and any project made from a template.
 * MainAction.changeSession sets the project that later plan calls act on, so switchTo must come
 * before imports and Gantt reads.
 */
package com.ixvavex.pm.portfoliomanagement.templetmanagement.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.action.ProjectManageAction;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.FieldDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ExportFileDto;
import com.ixvavex.pm.portfoliomanagement.templetmanagement.dto.ProjectTemplateDto;
import com.ixvavex.pm.projectplan.PlanTestProject;
import com.ixvavex.pm.projectplan.plan.action.MainAction;
import com.ixvavex.pm.projectplan.plan.dto.TaskDto;

import flex.messaging.FlexContext;

/**
 * Project templates as BlazeDS calls TempletManageAction for tenant 1's admin:
 * project 81004 has the published plan 设计(编码) 测试 上线 (编码 -> 测试); project 81005 is empty.
 */
public class TempletManageActionTest {

	/**
	 * Project ids, also compared as strings with template project ids and pm_eps ids.
	 */
	private static final int PID = 81004, EMPTY = 81005;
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
		PlanTestProject.create(EMPTY);
		PmTestSupport.bindFlexSession(admin);
		// Temporary directory used as the web root, deleted in release.
		webRoot = PlanTestProject.bindWebRoot();
		// The plan is built in PID's session and published before each test body runs.
		switchTo(PID);
		PlanTestProject.buildPlan(false);
		assertTrue(new MainAction().publishProjectPlan());
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		PlanTestProject.deleteTree(webRoot);
		PlanTestProject.remove(PID);
		PlanTestProject.remove(EMPTY);
		// Only the template test creates this project; its generated id is parsed as an int for
		// PlanTestProject.remove.
		String made = sqlValue("select id from pm_eps where code='T8-FROM-TEMPLATE'");
		if (made != null) {
			// Read before removal, since the define id comes from the project's pm_project_info
			// row; its codes, the define and user 1's project count are then undone.
			String codes = sqlValue("select taskcodedefine_id from pm_project_info where project_id=?", made);
			PlanTestProject.remove(Integer.parseInt(made));
			sql("delete from pm_task_codes where define_id=?", codes);
			sql("delete from pm_task_codes_define where id=?", codes);
			sql("update sys_user set existingProjectNum=existingProjectNum-1 where id='1'");
		}
	}

	@Test
	public void theExportedPlanIsImportedAsATemplateAndIntoAnotherProject() throws Exception {
		// Exported from PID, then imported while EMPTY is the session project, so the template and
		// the plan belong to EMPTY.
		byte[] xml = new MainAction().exportXML("" + PID).getBytes("UTF-8");
		switchTo(EMPTY);
		assertEquals(1, action().importXml(xml, "T8 计划.xml"));
		ProjectTemplateDto imported = ours(action().getProjectTemplet(null)).get(0);
		assertEquals("" + EMPTY + " T8 计划.xml", imported.getProjectId() + " " + imported.getName());
		// The stored file is projectXML/project_ followed by the template's file name.
		assertTrue(new File(webRoot, "projectXML/project_" + imported.getFileName()).isFile());

		// a file that is no plan, and a plan whose tasks have no dates, are refused
		for (String bad : new String[] { "T8 不是计划", new String(xml, "UTF-8").replaceAll("<(Start|Finish)>[^<]*</(Start|Finish)>", "") }) {
			try {
				// Each must throw a RuntimeException; returning normally fails the test.
				action().importPlan(bad.getBytes("UTF-8"), "T8 坏.xml");
				fail(bad);
			} catch (RuntimeException refused) {
			}
		}
		assertEquals(1, action().importPlan(xml, "T8 计划.xml"));
		TaskDto plan = new MainAction().getProjectPlanGantt();
		// Gantt tree flattened by shape: 编码 nests under 设计.
		assertEquals("设计(编码) 测试 上线", shape(plan.getChildren()));
		TaskDto test = PlanTestProject.find(plan, "测试");
		assertEquals("编码 03-03", test.getPredecessorLinks().get(0).getTaskName() + " " + new java.text.SimpleDateFormat("MM-dd").format(test.getExpectStart()));
		assertEquals("2", PlanTestProject.find(plan, "上线").getGanttType());
		assertEquals("the project takes the plan's dates", "2026-03-02 2026-03-03", sqlValue("select concat(date(expected_start_date),' ',date(expected_complete_date)) from pm_eps where id=?", "" + EMPTY));
		// Deleting 设计 cascades to its child 编码, so 2 of the 4 imported tasks remain.
		assertEquals(1, new MainAction().cascadeDeleteTaskByTaskId(PlanTestProject.find(plan, "设计").getuID()));
		assertEquals("the imported 设计 goes with its child", "2", sqlValue("select count(*) from pm_task_plan where project_id=?", "" + EMPTY));
	}

	@Test
	public void aProjectIsSavedAsATemplateRenamedExportedAndDeleted() throws Exception {
		// Writes PID's plan as a template named PID_Templet.xml, with the task codes and code
		// nodes in the file.
		assertEquals(1, action().transformProToXml("" + PID));
		ProjectTemplateDto template = ours(action().getProjectTemplet(null)).get(0);
		assertEquals(PID + "_Templet.xml", template.getName());
		String xml = new String(Files.readAllBytes(new File(webRoot, "projectXML/project_" + template.getFileName()).toPath()), "UTF-8");
		assertTrue(xml.contains("<Name>编码</Name>") && xml.contains("<TaskCodes>") && xml.contains("<NodeName>T8 需求</NodeName>"));

		template.setName("T8 模板");
		assertTrue(action().updateTem(template));
		assertEquals("T8 模板", ours(action().getProjectTemplet(null)).get(0).getName());
		// Every test template is zipped; entries are named doc_ plus an index plus the name,
		// alongside a / entry.
		ExportFileDto zip = action().exportFiles(ours(action().getProjectTemplet(null)));
		ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip.getFileContent()));
		List<String> names = new ArrayList<String>();
		for (ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry()) {
			names.add(entry.getName());
		}
		assertEquals("DOC.zip [/, doc_0T8 模板.xml]", zip.getFileName() + " " + names);
		assertFalse("the staging files are gone", new File(webRoot, "projectXML/zip").exists() || new File(webRoot, "projectXML/DOC.zip").exists());

		// getNullProjectTemplet lists templates of deleted projects: none until PID is flagged
		// deleted.
		assertTrue(ours(action().getNullProjectTemplet()).isEmpty());
		sql("update pm_eps set isDelete=1 where id=?", "" + PID);
		assertEquals("a deleted project's template", template.getId(), ours(action().getNullProjectTemplet()).get(0).getId());

		// Removes both the row and the file.
		assertEquals(1, action().deleteTemplate(Arrays.asList(template)));
		assertTrue(ours(action().getProjectTemplet(null)).isEmpty());
		assertFalse(new File(webRoot, "projectXML/project_" + template.getFileName()).exists());
	}

	@Test
	public void aProjectIsMadeFromATemplateWithItsTaskCodes() throws Exception {
		assertEquals(1, action().transformProToXml("" + PID));
		ProjectTable project = new ProjectTable();
		project.setPro_code("T8-FROM-TEMPLATE");
		project.setName("T8 模板项目");
		project.setParentId("eps1-root");
		project.setPro_pm("1");
		project.setPro_planBeginTime("2026-03-02");
		project.setPro_planEndTime("2026-03-31");
		project.setProCalendarId("cal1-std");
		project.setTaskCodeDeId("tcd1-phase");
		project.setStatus((short) 1);
		project.setTemplateIs(true);
		// templateIs selects building the project from the named template file.
		project.setFileName(ours(action().getProjectTemplet(null)).get(0).getFileName());
		// Servlet context rooted at the temporary web root where the template file lives.
		FlexContext.setThreadLocalServletConfig(new MockServletConfig(new MockServletContext("file:" + webRoot.getAbsolutePath())));
		assertTrue(new ProjectManageAction().addProject(project, new ArrayList<FieldDto>()));
		String id = sqlValue("select id from pm_eps where code='T8-FROM-TEMPLATE'");
		// Expects the 4 template tasks, and a task code define of the new project's own holding as
		// many codes as tcd1-phase.
		assertEquals("4 " + sqlValue("select count(*) from pm_task_codes where define_id='tcd1-phase'"), sqlValue("select concat((select count(*) from pm_task_plan where project_id=?),' ',"
				+ "(select count(*) from pm_task_codes c join pm_project_info i on c.define_id=i.taskcodedefine_id where i.project_id=?))", id, id));
	}

	@Test
	public void aTemplateWhoseFileIsGoneStaysAndTheEpsTree() throws Exception {
		assertEquals(1, action().transformProToXml("" + PID));
		ProjectTemplateDto template = ours(action().getProjectTemplet(null)).get(0);
		// The file is removed by hand; the delete call then leaves the row in place.
		assertTrue(new File(webRoot, "projectXML/project_" + template.getFileName()).delete());
		action().deleteTemplate(Arrays.asList(template));
		assertEquals("no file deleted, no row deleted", 1, ours(action().getProjectTemplet(null)).size());

		EpsForPortDto root = null;
		for (EpsForPortDto eps : action().getAllEpsAndProject()) {
			// Keeps the last eps1-root entry of the list.
			root = "eps1-root".equals(eps.getId()) ? eps : root;
		}
		List<String> projects = new ArrayList<String>();
		for (Object child : root.getChildren()) {
			projects.add(((EpsForPortDto) child).getId());
		}
		assertTrue(projects.containsAll(Arrays.asList("" + PID, "" + EMPTY)));
		// Links EMPTY to the template; the overload taking a template id then returns it first.
		sql("update pm_eps set templetId=? where id=?", template.getId(), "" + EMPTY);
		assertEquals("T8 项目 81005", action().getAllEpsAndProject(template.getId()).get(0).getEpsName());
	}

	/** BlazeDS makes a new instance for every call (scope request). */
	private static TempletManageAction action() {
		return new TempletManageAction();
	}

	private static void switchTo(int pid) {
		// changeSession returns 1 when it switches the session project.
		assertEquals(1, new MainAction().changeSession(pid));
	}

	/** The templates of the test's projects. */
	private static List<ProjectTemplateDto> ours(List<ProjectTemplateDto> templates) {
		List<ProjectTemplateDto> ours = new ArrayList<ProjectTemplateDto>();
		for (ProjectTemplateDto template : templates) {
			if (("" + PID).equals(template.getProjectId()) || ("" + EMPTY).equals(template.getProjectId())) {
				ours.add(template);
			}
		}
		return ours;
	}

	/**
	 * Names at one level are separated by spaces, and children go in parentheses after their
	 * parent, e.g. 设计(编码) 测试 上线.
	 */
	private static String shape(List<TaskDto> nodes) {
		StringBuilder text = new StringBuilder();
		for (TaskDto task : nodes) {
			text.append(text.length() == 0 ? "" : " ").append(task.getName());
			if (!task.getChildren().isEmpty()) {
				text.append('(').append(shape(task.getChildren())).append(')');
			}
		}
		return text.toString();
	}
}
