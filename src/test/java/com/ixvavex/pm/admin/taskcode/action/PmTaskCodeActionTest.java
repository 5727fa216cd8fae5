/*
 * Drives PmTaskCodeAction as the admin session, using node and codes from
 * PmTaskCodeGroupActionTest to find tree nodes by id and to get sorted code lists. Unlike the
 * other tests here, @Before inserts two groups before binding the session: TC1 in tenant 1 and TCX
 * in tenant T7BTk. cleanUp removes references, then codes, then groups by prefix, both before
 * login and after every test, so each test starts with exactly these two fresh groups.
 */
package com.ixvavex.pm.admin.taskcode.action;

import static com.ixvavex.pm.admin.taskcode.action.PmTaskCodeGroupActionTest.codes;
import static com.ixvavex.pm.admin.taskcode.action.PmTaskCodeGroupActionTest.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;

/**
 * Task codes as BlazeDS calls PmTaskCodeAction for tenant 1's administrator: the group tree with its
 * codes, add/update/delete (refused while a task has the code), the code check and the tenant's groups.
 */
public class PmTaskCodeActionTest {

	private static MockHttpSession admin;
	/**
	 * A new action for every test instance.
	 */
	private final PmTaskCodeAction action = new PmTaskCodeAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void groups() throws Exception {
		// TCX belongs to another tenant and is used to show what tenant 1's views leave out.
		PmTestSupport.sql("insert into pm_task_codes_define (id, name, tenant_id) values ('T7BTk-TC1', 'T7BTk码组', '1'), ('T7BTk-TCX', 'T7BTk码组外', 'T7BTk')");
		PmTestSupport.bindFlexSession(admin);
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from pm_task_codes_ref where id like 'T7BTk%'");
		// Matching on define_id as well removes every code in a prefixed group, whatever its code.
		PmTestSupport.sql("delete from pm_task_codes where code like 'T7BTk%' or define_id like 'T7BTk%'");
		PmTestSupport.sql("delete from pm_task_codes_define where id like 'T7BTk%'");
	}

	@Test
	public void codesHangUnderTheirGroupThroughAddUpdateDelete() throws Exception {
		for (String code : Arrays.asList("T7BTk-01", "T7BTk-02", "T7BTk-03")) {
			assertTrue(action.addPmTaskCode(code(code, "T7BTk-TC1")));
		}
		// A null query returns the group tree; a group node carries type codeGrop and its name in
		// code.
		PmTaskCodeDto group = node(action.queryAllPmTaskCode(null), "T7BTk-TC1");
		assertEquals(Arrays.asList("codeGrop", "T7BTk码组"), Arrays.asList(group.getType(), group.getCode()));
		assertEquals(Arrays.asList("T7BTk-01", "T7BTk-02", "T7BTk-03"), codes(group.getChildren()));
		PmTaskCodeDto first = null;
		for (PmTaskCodeDto code : group.getChildren()) {
			// Keeps the last child whose code is T7BTk-01; codes are distinct here, so exactly one
			// child matches.
			first = "T7BTk-01".equals(code.getCode()) ? code : first;
		}
		// The action fills in each child's type, tenant and group.
		assertEquals(Arrays.asList("code", "1", "T7BTk-TC1"), Arrays.asList(first.getType(), first.getTenant_id(), first.getDefine_id()));

		first.setCode("T7BTk-01改");
		first.setDescription("T7BTk说明改");
		// The code and description are changed on the row with the same id.
		assertTrue(action.updatePmTaskCode(first));
		group = node(action.queryAllPmTaskCode(null), "T7BTk-TC1");
		assertEquals(Arrays.asList("T7BTk-01改", "T7BTk-02", "T7BTk-03"), codes(group.getChildren()));

		for (PmTaskCodeDto code : group.getChildren()) {
			// Each delete returns 1; the ids come from the tree read after the update.
			assertEquals(1, action.deletePmTaskCode(code.getId()));
		}
		// A group with no codes left has null children.
		assertNull(node(action.queryAllPmTaskCode(null), "T7BTk-TC1").getChildren());
	}

	@Test
	public void aCodeThatATaskHasIsInUse() throws Exception {
		assertTrue(action.addPmTaskCode(code("T7BTk-01", "T7BTk-TC1")));
		String id = PmTestSupport.sqlValue("select id from pm_task_codes where code='T7BTk-01'");
		// A reference row ties the code to task 98001.
		PmTestSupport.sql("insert into pm_task_codes_ref (id, code_id, task_id, tenant_id) values ('T7BTk-ref1', ?, '98001', '1')", id);

		// -999 is the refusal for a code still referenced by a task, and the row is kept.
		assertEquals(-999, action.deletePmTaskCode(id));
		assertEquals("T7BTk-01", PmTestSupport.sqlValue("select code from pm_task_codes where id=?", id));
		// the refused delete holds no lock: another connection removes the link at once
		assertEquals(1, PmTestSupport.sql("delete from pm_task_codes_ref where id='T7BTk-ref1'"));
		// With the reference gone, the delete goes through.
		assertEquals(1, action.deletePmTaskCode(id));
	}

	@Test
	public void codeCheckAndGroupListKeepToTheTenant() throws Exception {
		assertTrue(action.addPmTaskCode(code("T7BTk-01", "T7BTk-TC1")));
		// A code in another tenant's group, inserted directly.
		PmTestSupport.sql("insert into pm_task_codes (id, code, define_id, tenant_id) values ('T7BTk-x9', 'T7BTk-09', 'T7BTk-TCX', 'T7BTk')");

		// checkTaskName returns true when the second argument is a code already used in tenant 1.
		assertTrue(action.checkTaskName("T7BTk-00", "T7BTk-01"));
		assertFalse(action.checkTaskName("T7BTk-00", "T7BTk-05"));
		assertFalse("another tenant's code", action.checkTaskName("T7BTk-00", "T7BTk-09"));

		// The tenant's groups come back as PmTaskCodeDto nodes, with each group's name in code.
		List<PmTaskCodeDto> groups = action.queryAllPmTaskCodeByTenantId();
		assertEquals("T7BTk码组", node(groups, "T7BTk-TC1").getCode());
		// tcd1-phase is a group already in the database, not one these tests create.
		assertEquals("项目阶段", node(groups, "tcd1-phase").getCode());
		assertNull(node(groups, "T7BTk-TCX"));
		// The other tenant's group is missing from both the group list and the tree.
		assertNull(node(action.queryAllPmTaskCode(null), "T7BTk-TCX"));
	}

	private static PmTaskCodeDto code(String code, String group) {
		PmTaskCodeDto dto = new PmTaskCodeDto();
		dto.setCode(code);
		dto.setDescription(code + "说明");
		dto.setDefine_id(group);
		// Every code is given sequence 1.
		dto.setSequence("1");
		return dto;
	}
}
