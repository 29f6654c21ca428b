package com.calrara.driver.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.AdContentActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.NewsActivity_;
import com.calrara.driver.util.Contents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A news section's list: pages of 10, the end of the pages, refresh, opening a row. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends AppTest {

	@Test
	public void sectionListPagesToTheEndRefreshesAndOpensARow() throws Exception {
		MainActivity_ main = mainWithNews();
		Intent intent = tap(main, main.findViewById(R.id.news_notes_rl));
		NewsActivity_ list = Launcher.show(NewsActivity_.class, intent).get();
		assertEquals("养护指南", text(list, R.id.top_view_titleTv));
		final ListView lv = (ListView) list.findViewById(R.id.news_main_Lv);
		assertTrue(Launcher.idleUntil(() -> rowCount(lv) == 10, 10000));

		// a page that fails is asked for again on the next pull
		Launcher.pointAt(closedPort());
		list.onLoadMore();
		assertTrue(Launcher.idleUntil(() -> "网络链接失败".equals(ShadowToast.getTextOfLatestToast()), 20000));
		Launcher.pointAt(server.port());
		// "查看更多" at the foot loads page 2: the section's last 3, then the no-more hint
		ListAdapter a = lv.getAdapter();
		a.getView(a.getCount() - 1, null, lv).performClick();
		assertTrue(Launcher.idleUntil(() -> rowCount(lv) == 13, 10000));
		assertTrue(Launcher.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// past the end, pulling up only repeats the hint
		int toasts = ShadowToast.shownToastCount();
		list.onLoadMore();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(13, rowCount(lv));

		// pull to refresh starts again from page 1
		list.onRefresh();
		assertTrue(Launcher.idleUntil(() -> rowCount(lv) == 10, 10000));

		lv.performItemClick(null, 2, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(AdContentActivity_.class.getName(), target(next));
		assertEquals("102", next.getStringExtra(Contents.CODE));
	}
}
