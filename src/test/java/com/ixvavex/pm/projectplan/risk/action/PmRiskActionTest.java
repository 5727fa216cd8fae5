/*
 * Drives PmRiskAction directly, as the logged-in admin's Flex session, against rows inserted for
 * one project: a phase with two tasks, a person and a machine resource with unit prices, and one
 * assignment of the person to the coding task. The first test adds risks to tasks, links resources
 * to one risk and checks the derived cost strings, the project total and the breakdown. It then
 * unlinks a resource, moves one risk to another task and deletes it. Each test binds the session
 * before calling the action and the @After hook releases it. cleanUp runs both before the inserts
 * and after the class, so rows left by an aborted run do not clash with the fixed ids.
 */
package com.ixvavex.pm.projectplan.risk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.projectplan.risk.dto.PmRiskDto;

/**
 * Risks of the session project as BlazeDS calls PmRiskAction: risks with their cost impact (the
 * task's cost from the finance prices, the risk's resources and other fee weighed by probability),
 * the project's risk cost, a risk's breakdown, its resources, and the task tree.
 */
public class PmRiskActionTest {

	/**
	 * Shared by both tests; data() points its UserSummary at the test project, which is the
	 * project the risk queries and the task tree are read for.
	 */
	private static MockHttpSession admin;
	private final PmRiskAction action = new PmRiskAction();

