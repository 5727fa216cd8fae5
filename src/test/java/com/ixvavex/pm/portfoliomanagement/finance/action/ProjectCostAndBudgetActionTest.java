/*
 * Checks AdjustmentBudgetAction's budget-against-cost roll-up and PmProjectCostAction's editing of
 * task and project fees against the T10E portfolio for person 83021. The class logs in once, and
 * each test binds the session and builds the portfolio, so a change such as the extra rate row is
 * gone before the next test. After each test, cleanUp deletes the fees the tests added and then
 * the portfolio. Results are flattened into strings through fees, find and ids.
 */
package com.ixvavex.pm.portfoliomanagement.finance.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static com.ixvavex.pm.portfoliomanagement.projectmanagement.action.ProjectManageActionTest.find;
import static com.ixvavex.pm.portfoliomanagement.projectmanagement.action.ProjectManageActionTest.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ixvavex.pm.portfoliomanagement.finance.dto.AdjustmentBudgetDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmEpsOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.finance.dto.PmTaskOtherFeeDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.action.ProjectManageActionTest;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;

/**
 * Budget against actual cost (AdjustmentBudgetAction) and the cost adjustment (PmProjectCostAction),
 * as BlazeDS calls them for tenant 1's admin on the projects of
 * ProjectManageActionTest.portfolio.
 */
public class ProjectCostAndBudgetActionTest {

