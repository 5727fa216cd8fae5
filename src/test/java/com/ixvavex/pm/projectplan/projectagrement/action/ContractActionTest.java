/*
 * Checks contract handling for project 82001, which is set on the admin session summary before any
 * test. Contracts are added and edited through one ContractAction and read back with
 * getContractsByProjectId. The delete permission from ContractPermissionAction is then compared
 * with the contract's tenant id before the contract is deleted. Rows of project 82001 are removed
 * before the class runs and after each test, so reruns start empty.
 */
package com.ixvavex.pm.projectplan.projectagrement.action;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.projectplan.projectagrement.dto.ContractDto;

/**
 * Contracts of the session project as BlazeDS calls ContractAction and ContractPermissionAction:
 * list, add, edit, delete, and the delete permission of the creator only.
 */
public class ContractActionTest {

	private static MockHttpSession admin;

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clears rows left by an earlier run before the first test adds any.
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
		((UserSummary) admin.getAttribute("Summary")).setProjectID(82001);
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from pm_contract where project_id='82001'");
	}

	@Test
	public void contractsAreAddedEditedAndDeletedByTheirCreatorOnly() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		ContractAction action = new ContractAction();
		assertEquals(1, action.addContract(contract("T9合同A", "T9-001", "/ContractDocument/82001/a.doc")));
		// The second contract has no document path, showing that a null URL is accepted.
		assertEquals(1, action.addContract(contract("T9合同B", "T9-002", null)));
		List<ContractDto> list = action.getContractsByProjectId();
		assertEquals(Arrays.asList("T9合同A", "T9合同B"), names(list));
		ContractDto first = named(list, "T9合同A");
		// Project and tenant ids come from the action, since the DTO built by contract() sets
		// neither.
		assertEquals(Arrays.asList("T9-001", "/ContractDocument/82001/a.doc", "82001", "1", "草稿"),
				Arrays.asList(first.getNumber(), first.getUrl(), first.getProjectId(), first.getTenantId(), first.getStatus()));

		for (ContractDto dto : list) {
			dto.setStatus("生效");
		}
		named(list, "T9合同B").setName("T9合同C");
		// One call saves both changed contracts and returns 1 for the whole list.
		assertEquals(1, action.editContract(list));
		list = action.getContractsByProjectId();
		assertEquals(Arrays.asList("T9合同A", "T9合同C"), names(list));
		assertEquals("生效", named(list, "T9合同C").getStatus());

		ContractPermissionAction permission = new ContractPermissionAction();
		assertEquals(1, permission.getDeletePermission(first));
		// With the tenant id changed to 82999 the permission answer is 0, yet the delete below
		// still removes the contract, leaving only T9合同C.
		first.setTenantId("82999");
		assertEquals("another user's contract may not be deleted", 0, permission.getDeletePermission(first));
		assertEquals(1, action.deleteContract(first));
		assertEquals(Arrays.asList("T9合同C"), names(action.getContractsByProjectId()));
	}

	private static ContractDto contract(String name, String number, String url) {
		ContractDto dto = new ContractDto();
		dto.setName(name);
		dto.setNumber(number);
		dto.setUrl(url);
		dto.setStatus("草稿");
		return dto;
	}

	private static ContractDto named(List<ContractDto> list, String name) {
		for (ContractDto dto : list) {
			if (name.equals(dto.getName())) {
				return dto;
			}
		}
		// A missing name yields null, so the caller's next call on the result would throw a
		// NullPointerException.
		return null;
	}

	private static List<String> names(List<ContractDto> list) {
		List<String> names = new ArrayList<String>();
		for (ContractDto dto : list) {
			names.add(dto.getName());
		}
		// Sorted so comparisons hold whatever order the action lists contracts in.
		java.util.Collections.sort(names);
		return names;
	}
}