	@BeforeClass
	public static void data() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clears leftovers first, because every insert below uses fixed ids.
		cleanUp();
		// The expected complete date set here is what queryPmRishByProject later reports as the
		// finish date.
		PmTestSupport.sql("insert into pm_eps (id, eps_type, name, tenant_id, status, original_duration, expected_complete_date) values ('82031', 'PROJECT', 'T9风险项目', '1', '1', 20, '2026-03-31')");
		// Type '0' marks the phase and '4' the two work tasks under it, which gives the tree test
		// one phase with two children.
		PmTestSupport.sql("insert into pm_task (id, name, task_type, parent_id, project_id, sequence, original_duration, expect_start_date, expect_complete_date) values"
				+ " ('T9R-w1', 'T9阶段', '0', null, '82031', 1, 10, '2026-03-02', '2026-03-11'),"
				+ " ('T9R-t1', 'T9编码', '4', 'T9R-w1', '82031', 2, 10, '2026-03-02', '2026-03-11'),"
				+ " ('T9R-t2', 'T9测试', '4', 'T9R-w1', '82031', 3, 5, '2026-03-12', '2026-03-18')");
		PmTestSupport.sql("insert into pm_resource (id, code, name, resource_type, tenant_id) values ('T9R-r1', 'T9R-r1', 'T9工程师', 'PERSON', '1'), ('T9R-r2', 'T9R-r2', 'T9服务器', 'NOTPERSON', '1')");
		// Unit prices effective before the task dates: 100 for the engineer and 30 for the server.
		PmTestSupport.sql("insert into pm_res_quantity_price (id, resource_id, effective_date, price_unit, max_unit_time_num, tenant_id) values"
				+ " ('T9R-p1', 'T9R-r1', '2026-01-01', '100', '8', '1'), ('T9R-p2', 'T9R-r2', '2026-01-01', '30', '24', '1')");
		// Only the coding task gets an assignment, with a budget of 2. The testing task has none,
		// so every cost read for it comes out as zero.
		PmTestSupport.sql("insert into pm_task_resources (id, resource_id, task_id, res_type, budget_number, project_id) values ('T9R-tr1', 'T9R-r1', 'T9R-t1', 'PERSON', 2, '82031')");
		// The Summary attribute exists only after login, so the project id can be set only after
		// this call.
		admin = PmTestSupport.login("admin", "admin");
		((UserSummary) admin.getAttribute("Summary")).setProjectID(82031);
	}

	@After
	public void release() {
		// Runs after each test so the bound Flex session does not carry over into the next test on
		// the same thread.
		PmTestSupport.releaseFlexSession();
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		// Link rows go before the rows they refer to. Rows are matched by the T9R- prefix or the
		// project id, so data outside this test is left alone.
		PmTestSupport.sql("delete from pm_resource_risk where resource_id like 'T9R-%'");
		PmTestSupport.sql("delete from pm_risk where project_id='82031'");
		PmTestSupport.sql("delete from pm_task_resources where id like 'T9R-%'");
		PmTestSupport.sql("delete from pm_res_quantity_price where id like 'T9R-%'");
		PmTestSupport.sql("delete from pm_resource where id like 'T9R-%'");
		PmTestSupport.sql("delete from pm_task where project_id='82031'");
		PmTestSupport.sql("delete from pm_eps where id='82031'");
	}

	@Test
	public void risksCarryTheirCostImpactAndResources() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		// One risk on the coding task and two on the testing task, so a filter by task can be
		// checked both ways.
		assertTrue(action.addRisk(risk("T9风险A", "T9R-t1")));
		assertTrue(action.addRisk(risk("T9风险B", "T9R-t2")));
		assertTrue(action.addRisk(risk("T9风险C", "T9R-t2")));
		assertEquals(2, action.queryAllPmRiskDto(ofTask("T9R-t2")).getRiskArray().size());
		List<PmRiskDto> risks = action.queryAllPmRiskDto(ofTask("T9R-t1")).getRiskArray();
		assertEquals(1, risks.size());
		PmRiskDto a = risks.get(0);
		// The risk type code given in risk() comes back as its category name, joined with the
		// project and task names.
		assertEquals(Arrays.asList("T9风险A", "技术风险", "T9风险项目", "T9编码"), Arrays.asList(a.getName(), a.getRisk_category(), a.getProjectName(), a.getTaskName()));

		// the resources not yet in the risk; then the engineer 2 x 8 h at 100 and the server 1 x 8 h at 30, half likely, and a fee of 1000
		List<String> free = new ArrayList<String>();
		// With a null first argument this lists the resources not yet linked to the risk.
		// containsAll is used because other tenant resources may be listed too.
		for (PmResourceDto res : action.queryResource(null, a.getId())) {
			free.add(res.getId());
		}
		assertTrue(free.toString(), free.containsAll(Arrays.asList("T9R-r1", "T9R-r2")));
		// The hours are applied to each linked resource's count; probability is given as a
		// percentage string.
		a.setEffect_hours("8");
		a.setEffect_other_fee("1000");
		a.setProbability("50");
		a.setDescription("T9影响");
		// The first list adds links and the second list removes them, so null here means nothing
		// is removed.
		assertTrue(action.addOrDeleteResource(Arrays.asList(resource("T9R-r1", "2", "100"), resource("T9R-r2", "1", "30")), null, a));
		List<PmResourceDto> used = action.queryResourcePriceByRisk(a.getId());
		assertEquals(2, used.size());
		free.clear();
		for (PmResourceDto res : action.queryResource(null, a.getId())) {
			free.add(res.getId());
		}
		// Once linked, the engineer drops out of the list of free resources.
		assertFalse(free.contains("T9R-r1"));

		// Re-read so the risk carries the values computed from the new links.
		PmRiskDto ofA = action.queryAllPmRiskDto(ofTask("T9R-t1"));
		a = ofA.getRiskArray().get(0);
		// risk: (2 x 8 x 100 + 1 x 8 x 30) x 50 % + 1000 x 50 % = 1420; the task's cost: 2 per day x 10 days x 100
		assertEquals(Arrays.asList("1420.00", "2000.00", "1420.00"), Arrays.asList(a.getRiskValue(), a.getNowValue(), ofA.getCountPrice()));
		PmRiskDto ofB = action.queryAllPmRiskDto(ofTask("T9R-t2"));
		// Risk B's task has no assignment and the risk has no resources, so all three values are
		// zero, still formatted with two decimals.
		assertEquals(Arrays.asList("0.00", "0.00", "0.00"), Arrays.asList(ofB.getRiskArray().get(0).getRiskValue(), ofB.getRiskArray().get(0).getNowValue(), ofB.getCountPrice()));
		// The project total sums all risks; only A has resources, so 1420 again.
		PmRiskDto project = action.queryPmRishByProject();
		assertEquals(Arrays.asList("1420.00", "2026-03-31"), Arrays.asList(project.getCountPrice(), project.getFinishDate()));

		// Breakdown of 1420: person 2 x 8 x 100 x 50 % = 800, machine 1 x 8 x 30 x 50 % = 120,
		// other fee 1000 x 50 % = 500, and one machine unit.
		PmRiskDto one = action.queryOnePmRisk(a);
		assertEquals(Arrays.asList("800.00", "120.00", "500.00", "1.00"),
				Arrays.asList(one.getImpactPersonPrice(), one.getImpactNotPersonPrice(), one.getImpactCountOtherPrice(), one.getImpactNotPersonNumber()));

		// a resource taken out of the risk no longer counts
		PmResourceDto server = "T9R-r2".equals(used.get(0).getId()) ? used.get(0) : used.get(1);
		assertTrue(action.addOrDeleteResource(null, Arrays.asList(server), a));
		// Removing the server takes its 120 out: 1420 - 120 = 1300.
		assertEquals("1300.00", action.queryPmRishByProject().getCountPrice());

		// B still holds the id read earlier; changing its task moves it from testing to coding.
		PmRiskDto b = ofB.getRiskArray().get(0);
		b.setName("T9风险B改");
		b.setWbs_id("T9R-t1");
		assertTrue(action.updateRisk(b));
		assertEquals(2, action.queryAllPmRiskDto(ofTask("T9R-t1")).getRiskArray().size());
		// After the delete, the coding task keeps only A and the testing task keeps only C.
		assertTrue(action.deleteRisk(b.getId()));
		assertEquals(1, action.queryAllPmRiskDto(ofTask("T9R-t1")).getRiskArray().size());
		assertEquals(1, action.queryAllPmRiskDto(ofTask("T9R-t2")).getRiskArray().size());
	}

	@Test
	public void tasksOfTheProjectAreListedAndShownAsATree() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		// The tree root is the session project; below it is the phase, typed "WBS" from task type
		// '0', holding the two tasks.
		List<EpsForPortDto> tree = action.queryTaskNameByProjectId();
		assertEquals(1, tree.size());
		assertEquals("T9风险项目", tree.get(0).getEpsName());
		List<?> phases = tree.get(0).getChildren();
		assertEquals(1, phases.size());
		EpsForPortDto phase = (EpsForPortDto) phases.get(0);
		assertEquals(Arrays.asList("T9阶段", "WBS", 2), Arrays.asList(phase.getEpsName(), phase.getEps_type(), phase.getChildren().size()));
	}

	/**
	 * Smallest risk addRisk accepts here; tenant '1' matches the inserted rows.
	 */
	private static PmRiskDto risk(String name, String taskId) {
		PmRiskDto dto = new PmRiskDto();
		dto.setName(name);
		dto.setWbs_id(taskId);
		dto.setRisk_type("cat1-risk-tech");
		dto.setStatus("open");
		dto.setTenant_id("1");
		return dto;
	}

	/**
	 * Query filter that carries only a task id.
	 */
	private static PmRiskDto ofTask(String taskId) {
		PmRiskDto dto = new PmRiskDto();
		dto.setWbs_id(taskId);
		return dto;
	}

	/**
	 * Resource as a link request: the count used in the risk and the unit price, both as strings.
	 */
	private static PmResourceDto resource(String id, String number, String price) {
		PmResourceDto dto = new PmResourceDto();
		dto.setId(id);
		dto.setRiskUseNum(number);
		dto.setPrice_unit(price);
		return dto;
	}
}
