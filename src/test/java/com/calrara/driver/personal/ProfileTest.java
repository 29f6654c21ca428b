/*
 * Opens the profile of seed user 3 through openProfile and checks both its info rows and the
 * my-activities screen one of its rows opens. The profile's adapter holds maps whose "t_v1" entry
 * is the value shown, read here in row order. The my-activities screen fills two lists from the
 * server; the test waits until both adapters are set, then checks counts, the end-time order of
 * the activities list and the detail intent started by a row click in each list.
 */
package com.calrara.driver.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.activity.personal.PersonalInfoActivity_;
import com.calrara.driver.activity.personal.PersonalMyActivity_;
import com.calrara.driver.entity.SignupsEntity;
import com.calrara.driver.util.Contents;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile from the avatar, and my activities and sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

	/** The avatar opens the profile: name and five rows. */
	@Test
	public void profileShowsUser() {
		PersonalInfoActivity_ info = openProfile(SettingsTest.MOBILE);
		assertEquals("王野", text(info, R.id.info_account_textview));
		ListAdapter rows = ((ListView) info.findViewById(R.id.info_listview1)).getAdapter();
		assertEquals(5, rows.getCount());
		String[] values = { "王野", SettingsTest.MOBILE, "男", "河北 张家口市", "草原天路常客" };
		for (int i = 0; i < 5; i++) {
			// Row order is name, mobile, gender, province and city, then signature, each read from
			// the row map's "t_v1" entry.
			assertEquals(values[i], ((Map<?, ?>) rows.getItem(i)).get("t_v1"));
		}
	}

	/** The profile's row opens my activities: sign-ups in one tab, joined and created activities in the other. */
	@Test
	public void myActivitiesListsSignupsAndActivities() {
		PersonalInfoActivity_ info = openProfile(SettingsTest.MOBILE);
		info.findViewById(R.id.info).performClick();
		PersonalMyActivity_ my = next(info, PersonalMyActivity_.class);
		final ListView signups = (ListView) my.findViewById(R.id.info_listview2);
		final ListView activities = (ListView) my.findViewById(R.id.info_listview3);
		// Each adapter is set only when its reply arrives, so both are awaited before any count is
		// read.
		assertTrue(Launcher.idleUntil(() -> signups.getAdapter() != null && activities.getAdapter() != null, 10000));

		// user 3 signed up for 201 and leads six activities
		assertEquals(1, signups.getAdapter().getCount());
		assertEquals("周末亲子采摘", ((SignupsEntity) signups.getAdapter().getItem(0)).getTitle());
		ListAdapter all = activities.getAdapter();
		// Seven rows: the one sign-up, 201, plus the six activities the user leads, which is why
		// the sign-up's title also shows as the last row.
		assertEquals(7, all.getCount());
		// newest end time first
		assertEquals("动物园研学", ((SignupsEntity) all.getItem(0)).getTitle());
		assertEquals("周末亲子采摘", ((SignupsEntity) all.getItem(6)).getTitle());

		// Clicking with the adapter's own row view fires the item listener as a tap would; row 0,
		// the newest, carries code 211.
		activities.performItemClick(all.getView(0, null, activities), 0, 0);
		Intent detail = shadowOf(my).getNextStartedActivity();
		assertEquals(SingleActivityContentActivity_.class.getName(), target(detail));
		assertEquals("211", detail.getStringExtra(Contents.CODE));
		signups.performItemClick(signups.getAdapter().getView(0, null, signups), 0, 0);
		assertEquals("201", shadowOf(my).getNextStartedActivity().getStringExtra(Contents.CODE));
	}
}
