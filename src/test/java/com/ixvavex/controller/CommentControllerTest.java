/*
 * Inserts comments and messages directly with T5 ids, then reads them through the comment and
 * process-comment endpoints as different users; removeComments deletes rows by that prefix after
 * each test. The first value returned by start is used as the flowId.
 */
package com.ixvavex.controller;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * Comments on a process, the messages they made, and the comments on processes waiting for me.
 */
public class CommentControllerTest extends ProcessTestSupport {

	@After
	public void removeComments() {
		db.update("delete from comment where id like 'T5%'");
		db.update("delete from message where id like 'T5%'");
	}

	@Test
	public void commentsMessagesAndCommentsToReview() throws Exception {
		reviewers();
		MockHttpSession admin = login();
		deploy(admin, key);
		String[] p = start(admin, key);
		submit(admin, p[1], BOB, "businessKey", "T5 申请一");
		// The second row is a minute older, so getting 第一条 first shows that comments come back
		// oldest first, not in insert order.
		db.update("insert into comment (id, createUserId, createUserName, content, flowId, createTime) values"
				+ " ('T5Comment000000001', ?, 'Carol', '第二条', ?, now()), ('T5Comment000000002', ?, 'Carol', '第一条', ?, now() - interval 1 minute)",
				CAROL, p[0], CAROL, p[0]);
		JSONArray comments = JSONArray.fromObject(text("/comment/listComment.do", admin, "flowId", p[0]));
		assertEquals("第一条", comments.getJSONObject(0).get("content"));
		assertEquals(2, comments.size());
		// Filtering by sourceId returns one of the two comments.
		assertEquals(1, JSONArray.fromObject(text("/comment/listComment.do", admin, "sourceId", "T5Comment000000001")).size());

		MockHttpSession bob = login("t5_bob", "pw");
		JSONObject toReview = JSONObject.fromObject(text("/processComment/listProcessComment.do", bob, "processType", key));
		assertEquals(2, toReview.getInt("total"));
		assertEquals("Review", toReview.getJSONArray("rows").getJSONObject(0).get("taskName"));
		// The same query as admin counts nothing, so the result depends on the logged-in user.
		assertEquals(0, JSONObject.fromObject(text("/processComment/listProcessComment.do", admin, "processType", key)).getInt("total"));

		db.update("insert into message (id, userid, flowId, referCommentId, createDate, type, flag) values"
				+ " ('T5Message000000001', ?, ?, 'T5Comment000000001', now(), 2, 0), ('T5Message000000002', ?, ?, 'T5Comment000000002', now() - interval 1 minute, 1, 0)",
				BOB, p[0], BOB, p[0]);
		// With one row per page, page 2 holds the second message; that it is the older one shows
		// messages are listed newest first, while total still counts both.
		JSONObject messages = JSONObject.fromObject(text("/comment/listMessage.do", bob, "page", "2", "rows", "1"));
		assertEquals(2, messages.getInt("total"));
		assertEquals("T5Comment000000002", messages.getJSONArray("rows").getJSONObject(0).get("referCommentId"));
	}
}
