/*
 * Adds helpers for tests that drive a process from deploy to task completion on top of
 * WorkflowTestSupport. deploy posts the test BPMN, renamed to this run's key, and records each
 * deployment id. start opens an instance through this run's menu, and submit and task move it
 * along. After each test, removeProcesses deletes those deployments and then the files, menu,
 * config rows and the two reviewer users that match the same key and ids.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.ixvavex.common.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import org.activiti.engine.RepositoryService;
import org.apache.commons.io.IOUtils;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.junit.After;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockPageContext;
import org.springframework.test.web.servlet.MvcResult;

/**
 * Helpers of the process tests: multipart posts parsed by the real multipart resolver,
 * the test BPMN deployed through /processDefinition/deploy.do under a process key of this run,
 * two reviewers, and the clean-up of what the run made.
 */
public abstract class ProcessTestSupport extends WorkflowTestSupport {

	/**
	 * Fixed ids of the two reviewer rows; removeProcesses deletes exactly these two users along
	 * with their department and role links.
	 */
	protected static final String BOB = "T5User000000000001", CAROL = "T5User000000000002";

	/** 本次运行的流程 key 与发起流程的菜单（并行运行互不影响） */
	protected final String key = "T5R" + Long.toString(System.nanoTime(), 36), menu = "T5M" + Long.toString(System.nanoTime(), 36);

	@Resource
	protected RepositoryService repositoryService;

	/**
	 * Deployment ids that deploy adds in call order; removeProcesses deletes each one that still
	 * exists.
	 */
	private final List<String> deployments = new ArrayList<String>();

	/** 审核人 t5_bob / t5_carol（口令 pw），在总部 */
	protected void reviewers() {
		// insert ignore lets a test call this twice, or run after a leftover row with the same id,
		// without failing; each stored hash is md5 of 'pw' followed by the user name.
		db.update("insert ignore into user_table (id, userName, realName, password) values (?, 't5_bob', 'Bob', md5('pwt5_bob')),"
				+ " (?, 't5_carol', 'Carol', md5('pwt5_carol'))", BOB, CAROL);
		// Only Bob gets a department link; Carol is inserted without one.
		db.update("insert ignore into user_department (id, userId, departmentId) values ('T5UserDept00000001', ?, 'rootDept00000000001')", BOB);
	}

	@After
	public void removeProcesses() {
		for (String d : deployments) {
			// Checking the count first means a deployment the test already removed is skipped
			// rather than deleted again.
			if (repositoryService.createDeploymentQuery().deploymentId(d).count() > 0) {
				// true cascades, so the deployment's running instances and history go with it.
				repositoryService.deleteDeployment(d, true);
			}
		}
		// Disk files go first because their paths are read from the rows deleted next.
		for (String path : db.queryForList("select path from file_table where procdefid = ?", String.class, key)) {
			new File(FileUtil.getUploadFilePath() + path).delete();
		}
		db.update("delete from file_table where procdefid = ?", key);
		db.update("delete from menu_table where id = ?", menu);
		// like key% matches the process definition ids, which Activiti builds as key:version:n, so
		// every version deployed in this run is covered.
		db.update("delete from tm_process_config where processdefineid like ?", key + "%");
		db.update("delete from tm_process_definition_config where processdefineid like ?", key + "%");
		// The left joins remove the reviewers' department and role links in the same statement,
		// even when a user has none.
		db.update("delete u, ud, ur from user_table u left join user_department ud on ud.userId = u.id"
				+ " left join user_role ur on ur.userId = u.id where u.id in (?, ?)", BOB, CAROL);
	}

	/** 经流程菜单发起 processKey 的流程，返回 {流程实例 id, 首个任务 id} */
	protected String[] start(MockHttpSession session, String processKey) throws Exception {
		// The menu row is what startwf.do receives as menuId; insert ignore lets start run more
		// than once in one test.
		db.update("insert ignore into menu_table (id, displayName, parentId, resource, depart, menu_id_level, status, type, menrestype, displayOrder)"
				+ " values (?, 'T5 评审', 'ggNRE6bLiUhL2MkgV0h', '', 'rootDept00000000001', '0.01.T5', 1, 3, 3, 99)", menu);
		MvcResult r = call("/process/startwf.do", session, "processKey", processKey, "menuId", menu);
		// Any other view fails here, before the null ids of a failed start would be returned.
		assertEquals("/flow/task", r.getModelAndView().getViewName());
		return new String[] { (String) r.getModelAndView().getModel().get("processInstanceId"), (String) r.getModelAndView().getModel().get("taskId") };
	}

