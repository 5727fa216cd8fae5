/*
 * Covers requirements of project 82021 through two actions, using the admin session and a second
 * tenant-1 user for the edit lock. ReqManageAction saves a flat list together with the rows to
 * delete. RequirementsManagementAction builds a tree of nodes and hands out an edit lock per node.
 * It also turns a Word file into HTML stored as the node's description, and HTML back into a Word
 * export. Rows of 82021 are removed after each test; the extra user and the temporary web root are
 * removed after the class.
 */
package com.ixvavex.pm.projectplan.reqmanage.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.util.FileSystemUtils;

import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.manualtest.util.UserSummary;
import com.ixvavex.pm.PmTestSupport;
import com.ixvavex.pm.projectplan.reqmanage.dto.ProjectReqDto;
import com.ixvavex.pm.projectplan.reqmanage.dto.RequirementsManagementDto;

import flex.messaging.FlexContext;

/**
 * Requirements of the session project as BlazeDS calls ReqManageAction (the list saved with its
 * deletions) and RequirementsManagementAction (the tree, its edit lock, and a Word file as the
 * HTML description).
 */
public class RequirementsActionTest {

	private static MockHttpSession admin;
	/**
	 * Second user on the same project, used only to show that the lock belongs to the session that
	 * took it.
	 */
	private static MockHttpSession other;
	/**
	 * Temporary directory that serves as the servlet context root in the Word test, deleted after
	 * the class.
	 */
	private static File webRoot;

	@BeforeClass
	public static void login() throws Exception {
		PmTestSupport.behindLicenceGate();
		// cleanUp runs first to remove a user left from an earlier run; webRoot is still null
		// here, so only the user row is deleted.
		cleanUp();
		PmTestSupport.sql("insert into sys_user (id, login_id, password, user_name, is_enabled, access_level, currentproject_id, tenant_id) values ('82901', 'T9req', ?, 'T9用户', '1', 1, '-1', '1')",
				MD5Util.MD5("pwT9req"));
		admin = PmTestSupport.login("admin", "admin");
		other = PmTestSupport.login("T9req", "pw");
		((UserSummary) admin.getAttribute("Summary")).setProjectID(82021);
		((UserSummary) other.getAttribute("Summary")).setProjectID(82021);
		// Both sessions point at project 82021, so the lock calls from either user address the
		// same requirements.
		webRoot = Files.createTempDirectory("t9web").toFile();
	}

	@After
	public void release() throws Exception {
		PmTestSupport.releaseFlexSession();
		// Both tables are cleared for 82021, so each test starts with no requirements.
		PmTestSupport.sql("delete from pm_requirment where project_id='82021'");
		PmTestSupport.sql("delete from pm_requirements where project_id='82021'");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		PmTestSupport.sql("delete from sys_user where id='82901'");
		if (webRoot != null) {
			FileSystemUtils.deleteRecursively(webRoot);
		}
	}

	@Test
	public void requirementListIsSavedWithItsDeletionsAndAFailedSaveSaysSo() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		ReqManageAction action = new ReqManageAction();
		List<ProjectReqDto> none = Collections.emptyList();
		// The second argument lists the rows to delete, so an empty list deletes nothing.
		assertTrue(action.saveReqList(Arrays.asList(req("T9需求A", 10), req("T9需求B", 0), req("T9需求C", 50)), none));
		List<ProjectReqDto> list = action.getAllReq();
		assertEquals(Arrays.asList("T9需求A", "T9需求B", "T9需求C"), reqNames(list));
		// reqNames sorted the list in place, so index 0 is T9需求A and subList(1, 2) is T9需求B, the
		// row deleted by the next save.
		ProjectReqDto a = list.get(0);
		// The creator name is taken from the session login; the percent is compared as text.
		assertEquals(Arrays.asList("T9需求A-code", "admin", "10"), Arrays.asList(a.getReqCode(), a.getCreatePerName(), "" + a.getCompletePercent()));

