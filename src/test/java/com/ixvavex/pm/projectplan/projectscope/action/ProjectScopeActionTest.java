/*
 * Checks scope items for projects 82011 and 82012, switching the session project by setting it on
 * the admin summary and rebinding the Flex session. One item is added under 82012 first, then two
 * under 82011. This lets listing, the name check, update and delete each be shown to act only on
 * the session project. Rows of both projects are cleared before the class and after each test.
 */
package com.ixvavex.pm.projectplan.projectscope.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.projectplan.projectscope.dto.ProjectScopeDto;

/**
 * Scope items of the session project as BlazeDS calls ProjectScopeAction: list, add, update, delete
 * (only within the session project) and the name check.
 */
public class ProjectScopeActionTest {

	private static MockHttpSession admin;

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from pm_project_scope where project_id in ('82011', '82012')");
	}

	@Test
	public void scopeItemsAreKeptPerProjectWithTheirNameCheck() throws Exception {
		ProjectScopeAction action = new ProjectScopeAction();
		project(82012);
		assertEquals(1, action.addProjectScope(scope("T9范围其他", "1", "0", "0")));
		// Kept to show later that updating or deleting it from 82011 has no effect.
		ProjectScopeDto other = action.getProjectScope().get(0);
		project(82011);
		assertEquals(1, action.addProjectScope(scope("T9范围一", "1", "0", "20.5")));
		assertEquals(1, action.addProjectScope(scope("T9范围二", "0", "1", "100")));
		List<ProjectScopeDto> list = action.getProjectScope();
		assertEquals(2, list.size());
		ProjectScopeDto one = "T9范围一".equals(list.get(0).getName()) ? list.get(0) : list.get(1);
		// The percent 20.5 comes back as 20.5000, with four decimal places, and the project id is
		// filled in from the session.
		assertEquals(Arrays.asList("1", "0", "20.5000", "82011"), Arrays.asList(one.getIsInclude(), one.getIsComplete(), one.getCompletePercent(), one.getProjectId()));

		// A name already used in the session project gives true; an unused name, or one used only
		// in 82012, gives false.
		assertTrue(action.checkProjectName("T9范围二", "T9范围一"));
		assertFalse(action.checkProjectName("T9范围二", "T9范围三"));
		assertFalse("a name of another project is free here", action.checkProjectName("T9范围二", "T9范围其他"));

		one.setName("T9范围三");
		one.setIsComplete("1");
		one.setCompletePercent("100");
		other.setName("T9范围改");
		// The update returns 1 for both items, but only the 82011 item changes: the 82012 row
		// keeps its old name.
		assertEquals(1, action.updateProjectScope(Arrays.asList(one, other)));
		assertTrue(action.checkProjectName("T9范围二", "T9范围三"));
		assertEquals("T9范围其他", PmTestSupport.sqlValue("select name from pm_project_scope where id=?", other.getId()));

		// Deleting 82012's item while on 82011 returns 0; the session project's own item is
		// deleted, leaving T9范围二.
		assertEquals("another project's item is not deleted from here", 0, action.delProjectScope(other));
		assertEquals(1, action.delProjectScope(one));
		list = action.getProjectScope();
		assertEquals(1, list.size());
		assertEquals("T9范围二", list.get(0).getName());
	}

	private static void project(int id) {
		((UserSummary) admin.getAttribute("Summary")).setProjectID(id);
		// The project is set on the summary before binding, so the bound session carries the new
		// project.
		PmTestSupport.bindFlexSession(admin);
	}

	private static ProjectScopeDto scope(String name, String include, String complete, String percent) {
		ProjectScopeDto dto = new ProjectScopeDto();
		dto.setName(name);
		dto.setIsInclude(include);
		dto.setIsComplete(complete);
		dto.setCompletePercent(percent);
		dto.setDescription(name + "说明");
		return dto;
	}
}
