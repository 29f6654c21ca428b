package com.calrara.driver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calrara.driver.activity.MainActivity_;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README): runs LoadingActivity_ against the server on -Dport, lets it move on to
 * MainActivity_ and saves that screen to -Dpng. Not part of the test suite: run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		Launcher.pointAt(Integer.getInteger("port", 8080));
		Intent next = Launcher.startLoading(20000);
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		MainActivity_ main = Launcher.show(MainActivity_.class, next).get();
		// Pictures load on their own threads; give them a moment to arrive.
		Launcher.idleUntil(() -> false, Long.getLong("settle", 3000L));
		File png = new File(System.getProperty("png", "target/main.png"));
		Launcher.savePng(main, png);
		System.out.println("Saved " + png.getAbsolutePath());
	}
}
