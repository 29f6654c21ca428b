package com.calrara.driver.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.AdContentActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.NewsContentActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.model.Customer;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

/** The favourites tab: items collected on the detail screens, opening them, deleting, refreshing. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	BackendServer server;
	MainActivity_ main;

	@Before
	public void start() throws Exception {
		server = BackendServer.start(0);
		Launcher.pointAt(server.port());
		Launcher.grantPermissions();
		Contents.LOCATION = new BDLocation("北京市", 39.9, 116.4);
		Contents.islogin = false;
		Contents.mistake = true;
		UserInfo.isLogon = false;
		UserInfo.instance = null;
		UserInfo.customer = new Customer();
		new File(Utils.rootTempPath + "fileHistory").delete();
		main = Launcher.show(MainActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)).get();
		final TextView notes = (TextView) main.findViewById(R.id.news_notes_title_tv);
		Launcher.idleUntil(() -> "养护指南".equals(notes.getText().toString()), 10000);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void collectedItemsListedOpenedFromStoredCopyAndRefreshed() {
		main.findViewById(R.id.bottom_view_collectll).performClick();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		assertEquals(0, grid.getAdapter().getCount());

		// collect an article and, through the third ad, an activity
		main.findViewById(R.id.bottom_view_newll).performClick();
		collect(NewsContentActivity_.class, tap(main.findViewById(R.id.news_notes_iv1)), "春季洗车别忽视底盘");
		ViewPager ads = (ViewPager) main.findViewById(R.id.av_activitys);
		View ad = ((View) ads.getAdapter().instantiateItem(ads, 2)).findViewById(R.id.gallery_image);
		collect(SingleActivityContentActivity_.class, tap(ad), "周末亲子采摘");
		assertFalse(Contents.mistake);

		// back on the tab the grid shows both, newest first
		main.findViewById(R.id.bottom_view_collectll).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("周末亲子采摘", title(grid, 0));
		assertEquals("春季洗车别忽视底盘", title(grid, 1));

		// opened from the grid, each is shown from its stored copy, with no server
		server.stop();
		cell(grid, 0).performClick();
		ShadowActivity.IntentForResult activity = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(11, activity.requestCode);
		assertEquals("201", activity.intent.getStringExtra(Contents.CODE));
		Activity single = Launcher.show(SingleActivityContentActivity_.class, activity.intent).get();
		assertEquals("周末亲子采摘", ((TextView) single.findViewById(R.id.top_view_titleTv)).getText().toString());

		cell(grid, 1).performClick();
		ShadowActivity.IntentForResult news = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AdContentActivity_.class.getName(), news.intent.getComponent().getClassName());
		ActivityController<AdContentActivity_> c = Launcher.show(AdContentActivity_.class, news.intent);
		assertEquals("春季洗车别忽视底盘", ((TextView) c.get().findViewById(R.id.top_view_titleTv)).getText().toString());
		// un-collected there, it leaves the grid when the screen returns (request code 11)
		c.get().findViewById(R.id.news_state_commentLl).performClick();
		c.pause().stop().destroy();
		shadowOf(main).receiveResult(news.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("周末亲子采摘", title(grid, 0));
	}

	@Test
	public void editMarksAndDeletesTheMarkedItems() {
		collect(NewsContentActivity_.class, tap(main.findViewById(R.id.news_notes_iv1)), "春季洗车别忽视底盘");
		collect(NewsContentActivity_.class, tap(main.findViewById(R.id.news_notes_iv2)), "雨季过后如何检查刹车");
		main.findViewById(R.id.bottom_view_collectll).performClick();
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		TextView editor = (TextView) main.findViewById(R.id.top_editor);
		assertEquals(2, grid.getAdapter().getCount());

		editor.performClick();
		assertEquals("完成", editor.getText().toString());
		View item = grid.getAdapter().getView(0, null, grid);
		ImageView mark = (ImageView) item.findViewById(R.id.grid_selectIv);
		assertEquals(View.VISIBLE, mark.getVisibility());
		assertEquals(R.drawable.ic_point_unselect, shadowOf(mark.getDrawable()).getCreatedFromResId());
		item.findViewById(R.id.grid_imageIv).performClick();
		assertEquals(R.drawable.ic_point_select, shadowOf(mark.getDrawable()).getCreatedFromResId());

		editor.performClick();
		assertEquals("删除", editor.getText().toString());
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("春季洗车别忽视底盘", title(grid, 0));
		assertFalse(Utils.isExitCollect("102", "i"));
		assertTrue(Utils.isExitCollect("101", "i"));
	}

	/** Opens the detail screen, taps its collect button and leaves it. */
	private <T extends Activity> void collect(Class<T> type, Intent intent, final String title) {
		ActivityController<T> c = Launcher.show(type, intent);
		final TextView titleTv = (TextView) c.get().findViewById(R.id.top_view_titleTv);
		assertTrue(Launcher.idleUntil(() -> title.equals(titleTv.getText().toString()), 10000));
		c.get().findViewById(R.id.news_state_commentLl).performClick();
		c.pause().stop().destroy();
	}

	private Intent tap(View v) {
		v.performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_imageIv);
	}

	private static String title(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.grid_titteTv)).getText()
				.toString();
	}
}
