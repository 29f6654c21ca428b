/*
 * Covers CommentsActivity_, which takes an activity id in Contents.CODE and loads that activity's
 * comments into an XListView. New comments are sent through the seek_Et box and the send button.
 * Sending needs a logged-in user: logged out, the button starts LogonActivity_ and nothing reaches
 * the server, whose stored comments server.comments reads back. A sent comment is appended as a
 * row, the box is cleared, and the server keeps the text and the replier id. Tapping a row's
 * content opens OtherInfoActivity_ for its commenter, and the last test checks the rows after a
 * failed first load and after a refused send.
 */
package com.calrara.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.CommentsActivity_;
import com.calrara.driver.activity.OtherInfoActivity_;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.entity.CommentsEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An activity's comments (CommentsActivity_): the list, sending, opening a commenter. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppTest {

	/**
	 * Passes only the activity id; the screen fetches the comments itself.
	 */
	private CommentsActivity_ open(String activityId) {
		Intent intent = new Intent(app, CommentsActivity_.class);
		intent.putExtra(Contents.CODE, activityId);
		return Launcher.show(CommentsActivity_.class, intent).get();
	}

	@Test
	public void loggedOutSendAsksToLogIn() {
		CommentsActivity_ comments = open("201");
		final XListView list = (XListView) comments.findViewById(R.id.comment_view);
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 1, 10000));
		// getView builds the row layout from the adapter, so its text fields can be read without
		// laying out the list.
		View row = rows(list).getView(0, null, list);
		assertEquals("赵安", ((TextView) row.findViewById(R.id.comment_name)).getText().toString());
		assertEquals("去年去过，苹果很甜", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
		assertEquals("12-01 20:05:00", ((TextView) row.findViewById(R.id.comment_time)).getText().toString());

		// Logged out, the send only starts LogonActivity_.
		type(comments, R.id.seek_Et, "想去");
		assertEquals(LogonActivity_.class.getName(), target(tap(comments, comments.findViewById(R.id.sendtext))));
		// The short wait gives a stray request time to land, so the server still holding one
		// comment shows none was sent.
		Launcher.idleUntil(() -> false, 500);
		assertEquals(1, server.comments("201").size());
	}

	@Test
	public void loggedInSendAddsCommentAndRowOpensCommenter() {
		// The logged-in user goes to the server as replierId "1", as checked below.
		logIn("13800000001");
		CommentsActivity_ comments = open("201");
		final XListView list = (XListView) comments.findViewById(R.id.comment_view);
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 1, 10000));

		final EditText input = (EditText) comments.findViewById(R.id.seek_Et);
		input.setText("周末一起去");
		comments.findViewById(R.id.sendtext).performClick();
		// The new comment is appended after the existing one, so it becomes row 1.
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 2, 10000));
		ListAdapter rows = rows(list);
		assertEquals("周末一起去", ((CommentsEntity) rows.getItem(1)).getReplierContent());
		assertEquals("张驰", ((CommentsEntity) rows.getItem(1)).getReplierName());
		// The box is emptied only after the send succeeds.
		assertEquals("", input.getText().toString());
		assertEquals(2, server.comments("201").size());
		assertEquals("周末一起去", server.comments("201").get(1).getString("replierContent"));
		assertEquals("1", server.comments("201").get(1).getString("replierId"));

		// Row 0 is the other user's comment and opens OtherInfoActivity_ with their customer id,
		// 4.
		Intent other = tap(comments, rows.getView(0, null, list).findViewById(R.id.comment_contentLl));
		assertEquals(OtherInfoActivity_.class.getName(), target(other));
		assertEquals("4", other.getStringExtra(Contents.CODE));
		// one's own comment opens one's own page (no id)
		assertNull(tap(comments, rows.getView(1, null, list).findViewById(R.id.comment_contentLl)).getStringExtra(Contents.CODE));
	}

	@Test
	public void sendAfterFailedQueryShowsCommentButNotARefusedOne() throws Exception {
		logIn("13800000001");
		// The first query goes to a closed port and fails.
		Launcher.pointAt(closedPort());
		CommentsActivity_ comments = open("201");
		// the query's progress dialog shows, then closes on the failure
		assertTrue(Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& !ShadowDialog.getLatestDialog().isShowing(), 20000));
		// Pointing back at the server before sending shows that a send works even though the list
		// never loaded; the sent comment becomes the only row.
		Launcher.pointAt(server.port());
		final XListView list = (XListView) comments.findViewById(R.id.comment_view);
		type(comments, R.id.seek_Et, "周末一起去");
		comments.findViewById(R.id.sendtext).performClick();
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 1, 10000));

		// the server refuses a comment from an ended session: it is not shown as sent
		UserInfo.getInstance().loginToken = "ended";
		type(comments, R.id.seek_Et, "再来一条");
		comments.findViewById(R.id.sendtext).performClick();
		Launcher.idleUntil(() -> false, 1000);
		assertEquals(1, rowCount(list));
		// The server holds 2, the existing comment and the first send, while the list stays at 1,
		// so the refused reply added nothing.
		assertEquals(2, server.comments("201").size());
	}
}
