/*
 * Takes the attachments of one started process through upload, listing, single and zipped
 * download, document search and deletion, checking the JSON replies as well as the stored rows and
 * files. p[0] is sent as processInstanceId and p[1] as taskId.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Attachments of a process: upload (extension whitelist), the list of an instance, download by id,
 * several as one zip, delete, document search.
 */
public class FileTableControllerTest extends ProcessTestSupport {

	@Test
	public void uploadListDownloadZipAndDelete() throws Exception {
		MockHttpSession admin = login();
		deploy(admin, key);
		String[] p = start(admin, key);
		JSONArray up = JSONArray.fromObject(multipart("/filetable/uploadFile.do", admin, "processInstanceId", p[0], "taskId", p[1],
				"f1", new Object[] { "t5-a.txt", "aaa".getBytes() }, "f2", new Object[] { "t5-b.doc", "bbbb".getBytes() }).getResponse().getContentAsString());
		// The reply keeps the upload order, so index 1 is the second part, f2.
		assertEquals("t5-b.doc", up.getJSONObject(1).get("name"));
		// 上传回复中的下载链接
		assertEquals("bbbb", call(up.getJSONObject(1).getString("url"), admin).getResponse().getContentAsString());
		// A disallowed extension gets this reply; the list below still has two entries, so the
		// .exe was not stored.
		assertEquals("{\"flag\":false,\"message\":\"上传文件格式不正确。\"}", multipart("/filetable/uploadFile.do", admin, "processInstanceId", p[0],
				"taskId", p[1], "f1", new Object[] { "t5-c.exe", "x".getBytes() }).getResponse().getContentAsString());

		JSONArray files = JSONArray.fromObject(text("/filetable/fileinfo.do", admin, "processInstanceId", p[0], "taskId", p[1]));
		assertEquals(2, files.size());
		String a = files.getJSONObject(0).getString("id"), b = files.getJSONObject(1).getString("id");
		assertEquals("usertask1", files.getJSONObject(0).get("taskkey"));
		// 列表中的下载链接
		MockHttpServletResponse download = call("/" + files.getJSONObject(0).getString("url"), admin).getResponse();
		assertEquals("aaa", download.getContentAsString());
		assertEquals("attachment;filename=\"t5-a.txt\"", download.getHeader("Content-Disposition"));
		assertEquals("文件不存在！", text("/filetable/downloadFile.do", admin, "id", "T5nope"));

		// downloadMul takes no ids of its own, so the ids are stored with saveLoadFileInfo first.
		text("/filetable/saveLoadFileInfo.do", admin, "detail", "[\"" + a + "\",\"" + b + "\"]");
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(call("/filetable/downloadMul.do", admin).getResponse().getContentAsByteArray()));
		List<String> entries = new ArrayList<String>();
		for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
			entries.add(e.getName());
		}
		// Entries are numbered from 1 in the order of the saved ids, with the number in brackets,
		// so the ids [a, b] give [1]t5-a.txt and [2]t5-b.doc.
		assertEquals("[[1]t5-a.txt, [2]t5-b.doc]", entries.toString());
		text("/filetable/saveLoadFileInfo.do", admin, "detail", "[\"T5nope1\",\"T5nope2\"]");
		// Ids that match no file give this text instead of a zip.
		assertEquals("文件下载失败！", text("/filetable/downloadMul.do", admin));

		JSONObject docs = JSONObject.fromObject(text("/filetable/queryDocumentSelect.do", admin, "page", "1", "rows", "10", "documentName", "t5-b"));
		assertEquals(1, docs.getInt("total"));
		assertEquals(true, docs.getJSONArray("rows").getJSONObject(0).get("icCanView"));
		String path = id("select path from file_table where id = ?", a);
		// The path is read from file_table because deleteFile takes pairs of id and path.
		assertEquals("{\"flag\":true}", text("/filetable/deleteFile.do", admin, "fileIds", "[{\"id\":\"" + a + "\",\"path\":\"" + path + "\"}]"));
		assertEquals("[t5-b.doc]", db.queryForList("select name from file_table where procinstid = ?", String.class, p[0]).toString());
		// Deleting removes the stored file from disk as well as its row.
		assertTrue(!new java.io.File(com.ixvavex.common.util.FileUtil.getUploadFilePath() + path).exists());
	}
}
