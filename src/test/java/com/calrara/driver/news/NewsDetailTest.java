/*
 * Checks the news detail screens reached from the main screen's news tab. NewsContentActivity_
 * shows an article, AdContentActivity_ shows news loaded by id from an ad, and WebActivity_ shows
 * an ad that is a plain web page. The article and by-id screens share the counter, HTML web view
 * and collect button ids. Collecting moves the count at once, writes the favourites file under
 * kind "i", and reaches the server asynchronously. Once collected, the by-id screen shows the item
 * from the stored copy with the server stopped.
 */
package com.calrara.driver.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.AdContentActivity_;
import com.calrara.driver.activity.CommentsActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.NewsContentActivity_;
import com.calrara.driver.activity.WebActivity_;
import com.calrara.driver.imagepager.ImagePagerActivity;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An article, a news detail loaded by id, and an ad's web page. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends AppTest {

	@Test
	public void articleCollectToggleCommentsAndPoster() {
		MainActivity_ main = mainWithNews();
		NewsContentActivity_ article = Launcher.show(NewsContentActivity_.class,
				tap(main, main.findViewById(R.id.news_notes_iv1))).get();
		assertEquals("春季洗车别忽视底盘", text(article, R.id.top_view_titleTv));
		assertEquals("2", text(article, R.id.news_commemt_num));
		assertEquals("0", text(article, R.id.news_static_comme_numTv));
		// The title is set as a heading above the body's styled paragraph.
		assertTrue(html(article).contains("<h3>春季洗车别忽视底盘</h3><p style=\"color:#333\">春季洗车"));

		// collect: count + 1, in the favourites file, and the server counts it
		article.findViewById(R.id.news_state_commentLl).performClick();
		assertEquals("1", text(article, R.id.news_static_comme_numTv));
		// icon() compares the drawable's source resource, so the selected state is checked through
		// the image itself.
		assertEquals(R.drawable.state_comment_selected, icon(article));
		assertTrue(Utils.isExitCollect("101", "i"));
		assertTrue(Launcher.idleUntil(() -> server.collectCount("101") == 1, 10000));
		// a second tap takes it out again
		article.findViewById(R.id.news_state_commentLl).performClick();
		assertEquals("0", text(article, R.id.news_static_comme_numTv));
		assertEquals(R.drawable.state_comment_unselected, icon(article));
		assertFalse(Utils.isExitCollect("101", "i"));

		Intent comments = tap(article, article.findViewById(R.id.news_commentLl));
		assertEquals(CommentsActivity_.class.getName(), target(comments));
		assertEquals("101", comments.getStringExtra(Contents.CODE));
		Intent pictures = tap(article, article.findViewById(R.id.news_content_adIv));
		assertEquals(ImagePagerActivity.class.getName(), target(pictures));
		// A single poster is passed as one string, not as a list as for activities.
		assertEquals("posters/l0.png", pictures.getStringExtra("image_urls"));
	}

	@Test
	public void newsDetailLoadsByIdAndIsShownFromTheStoredCopyOnceCollected() {
		MainActivity_ main = mainWithNews();
		// The second ad holds news 104 by id; the screen must fetch it, hence the wait for the
		// title.
		Intent intent = tap(main, adImage(main, 1));
		ActivityController<AdContentActivity_> c = Launcher.show(AdContentActivity_.class, intent);
		final AdContentActivity_ detail = c.get();
		assertTrue(Launcher.idleUntil(() -> "冬季蓄电池养护三要点".equals(text(detail, R.id.top_view_titleTv)), 10000));
		assertEquals("21", text(detail, R.id.news_static_comme_numTv));
		assertEquals("0", text(detail, R.id.news_commemt_num));
		assertTrue(html(detail).contains("<p style=\"color:#333\">冬季蓄电池"));

		detail.findViewById(R.id.news_state_commentLl).performClick();
		// The count goes from 21 to 22 on screen at once, and later on the server.
		assertEquals("22", text(detail, R.id.news_static_comme_numTv));
		assertTrue(Launcher.idleUntil(() -> server.collectCount("104") == 22, 10000));
		c.pause().stop().destroy();
		// the favourites tab must reload
		assertFalse(Contents.collectInSync);

		// With the server stopped, the same intent can only be served from the stored copy, which
		// also shows the selected icon.
		server.stop();
		AdContentActivity_ stored = Launcher.show(AdContentActivity_.class, intent).get();
		assertEquals("冬季蓄电池养护三要点", text(stored, R.id.top_view_titleTv));
		assertEquals(R.drawable.state_comment_selected, icon(stored));
	}

	@Test
	public void adWebPageLoadsItsUrl() {
		MainActivity_ main = mainWithNews();
		// The first ad leads to a web page, whose URL travels in Contents.CODE and must be loaded
		// unchanged.
		Intent intent = tap(main, adImage(main, 0));
		WebActivity_ web = Launcher.show(WebActivity_.class, intent).get();
		WebView view = (WebView) web.findViewById(R.id.web);
		assertEquals(intent.getStringExtra(Contents.CODE), shadowOf(view).getLastLoadedUrl());
	}

	/** What the content web view got as HTML of its own (not as a data: URL, which a '#' would cut). */
	private static String html(Activity a) {
		// Only HTML passed through loadDataWithBaseURL shows up here.
		return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	private static int icon(Activity a) {
		// Robolectric's drawable shadow records which resource the collect icon was created from.
		return shadowOf(((ImageView) a.findViewById(R.id.news_state_comment_Iv)).getDrawable()).getCreatedFromResId();
	}
}
