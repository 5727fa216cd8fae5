/*
 * Drives PmTaskCodeGroupAction as the admin session: adding, renaming and deleting groups, the
 * refusal to delete a group a project still points at, and the tree built for one group. Groups
 * added through the action get generated ids, so cleanUp deletes groups by name prefix and other
 * rows by id or code prefix, before login and after every test. node and codes are package-visible
 * statics that PmTaskCodeActionTest imports.
 */
package com.ixvavex.pm.admin.taskcode.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeDto;
import com.ixvavex.pm.admin.taskcode.dto.PmTaskCodeGroupDto;

/**
 * Task-code groups as BlazeDS calls PmTaskCodeGroupAction for tenant 1's administrator: add, rename,
 * delete (refused while a project uses the group) and the codes of one group.
 */
public class PmTaskCodeGroupActionTest {

	private static MockHttpSession admin;
	/**
	 * A new action for every test instance.
	 */
	private final PmTaskCodeGroupAction action = new PmTaskCodeGroupAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void bind() {
		PmTestSupport.bindFlexSession(admin);
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		// Project rows go first because they point at groups through taskcodedefine_id.
		PmTestSupport.sql("delete from pm_project_info where id like 'T7BTcg%'");
		PmTestSupport.sql("delete from pm_task_codes where code like 'T7BTcg%'");
		// Deleted by name, since groups added by the action have generated ids.
		PmTestSupport.sql("delete from pm_task_codes_define where name like 'T7BTcg%'");
	}

	@Test
	public void groupsThroughAddRenameDelete() throws Exception {
		// The boolean answer is boxed and compared with true.
		assertEquals(true, action.addPmTaskCodeGroup(group("T7BTcg组一", "8")));
		assertEquals(true, action.addPmTaskCodeGroup(group("T7BTcg组二", "6")));
		List<PmTaskCodeGroupDto> mine = mine(action.queryAllPmTaskCodeGroup(null));
		assertEquals(Arrays.asList("T7BTcg组一", "T7BTcg组二"), Arrays.asList(mine.get(0).getName(), mine.get(1).getName()));
		// The second group by name has tenant 1 even though group() sets no tenant, and max length
		// 6 comes back as a string.
		assertEquals(Arrays.asList("1", "6"), Arrays.asList(mine.get(1).getTenant_id(), mine.get(1).getMax_length()));

		// updatePmTaskCodeGroup takes a PmTaskCodeDto whose code field carries the group's new
		// name.
		PmTaskCodeDto rename = new PmTaskCodeDto();
		rename.setId(mine.get(1).getId());
		rename.setCode("T7BTcg组二改");
		rename.setMax_length("12");
		assertEquals(true, action.updatePmTaskCodeGroup(rename));
		mine = mine(action.queryAllPmTaskCodeGroup(null));
		assertEquals(Arrays.asList("T7BTcg组二改", "12"), Arrays.asList(mine.get(1).getName(), mine.get(1).getMax_length()));

		for (PmTaskCodeGroupDto dto : mine) {
			// Each delete returns 1.
			assertEquals(1, action.deletePmTaskCodeGroup(dto.getId()));
		}
		assertEquals(0, mine(action.queryAllPmTaskCodeGroup(null)).size());
	}

	@Test
	public void aGroupThatAProjectUsesIsNotDeleted() throws Exception {
		PmTestSupport.sql("insert into pm_task_codes_define (id, name, tenant_id) values ('T7BTcg-TG1', 'T7BTcg组一', '1')");
		// A project row that points at the group.
		PmTestSupport.sql("insert into pm_project_info (id, project_id, taskcodedefine_id) values ('T7BTcg-pi1', '98001', 'T7BTcg-TG1')");

		// -999 is the refusal, and the name read next shows the group was kept.
		assertEquals(-999, action.deletePmTaskCodeGroup("T7BTcg-TG1"));
		assertEquals("T7BTcg组一", PmTestSupport.sqlValue("select name from pm_task_codes_define where id='T7BTcg-TG1'"));
		// Removing the project row lets the same delete go through.
		assertEquals(1, PmTestSupport.sql("delete from pm_project_info where id='T7BTcg-pi1'"));
		assertEquals(1, action.deletePmTaskCodeGroup("T7BTcg-TG1"));
	}

	@Test
	public void theCodesOfOneGroupHangUnderItAlone() throws Exception {
		// TG1 and TG2 are in tenant 1, and TGX is in another tenant.
		PmTestSupport.sql("insert into pm_task_codes_define (id, name, tenant_id) values ('T7BTcg-TG1', 'T7BTcg组一', '1'), ('T7BTcg-TG2', 'T7BTcg组二', '1'), ('T7BTcg-TGX', 'T7BTcg组外', 'T7BTcg')");
		PmTestSupport.sql("insert into pm_task_codes (id, code, define_id, tenant_id) values ('T7BTcg-a1', 'T7BTcg-a1', 'T7BTcg-TG1', '1'), ('T7BTcg-a2', 'T7BTcg-a2', 'T7BTcg-TG1', '1'),"
				+ " ('T7BTcg-b1', 'T7BTcg-b1', 'T7BTcg-TG2', '1'), ('T7BTcg-x1', 'T7BTcg-x1', 'T7BTcg-TGX', 'T7BTcg')");
		PmTaskCodeGroupDto asked = new PmTaskCodeGroupDto();
		asked.setId("T7BTcg-TG1");

		// The answer lists all of tenant 1's groups, but only the asked group has children: TG2
		// has null children despite holding b1.
		List<PmTaskCodeDto> tree = action.queryPmTaskCodesByDefineId(asked);
		assertEquals(Arrays.asList("T7BTcg-a1", "T7BTcg-a2"), codes(node(tree, "T7BTcg-TG1").getChildren()));
		assertNull(node(tree, "T7BTcg-TG2").getChildren());
		assertNull(node(tree, "tcd1-phase").getChildren());
		assertNull("another tenant's group", node(tree, "T7BTcg-TGX"));
	}

	private static PmTaskCodeGroupDto group(String name, String maxLength) {
		PmTaskCodeGroupDto dto = new PmTaskCodeGroupDto();
		dto.setName(name);
		dto.setMax_length(maxLength);
		// Every group is given NO and sequence 1.
		dto.setIs_confidential("NO");
		dto.setSequence("1");
		return dto;
	}

	/** The groups of these tests, by name (the list is not kept to a tenant). */
	private static List<PmTaskCodeGroupDto> mine(List<PmTaskCodeGroupDto> all) {
		List<PmTaskCodeGroupDto> mine = new ArrayList<PmTaskCodeGroupDto>();
		for (PmTaskCodeGroupDto dto : all) {
			// Null names are skipped, so the sort never compares a null.
			if (dto.getName() != null && dto.getName().startsWith("T7BTcg")) {
				mine.add(dto);
			}
		}
		Collections.sort(mine, (a, b) -> a.getName().compareTo(b.getName()));
		return mine;
	}

	/**
	 * Returns the first node at this level whose id matches, or null; there is no search into
	 * children.
	 */
	static PmTaskCodeDto node(List<PmTaskCodeDto> list, String id) {
		for (PmTaskCodeDto dto : list) {
			if (id.equals(dto.getId())) {
				return dto;
			}
		}
		return null;
	}

	static List<String> codes(List<PmTaskCodeDto> list) {
		List<String> codes = new ArrayList<String>();
		for (PmTaskCodeDto dto : list) {
			codes.add(dto.getCode());
		}
		// Sorted so that comparisons with literal lists do not depend on the order the action
		// returns.
		Collections.sort(codes);
		return codes;
	}
}
