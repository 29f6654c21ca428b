/*
 * Checks OtherInfoActivity_, which loads another user's details by customer id and lists them as
 * rows of maps, each value under "t_v1". The mobile row shows the number only when the logged-in
 * user is tied to that user through an activity, and a placeholder text otherwise. The info view
 * opens that user's activities in PersonalMyActivity_ with the same id.
 */
package com.calrara.driver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.OtherInfoActivity_;
import com.calrara.driver.activity.personal.PersonalMyActivity_;
import com.calrara.driver.util.Contents;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Another user's page (OtherInfoActivity_): details, the mobile only when related, their activities. */
@RunWith(RobolectricTestRunner.class)
public class OtherInfoTest extends AppTest {

	@Before
	public void logInUser1() {
		// user 1 leads activity 201, for which user 3 signed up; user 4 has no such tie
		logIn("13800000001");
	}

	private OtherInfoActivity_ open(String customerId) {
		Intent intent = new Intent(app, OtherInfoActivity_.class);
		intent.putExtra(Contents.CODE, customerId);
		return Launcher.show(OtherInfoActivity_.class, intent).get();
	}

	private static String value(ListView list, int row) {
		// String.valueOf turns a missing key into "null" instead of throwing, so a wrong row fails
		// on the comparison.
		return String.valueOf(((Map<?, ?>) list.getAdapter().getItem(row)).get("t_v1"));
	}

	@Test
	public void showsDetailsHidesMobileAndOpensTheirActivities() {
		final OtherInfoActivity_ other = open("4");
		final ListView list = (ListView) other.findViewById(R.id.info_listview1);
		// The adapter is set only once the reply is bound, so its presence is the signal to read.
		assertTrue(Launcher.idleUntil(() -> list.getAdapter() != null, 10000));
		assertEquals("赵安", text(other, R.id.info_account_textview));
		assertEquals("赵安", value(list, 0));
		// User 4 has no tie to user 1, so the mobile row shows the placeholder.
		assertEquals("保密", value(list, 1));
		assertEquals("女", value(list, 2));
		assertEquals("平安即是幸福", value(list, 4));

		Intent mine = tap(other, other.findViewById(R.id.info));
		assertEquals(PersonalMyActivity_.class.getName(), target(mine));
		assertEquals("4", mine.getStringExtra(Contents.CODE));
	}

	@Test
	public void relatedUserShowsMobile() {
		OtherInfoActivity_ other = open("3");
		final ListView list = (ListView) other.findViewById(R.id.info_listview1);
		assertTrue(Launcher.idleUntil(() -> list.getAdapter() != null, 10000));
		// User 3 signed up for 201, which user 1 leads, so the real number is shown.
		assertEquals("15000000003", value(list, 1));
	}
}
