/*
 * Exercises the favourites tab of MainActivity_, a grid of the items collected on the news and
 * activity detail screens. Each test collects through those screens' collect button, then switches
 * to the tab and reads cells through the grid's adapter. Collecting clears Contents.collectInSync
 * so the tab reloads. A cell reopens its detail screen for a result with request code 11 from the
 * stored copy, and an item un-collected there drops out when the result comes back. The edit
 * button toggles a marking mode, and pressing it again deletes the marked items from the grid and
 * the favourites file.
 */
package com.calrara.driver.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.AdContentActivity_;
import com.calrara.driver.activity.NewsContentActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The favourites tab: items collected on the detail screens, opening them, deleting, refreshing. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTest {

	@Before
	public void showMain() {
		// mainWithNews gives a main screen whose news tab has loaded, so its images can be tapped.
		main = mainWithNews();
	}

	@Test
	public void collectedItemsListedOpenedFromStoredCopyAndRefreshed() {
		main.findViewById(R.id.bottom_view_collectll).performClick();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		// Nothing is collected yet, so the grid starts empty.
		assertEquals(0, grid.getAdapter().getCount());

		// collect an article and, through the third ad, an activity
		main.findViewById(R.id.bottom_view_newll).performClick();
		collect(NewsContentActivity_.class, tap(main, main.findViewById(R.id.news_notes_iv1)), "春季洗车别忽视底盘");
		// The third ad leads to activity 201 by id.
		collect(SingleActivityContentActivity_.class, tap(main, adImage(main, 2)), "周末亲子采摘");
		assertFalse(Contents.collectInSync);

		// back on the tab the grid shows both, newest first
		main.findViewById(R.id.bottom_view_collectll).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		// Newest first: the activity, collected last, is cell 0.
		assertEquals("周末亲子采摘", title(grid, 0));
		assertEquals("春季洗车别忽视底盘", title(grid, 1));

		// opened from the grid, each is shown from its stored copy, with no server
		server.stop();
		cell(grid, 0).performClick();
		ShadowActivity.IntentForResult activity = shadowOf(main).getNextStartedActivityForResult();
		// The screen's result is matched on request code 11 when it returns.
		assertEquals(11, activity.requestCode);
		assertEquals("201", activity.intent.getStringExtra(Contents.CODE));
		Activity single = Launcher.show(SingleActivityContentActivity_.class, activity.intent).get();
		assertEquals("周末亲子采摘", text(single, R.id.top_view_titleTv));

		cell(grid, 1).performClick();
		ShadowActivity.IntentForResult news = shadowOf(main).getNextStartedActivityForResult();
		// The article reopens in AdContentActivity_, not the NewsContentActivity_ it was collected
		// on.
		assertEquals(AdContentActivity_.class.getName(), target(news.intent));
		ActivityController<AdContentActivity_> c = Launcher.show(AdContentActivity_.class, news.intent);
		assertEquals("春季洗车别忽视底盘", text(c.get(), R.id.top_view_titleTv));
		// un-collected there, it leaves the grid when the screen returns (request code 11)
		c.get().findViewById(R.id.news_state_commentLl).performClick();
		c.pause().stop().destroy();
		// The result is delivered by hand after the detail screen is gone, and the grid then
		// rereads the favourites, going from 2 to 1.
		shadowOf(main).receiveResult(news.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("周末亲子采摘", title(grid, 0));
	}

	@Test
	public void editMarksAndDeletesTheMarkedItems() {
		collect(NewsContentActivity_.class, tap(main, main.findViewById(R.id.news_notes_iv1)), "春季洗车别忽视底盘");
		collect(NewsContentActivity_.class, tap(main, main.findViewById(R.id.news_notes_iv2)), "雨季过后如何检查刹车");
		main.findViewById(R.id.bottom_view_collectll).performClick();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		TextView editor = (TextView) main.findViewById(R.id.top_editor);
		assertEquals(2, grid.getAdapter().getCount());

		// The first press enters marking mode: the button text changes and each cell shows an
		// unselected mark.
		editor.performClick();
		assertEquals("完成", editor.getText().toString());
		View item = grid.getAdapter().getView(0, null, grid);
		ImageView mark = (ImageView) item.findViewById(R.id.grid_selectIv);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(R.drawable.ic_point_unselect, shadowOf(mark.getDrawable()).getCreatedFromResId());
		// In marking mode, tapping a cell's image toggles its mark.
		item.findViewById(R.id.grid_imageIv).performClick();
		assertEquals(R.drawable.ic_point_select, shadowOf(mark.getDrawable()).getCreatedFromResId());

		// The second press deletes the marked cell 0, article 102, collected last, leaving 101 in
		// both the grid and the file.
		editor.performClick();
		assertEquals("删除", editor.getText().toString());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("春季洗车别忽视底盘", title(grid, 0));
		assertFalse(Utils.isExitCollect("102", "i"));
		assertTrue(Utils.isExitCollect("101", "i"));
	}

	/** Opens the detail screen, taps its collect button and leaves it. */
	private <T extends Activity> void collect(Class<T> type, Intent intent, final String title) {
		// Waits for the title because a by-id screen fetches its content, and tears the screen
		// down before returning so the next step starts clean.
		ActivityController<T> c = Launcher.show(type, intent);
		assertTrue(Launcher.idleUntil(() -> title.equals(text(c.get(), R.id.top_view_titleTv)), 10000));
		c.get().findViewById(R.id.news_state_commentLl).performClick();
		c.pause().stop().destroy();
	}

	private static View cell(GridView grid, int position) {
		// Builds a fresh cell with no convert view and returns its image, the view the tests
		// click.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_imageIv);
	}

	private static String title(GridView grid, int position) {
		// Reads the title from a freshly built cell rather than from the laid-out grid.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_titteTv)).getText()
				.toString();
	}
}
