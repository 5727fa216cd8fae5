/*
 * Exercises CompanyManageAction as tenant 1's admin: adding, listing, editing and deleting
 * companies, refusing to delete a company linked to a user, and leaving another tenant's company
 * untouched. The action answers each change with a message text, which the tests compare exactly.
 * Rows are found by the T7A-COM code prefix and removed by it, together with the one user link,
 * before login and after each test. The FlexSession is bound per test because the action works for
 * the user logged in on it.
 */
package com.ixvavex.pm.admin.company.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.company.dto.PmCompanyDto;

/**
 * Companies as BlazeDS calls CompanyManageAction for tenant 1's admin.
 */
public class CompanyManageActionTest {

	private static MockHttpSession admin;
	private final CompanyManageAction action = new CompanyManageAction();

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
		sql("delete from sys_user_company where id='T7A-COM-uc'");
		sql("delete from pm_company where code like 'T7A-COM%'");
	}

	@Test
	public void companiesAreAddedListedUpdatedAndDeleted() throws Exception {
		for (int i = 1; i <= 3; i++) {
			assertEquals("添加成功", action.addCompany(company(null, "T7A-COM-" + i, "T7A-COM company " + i)));
		}
		// A 300-character name makes the insert fail; the action answers with its failure text
		// instead of throwing, and no company 4 is listed.
		char[] tooLong = new char[300];
		Arrays.fill(tooLong, 'x');
		assertEquals("添加失败", action.addCompany(company(null, "T7A-COM-4", new String(tooLong))));
		Map<String, PmCompanyDto> companies = byCode(action.getCompanyList());
		assertEquals("[T7A-COM-1, T7A-COM-2, T7A-COM-3]", companies.keySet().toString());
		assertEquals("T7A-COM company 2", companies.get("T7A-COM-2").getName());
		assertEquals("li@t7a.example", companies.get("T7A-COM-2").getEmail());

		// The code can change through update: the list then shows 2b in place of 2.
		PmCompanyDto second = companies.get("T7A-COM-2");
		second.setCode("T7A-COM-2b");
		second.setLinkman("Wang");
		assertEquals("修改成功", action.updateCompany(second));
		companies = byCode(action.getCompanyList());
		assertEquals("[T7A-COM-1, T7A-COM-2b, T7A-COM-3]", companies.keySet().toString());
		assertEquals("Wang", companies.get("T7A-COM-2b").getLinkman());

		// Links the company to user 1 so its delete is refused; the link is removed before the
		// loop deletes every company.
		sql("insert into sys_user_company (id, user_id, company_id) values ('T7A-COM-uc', '1', ?)", second.getId());
		assertEquals("a user's company stays", "删除失败,其他地方有使用！", action.deleteCompanyById(second.getId()));
		sql("delete from sys_user_company where id='T7A-COM-uc'");
		for (PmCompanyDto company : companies.values()) {
			assertEquals("删除成功", action.deleteCompanyById(company.getId()));
		}
		assertTrue(byCode(action.getCompanyList()).isEmpty());
	}

	@Test
	public void anotherTenantsCompanyIsNeitherListedNorChanged() throws Exception {
		// A company of tenant 97002 with the prefix, which tenant 1's list must not show.
		sql("insert into pm_company (id, code, name, tenant_id) values ('T7A-COM-x', 'T7A-COM-x', 'T7A-COM elsewhere', '97002')");
		assertTrue(byCode(action.getCompanyList()).isEmpty());
		// Update and delete both answer their success text though the name and the row stay as
		// they were, so both act only within the admin's tenant.
		assertEquals("修改成功", action.updateCompany(company("T7A-COM-x", "T7A-COM-x", "T7A-COM taken")));
		assertEquals("T7A-COM elsewhere", sqlValue("select name from pm_company where id='T7A-COM-x'"));
		assertEquals("删除成功", action.deleteCompanyById("T7A-COM-x"));
		assertEquals("T7A-COM-x", sqlValue("select id from pm_company where id='T7A-COM-x'"));
	}

	private static PmCompanyDto company(String id, String code, String name) {
		PmCompanyDto company = new PmCompanyDto();
		company.setId(id);
		company.setCode(code);
		company.setName(name);
		company.setLinkman("Li");
		company.setPhone("010-1234");
		company.setEmail("li@t7a.example");
		return company;
	}

	/** This test's companies of a list, by code. */
	private static Map<String, PmCompanyDto> byCode(List<PmCompanyDto> companies) {
		// A TreeMap so the codes list in order for the string comparisons.
		Map<String, PmCompanyDto> byCode = new TreeMap<String, PmCompanyDto>();
		for (PmCompanyDto company : companies) {
			if (company.getCode() != null && company.getCode().startsWith("T7A-COM")) {
				byCode.put(company.getCode(), company);
			}
		}
		return byCode;
	}
}
