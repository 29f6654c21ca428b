package com.calrara.driver.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.CommentsActivity_;
import com.calrara.driver.activity.JionActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.util.Contents;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzShotsTest {
	@Test
	public void shots() throws Exception {
		BackendServer server = Fixture.start();
		Fixture.logIn(server, "13800000001");
		final MainActivity_ main = Launcher.show(MainActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)).get();
		main.findViewById(R.id.bottom_view_activityll).performClick();
		Launcher.idleUntil(() -> false, 4000);
		Launcher.savePng(main, new File("/tmp/act/tab.png"));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SingleActivityContentActivity_.class);
		i.putExtra(Contents.CODE, "201");
		Activity d = Launcher.show(SingleActivityContentActivity_.class, i).get();
		Launcher.idleUntil(() -> false, 4000);
		Launcher.savePng(d, new File("/tmp/act/detail.png"));
		i = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity_.class);
		i.putExtra(Contents.CODE, "201");
		Activity c = Launcher.show(CommentsActivity_.class, i).get();
		Launcher.idleUntil(() -> false, 3000);
		Launcher.savePng(c, new File("/tmp/act/comments.png"));
		i = new Intent(RuntimeEnvironment.getApplication(), JionActivity_.class);
		i.putExtra(Contents.CODE, "201");
		i.putExtra(Contents.TITLE, "x");
		Activity j = Launcher.show(JionActivity_.class, i).get();
		Launcher.savePng(j, new File("/tmp/act/jion.png"));
		server.stop();
	}
}
