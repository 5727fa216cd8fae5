/*
 * Exercises PmFinanceAction's funding-source, expense-account and annual-finance calls as tenant
 * 1's admin. The class logs in once, and each test binds that session before it runs. Every test
 * builds data through the action, finds its own root by name among the tenant's roots, changes or
 * deletes through the action and reads back through the action or plain SQL. After each test,
 * cleanUp removes every row named with T10D or tied to project T10D-P.
 */
package com.ixvavex.pm.portfoliomanagement.finance.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.portfoliomanagement.finance.dto.AnnualFinanceDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmExpenseAccountDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmFundingSourcesDto;

/**
 * Funding sources, expense accounts and annual budgets as BlazeDS calls
 * PmFinanceAction for tenant 1's admin.
 */
public class PmFinanceActionTest {

	private static MockHttpSession admin;
	/**
	 * A fresh action for each test instance; it works on the flex session bound in bind.
	 */
	private final PmFinanceAction action = new PmFinanceAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clears rows left by an aborted run before anything else.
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
		sql("delete from pm_funding_sources where name like 'T10D%'");
		sql("delete from pm_task_other_fee where id like 'T10D%'");
		// Child accounts, those with a non-null parent_id, are deleted before their roots, so no
		// parent is removed while a child still points at it.
		sql("delete from pm_expense_account where name like 'T10D%' and parent_id is not null");
		sql("delete from pm_expense_account where name like 'T10D%'");
		// Year and month rows carry no T10D name, so they are found by project id.
		sql("delete from pm_annualfinance where project_id='T10D-P'");
	}

	@Test
	public void fundingSourcesFormATreeAndAreRenamedAndDeleted() throws Exception {
		// The add calls return only a boolean, so the root's generated id is read back with SQL to
		// serve as the children's parent_id.
		assertTrue(action.addFundSources(source("T10D 财政", null)));
		String root = sqlValue("select id from pm_funding_sources where name='T10D 财政'");
		assertTrue(action.addFundSources(source("T10D 专项", root)));
		assertTrue(action.addFundSources(source("T10D 自筹", root)));
		// An empty query DTO returns the tenant's root sources, with children attached.
		PmFundingSourcesDto tree = sourceNamed(action.queryFundSources(new PmFundingSourcesDto()), "T10D 财政");
		assertEquals(2, tree.getChildren().size());

		PmFundingSourcesDto child = tree.getChildren().get(0);
		child.setName("T10D 专项改");
		assertTrue(action.updateFundSources(child));
		// The second child is deleted by id; the reload then shows one child, carrying the first
		// child's new name.
		assertTrue(action.deleteFundSources(tree.getChildren().get(1).getId()));
		tree = sourceNamed(action.queryFundSources(new PmFundingSourcesDto()), "T10D 财政");
		assertEquals("T10D 专项改", tree.getChildren().get(0).getName());
		assertEquals(1, tree.getChildren().size());
	}

	@Test
	public void expenseAccountsAreSearchedAndAnAccountInUseIsNotDeleted() throws Exception {
		assertTrue(action.addExpenseAccount(account("T10D 差旅", null)));
		String root = sqlValue("select id from pm_expense_account where name='T10D 差旅'");
		assertTrue(action.addExpenseAccount(account("T10D 交通", root)));
		assertTrue(action.addExpenseAccount(account("T10D 住宿", root)));
		assertEquals(2, accountNamed(action.queryExpenseAccount(new PmExpenseAccountDto()), "T10D 差旅").getChildren().size());
		// Empty, partial and exact names are each checked against the tree that comes back.
		assertEquals("without a name, the whole tenant tree", 2, accountNamed(action.queryExpense(new PmExpenseAccountDto()), "T10D 差旅").getChildren().size());
		// The prefix matches all three accounts, so the root comes back with both children.
		assertEquals(2, accountNamed(action.queryExpense(account("T10D", null)), "T10D 差旅").getChildren().size());
		// Only the root's name starts with "T10D 差", so it comes back alone with its children left
		// null, not as an empty list.
		List<PmExpenseAccountDto> found = action.queryExpense(account("T10D 差", null));
		assertEquals(1, found.size());
		assertNull("its children do not match", found.get(0).getChildren());
		// "T10D 住" matches just a child, and a child comes back only below a parent that also
		// matches, so the result is empty.
		assertEquals("a child is shown below a parent that matches too", 0, action.queryExpense(account("T10D 住", null)).size());

		// Takes the first child under the root; its new code is then checked straight in the
		// table.
		PmExpenseAccountDto lodging = accountNamed(action.queryExpense(account("T10D", null)), "T10D 差旅").getChildren().get(0);
		lodging.setCode("T10D-2");
		assertTrue(action.updateExpenseAccount(lodging));
		assertEquals("T10D-2", sqlValue("select code from pm_expense_account where id=?", lodging.getId()));
		// A task fee that refers to the account puts it in use, so the delete answers -999. Once
		// the fee is gone, the same delete returns 1.
		sql("insert into pm_task_other_fee (id, task_id, expense_account_id) values ('T10D-F1', 'T10D-T', ?)", lodging.getId());
		assertEquals("in use", -999, action.deleteExpenseAccount(lodging.getId()));
		sql("delete from pm_task_other_fee where id='T10D-F1'");
		assertEquals(1, action.deleteExpenseAccount(lodging.getId()));
	}

	@Test
	public void aYearHasTwelveMonthsWhoseBudgetsAddUpWithBalances() throws Exception {
		// Each add returns 1 and creates a year with months "1" to "12" below it, as checked
		// further on.
		assertEquals(1, action.addAnnualFinance(year("2026")));
		assertEquals(1, action.addAnnualFinance(year("2027")));
		// The project's tree has a "汇总" summary at the root and the years below it, in order.
		AnnualFinanceDto all = action.getAnnualFinanceByProjectId("T10D-P");
		assertEquals("汇总", all.getAnnName());
		assertEquals(Arrays.asList("2026", "2027"), Arrays.asList(all.getChildren().get(0).getAnnName(), all.getChildren().get(1).getAnnName()));
		AnnualFinanceDto y2026 = all.getChildren().get(0);
		List<String> months = new ArrayList<String>();
		for (AnnualFinanceDto month : y2026.getChildren()) {
			months.add(month.getAnnName());
		}
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12]", months.toString());

		// Sets January's budget to 100 and actual to 30, and December's budget to 50. The whole
		// year, months included, goes to the update.
		y2026.getChildren().get(0).setBudValue(new BigDecimal("100"));
		y2026.getChildren().get(0).setActValue(new BigDecimal("30"));
		y2026.getChildren().get(11).setBudValue(new BigDecimal("50"));
		assertEquals(1, action.updateAnnualFinance(Arrays.asList(y2026)));
		all = action.getAnnualFinanceByProjectId("T10D-P");
		y2026 = all.getChildren().get(0);
		// The year sums its months: budget 100+50 = 150, actual 30, balance 150-30 = 120.
		// January's balance is 100-30 = 70, and the figures are read back with four decimals.
		assertEquals("150.0000/30.0000/120.0000 70.0000", y2026.getBudValue() + "/" + y2026.getActValue() + "/" + y2026.getAnnBalance() + " "
				+ y2026.getChildren().get(0).getAnnBalance());
		// 2027 has no values, so the summary balance equals 2026's 120.
		assertEquals("120.0000", all.getAnnBalance().toString());

		assertEquals(1, action.deleteAnnualFinance(all.getChildren().get(1).getId()));
		// Deleting 2027 leaves 13 rows for the project: the 2026 year and its twelve months.
		assertEquals("13", sqlValue("select count(*) from pm_annualfinance where project_id='T10D-P'"));
	}

	/**
	 * Sets tenant 1 explicitly; a null parentId makes a root.
	 */
	private static PmFundingSourcesDto source(String name, String parentId) {
		PmFundingSourcesDto source = new PmFundingSourcesDto();
		source.setName(name);
		source.setParent_id(parentId);
		source.setTenant_id("1");
		return source;
	}

	/**
	 * Gives every account the code "T10D"; the tenant is left unset here.
	 */
	private static PmExpenseAccountDto account(String name, String parentId) {
		PmExpenseAccountDto account = new PmExpenseAccountDto();
		account.setName(name);
		account.setCode("T10D");
		account.setParent_id(parentId);
		return account;
	}

	private static AnnualFinanceDto year(String year) {
		AnnualFinanceDto dto = new AnnualFinanceDto();
		dto.setAnnName(year);
		dto.setProjectId("T10D-P");
		return dto;
	}

	/**
	 * Returns the first root with the given name, or null, which makes the calling test fail on
	 * its next dereference.
	 */
	private static PmFundingSourcesDto sourceNamed(List<PmFundingSourcesDto> roots, String name) {
		for (PmFundingSourcesDto root : roots) {
			if (name.equals(root.getName())) {
				return root;
			}
		}
		return null;
	}

	private static PmExpenseAccountDto accountNamed(List<PmExpenseAccountDto> roots, String name) {
		for (PmExpenseAccountDto root : roots) {
			if (name.equals(root.getName())) {
				return root;
			}
		}
		return null;
	}
}
