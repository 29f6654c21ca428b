/*
 * Tests ActivitySeekActivity_, the paged list screen behind both the nearby list and a section's
 * list. The screen reads its title and code from the extras "title" and "code": an empty or absent
 * code gives the nearby list, and a section code such as Contents.ACTIVITY1 gives that section.
 * Pages of 10 are requested into an XListView and later pages are appended to the same adapter.
 * Paging runs through onLoadMore and onRefresh, called directly or through the list footer, and a
 * page shorter than 10 ends it. With no location in Contents.LOCATION the nearby list waits on the
 * screen's mLocationClient, which must be stopped on destroy.
 */
package com.calrara.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.ActivitySeekActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.entity.ActivityEntity;
import com.calrara.driver.util.Contents;
import com.calrara.driver.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The nearby list and a section's list (ActivitySeekActivity_), pages of 10. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySeekTest extends AppTest {

	/**
	 * Builds the intent with the two extras the screen reads and returns the shown screen.
	 */
	private ActivitySeekActivity_ open(String title, String code) {
		Intent intent = new Intent(app, ActivitySeekActivity_.class);
		intent.putExtra("title", title);
		intent.putExtra("code", code);
		return Launcher.show(ActivitySeekActivity_.class, intent).get();
	}

	/**
	 * Reads from the adapter rows() returns, where index 0 is the first activity, unlike list
	 * positions, which count the header.
	 */
	private static String title(XListView list, int row) {
		return ((ActivityEntity) rows(list).getItem(row)).getTitle();
	}

	@Test
	public void nearbyListsByDistanceLoadsNextPageAndOpensRow() {
		ActivitySeekActivity_ seek = open("周边活动", "");
		final XListView list = (XListView) seek.findViewById(R.id.news_main_Lv);
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 10, 10000));
		assertEquals("周边活动", text(seek, R.id.top_view_titleTv));
		// Nearby rows are ordered by distance, so row 0 is the closest activity.
		assertEquals("献血志愿日", title(list, 0));

		// pull up (a tap on the footer): the second page of 10 is added to the same list
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 20, 10000));
		// the list view itself is told of them at once (header + 20 rows + footer)
		assertEquals(22, list.getCount());

		// row 1 is the first activity (row 0 is the list's header)
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(seek).getNextStartedActivity();
		assertEquals(SingleActivityContentActivity_.class.getName(), target(detail));
		assertEquals("225", detail.getStringExtra(Contents.CODE));
	}

	@Test
	public void nearbyWithoutCachedFixUsesTheLocationClientAndStopsIt() {
		// Clearing the location forces the screen to get a position from mLocationClient before it
		// can ask for the nearby list.
		Contents.LOCATION = null;
		// This intent has no "code" extra at all, so the nearby path must also cope with a null
		// code.
		ActivityController<ActivitySeekActivity_> controller = Launcher.show(ActivitySeekActivity_.class,
				new Intent(app, ActivitySeekActivity_.class).putExtra("title", "周边活动"));
		final XListView list = (XListView) controller.get().findViewById(R.id.news_main_Lv);
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 10, 10000));
		// Runs the screen through pause, stop and destroy so the assertion can check that the
		// client was stopped on the way down.
		controller.pause().stop().destroy();
		assertFalse(controller.get().mLocationClient.isStarted());
	}

	@Test
	public void sectionPagesEndAfterShortPageAndRefreshStartsAgain() {
		ActivitySeekActivity_ seek = open("亲子出游", Contents.ACTIVITY1);
		final XListView list = (XListView) seek.findViewById(R.id.news_main_Lv);
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 10, 10000));
		assertEquals("周末亲子采摘", title(list, 0));

		final String nomore = seek.getString(R.string.xlistview_footer_hint_nomore);
		// A second page of 3 rows arrives, giving 10 + 3 = 13; being shorter than 10, it ends
		// paging and toasts the hint.
		seek.onLoadMore();
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 13, 10000));
		assertTrue(Launcher.idleUntil(() -> nomore.equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals("冬季冰雪乐园", title(list, 12));

		// past the end only the hint is shown, nothing more is asked for
		ShadowToast.reset();
		// Past the end, the hint shows at once; the 1500 wait gives any request time to land, so a
		// count still at 13 means none went out.
		seek.onLoadMore();
		assertEquals(nomore, ShadowToast.getTextOfLatestToast());
		Launcher.idleUntil(() -> false, 1500);
		assertEquals(13, rowCount(list));

		// Refresh starts again from the first page and replaces the rows, back to 10.
		seek.onRefresh();
		assertTrue(Launcher.idleUntil(() -> rowCount(list) == 10, 10000));
	}
}
