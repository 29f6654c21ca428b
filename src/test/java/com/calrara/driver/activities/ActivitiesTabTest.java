/*
 * Drives the main screen's activities tab under Robolectric and checks what the tab shows and
 * where its tiles lead. The first test waits for the family section title, then checks the nearby,
 * family and other sections, the reply kept in preferences under UserCode.ACTIVITYHOME, and the
 * intents its tiles produce. The second test loads the tab once so that reply is stored. It then
 * points Launcher at a closed port and checks that the tab still fills from the stored reply, and
 * that a failed pull-to-refresh toasts an error while the rows stay.
 */
package com.calrara.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.ActivityContentActivity_;
import com.calrara.driver.activity.ActivitySeekActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.personal.UserCode;
import com.calrara.driver.entity.HomeListEntity;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The activities tab (third tab of the main screen), its cache and pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTabTest extends AppTest {

	/**
	 * Shows MainActivity_ and clicks the bottom bar's activities entry. The tab's content arrives
	 * asynchronously, so callers wait with Launcher.idleUntil before reading its views.
	 */
	private MainActivity_ openTab() {
		MainActivity_ main = show(MainActivity_.class);
		main.findViewById(R.id.bottom_view_activityll).performClick();
		return main;
	}

	@Test
	public void tabShowsNearbyAndSectionsAndOpensListsAndDetails() {
		final MainActivity_ main = openTab();
		// Waiting on the family title means the reply has been bound, so the plain assertions
		// below read filled views.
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
		// The raw reply is kept in preferences, and the second test depends on that copy.
		assertTrue(Utils.getPreferencesString(main, UserCode.ACTIVITYHOME).contains("亲子出游"));

		Intent nearby = tap(main, main.findViewById(R.id.activity_personal_rim_rl));
		assertEquals(ActivitySeekActivity_.class.getName(), target(nearby));
		// The nearby tile passes an empty code, which the list screen takes as the nearby list
		// rather than a section.
		assertEquals("", nearby.getStringExtra("code"));
		assertEquals("周边活动", nearby.getStringExtra("title"));
		// Each section tile opens the same list screen with its own code; the friends tile carries
		// Contents.ACTIVITY3.
		assertEquals(Contents.ACTIVITY3, tap(main, main.findViewById(R.id.activity_personal_friend_rl)).getStringExtra("code"));

		// An item image hands the whole HomeListEntity to the detail screen as a serializable
		// extra under Contents.DESCRIPTION, not just an id.
		Intent detail = tap(main, main.findViewById(R.id.activity_personal_interest_iv2));
		assertEquals(ActivityContentActivity_.class.getName(), target(detail));
		assertEquals("越野车友试驾", ((HomeListEntity) detail.getSerializableExtra(Contents.DESCRIPTION)).getTitle());
	}

	@Test
	public void cachedPageShowsWithoutRequestAndFailedRefreshToasts() throws IOException {
		final MainActivity_ first = openTab();
		assertTrue(Launcher.idleUntil(() -> "亲子出游".equals(text(first, R.id.activity_personal_family_tv)), 10000));

		// From here every request fails, so only the stored reply can fill the tab.
		Launcher.pointAt(closedPort());
		// A second MainActivity_ starts fresh and reads the preferences copy saved by the first.
		MainActivity_ main = openTab();
		// filled from the cached reply at once, with no server
		assertEquals("结伴交友", text(main, R.id.activity_personal_friend_tv));
		assertEquals("献血志愿日", text(main, R.id.activity_personal_rim_tv1));

		pull(main.findViewById(R.id.activity_personal_scrv));
		// The failure arrives asynchronously, hence the wait for the toast; the next assertion
		// shows the failed refresh does not clear the rows.
		assertTrue(Launcher.idleUntil(() -> "网络链接失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals("结伴交友", text(main, R.id.activity_personal_friend_tv));
	}
}
