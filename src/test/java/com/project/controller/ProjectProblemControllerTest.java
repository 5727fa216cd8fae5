/*
 * Drives the problem endpoints under /problem/ through a logged-in admin session and checks their
 * JSON replies against rows in tm_project_problem. Every problem the tests create belongs to a
 * project id starting with T6, and cleanUp removes all such rows after each test. save builds a
 * full form from defaults plus overrides, idOf finds the generated id by title, and problem reads
 * one row back, so tests create by title and then assert by id. The import test builds an MS
 * Project XML file in memory with MPXJ and posts it as a hand-written multipart body.
 */
package com.project.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ixvavex.controller.WorkflowTestSupport;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mspdi.MSPDIWriter;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Problem tracking: problems of a project kept as a tree (add, update, list, tree grid, gantt, delete), moved up, down
 * and between siblings, and imported from an MS Project file.
 */
public class ProjectProblemControllerTest extends WorkflowTestSupport {

	private static final String P = "/problem/";

	@After
	public void cleanUp() {
		// Runs after every test, failing ones included, so rows under any T6 project, such as
		// T6proj or T6imp, never reach the next test.
		db.update("delete from tm_project_problem where blProjectId like 'T6%'");
	}

	/** 新增或修改事务：默认为项目 T6proj 的顶层新事务，params 为要改的名、值交替 */
	private String save(MockHttpSession s, String... params) throws Exception {
		// LinkedHashMap keeps the defaults in their written order, and a later put on the same
		// name replaces the value in place. For example, save(s, "title", "T6乙") sends every
		// default with only title changed.
		Map<String, String> p = new LinkedHashMap<String, String>();
		String[] defaults = { "projectId", "T6proj", "id", "", "title", "", "blstates", "0", "starttime", "2024-01-02", "endtime",
				"2024-01-10", "Actualstarttime", "", "Actualendtime", "", "parentId", "-1", "assignus", "", "expectedtime", "8",
				"percompletion", "0", "depend", "-1", "orderby", "", "oldProjectId", "T6proj", "oldParentId", "-1" };
		// Defaults are put first and params second, so params win. Params must come in name and
		// value pairs, or a[i + 1] throws ArrayIndexOutOfBoundsException.
		for (String[] a : new String[][] { defaults, params }) {
			for (int i = 0; i < a.length; i += 2) {
				p.put(a[i], a[i + 1]);
			}
		}
		// text takes names and values alternating, so the map is flattened back into that form.
		List<String> flat = new ArrayList<String>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			flat.add(e.getKey());
			flat.add(e.getValue());
		}
		return text(P + "saveOrUptProblem.do", s, flat.toArray(new String[0]));
	}

	private String idOf(String title) {
		// The T6 filter limits the lookup to this test's rows, and titles must be unique among
		// them for the query to return a single id.
		return id("select id from tm_project_problem where blTitle = ? and blProjectId like 'T6%'", title);
	}

	private JSONObject problem(MockHttpSession s, String id) throws Exception {
		return JSONObject.fromObject(text(P + "getProblemById.do", s, "id", id));
	}

	@Test
	public void problemsKeptAsATree() throws Exception {
		MockHttpSession admin = login();
		// The assignee id 1 comes back in the list as a display name, not as the id.
		assertEquals("{\"flag\":true}", save(admin, "title", "T6甲", "assignus", "1", "percompletion", "20"));
		assertEquals("{\"flag\":true}", save(admin, "title", "T6乙"));
		String a = idOf("T6甲"), b = idOf("T6乙");
		assertEquals("{\"flag\":true}", save(admin, "title", "T6甲一", "parentId", a, "percompletion", "95"));
		String a1 = idOf("T6甲一");
		// 乙 is the second top-level problem, so it gets order 2. 甲一 is the first child of 甲, so
		// numbering starts again at 1 within that parent.
		assertEquals("2", problem(admin, b).getString("orderby"));
		assertEquals("1", problem(admin, a1).getString("orderby"));

		JSONArray grid = JSONArray.fromObject(text(P + "getProblemlist.do", admin, "projectId", "T6proj"));
		// Only the two top-level problems sit at the top of the grid; 甲一 appears among 甲's
		// children.
		assertEquals(2, grid.size());
		assertEquals("系统管理员", grid.getJSONObject(0).getString("assignus"));
		assertEquals("T6甲一", grid.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("title"));
		assertEquals("2024-01-02", grid.getJSONObject(0).getString("startdate"));
		// The title filter matches part of a title, so 乙 finds only T6乙.
		grid = JSONArray.fromObject(text(P + "getProblemlist.do", admin, "projectId", "T6proj", "title", "乙"));
		assertEquals(1, grid.size());
		assertEquals(b, grid.getJSONObject(0).getString("id"));

		JSONObject one = problem(admin, a1);
		assertEquals(a, one.getString("parentId"));
		assertEquals("95", one.getString("percompletion"));
		// An id with no row is answered with flg false instead of an error.
		assertEquals(false, problem(admin, "86999").getBoolean("flg"));
		// The reply is true for 甲, which has a child, and false for 乙, which has none.
		assertEquals("{\"flag\":true}", text(P + "getProblemParentId.do", admin, "id", a));
		assertEquals("{\"flag\":false}", text(P + "getProblemParentId.do", admin, "id", b));

		// choosing a new parent for 甲 offers the project's problems without 甲 and its subtree
		JSONArray parents = JSONArray.fromObject(text(P + "getProblemTree2.do", admin, "projectId", "T6proj", "id", a));
		// The root id -1 stands for the project itself. It is also the default parentId that save
		// sends for top-level problems.
		assertEquals("[{\"id\":-1,\"text\":\"项目任务\",\"children\":[{\"id\":" + b + ",\"text\":\"T6乙\",\"state\":\"open\"}]}]",
				parents.toString());

		JSONObject gantt = JSONObject.fromObject(text(P + "getProblemgantt.do", admin, "projectId", "T6proj"));
		JSONObject group = gantt.getJSONArray("message").getJSONObject(0);
		// 甲 is marked as a group because it has a child.
		assertEquals(1, group.getInt("pGroup"));
		assertEquals("000802B", group.getJSONArray("children").getJSONObject(0).getString("pColor"));
		// Gantt dates come out as month/day/year.
		assertEquals("01/02/2024", gantt.getJSONArray("message").getJSONObject(1).getString("startDate"));
		// A project with no problems is answered with flag false.
		assertEquals(false, JSONObject.fromObject(text(P + "getProblemgantt.do", admin, "projectId", "T6none")).getBoolean("flag"));

		// the same parent keeps the given order; a new parent puts the problem last among its children
		assertEquals("{\"flag\":true}", save(admin, "id", a, "title", "T6甲改", "orderby", "5"));
		assertEquals("5", problem(admin, a).getString("orderby"));
		assertEquals("T6甲改", problem(admin, a).getString("title"));
		// 乙 moves under 甲, which already holds 甲一 at order 1, so 乙 is placed last and gets order
		// 2.
		assertEquals("{\"flag\":true}", save(admin, "id", b, "title", "T6乙", "parentId", a));
		assertEquals(a, problem(admin, b).getString("parentId"));
		assertEquals("2", problem(admin, b).getString("orderby"));

		// delProblem returns a view, not JSON, so the test uses call and reads the view name.
		assertEquals("/projectmanage/projectProblemlist", call(P + "delProblem.do", admin, "id", a1).getModelAndView().getViewName());
		assertEquals(false, problem(admin, a1).getBoolean("flg"));
	}

	@Test
	public void tasksMovedUpDownAndBetweenSiblings() throws Exception {
		MockHttpSession admin = login();
		save(admin, "title", "T6父");
		String parent = idOf("T6父");
		for (String t : new String[] { "T6子一", "T6子二", "T6子三" }) {
			save(admin, "title", t, "parentId", parent);
		}
		String c1 = idOf("T6子一"), c2 = idOf("T6子二"), c3 = idOf("T6子三");
		// flag 1 moves a task up one level and flag 2 moves it down one level. Sending order,
		// point and tarId instead drops the task next to a sibling.
		String move = P + "updtProjectTask.do";

		// A task with an empty pid is already top level. 子一 has no sibling before it, so it cannot
		// go down.
		assertEquals("当前任务已是最顶层，不可再升级！",
				JSONObject.fromObject(text(move, admin, "id", parent, "pid", "", "flag", "1", "projectId", "T6proj")).getString("message"));
		assertEquals("当前任务已是最底层，不可再降级！",
				JSONObject.fromObject(text(move, admin, "id", c1, "pid", parent, "flag", "2", "projectId", "T6proj")).getString("message"));

		// down: under the sibling before it; up again: under its parent's parent, last
		assertEquals("{\"message\":\"操作成功！\",\"flag\":true}", text(move, admin, "id", c2, "pid", parent, "flag", "2", "projectId", "T6proj"));
		assertEquals(c1, problem(admin, c2).getString("parentId"));
		// Going back up places 子二 last under the parent, after the orders 1 to 3 given out when
		// the children were created, so it gets 4.
		text(move, admin, "id", c2, "pid", c1, "flag", "1", "projectId", "T6proj");
		assertEquals(parent, problem(admin, c2).getString("parentId"));
		assertEquals("4", problem(admin, c2).getString("orderby"));

		// dropped before 子一: the siblings are numbered again around it
		text(move, admin, "id", c3, "pid", parent, "order", "1", "point", "top", "tarId", c1, "projectId", "T6proj");
		JSONArray children = JSONArray.fromObject(text(P + "getProblemlist.do", admin, "projectId", "T6proj")).getJSONObject(0)
				.getJSONArray("children");
		assertEquals("T6子三 T6子一 T6子二", children.getJSONObject(0).getString("title") + " "
				+ children.getJSONObject(1).getString("title") + " " + children.getJSONObject(2).getString("title"));
	}

	@Test
	public void tasksImportedFromAProjectFile() throws Exception {
		// The summary task, with id 0 and outline level 0, stands for the whole project, and every
		// other task hangs under it.
		ProjectFile file = new ProjectFile();
		Task summary = file.addTask();
		summary.setID(0);
		summary.setUniqueID(0);
		summary.setOutlineLevel(0);
		Task req = task(summary, "T6需求", "1", 50.0);
		Task design = task(req, "T6设计", "1.1", 45.7);
		design.addResourceAssignment(file.addResource()).getResource().setName("张三");
		// This predecessor link is what becomes the coding row's depend.
		task(req, "T6编码", "1.2", 0.0).addPredecessor(design, RelationType.FINISH_START, Duration.getInstance(0, TimeUnit.DAYS));
		// A null completion percentage makes the server report this task by its unique id instead
		// of importing it.
		Task test = task(summary, "T6测试", "2", null);
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		new MSPDIWriter().write(file, xml);

		MockHttpSession admin = login();
		// a multipart body as a browser sends it, parsed by the context's multipart resolver
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The impProject field names the target project. The boundary T6b must match the one given
		// in the content type.
		body.write(("--T6b\r\nContent-Disposition: form-data; name=\"impProject\"\r\n\r\nT6imp\r\n--T6b\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"plan.xml\"\r\nContent-Type: text/xml\r\n\r\n").getBytes("UTF-8"));
		body.write(xml.toByteArray());
		body.write("\r\n--T6b--\r\n".getBytes("UTF-8"));
		String reply = mvc.perform(post(P + "impProjecttask.do").session(admin).contentType("multipart/form-data; boundary=T6b")
				.content(body.toByteArray())).andReturn().getResponse().getContentAsString();
		// a task without a completion percentage is not imported
		assertEquals("{\"errflag\":true,\"errID\":\"" + test.getUniqueID() + "\"}", reply);

		JSONArray grid = JSONArray.fromObject(text(P + "getProblemlist.do", admin, "projectId", "T6imp"));
		// Only 需求 is at the top level, because 测试 was not imported.
		assertEquals(1, grid.size());
		JSONArray children = grid.getJSONObject(0).getJSONArray("children");
		assertEquals("T6设计", children.getJSONObject(0).getString("title"));
		assertEquals("张三", children.getJSONObject(0).getString("assignus"));
		// The percentage 45.7 is rounded to 46.
		assertEquals("46", children.getJSONObject(0).getString("percompletion"));
		// depend holds the database id of the predecessor row, not the MS Project task id.
		assertEquals(children.getJSONObject(0).getString("id"), problem(admin, children.getJSONObject(1).getString("id")).getString("depend"));
	}

	private Task task(Task parent, String name, String outline, Double percent) {
		Task t = parent.addTask();
		t.setName(name);
		t.setOutlineNumber(outline);
		// The outline level is the number of dot-separated parts, so "1.2" gives 2 and "1" gives
		// 1.
		t.setOutlineLevel(outline.split("\\.").length);
		t.setStart(new java.util.Date());
		t.setFinish(new java.util.Date());
		t.setPercentageComplete(percent);
		return t;
	}
}