		a.setReqName("T9需求A改");
		a.setCompletePercent(100);
		assertTrue(action.saveReqList(Arrays.asList(a, req("T9需求D", 0)), list.subList(1, 2)));
		list = action.getAllReq();
		assertEquals(Arrays.asList("T9需求A改", "T9需求C", "T9需求D"), reqNames(list));
		assertEquals(100, list.get(0).getCompletePercent());

		// a name longer than its column: nothing is saved, and the answer says so
		ProjectReqDto tooLong = req(String.format("T9%0300d", 0), 0);
		assertFalse(action.saveReqList(Arrays.asList(tooLong), none));
		assertEquals(3, action.getAllReq().size());
	}

	@Test
	public void requirementTreeIsEditedUnderAnEditLockAndDeletedWithItsSubtree() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		RequirementsManagementAction action = new RequirementsManagementAction();
		// A null mode makes a root. "children" puts the new node under the given one, and
		// "sibling" puts it under the given node's parent, so sibling also ends under root. A null
		// mode on root still gives a root with no parent.
		RequirementsManagementDto root = action.addRequirementsManagement(new RequirementsManagementDto(), null);
		RequirementsManagementDto child = action.addRequirementsManagement(root, "children");
		RequirementsManagementDto sibling = action.addRequirementsManagement(child, "sibling");
		RequirementsManagementDto grandchild = action.addRequirementsManagement(sibling, "children");
		RequirementsManagementDto root2 = action.addRequirementsManagement(root, null);
		assertNull(root2.getParentId());
		assertEquals(Arrays.asList(root.getDocId(), root.getDocId(), sibling.getDocId()),
				Arrays.asList(child.getParentId(), sibling.getParentId(), grandchild.getParentId()));
		assertTrue(action.updateName("T9根", root.getDocId()));
		// Renaming an id that does not exist returns false.
		assertFalse(action.updateName("T9无", "T9-no-such-id"));
		child.setDocName("T9子");
		child.setDocStatus("1");
		child.setReqCompletePercent(40);
		assertEquals("T9子", action.updateRequirementsManagement(child).getDocName());

		List<RequirementsManagementDto> tree = action.getRequirementsManagementTree();
		// Two roots: root, with child and sibling beneath it, and root2; the test does not rely on
		// the order of the roots.
		assertEquals(2, tree.size());
		RequirementsManagementDto shown = root.getDocId().equals(tree.get(0).getDocId()) ? tree.get(0) : tree.get(1);
		assertEquals("T9根", shown.getDocName());
		assertEquals(2, shown.getChildren().size());
		RequirementsManagementDto shownChild = child.getDocId().equals(shown.getChildren().get(0).getDocId()) ? shown.getChildren().get(0) : shown.getChildren().get(1);
		assertEquals(Arrays.asList("T9子", "1", "40"), Arrays.asList(shownChild.getDocName(), shownChild.getDocStatus(), "" + shownChild.getReqCompletePercent()));

		// the first to open a requirement holds its lock; another user can neither see it as his nor unlock it
		assertEquals("0", action.getRequirementsEditStatus(child));
		// The holder's repeated call answers 1. getEditorStatus then answers 1 for the holder and
		// 0 for the other user, whose unlock also answers 0.
		assertEquals("1", action.getRequirementsEditStatus(child));
		assertEquals("1", action.getEditorStatus(child));
		PmTestSupport.bindFlexSession(other);
		assertEquals("0", action.getEditorStatus(child));
		assertEquals("0", action.unLockEditStatus(child));
		PmTestSupport.bindFlexSession(admin);
		assertEquals("1", action.unLockEditStatus(child));
		// After the holder unlocks, the editor status becomes 2 and the edit-status update reports
		// 0.
		assertEquals("2", action.getEditorStatus(child));
		assertEquals("0", action.updateRequirementsEditStatusForEdit(child).getDocEditStatus());

		// Deleting root takes child, sibling and grandchild with it, leaving root2 as the
		// project's only row.
		action.deleteRequirementsManagement(shown);
		tree = action.getRequirementsManagementTree();
		assertEquals(1, tree.size());
		assertEquals(root2.getDocId(), tree.get(0).getDocId());
		assertEquals("1", PmTestSupport.sqlValue("select count(*) from pm_requirements where project_id='82021'"));
	}

	@Test
	public void aWordFileBecomesTheHtmlDescription() throws Exception {
		PmTestSupport.bindFlexSession(admin);
		// The request, whose servlet context is rooted at the temporary directory, is bound to the
		// current thread through FlexContext for the calls below.
		MockHttpServletRequest request = new MockHttpServletRequest(new MockServletContext("file:" + webRoot.getAbsolutePath()));
		FlexContext.setThreadLocalHttpRequest(request);
		RequirementsManagementAction action = new RequirementsManagementAction();
		RequirementsManagementDto req = action.addRequirementsManagement(new RequirementsManagementDto(), null);

		// a Word file as Word writes it: styles part and a body section
		XWPFDocument word = new XWPFDocument();
		word.createStyles();
		word.getDocument().getBody().addNewSectPr();
		word.createParagraph().createRun().setText("T9 需求说明：登录后可查看报表");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		word.write(bytes);
		// Returns true and writes the converted HTML, containing the paragraph text, into
		// req_description of the node.
		assertTrue(action.fileToHtml(bytes.toByteArray(), "需求.docx", ".docx", req.getDocId()));
		String html = PmTestSupport.sqlValue("select req_description from pm_requirements where id=?", req.getDocId());
		assertTrue(html, html.contains("<html") && html.contains("T9 需求说明：登录后可查看报表"));

		// a file that is no Word document leaves the description as it was
		assertFalse(action.fileToHtml("no word".getBytes("UTF-8"), "x.doc", ".doc", req.getDocId()));
		assertEquals(html, PmTestSupport.sqlValue("select req_description from pm_requirements where id=?", req.getDocId()));

		// HTML goes back out as a Word file, each export a file of its own
		File tmpDir = new File(System.getProperty("java.io.tmpdir"));
		// Snapshot of names in the temp directory, so only new files starting with requirement are
		// counted and deleted.
		List<String> before = Arrays.asList(tmpDir.list());
		assertTrue(action.htmlToFile("T9 export one"));
		assertTrue(action.htmlToFile("T9 export two"));
		List<String> exported = new ArrayList<String>();
		for (File f : tmpDir.listFiles()) {
			if (f.getName().startsWith("requirement") && !before.contains(f.getName())) {
				exported.add(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
				f.delete();
			}
		}
		// Sorted because directory listing order is not fixed; each export wraps its text in a
		// bare html, head and body.
		Collections.sort(exported);
		assertEquals(Arrays.asList("<html><head></head><body>T9 export one</body></html>", "<html><head></head><body>T9 export two</body></html>"), exported);
	}

	private static ProjectReqDto req(String name, int percent) {
		ProjectReqDto dto = new ProjectReqDto();
		dto.setReqName(name);
		// The code is the name plus -code, which the list test reads back; the responsible person
		// is user 1.
		dto.setReqCode(name + "-code");
		dto.setStatus("新建");
		dto.setRespPerId("1");
		dto.setCompletePercent(percent);
		dto.setDescription(name + "说明");
		return dto;
	}

	private static List<String> reqNames(List<ProjectReqDto> list) {
		// Sorts the caller's list in place, so indexes the caller uses afterwards follow name
		// order.
		Collections.sort(list, (x, y) -> x.getReqName().compareTo(y.getReqName()));
		List<String> names = new ArrayList<String>();
		for (ProjectReqDto dto : list) {
			names.add(dto.getReqName());
		}
		return names;
	}
}