	/**
	 * The prefix of every fixture id and of the rows cleanUp deletes.
	 */
	private static final String P = "T10E";
	private static MockHttpSession admin;
	private final PmProjectCostAction cost = new PmProjectCostAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void setUp() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		// The portfolio is rebuilt for each test, so edits and extra rate rows never carry over
		// between tests.
		ProjectManageActionTest.portfolio(P, "83021");
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		sql("delete from pm_task_other_fee where task_id like 'T10E-%'");
		sql("delete from pm_eps_other_fee where eps_id like 'T10E-%'");
		ProjectManageActionTest.removePortfolio(P, "83021");
	}

	@Test
	public void resourceOtherAndRiskCostsAreRolledUpTheTree() throws Exception {
		// An empty query DTO returns every root. Child order is not relied on, so P1 is picked by
		// its id.
		List<AdjustmentBudgetDto> roots = new AdjustmentBudgetAction().queryAllProjectMoney(new AdjustmentBudgetDto());
		AdjustmentBudgetDto eps = null;
		for (AdjustmentBudgetDto root : roots) {
			eps = "T10E-EPS".equals(root.getId()) ? root : eps;
		}
		AdjustmentBudgetDto p1 = eps.getChildren().get(0).getId().equals("T10E-P1") ? eps.getChildren().get(0) : eps.getChildren().get(1);
		// 4 working days (Wed off) x 100 x 2 planned, 2 reports x 100 x 1 actual; 2 x 50 and 1 x 50 other;
		// risk 2 days x 30 x 3 x 50 %, happened
		assertEquals("800 200 100 50 90 90 990 340", fees(p1));
		// The EPS totals equal P1's, so P2 adds nothing.
		assertEquals("the EPS sums its projects", "800 200 100 50 90 90 990 340", fees(eps));
		assertEquals("T10E-P2 项目", (p1 == eps.getChildren().get(0) ? eps.getChildren().get(1) : eps.getChildren().get(0)).getProjectName());
	}

	@Test
	public void aRateChangeInsideATaskPaysItsFirstDayOnce() throws Exception {
		// A new rate of 120 takes effect on 03-05, in the middle of the task.
		sql("insert into pm_res_quantity_price (id, resource_id, effective_date, price_unit) values ('T10E-RP3', 'T10E-R1', '2026-03-05', '120')");
		AdjustmentBudgetDto eps = null;
		for (AdjustmentBudgetDto root : new AdjustmentBudgetAction().queryAllProjectMoney(new AdjustmentBudgetDto())) {
			eps = "T10E-EPS".equals(root.getId()) ? root : eps;
		}
		// (03-02, 03-03 x 100 + 03-05, 03-06 x 120) x 2 planned
		assertEquals("880", eps.getResourceBudgetFee().stripTrailingZeros().toPlainString());
	}

	@Test
	public void taskAndProjectFeesAreEditedBesideTheTaskQuantitiesDatesAndRisks() throws Exception {
		// find and ids are the helpers shared with ProjectManageActionTest; the project's only
		// child is WBS T10E-W1, and the task sits under it.
		EpsForPortDto p1 = find(cost.queryAllEps(new EpsForPortDto()), "T10E-P1");
		assertEquals("[T10E-W1]", ids(p1.getChildren()).toString());
		EpsForPortDto task = p1.getChildren().get(0).getChildren().get(0);
		assertEquals("T10E-T1 TASK T10E 工程师", task.getId() + " " + task.getEps_type() + " " + task.getResourceList().get(0).getName());

		PmTaskOtherFeeDto dto = new PmTaskOtherFeeDto();
		dto.setTask_id("T10E-T1");
		// The arguments are the task, the fees to save and the fees to delete. Two new fees of 3 ×
		// 20 go on account ea1-other.
		assertTrue(cost.updateTask(dto, Arrays.asList(taskFee("T10E 打印", "ea1-other"), taskFee("T10E 快递", "ea1-other")), new ArrayList<PmTaskOtherFeeDto>()));
		List<PmTaskOtherFeeDto> fees = cost.queryFee(dto);
		assertEquals(2, fees.size());
		// Name and category come back resolved from the account and expense-type ids.
		assertEquals("其他费用 办公费", fees.get(0).getName() + " " + fees.get(0).getCategory_name());
		PmTaskOtherFeeDto kept = fees.get(0);
		kept.setBudget_num(new BigDecimal("5"));
		// Saves the first fee with quantity 5 and deletes the second, so group_concat shows one
		// row.
		assertTrue(cost.updateTask(dto, Arrays.asList(kept), Arrays.asList(fees.get(1))));
		assertEquals("5.0000", sqlValue("select group_concat(budget_num) from pm_task_other_fee where task_id='T10E-T1'"));
		// An unknown account makes the call return false, and the count stays 1, so nothing was
		// inserted.
		assertFalse("no such account", cost.updateTask(dto, Arrays.asList(taskFee("T10E 错", "T10E-none")), new ArrayList<PmTaskOtherFeeDto>()));
		assertEquals("1", sqlValue("select count(*) from pm_task_other_fee where task_id='T10E-T1'"));

		PmEpsOtherFeeDto epsFee = new PmEpsOtherFeeDto();
		epsFee.setEps_id("T10E-P1");
		// The portfolio's project fee T10E-EF1 has quantity 2.
		assertEquals("T10E-EF1 2.0000", cost.queryEpsFee(epsFee).getId() + " " + cost.queryEpsFee(epsFee).getBudget_num());
		PmEpsOtherFeeDto income = new PmEpsOtherFeeDto();
		income.setEps_id("T10E-P1");
		income.setExpense_account_id("ea1-other");
		income.setExpense_type("cat1-fee-travel");
		income.setBudget_num(new BigDecimal("1"));
		income.setPrice(new BigDecimal("900"));
		// Adds the travel income and deletes the old project fee in the same call, so the next
		// read returns the new fee priced 900.
		assertTrue(cost.addEpsFeeOrDelete(Arrays.asList(income), Arrays.asList(cost.queryEpsFee(epsFee))));
		assertEquals("差旅费 900.0000", cost.queryEpsFee(epsFee).getCategory_name() + " " + cost.queryEpsFee(epsFee).getPrice());

		// Row 0 holds labour, with 2 planned and 1 actual; row 3 holds duration, 4 days.
		List<EpsForPortDto> quantities = cost.queryTask(task);
		assertEquals("人工 2.0000/1.0000 工期 4.0000", quantities.get(0).getNum_type() + " " + quantities.get(0).getOriginalDuration() + "/"
				+ quantities.get(0).getActualDuration() + " " + quantities.get(3).getNum_type() + " " + quantities.get(3).getOriginalDuration());
		List<EpsForPortDto> dates = cost.queryDate(task);
		assertEquals("开始 完成", dates.get(0).getNum_type() + " " + dates.get(1).getNum_type());
		// The "完成" row keeps the task's finish date in its startDate.
		assertEquals(task.getFinishDate(), dates.get(1).getStartDate());

		// P1's risk is tied to task T10E 编码 and has a probability of 50 %.
		PmRiskDto risk = cost.queryRiskByEpsId("T10E-P1").get(0);
		assertEquals("T10E 延期 T10E 编码 50.0000%", risk.getName() + " " + risk.getTaskName() + " " + risk.getEffect_probability());
		assertEquals("[T10E-T1]", ids(cost.queryTaskCost("T10E-P1").get(0).getChildren()).toString());
		assertEquals("T10E-P1 项目", cost.queryProjectName("T10E-T1"));
	}

	/**
	 * Each fee is 3 × 20 of the office expense type; only the description and the account vary.
	 */
	private static PmTaskOtherFeeDto taskFee(String description, String account) {
		PmTaskOtherFeeDto fee = new PmTaskOtherFeeDto();
		fee.setDescription(description);
		fee.setExpense_account_id(account);
		fee.setExpense_type("cat1-fee-office");
		fee.setBudget_num(new BigDecimal("3"));
		fee.setPrice(new BigDecimal("20"));
		return fee;
	}

	/**
	 * Prints the eight figures in a fixed order: resource, other and risk budget/actual, then
	 * total budget/actual. stripTrailingZeros drops the scale, and toPlainString keeps 800 from
	 * showing as 8E+2.
	 */
	private static String fees(AdjustmentBudgetDto node) {
		StringBuilder text = new StringBuilder();
		for (BigDecimal fee : new BigDecimal[] { node.getResourceBudgetFee(), node.getResourceRealityFee(), node.getOtherBudgetFee(), node.getOtherRealityFee(),
				node.getRiskBudgetFee(), node.getRiskRealityFee(), node.getBudgetFee(), node.getRealityFee() }) {
			text.append(text.length() == 0 ? "" : " ").append(fee.stripTrailingZeros().toPlainString());
		}
		return text.toString();
	}
}
