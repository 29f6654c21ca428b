package com.calrara.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrara.driver.activity.MainActivity_;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1 and 2 with no server: the start still reaches the main screen through the failure paths. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startReachesMainScreenWithoutServer() throws IOException {
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Launcher.pointAt(closedPort);
		Intent next = Launcher.startLoading(20000);
		assertNotNull("LoadingActivity_ never moved on", next);
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());

		MainActivity_ main = Launcher.show(MainActivity_.class, next).get();
		TextView title = (TextView) main.findViewById(R.id.top_view_titleTv);
		assertEquals(main.getString(R.string.news), title.getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_view_activityll).getVisibility());
	}
}
