package com.calrara.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrara.driver.activity.MainActivity_;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start reaches the main screen, with the server replacement and without one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void startShowsTheServersNewsOnTheMainScreen() {
		Intent next = Launcher.startLoading(20000);
		MainActivity_ main = Launcher.show(MainActivity_.class, next).get();
		TextView firstItem = (TextView) main.findViewById(R.id.news_notes_tv1);
		Launcher.idleUntil(() -> firstItem.getText().length() > 0, 10000);
		assertEquals("养护指南", text(main, R.id.news_notes_title_tv));
		assertEquals("装备设施", text(main, R.id.news_equip_title_tv));
		assertEquals("春季洗车别忽视底盘", firstItem.getText().toString());
	}

	@Test
	public void startReachesMainScreenWithoutServer() throws IOException {
		Launcher.pointAt(closedPort());
		Intent next = Launcher.startLoading(20000);
		assertNotNull("LoadingActivity_ never moved on", next);
		assertEquals(MainActivity_.class.getName(), target(next));

		MainActivity_ main = Launcher.show(MainActivity_.class, next).get();
		assertEquals(main.getString(R.string.news), text(main, R.id.top_view_titleTv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_view_activityll).getVisibility());
	}
}
