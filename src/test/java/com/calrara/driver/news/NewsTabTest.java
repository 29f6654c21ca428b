/*
 * Checks the news tab that mainWithNews opens against the test server. The first test reads
 * section titles and item texts, then taps an item, a section header and each of the carousel's
 * three ads, and checks each returned intent for its target class and the extras that carry an id
 * or address. It also lets the main looper run to see the carousel advance by itself. The second
 * test finishes that main screen and stops the server, so the restarted screen can fill the tab
 * only from the reply cached on the first run, and a pull on the scroll view must then end in the
 * network-failure toast.
 */
package com.calrara.driver.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.AdContentActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.NewsActivity_;
import com.calrara.driver.activity.NewsContentActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.activity.WebActivity_;
import com.calrara.driver.adtitle.AutoScrollViewPager;
import com.calrara.driver.entity.HomeListEntity;
import com.calrara.driver.util.Contents;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The news tab: sections, items, ads, cache, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest extends AppTest {

	@Test
	public void tabShowsSectionsAndAdsAndOpensTheirScreens() {
		MainActivity_ main = mainWithNews();
		assertEquals("爱车日常养护要点", text(main, R.id.news_notes_subtitle_tv));
		assertEquals("保养技巧", text(main, R.id.news_tips_title_tv));
		assertEquals("自驾线路", text(main, R.id.news_line_title_tv));
		assertEquals("装备设施", text(main, R.id.news_equip_title_tv));
		assertEquals("春季洗车别忽视底盘", text(main, R.id.news_notes_tv1));
		assertEquals("露营装备清单", text(main, R.id.news_equip_tv4));

		Intent item = tap(main, main.findViewById(R.id.news_tips_iv2));
		assertEquals(NewsContentActivity_.class.getName(), target(item));
		// The item's whole entity travels in the "title" extra, so the detail screen has the title
		// without a new request.
		assertEquals("保养手册里容易忽略的项目", ((HomeListEntity) item.getSerializableExtra("title")).getTitle());

		Intent section = tap(main, main.findViewById(R.id.news_line_rl));
		assertEquals(NewsActivity_.class.getName(), target(section));
		// Sections are passed by number as an int in CODE, here 2 for the header tapped, with the
		// heading text in TITLE.
		assertEquals(2, section.getIntExtra(Contents.CODE, -1));
		assertEquals("自驾线路", section.getStringExtra(Contents.TITLE));

		// the three ads: a web page, a news detail (bizType 1), a single activity (bizType 2)
		AutoScrollViewPager pager = (AutoScrollViewPager) main.findViewById(R.id.av_activitys);
		Intent web = tap(main, adImage(main, 0));
		assertEquals(WebActivity_.class.getName(), target(web));
		// The ad's link points at the local test server, whose port is not fixed, so only the host
		// and the page path are matched.
		assertTrue(web.getStringExtra(Contents.CODE).matches("http://127.0.0.1:\\d+/.*pages/guide.html"));
		Intent news = tap(main, adImage(main, 1));
		assertEquals(AdContentActivity_.class.getName(), target(news));
		assertEquals("104", news.getStringExtra(Contents.CODE));
		Intent activity = tap(main, adImage(main, 2));
		assertEquals(SingleActivityContentActivity_.class.getName(), target(activity));
		assertEquals("201", activity.getStringExtra(Contents.CODE));

		// the carousel moves on by itself every 3 seconds
		assertEquals(0, pager.getCurrentItem());
		// Four seconds of main-looper time covers the tick at 3 seconds but not the next at 6, so
		// the pager must be exactly on item 1.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void cachedReplyShownAtNextStartAndFailedRefreshToasts() {
		mainWithNews().finish();
		// With the server stopped every request fails, so anything the restarted screen shows must
		// come from the cache.
		server.stop();
		// next start: the cached reply fills the tab with no request
		MainActivity_ again = show(MainActivity_.class);
		assertEquals("养护指南", text(again, R.id.news_notes_title_tv));
		assertEquals("京郊环线一日游", text(again, R.id.news_line_tv1));

		// The pull starts a real request, which fails against the stopped server and ends in the
		// failure toast.
		pull(again.findViewById(R.id.news_scrv));
		assertTrue(Launcher.idleUntil(() -> "网络链接失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}
}