	/** 提交任务（下一步处理人 next），其余参数为表单值；返回回复 */
	protected String submit(MockHttpSession session, String taskId, String next, Object... form) throws Exception {
		// Six slots hold the fixed taskId, sysNextOperation and taskOptType pairs; the form pairs
		// follow, e.g. 4 form items give a 10-element array.
		Object[] params = new Object[form.length + 6];
		System.arraycopy(new Object[] { "taskId", taskId, "sysNextOperation", next, "taskOptType", "next" }, 0, params, 0, 6);
		System.arraycopy(form, 0, params, 6, form.length);
		// Sent as multipart, so a form value given as {fileName, bytes} is uploaded as a file.
		return multipart("/process/completeTask.do", session, params).getResponse().getContentAsString();
	}

	/** 流程实例的待办任务 id（只有一个时） */
	protected String task(String processInstanceId) {
		// id() uses queryForObject, which throws when the instance has zero or several open tasks.
		return id("select ID_ from ACT_RU_TASK where PROC_INST_ID_ = ?", processInstanceId);
	}

	/** JSP 标签输出的 HTML */
	protected String render(BodyTagSupport tag) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Without UTF-8 the mock response would decode non-ASCII tag output with its default
		// charset.
		response.setCharacterEncoding("UTF-8");
		MockPageContext page = new MockPageContext(wac.getServletContext(), new MockHttpServletRequest(wac.getServletContext()), response);
		tag.setPageContext(page);
		// Only doStartTag runs, so output written in doEndTag is not captured.
		tag.doStartTag();
		return response.getContentAsString();
	}

	/** 测试流程（src/test/resources/bpmn/ReviewProcess.bpmn），流程 key 换为 processKey */
	protected byte[] bpmn(String processKey) throws Exception {
		InputStream in = getClass().getResourceAsStream("/bpmn/ReviewProcess.bpmn");
		try {
			// Every occurrence of ReviewProcess is replaced, not only the process id, so any name
			// or reference containing it takes the run key too.
			return IOUtils.toString(in, "UTF-8").replace("ReviewProcess", processKey).getBytes("UTF-8");
		} finally {
			in.close();
		}
	}

	/** 经 /processDefinition/deploy.do 部署，返回流程定义 id */
	protected String deploy(MockHttpSession session, String processKey) throws Exception {
		// The controller answers the literal true on success; the file part is named myfiles and
		// carries the renamed BPMN as processKey.bpmn.
		assertEquals("true", multipart("/processDefinition/deploy.do", session, "myfiles", new Object[] { processKey + ".bpmn", bpmn(processKey) })
				.getResponse().getContentAsString());
		// Taking the highest version returns the newest definition when a test deploys the same
		// key more than once.
		String definition = id("select ID_ from ACT_RE_PROCDEF where KEY_ = ? order by VERSION_ desc limit 1", processKey);
		// Recorded so removeProcesses can delete the deployment after the test.
		deployments.add(id("select DEPLOYMENT_ID_ from ACT_RE_PROCDEF where ID_ = ?", definition));
		return definition;
	}

	/**
	 * multipart/form-data POST; params are name/value pairs, a value that is an Object[]
	 * {fileName, bytes} is a file
	 */
	protected MvcResult multipart(String url, MockHttpSession session, Object... params) throws Exception {
		// nanoTime makes the boundary unlikely to appear inside the uploaded bytes.
		String boundary = "T5boundary" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// params must have even length; each name is followed by its value.
		for (int i = 0; i < params.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + params[i] + "\"").getBytes("UTF-8"));
			if (params[i + 1] instanceof Object[]) {
				Object[] file = (Object[]) params[i + 1];
				body.write(("; filename=\"" + file[0] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				body.write((byte[]) file[1]);
			} else {
				// The blank line ends the part headers, and the value follows as UTF-8 text.
				body.write(("\r\n\r\n" + params[i + 1]).getBytes("UTF-8"));
			}
			// This CRLF ends each part before the next boundary line.
			body.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter carries the trailing -- that ends the body.
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return mvc.perform(post(url).session(session).contentType("multipart/form-data; boundary=" + boundary).content(body.toByteArray()))
				.andReturn();
	}
}
