package com.calrara.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.ActivityContentActivity_;
import com.calrara.driver.activity.ActivitySeekActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.personal.UserCode;
import com.calrara.driver.entity.HomeListEntity;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.MyScrollView;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Job 1: the activities tab (third tab of the main screen), its cache and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTabTest {
	private BackendServer server;

	@Before
	public void setUp() throws IOException {
		server = Fixture.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity_ openTab() {
		MainActivity_ main = Launcher.show(MainActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)).get();
		main.findViewById(R.id.bottom_view_activityll).performClick();
		return main;
	}

	private static String text(MainActivity_ main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void tabShowsNearbyAndSectionsAndOpensListsAndDetails() {
		final MainActivity_ main = openTab();
		assertTrue(Launcher.idleUntil(() -> "亲子出游".equals(text(main, R.id.activity_personal_family_tv)), 10000));
		assertEquals(main.getString(R.string.activity), text(main, R.id.top_view_titleTv));
		assertEquals("周边活动", text(main, R.id.activity_personal_rim_tv));
		assertEquals("看看身边的活动", text(main, R.id.activity_personal_rim_subtv));
		// nearest to the fix first
		assertEquals("献血志愿日", text(main, R.id.activity_personal_rim_tv1));
		assertEquals("带上孩子去看世界", text(main, R.id.activity_personal_family_subtv));
		assertEquals("周末亲子采摘", text(main, R.id.activity_personal_family_tv1));
		assertEquals("昌平苹果园", text(main, R.id.activity_personal_family_subtv1));
		assertEquals("2027-01-01", text(main, R.id.activity_personal_family_timetv1));
		assertEquals("其他活动", text(main, R.id.activity_personal_else_tv));
		assertEquals("献血志愿日", text(main, R.id.activity_personal_else_tv4));
		assertTrue(Utils.getPreferencesString(main, UserCode.ACTIVITYHOME).contains("亲子出游"));

		main.findViewById(R.id.activity_personal_rim_rl).performClick();
		Intent nearby = Fixture.next(main);
		assertEquals(ActivitySeekActivity_.class.getName(), Fixture.target(nearby));
		assertEquals("", nearby.getStringExtra("code"));
		assertEquals("周边活动", nearby.getStringExtra("title"));
		main.findViewById(R.id.activity_personal_friend_rl).performClick();
		assertEquals(Contents.ACTIVITY3, Fixture.next(main).getStringExtra("code"));

		main.findViewById(R.id.activity_personal_interest_iv2).performClick();
		Intent detail = Fixture.next(main);
		assertEquals(ActivityContentActivity_.class.getName(), Fixture.target(detail));
		assertEquals("越野车友试驾", ((HomeListEntity) detail.getSerializableExtra(Contents.DESCRIPTION)).getTitle());
	}

	@Test
	public void cachedPageShowsWithoutRequestAndFailedRefreshToasts() throws IOException {
		final MainActivity_ first = openTab();
		assertTrue(Launcher.idleUntil(() -> "亲子出游".equals(text(first, R.id.activity_personal_family_tv)), 10000));

		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Launcher.pointAt(closedPort);
		MainActivity_ main = openTab();
		// filled from the cached reply at once, with no server
		assertEquals("结伴交友", text(main, R.id.activity_personal_friend_tv));
		assertEquals("献血志愿日", text(main, R.id.activity_personal_rim_tv1));

		MyScrollView scroll = (MyScrollView) main.findViewById(R.id.activity_personal_scrv);
		long t = SystemClock.uptimeMillis();
		scroll.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		scroll.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 2000, 0));
		assertTrue(Launcher.idleUntil(() -> "网络链接失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("结伴交友", text(main, R.id.activity_personal_friend_tv));
	}
}
