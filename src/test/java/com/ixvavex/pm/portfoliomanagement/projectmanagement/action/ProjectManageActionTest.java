/*
 * Drives ProjectManageAction directly against the database through PmTestSupport, with admin's
 * session bound as the Flex session for every test. Each test starts from the fixture that
 * portfolio writes under the T10A prefix, plus a second user 83002. cleanUp runs before the class
 * and after every test, and removes that fixture together with any projects the tests added and
 * the project count those additions raised. Assertions read results either from the action's
 * return values or straight from SQL. The static helpers ids, find, portfolio and removePortfolio
 * are public so other test classes can reuse the same fixture and tree lookups.
 */
package com.ixvavex.pm.portfoliomanagement.projectmanagement.action;

import static com.ixvavex.pm.PmTestSupport.sql;
import static com.ixvavex.pm.PmTestSupport.sqlValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

import com.hibernate.mapping.ProjectTable;
import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.admin.resource.dto.PmResourceDto;
import com.ixvavex.pm.admin.role.dto.SysRoleDto;
import com.ixvavex.pm.management.usermanager.dto.SysUserDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.EpsForPortDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.FieldDto;
import com.ixvavex.pm.portfoliomanagement.projectmanagement.dto.ProjectUserRoleDto;

import flex.messaging.FlexContext;

/**
 * Projects and their members as BlazeDS calls ProjectManageAction for tenant 1's
 * admin. portfolio() lays the projects of the portfolio tests (also used by the finance and
 * dashboard tests, each with its own prefix and user id).
 */
public class ProjectManageActionTest {

