/*
 * Checks the two activity detail screens. SingleActivityContentActivity_ fetches an activity by
 * the id in Contents.CODE; ActivityContentActivity_ shows the entity handed over from a tab item.
 * Both share view ids for the title, time, place, counters, HTML web view, favourite toggle,
 * poster gallery, comments and sign-up. A favourite tap changes the on-screen count at once,
 * writes the favourites file that Utils.isExitCollect reads, and updates the server's count
 * asynchronously. The second test stops the server after collecting, to show that the by-id screen
 * then reads the activity from that file.
 */
package com.calrara.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.ActivityContentActivity_;
import com.calrara.driver.activity.CommentsActivity_;
import com.calrara.driver.activity.JionActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.imagepager.ImagePagerActivity;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Activity details by id and from a tab item: content, poster, favourite, comments, sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest extends AppTest {

	@Test
	public void byIdShowsDetailTogglesFavouriteAndOpensScreens() {
		// Only the id is passed, so the screen must request the activity itself, and its views are
		// read only after the title arrives.
		Intent intent = new Intent(app, SingleActivityContentActivity_.class);
		intent.putExtra(Contents.CODE, "214");
		final SingleActivityContentActivity_ detail = Launcher.show(SingleActivityContentActivity_.class, intent).get();
		assertTrue(Launcher.idleUntil(() -> "星空摄影团".equals(text(detail, R.id.top_view_titleTv)), 10000));
		assertEquals("2027-01-01――2027-01-02", text(detail, R.id.account_timeTv));
		assertEquals("密云雾灵山", text(detail, R.id.activity_adresssTv));
		// Three matches the three image URLs the gallery hands to ImagePagerActivity below; 14 is
		// the favourite count the toggle moves.
		assertEquals("3", text(detail, R.id.news_adNum));
		assertEquals("14", text(detail, R.id.news_static_comme_numTv));
		assertEquals("0", text(detail, R.id.news_commemt_num));
		// html() reads what the web view was given, with the place inside a styled paragraph.
		assertTrue(html(detail).contains("<p style=\"color:#333\">活动地点：密云雾灵山"));

		// favourite: kept in the file and counted on the server; a second tap takes it out again
		detail.findViewById(R.id.news_state_commentLl).performClick();
		// The count moves from 14 to 15 before any reply; the server's count catches up later,
		// hence the wait below.
		assertEquals("15", text(detail, R.id.news_static_comme_numTv));
		// Activities are looked up with kind "a", where the news tests use "i".
		assertTrue(Utils.isExitCollect("214", "a"));
		assertTrue(Launcher.idleUntil(() -> server.collectCount("214") == 15, 10000));
		detail.findViewById(R.id.news_state_commentLl).performClick();
		// Un-collecting goes back to 14 and removes the file entry; the server is not awaited
		// here.
		assertEquals("14", text(detail, R.id.news_static_comme_numTv));
		assertFalse(Utils.isExitCollect("214", "a"));

		Intent pictures = tap(detail, detail.findViewById(R.id.gallery_image));
		assertEquals(ImagePagerActivity.class.getName(), target(pictures));
		// The gallery receives the URLs as a list, three for this activity.
		assertEquals(3, pictures.getStringArrayListExtra("image_urls").size());

		Intent comments = tap(detail, detail.findViewById(R.id.news_commentLl));
		assertEquals(CommentsActivity_.class.getName(), target(comments));
		assertEquals("214", comments.getStringExtra(Contents.CODE));

		// sign-up: logged out it asks to log in, logged in it opens the sign-up screen
		assertEquals(LogonActivity_.class.getName(), target(tap(detail, detail.findViewById(R.id.activity_content_jionRl))));
		// After logIn the same button opens JionActivity_ instead of LogonActivity_, so the login
		// state is read at tap time, not when the screen was built.
		logIn("13800000001");
		Intent jion = tap(detail, detail.findViewById(R.id.activity_content_jionRl));
		assertEquals(JionActivity_.class.getName(), target(jion));
		assertEquals("214", jion.getStringExtra(Contents.CODE));
		// The sign-up screen receives both the id and the title from the detail screen.
		assertEquals("星空摄影团", jion.getStringExtra(Contents.TITLE));
	}

	@Test
	public void fromTabItemShowsEntityAndFavouriteReopensFromFile() {
		final MainActivity_ main = show(MainActivity_.class);
		main.findViewById(R.id.bottom_view_activityll).performClick();
		assertTrue(Launcher.idleUntil(() -> "周末亲子采摘".equals(text(main, R.id.activity_personal_family_tv1)), 10000));
		// The family item's intent carries the entity, so the detail screen below can be read
		// without waiting.
		Intent intent = tap(main, main.findViewById(R.id.activity_personal_family_iv1));

		ActivityContentActivity_ detail = Launcher.show(ActivityContentActivity_.class, intent).get();
		assertEquals("周末亲子采摘", text(detail, R.id.top_view_titleTv));
		assertEquals("昌平苹果园", text(detail, R.id.activity_adresssTv));
		assertEquals("1", text(detail, R.id.news_commemt_num));
		assertTrue(html(detail).contains("<p style=\"color:#333\">活动地点：昌平苹果园"));
		// This activity starts with no favourites, so one tap gives 1 and the server's count for
		// its id 201 must reach 1.
		assertEquals("0", text(detail, R.id.news_static_comme_numTv));
		detail.findViewById(R.id.news_state_commentLl).performClick();
		assertEquals("1", text(detail, R.id.news_static_comme_numTv));
		assertTrue(Launcher.idleUntil(() -> server.collectCount("201") == 1, 10000));
		assertEquals("201", tap(detail, detail.findViewById(R.id.news_commentLl)).getStringExtra(Contents.CODE));
		assertEquals(LogonActivity_.class.getName(), target(tap(detail, detail.findViewById(R.id.activity_content_jionRl))));

		// the favourite opens by id from the favourites file, with no request
		server.stop();
		// With the server stopped, this screen can only get 201 from the favourites file written
		// by the tap above.
		Intent byId = new Intent(app, SingleActivityContentActivity_.class);
		byId.putExtra(Contents.CODE, "201");
		SingleActivityContentActivity_ single = Launcher.show(SingleActivityContentActivity_.class, byId).get();
		assertEquals("周末亲子采摘", text(single, R.id.top_view_titleTv));
		assertEquals("昌平苹果园", text(single, R.id.activity_adresssTv));
	}

	/** What the content web view got as HTML of its own (not as a data: URL, which a '#' would cut). */
	private static String html(Activity a) {
		// The shadow records the data of the last loadDataWithBaseURL call, so content passed
		// through loadUrl or loadData would not be seen here.
		return shadowOf((WebView) a.findViewById(R.id.activity_content_web)).getLastLoadDataWithBaseURL().data;
	}
}
