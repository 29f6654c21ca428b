/*
 * Drives the news search screen against the test server, from the main screen's search button to
 * closing. The tap's intent carries the news-search code, and the test then types queries into the
 * box and presses the one button, whose label turns from cancel to search as the box fills. Each
 * search is checked for its row count and for the hint shown once the last page is in. A second
 * query must page again from the start, a query with no match must show the empty page and hide
 * the list, and an empty box makes the button close the screen.
 */
package com.calrara.driver.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.AdContentActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.SeekActivity_;
import com.calrara.driver.util.Contents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching news by title from the news tab's search button. */
@RunWith(RobolectricTestRunner.class)
public class NewsSeekTest extends AppTest {

	@Test
	public void searchByTitlePagesShowsNoResultAndCancelCloses() {
		MainActivity_ main = mainWithNews();
		Intent intent = tap(main, main.findViewById(R.id.top_view_seekRl));
		assertEquals(Contents.SEEKNEWS, intent.getStringExtra(Contents.CODE));
		// The search activity is built from the intent the tap returned, so it gets the same
		// extras the main screen set.
		SeekActivity_ seek = Launcher.show(SeekActivity_.class, intent).get();
		EditText box = (EditText) seek.findViewById(R.id.seek_Et);
		View button = seek.findViewById(R.id.seek_Tt);
		final ListView lv = (ListView) seek.findViewById(R.id.seek_main_Lv);
		assertEquals("取消", text(seek, R.id.seek_Tt));

		// 2 titles hold "养护": a short page is the last one
		box.setText("养护");
		assertEquals("搜索", text(seek, R.id.seek_Tt));
		button.performClick();
		// Two rows is fewer than a full page of 10, so the first page is already the last and the
		// hint appears without another pull.
		assertTrue(Launcher.idleUntil(() -> rowCount(lv) == 2, 10000));
		assertTrue(Launcher.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Clearing the toast record lets the next wait see a fresh hint, not the one this search
		// left behind.
		ShadowToast.reset();

		// a new search pages from the start: 11 titles hold "的", a page of 10, then the last one
		box.setText("的");
		button.performClick();
		assertTrue(Launcher.idleUntil(() -> rowCount(lv) == 10, 10000));
		ListAdapter a = lv.getAdapter();
		// The adapter's last view is the load-more footer; clicking it asks for page 2 of the
		// current query.
		a.getView(a.getCount() - 1, null, lv).performClick();
		assertTrue(Launcher.idleUntil(() -> rowCount(lv) == 11, 10000));
		assertTrue(Launcher.idleUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// the list view is told of the added row (header + 11 rows + footer)
		assertEquals(13, lv.getCount());
		// Position 1 is the first result row, because position 0 of the list view is the header.
		lv.performItemClick(null, 1, 0);
		Intent next = shadowOf(seek).getNextStartedActivity();
		assertEquals(AdContentActivity_.class.getName(), target(next));
		assertEquals("105", next.getStringExtra(Contents.CODE));

		box.setText("没有这个标题");
		button.performClick();
		final View none = seek.findViewById(R.id.noitem_page);
		// The empty page only shows after the server's reply comes back, so it is awaited.
		assertTrue(Launcher.idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, lv.getVisibility());

		box.setText("");
		assertEquals("取消", text(seek, R.id.seek_Tt));
		// With an empty box the button acts as cancel, so the click finishes the screen at once
		// and sends no request.
		button.performClick();
		assertTrue(seek.isFinishing());
	}
}