	/**
	 * Prefix for every id and code this class writes, so the LIKE deletes in cleanUp and
	 * removePortfolio reach only its own rows.
	 */
	private static final String P = "T10A";
	/**
	 * Logged in once per class and rebound to the Flex thread before each test, because release
	 * unbinds it after each one.
	 */
	private static MockHttpSession admin;
	private final ProjectManageAction action = new ProjectManageAction();

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// Clears rows an aborted earlier run may have left, so the inserts in setUp don't collide
		// on duplicate ids.
		cleanUp();
		admin = PmTestSupport.login("admin", "admin");
	}

	@Before
	public void setUp() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		// Gives the Flex thread a servlet config over the Struts servlet context, so calls that
		// reach the servlet context through FlexContext find one.
		FlexContext.setThreadLocalServletConfig(new MockServletConfig(PmTestSupport.struts().getServletContext()));
		// Rebuilt for every test, because tests close, delete and change the members of these
		// projects.
		portfolio(P, "83001");
		// Second tenant-1 user: a member candidate, and the user whose current project is checked
		// after a delete.
		sql("insert into sys_user (id, login_id, user_name, access_level, tenant_id) values ('83002', 'T10A-u2', 'T10A 测试员', 1, '1')");
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		cleanUp();
	}

	private static void cleanUp() throws Exception {
		// Counted before any delete, because each project addProject created raised the creator's
		// existingProjectNum by one, and the same number is taken back here.
		String added = sqlValue("select count(*) from pm_eps where code like 'T10A-NEW%' and tenant_id='1'");
		// Subtracts from tenant 1's access-level 7 users; when nothing was added the count is 0
		// and the update changes nothing.
		sql("update sys_user set existingProjectNum=existingProjectNum-? where access_level=7 and tenant_id='1'", Integer.valueOf(added));
		// Each entry is table:column, naming the column that points at the project. These child
		// rows go first because their subselect reads the pm_eps rows deleted next.
		for (String table : new String[] { "pm_project_info:project_id", "sys_user_role:project_id", "pm_project_attribute:projectId" }) {
			String[] t = table.split(":");
			sql("delete from " + t[0] + " where " + t[1] + " in (select id from pm_eps where code like 'T10A-NEW%')");
		}
		sql("delete from pm_eps where code like 'T10A-NEW%'");
		// 83003 is the quota-limited tenant user that one test adds.
		sql("delete from sys_user where id in ('83002', '83003')");
		// Also removes the T10A-T2 task and T10A-TS2 timesheet that one test adds, since their ids
		// share the prefix.
		removePortfolio(P, "83001");
	}

	/**
	 * Tenant 1's EPS p-EPS (admin has a role on it) with the projects p-P1 and p-P2 on the
	 * calendar p-CAL (Mon-Fri 8 h, Wed 2026-03-04 off). p-P1: WBS p-W1 with the task p-T1
	 * (2026-03-02..06, 4 days, 40 %, started) and the milestone p-M1; p-T1 has the person p-R1
	 * (user uid, 100 from 2026-01-01; budget 2, actual 1) and two approved 8 h timesheets of
	 * 03-02 and 03-03; p-P1 has an other fee (2 x 50 budget, 1 x 50 actual) and a risk that
	 * happened (50 %, 2 days, 3 x p-R2 at 30).
	 */
	public static void portfolio(String p, String uid) throws Exception {
		// uid is the user behind resource R1, the reporter of both timesheets, and the manager of
		// the projects the quota test creates.
		sql("insert into sys_user (id, login_id, user_name, access_level, tenant_id) values (?, ?, ?, 1, '1')", uid, p + "-user", p + " 工程师");
		sql("insert into pm_calendar (id, name, tenant_id) values (?, ?, '1')", p + "-CAL", p + " 日历");
		// Seven week rows, one per week_day 0..6. Days 0 and 6 get 0 hours and the rest 8, giving
		// the Mon-Fri 8 h calendar.
		for (int d = 0; d < 7; d++) {
			sql("insert into pm_calendar_week (id, calendar_id, week_day) values (?, ?, ?)", p + "-CAL-w" + d, p + "-CAL", d);
			sql("insert into pm_calendar_day (id, week_id, hours) values (?, ?, ?)", p + "-CAL-d" + d, p + "-CAL-w" + d, d == 0 || d == 6 ? 0 : 8);
		}
		// One exception day with 0 hours, inside the week the tasks span.
		sql("insert into pm_except_work (id, calendar_id, work_day, hours) values (?, ?, '2026-03-04', 0)", p + "-CAL-x", p + "-CAL");
		sql("insert into pm_eps (id, eps_type, code, name, parent_id, tenant_id) values (?, 'EPS', ?, ?, NULL, '1')", p + "-EPS", p + "-EPS", p + " 组合");
		// Both projects hang under the EPS with the same calendar and task code define tcd1-phase;
		// only P1 gets tasks, resources, a manager role and costs.
		for (String pid : new String[] { p + "-P1", p + "-P2" }) {
			sql("insert into pm_eps (id, eps_type, code, name, parent_id, status, def_calendar, expected_start_date, expected_complete_date, tenant_id)"
					+ " values (?, 'PROJECT', ?, ?, ?, '1', ?, '2026-03-02', '2026-03-06', '1')", pid, pid, pid + " 项目", p + "-EPS", p + "-CAL");
			sql("insert into pm_project_info (id, project_id, taskcodedefine_id, calendar_id) values (?, ?, 'tcd1-phase', ?)", pid + "-i", pid, p + "-CAL");
		}
		// Shared insert. After the task type, the parameters are actual start, original duration,
		// percent complete and sequence.
		String task = "insert into pm_task (id, name, project_id, parent_id, task_type, expect_start_date, expect_complete_date, actual_start_date,"
				+ " original_duration, process_percent_complete_num, sequence, tenant_id) values (?, ?, ?, ?, ?, '2026-03-02', '2026-03-06', ?, ?, ?, ?, '1')";
		// W1 has no parent, type 0 and sequence 1. T1 and M1 sit under it, and only T1 has a 4-day
		// duration, 40 percent and an actual start.
		sql(task, p + "-W1", p + " 阶段", p + "-P1", null, "0", null, null, 0, 1);
		sql(task, p + "-T1", p + " 编码", p + "-P1", p + "-W1", "4", "2026-03-02", 4, 40, 2);
		sql(task, p + "-M1", p + " 交付", p + "-P1", p + "-W1", "2", null, null, 0, 3);
		sql("insert into pm_resource (id, name, resource_type, user_id, tenant_id) values (?, ?, 'PERSON', ?, '1')", p + "-R1", p + " 工程师", uid);
		sql("insert into pm_resource (id, name, resource_type, tenant_id) values (?, ?, 'NOTPERSON', '1')", p + "-R2", p + " 设备");
		sql("insert into pm_res_quantity_price (id, resource_id, effective_date, price_unit) values (?, ?, '2026-01-01', '100')", p + "-RP1", p + "-R1");
		sql("insert into pm_res_quantity_price (id, resource_id, effective_date, price_unit) values (?, ?, '2026-01-01', '30')", p + "-RP2", p + "-R2");
		// Budget 2 and actual 1 of R1 on T1, recorded against P1.
		sql("insert into pm_task_resources (id, task_id, resource_id, res_type, budget_number, actual_number, project_id) values (?, ?, ?, 'PERSON', 2, 1, ?)",
				p + "-TR1", p + "-T1", p + "-R1", p + "-P1");
		// Two approved 8 h reports by uid. At 8 h a day they count as 2 of T1's 4 days, which
		// makes P1 50 percent complete by duration.
		for (String day : new String[] { "2026-03-02", "2026-03-03" }) {
			sql("insert into pm_timesheets (id, task_id, normal_duration, report_date_time, report_user, approval_status) values (?, ?, 8, ?, ?, '1')",
					p + "-TS" + day, p + "-T1", day, uid);
		}
		// User 1 gets r1-manager on the EPS and on P1, flagged projectManager on P1 only. User 1
		// has no role on P2, which is why admin cannot delete P2.
		sql("insert into sys_user_role (id, user_id, role_id, project_id) values (?, '1', 'r1-manager', ?)", p + "-UR1", p + "-EPS");
		sql("insert into sys_user_role (id, user_id, role_id, project_id, projectManager) values (?, '1', 'r1-manager', ?, 1)", p + "-UR2", p + "-P1");
		// Office fee on P1: 2 at 50 budgeted and 1 at 50 actual.
		sql("insert into pm_eps_other_fee (id, eps_id, expense_account_id, expense_type, budget_num, price, actual_num, tenant_id)"
				+ " values (?, ?, 'ea1-other', 'cat1-fee-office', 2, 50, 1, '1')", p + "-EF1", p + "-P1");
		// A risk on P1 tied to T1 with status 已发生, against which R2 is used 3 times.
		sql("insert into pm_risk (id, name, project_id, wbs_id, status, effect_probability, effect_hours, tenant_id) values (?, ?, ?, ?, '已发生', 50, 2, '1')",
				p + "-RK1", p + " 延期", p + "-P1", p + "-T1");
		sql("insert into pm_resource_risk (id, resource_id, risk_id, riskUseNum) values (?, ?, ?, 3)", p + "-RR1", p + "-R2", p + "-RK1");
	}

	/**
	 * Deletes dependants before the rows they point at. Every fixture id starts with p-, so one
	 * LIKE per table reaches all of them.
	 */
	public static void removePortfolio(String p, String uid) throws Exception {
		for (String table : new String[] { "pm_resource_risk", "pm_risk", "pm_eps_other_fee", "sys_user_role", "pm_timesheets", "pm_task_resources",
				"pm_res_quantity_price", "pm_resource", "pm_task", "pm_project_info", "pm_eps", "pm_except_work", "pm_calendar_day", "pm_calendar_week",
				"pm_calendar" }) {
			sql("delete from " + table + " where id like ?", p + "-%");
		}
		// Catches role rows whose own id lacks the prefix: rows for uid, or rows on a prefixed
		// project, such as the members addUserForProject added.
		sql("delete from sys_user_role where user_id=? or project_id like ?", uid, p + "-%");
		sql("delete from sys_user where id=?", uid);
	}

	@Test
	public void treeWithDatesPercentagesWbsAndMilestonesChildProjectsCloseAndDelete() throws Exception {
		// Asked with ids 1 to 4 and ("0","1"), the tree nests P1 and P2 under the EPS; find
		// searches it depth first.
		EpsForPortDto eps = find(action.getSomeEpsByUserId(Arrays.asList("1", "2", "3", "4"), Arrays.asList("0", "1")), "T10A-EPS");
		assertEquals("[T10A-P1, T10A-P2]", ids(eps.getChildren()).toString());
		EpsForPortDto p1 = find(eps.getChildren(), "T10A-P1");
		// 16 reported hours at 8 h a day are 2 of T1's original 4 days, and 2/4 = 50.
		assertEquals("2 of 4 days reported", 50f, p1.getDurationCompletePercent(), 0);
		assertEquals("1 of 4 days gone", 25f, p1.getDateCompletePercent(), 0);
		// With this request W1 appears below P1, and below W1 only the milestone M1 appears, not
		// the task T1.
		assertEquals("T10A-W1", p1.getChildren().get(0).getId());
		assertEquals("[T10A-M1]", ids(p1.getChildren().get(0).getChildren()).toString());
		// With an empty second list, WBS nodes are left out of the tree.
		assertNull("no WBS asked", find(action.getSomeEpsByUserId(Arrays.asList("1"), new ArrayList<String>()), "T10A-W1"));

		// P1 carries admin's manager role from the fixture; P2 has none.
		assertTrue(action.canDeleteProject("T10A-P1"));
		assertFalse("admin has no role in it", action.canDeleteProject("T10A-P2"));
		assertEquals("[T10A-P1, T10A-P2]", ids(action.findProjects("T10A-EPS")).toString());
		// A closed project drops out of findProjects but keeps its pm_eps row.
		assertTrue(action.closeProject("T10A-P2"));
		assertEquals("[T10A-P1]", ids(action.findProjects("T10A-EPS")).toString());
		assertTrue(action.querryProjectsForDesktopByUserId().contains("{\"id\":\"T10A-P1\",\"name\":\"T10A-P1 项目\"}"));
		// Makes P2 the current project of 83002, so the reset done by the delete can be seen.
		sql("update sys_user set currentproject_id='T10A-P2' where id='83002'");
		assertTrue(action.deleteProjectById("T10A-P2"));
		// The delete only flags the row, and users whose current project was P2 get -1.
		assertEquals("1", sqlValue("select isDelete from pm_eps where id='T10A-P2'"));
		assertEquals("-1", sqlValue("select currentproject_id from sys_user where id='83002'"));
	}

	@Test
	public void aProjectWithProgressButNoPlannedDurationOrDatesKeepsTheTree() throws Exception {
		// T10A-P2 gets a task without planned duration and dates, and a report on it
		sql("insert into pm_task (id, name, project_id, task_type, sequence, tenant_id) values ('T10A-T2', 'T10A 未排期', 'T10A-P2', '4', 4, '1')");
		sql("insert into pm_timesheets (id, task_id, normal_duration, report_date_time, report_user, approval_status) values ('T10A-TS2', 'T10A-T2', 8, '2026-03-02', '83001', '1')");
		// The tree must still build when a project has an unscheduled task with reported hours.
		EpsForPortDto eps = find(action.getSomeEpsByUserId(Arrays.asList("1", "2", "3", "4"), Arrays.asList("0", "1")), "T10A-EPS");
		assertNotNull("the tree is not empty", eps);
		assertEquals("[T10A-P1, T10A-P2]", ids(eps.getChildren()).toString());
	}

	@Test
	public void membersAreAddedWithRolesChangedAndRemovedButNotTheManager() throws Exception {
		// Only the two T10A users come back; their logins are sorted, so the order of the result
		// doesn't matter.
		List<SysUserDto> users = action.getAllUserByTenantId("T10A");
		assertEquals("[T10A-u2, T10A-user]", logins(users).toString());
		List<PmResourceDto> resources = new ArrayList<PmResourceDto>();
		for (String uid : new String[] { "83001", "83002" }) {
			PmResourceDto resource = new PmResourceDto();
			resource.setUser_id(uid);
			resources.add(resource);
		}
		// Both users get both roles in one call, which returns 1; user 1 keeps the manager role
		// the fixture gave it.
		assertEquals(1, action.addUserForProject(resources, Arrays.asList(role("r1-member"), role("r1-observer")), "T10A-P1"));
		assertEquals("1:项目经理 83001:观察者,项目成员 83002:观察者,项目成员", members("T10A-P1"));

		// The new list replaces 83001's roles, leaving only manager.
		assertEquals(1, action.updateUsersRole(Arrays.asList(member("83001")), Arrays.asList(role("r1-manager"))));
		// A list that includes the manager, user 1, is refused whole with -1: 83002 is still a
		// member afterwards.
		assertEquals("the manager stays", -1, action.deleteProjectUser(Arrays.asList(member("83002"), member("1"))));
		assertEquals("1:项目经理 83001:项目经理 83002:观察者,项目成员", members("T10A-P1"));
		assertEquals(1, action.deleteProjectUser(Arrays.asList(member("83002"))));
		assertEquals("1:项目经理 83001:项目经理", members("T10A-P1"));
	}

	@Test
	public void aProjectIsAddedWithItsAttributesLoadedAndUpdatedWithinTheQuota() throws Exception {
		// User 1's project count before the add; addProject must raise it by exactly one.
		String before = sqlValue("select existingProjectNum from sys_user where id='1'");
		ProjectTable project = project("T10A-NEW1");
		// The id is generated, so it is read back by code on the next line.
		assertTrue(action.addProject(project, Arrays.asList(field("T10A 客户", "甲方"), field("T10A 合同", "C-1"))));
		String id = sqlValue("select id from pm_eps where code='T10A-NEW1'");
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(sqlValue("select existingProjectNum from sys_user where id='1'")));
		// The chosen manager 83001 gets r1-manager on the new project with projectManager = 1.
		assertEquals("1", sqlValue("select projectManager from sys_user_role where project_id=? and user_id='83001' and role_id='r1-manager'", id));
		// A second project with the same code is refused.
		assertFalse("code taken", action.addProject(project("T10A-NEW1"), new ArrayList<FieldDto>()));

		// Loading returns display values: the manager's name, the calendar's name, the task code
		// define's name, and the begin time as a timestamp string.
		ProjectTable loaded = action.loadProjectTableById(id);
		assertEquals("T10A-NEW1 项目 / T10A 工程师 / T10A 日历 / 项目阶段 / 2026-04-01 00:00:00.0",
				loaded.getName() + " / " + loaded.getPro_pm() + " / " + loaded.getCalendarId() + " / " + loaded.getTaskCodeDeId() + " / " + loaded.getPro_planBeginTime());
		List<FieldDto> fields = action.getAllFieldByProjectId(id);
		// Attribute order isn't fixed, so the pair is split by name.
		FieldDto kept = fields.get(0).getName().equals("T10A 客户") ? fields.get(0) : fields.get(1);
		FieldDto gone = kept == fields.get(0) ? fields.get(1) : fields.get(0);
		kept.setProjectValue("乙方");
		loaded.setName("T10A-NEW1 改名");
		loaded.setEmailWay("1");
		// The second list is saved (客户 changed, 阶段 new) and the third deleted (合同), which gives
		// the sorted result below.
		assertTrue(action.updateProject(loaded, Arrays.asList(kept, field("T10A 阶段", "一期")), Arrays.asList(gone)));
		assertEquals("T10A-NEW1 改名", sqlValue("select name from pm_eps where id=?", id));
		assertEquals("T10A 客户=乙方 T10A 阶段=一期", attributes(action.getAllFieldByProjectId(id)));

		// Tenant user in its own tenant with maxProjectcountNum 1 and existingProjectNum 1, so it
		// is already at its quota. The stored hash is the MD5 of the password followed by the
		// login id.
		sql("insert into sys_user (id, login_id, password, user_name, is_enabled, access_level, use_begin, use_end, tenant_id, maxProjectcountNum, existingProjectNum)"
				+ " values ('83003', 'T10A-boss', ?, 'T10A 租户', '1', 7, '2026-01-01', '2099-12-31', '83003', 1, 1)", MD5Util.MD5("secretT10A-boss"));
		// Swaps the bound Flex session to that user, so the next call runs as that user.
		PmTestSupport.bindFlexSession(PmTestSupport.login("T10A-boss", "secret"));
		assertFalse("the tenant is at its quota", action.addProject(project("T10A-NEW2"), new ArrayList<FieldDto>()));
		// The refusal writes no pm_eps row.
		assertNull(sqlValue("select id from pm_eps where code='T10A-NEW2'"));
	}

	/**
	 * Project under the fixture EPS with 83001 as manager, the fixture calendar and task code
	 * define; only the code varies between calls.
	 */
	private static ProjectTable project(String code) {
		ProjectTable project = new ProjectTable();
		project.setPro_code(code);
		project.setName(code + " 项目");
		project.setParentId("T10A-EPS");
		project.setPro_pm("83001");
		project.setPro_planBeginTime("2026-04-01");
		project.setPro_planEndTime("2026-04-30");
		project.setProCalendarId("T10A-CAL");
		project.setTaskCodeDeId("tcd1-phase");
		project.setReportPeriod("1");
		project.setEmailWay("0");
		project.setStatus((short) 1);
		return project;
	}

	/**
	 * Text attribute marked updatable, carrying its value for the project.
	 */
	private static FieldDto field(String name, String value) {
		FieldDto field = new FieldDto();
		field.setName(name);
		field.setType("text");
		field.setProjectValue(value);
		field.setCanupdate(1);
		return field;
	}

	/**
	 * name=value pairs sorted, so the comparison ignores list order.
	 */
	private static String attributes(List<FieldDto> fields) {
		TreeSet<String> shown = new TreeSet<String>();
		for (FieldDto field : fields) {
			shown.add(field.getName() + "=" + field.getProjectValue());
		}
		return String.join(" ", shown);
	}

	private static SysRoleDto role(String id) {
		SysRoleDto role = new SysRoleDto();
		role.setId(id);
		return role;
	}

	/**
	 * Member of P1, identified by user id only.
	 */
	private static ProjectUserRoleDto member(String userId) {
		ProjectUserRoleDto member = new ProjectUserRoleDto();
		member.setUserId(userId);
		member.setProjectId("T10A-P1");
		return member;
	}

	/** userId:role names of a project's members, sorted. */
	private String members(String projectId) {
		TreeSet<String> shown = new TreeSet<String>();
		// Role names are sorted inside each member and the entries across members, so the string
		// is order-independent.
		for (ProjectUserRoleDto member : action.getProjectUserByProjectId(projectId)) {
			TreeSet<String> roles = new TreeSet<String>();
			for (SysRoleDto role : member.getRoleList()) {
				roles.add(role.getName());
			}
			shown.add(member.getUserId() + ":" + String.join(",", roles));
		}
		return String.join(" ", shown);
	}

	private static TreeSet<String> logins(List<SysUserDto> users) {
		TreeSet<String> logins = new TreeSet<String>();
		for (SysUserDto user : users) {
			logins.add(user.getLoginId());
		}
		return logins;
	}

	/**
	 * Sorted, so assertions don't depend on the order the action returns.
	 */
	public static List<String> ids(List<EpsForPortDto> nodes) {
		List<String> ids = new ArrayList<String>();
		for (EpsForPortDto node : nodes) {
			ids.add(node.getId());
		}
		java.util.Collections.sort(ids);
		return ids;
	}

	/**
	 * Depth first: returns the first node with the id at any level, or null, and tolerates null
	 * child lists.
	 */
	public static EpsForPortDto find(List<EpsForPortDto> nodes, String id) {
		if (nodes != null) {
			for (EpsForPortDto node : nodes) {
				EpsForPortDto found = id.equals(node.getId()) ? node : find(node.getChildren(), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
