/*
 * Exercises the dashboard actions against one shared fixture and checks each result as a single
 * joined string. The class logs in as admin once, after clearing rows left by any earlier run.
 * Before each test it binds that session, builds the portfolio with prefix T10F for person 83031,
 * and adds a parent and a child department, a link from resource T10F-R1 to the child, a company
 * and a link from user 83031 to it. After each test it releases the session and deletes those rows
 * again. The departs and points helpers turn action results into compact strings.
 */
package com.ixvavex.pm.portfoliomanagement.dashboard.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.resource.dto.PmDepartmentDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.CompanyResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.DepartResDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EarnedValueDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.EpsMapDto;
import com.ixvavex.pm.portfoliomanagement.dashboard.dto.ResourceDurationDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.action.ProjectManageActionTest;

/**
 * The dashboards as BlazeDS calls CompanyResourceAction, EarnedValueAnalysisAction
 * and ProjectRescourceCurveServiceAction for tenant 1's admin, on the projects of
 * ProjectManageActionTest.portfolio: its person works in the department T10F-D1 and the company
 * T10F-C.
 */
public class DashboardActionsTest {

	/**
	 * Every fixture id starts with this prefix, so cleanUp can remove it and the tests can pick
	 * their own roots out of the rest of the tenant's data.
	 */
	private static final String P = "T10F";
	/**
	 * Logged in once for the class and bound again before each test, so every action call runs as
	 * tenant 1's admin.
	 */
	private static MockHttpSession admin;
	private final CompanyResourceAction company = new CompanyResourceAction();
	/**
	 * Parses the query dates and formats result dates for the string assertions; it is an instance
	 * field, so each test instance gets its own.
	 */
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// The inserts use fixed ids, so rows left by an aborted run are deleted first to keep them
		// from colliding.
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void setUp() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		ProjectManageActionTest.portfolio(P, "83031");
		// The parent department is inserted first because the child names it as its parentId.
		sql("insert into pm_resource_department (id, departName, parentId, tenant_id) values ('T10F-D', 'T10F 研发部', NULL, '1')");
		sql("insert into pm_resource_department (id, departName, parentId, tenant_id) values ('T10F-D1', 'T10F 一组', 'T10F-D', '1')");
		// Only the child department gets the resource, so hours show up for T10F-D1 but not for
		// its parent T10F-D.
		sql("insert into pm_depart_ref_resouce (id, resource_id, depart_id) values ('T10F-DR', 'T10F-R1', 'T10F-D1')");
		sql("insert into pm_company (id, name, tenant_id) values ('T10F-C', 'T10F 公司', '1')");
		// Company hours reach T10F-C only through this link from user 83031.
		sql("insert into sys_user_company (id, user_id, company_id) values ('T10F-UC', '83031', 'T10F-C')");
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		// Link rows go before the departments, and the user-company link before the company; the
		// portfolio itself is removed last.
		sql("delete from pm_depart_ref_resouce where id='T10F-DR'");
		sql("delete from pm_resource_department where id in ('T10F-D1', 'T10F-D')");
		sql("delete from sys_user_company where id='T10F-UC'");
		sql("delete from pm_company where id='T10F-C'");
		ProjectManageActionTest.removePortfolio(P, "83031");
	}

	@Test
	public void departmentAndCompanyHoursByDayAndMonthAndTheirExcelSheet() throws Exception {
		PmDepartmentDto root = null;
		// The loop keeps the last department whose id matches, so root stays null and the next
		// assertion throws if the fixture department is missing.
		for (PmDepartmentDto depart : company.getAllDepartment()) {
			root = "T10F-D".equals(depart.getId()) ? depart : root;
		}
		assertEquals("T10F 一组", root.getChildren().get(0).getDepartName());

		// actual: approved hours; plan: the calendar's hours on the days of the department's tasks, none on its holiday 03-04
		assertEquals("2026-03-02 8/8 2026-03-03 8/8 2026-03-04 0/0 2026-03-05 0/8 2026-03-06 0/8", departs(company.getDepartResList(Arrays.asList("T10F-D1"), 0)));
		// Mode 1 sums the month: actual 8+8 = 16, and plan 8+8+0+8+8 = 32 from the daily rows
		// above.
		assertEquals("2026-03-01 16/32", departs(company.getDepartResList(Arrays.asList("T10F-D1"), 1)));
		// The parent department has no resource linked directly, so no periods come back and the
		// joined string is empty.
		assertEquals("", departs(company.getDepartResList(Arrays.asList("T10F-D"), 0)));

		// Mode 0 around 2026-03-15 returns one entry for each of March's 31 days. Index 1 is 03-02
		// and index 3 is the holiday 03-04, and each durationObj is JSON keyed by company id.
		List<CompanyResDto> days = company.getCompanyRes(day.parse("2026-03-15"), Arrays.asList("T10F-C"), 0);
		assertEquals(31, days.size());
		assertEquals("2026-03-02 {\"T10F-C\":8} 2026-03-04 {\"T10F-C\":0}", day.format(days.get(1).getDate()) + " " + days.get(1).getDurationObj() + " "
				+ day.format(days.get(3).getDate()) + " " + days.get(3).getDurationObj());
		// Mode 1 returns twelve entries, and index 2 is dated 2026-03-01. Its sum is the 16
		// approved hours of 03-02 and 03-03.
		List<CompanyResDto> months = company.getCompanyRes(day.parse("2026-03-15"), Arrays.asList("T10F-C"), 1);
		assertEquals("12 2026-03-01 16", months.size() + " " + day.format(months.get(2).getDate()) + " " + months.get(2).getDurationSum().stripTrailingZeros());

		// The map gives each company id its display name. The tree has the company at the root
		// with its people as children, and each person's durationObj is keyed by "yyyy-MM": 16 in
		// March, 0 in April.
		List<CompanyResDto> tree = company.getCompanyResList(day.parse("2026-03-15"), Arrays.asList("T10F-C"), 1, Collections.singletonMap("T10F-C", "T10F 公司"));
		CompanyResDto person = tree.get(0).getChildren().get(0);
		assertEquals("T10F 公司 16 / T10F 工程师 16 16 0", tree.get(0).getCompanyOrResName() + " " + tree.get(0).getDurationSum().stripTrailingZeros() + " / "
				+ person.getCompanyOrResName() + " " + person.getDurationSum().stripTrailingZeros() + " " + JSONObject.fromObject(person.getDurationObj()).getInt("2026-03")
				+ " " + JSONObject.fromObject(person.getDurationObj()).getInt("2026-04"));

		// The exported bytes are read back as an xls workbook. Row 0 is the header, column 3 holds
		// 2026-03 and column 13 the total, and the person's name is indented under the company.
		// Numeric cells print through toString as 16.0.
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(company.exportCompanyResExcel(day.parse("2026-03-15"), Arrays.asList("T10F-C"), 1,
				Collections.singletonMap("T10F-C", "T10F 公司")))).getSheetAt(0);
		assertEquals("公司/资源 2026-03 合计 | T10F 公司 16.0 16.0 |     T10F 工程师 16.0 16.0", sheet.getRow(0).getCell(0) + " " + sheet.getRow(0).getCell(3) + " "
				+ sheet.getRow(0).getCell(13) + " | " + sheet.getRow(1).getCell(0) + " " + sheet.getRow(1).getCell(3) + " " + sheet.getRow(1).getCell(13) + " | "
				+ sheet.getRow(2).getCell(0) + " " + sheet.getRow(2).getCell(3) + " " + sheet.getRow(2).getCell(13));
	}

	@Test
	public void earnedValuePerEps() throws Exception {
		// The first EPS covers both projects and the second only T10F-P2, and the second comes out
		// all zero. The figures follow: earned 320 = 40 % of 800, CV = 320-200 = 120, SV = 320-800
		// = -480, CPI = 320/200 = 1.60, SPI = 320/800 = 0.40.
		List<EarnedValueDto> values = new EarnedValueAnalysisAction().getEarnedValueDtoList(Arrays.asList(eps("T10F 组合", "T10F-P1", "T10F-P2"), eps("T10F 空", "T10F-P2")));
		// planned 4 working days x 100 x 2 = 800, 40 % earned, 2 reports x 100 x 1 spent
		assertEquals("T10F 组合 800.00 320.00 200.00 120.00 -480.00 1.60 0.40 | T10F 空 0.00 0.00 0.00 0.00 0.00 0.00 0.00", value(values.get(0)) + " | " + value(values.get(1)));
	}

	@Test
	public void epsTreeAndPlannedAgainstActualHoursByDayAndMonth() throws Exception {
		ProjectRescourceCurveServiceAction curve = new ProjectRescourceCurveServiceAction();
		EpsDto eps = null;
		// The loop keeps the last root with the fixture's EPS id; it stays null if that root is
		// missing.
		for (EpsDto root : curve.getAllEpsDto()) {
			eps = "T10F-EPS".equals(root.getId()) ? root : eps;
		}
		assertEquals("T10F-P1 PROJECT", eps.getChildren().get(0).getId() + " " + eps.getChildren().get(0).getType());
		assertEquals(2, eps.getChildren().size());
		// Wednesday 03-04 is a holiday of the project's calendar
		assertEquals("2026-03-02 8/8 2026-03-03 8/8 2026-03-04 0/0 2026-03-05 8/0 2026-03-06 8/0", points(curve.getCurveList(Arrays.asList("T10F-P1"), 0)));
		// Monthly mode collapses the days into one point, with planned 8+8+8+8 = 32 and actual 8+8
		// = 16.
		assertEquals("2026-03-06 32/16", points(curve.getCurveList(Arrays.asList("T10F-P1"), 1)));
	}

	/**
	 * Builds an in-memory EPS whose id and name are both the given name and whose children are the
	 * given project ids; nothing is stored.
	 */
	private static EpsMapDto eps(String name, String... projectIds) {
		EpsMapDto eps = new EpsMapDto();
		eps.setId(name);
		eps.setEpsName(name);
		eps.setChildrenProjectIdList(Arrays.asList(projectIds));
		return eps;
	}

	/**
	 * Joins the name and the seven figures in the order BCWS, BCWP, ACWP, CV, SV, CPI, SPI, which
	 * the expected strings follow.
	 */
	private static String value(EarnedValueDto v) {
		return v.getProjectName() + " " + v.getBcws() + " " + v.getBcwp() + " " + v.getAcwp() + " " + v.getCv() + " " + v.getSv() + " " + v.getCpi() + " " + v.getSpi();
	}

	/** date actual/plan hours of the first department in each period. */
	private String departs(List<DepartResDto> periods) {
		// Reads each period's durationObj as a JSON array and shows only element 0, as
		// actDura/planDura.
		List<String> shown = new ArrayList<String>();
		for (DepartResDto period : periods) {
			JSONObject depart = JSONArray.fromObject(period.getDurationObj()).getJSONObject(0);
			shown.add(day.format(period.getDate()) + " " + depart.getInt("actDura") + "/" + depart.getInt("planDura"));
		}
		return String.join(" ", shown);
	}

	/**
	 * Shows each point as date planned/actual, with both values cut to whole numbers by intValue.
	 */
	private String points(List<ResourceDurationDto> points) {
		List<String> shown = new ArrayList<String>();
		for (ResourceDurationDto point : points) {
			shown.add(day.format(point.getDate()) + " " + point.getOriginalDuration().intValue() + "/" + point.getActialDuration().intValue());
		}
		return String.join(" ", shown);
	}
}
