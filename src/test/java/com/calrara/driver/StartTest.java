/*
 * Drives the app's start through LoadingActivity_ in four cases: against the shared server
 * replacement, against a port nobody listens on, against a one-reply HTTP server, and with the
 * update dialog accepted. Each test points CommonValue at a port through Launcher.pointAt, then
 * lets Launcher.startLoading or idleUntil run the main looper until the start has moved on. The
 * setup inherited from AppTest runs first, so every case begins logged out with its own server.
 */
package com.calrara.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrara.driver.activity.LoadingActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.service.DownloadUpdateApkService;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start reaches the main screen, with the server replacement and without one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void startShowsTheServersNewsOnTheMainScreen() {
		// startLoading presses cancel on an update dialog if one shows, so the start can go on to
		// the next screen.
		Intent next = Launcher.startLoading(20000);
		MainActivity_ main = Launcher.show(MainActivity_.class, next).get();
		TextView firstItem = (TextView) main.findViewById(R.id.news_notes_tv1);
		// The home page reply arrives on the main looper, so the titles are only checked once the
		// first item has text.
		Launcher.idleUntil(() -> firstItem.getText().length() > 0, 10000);
		assertEquals("养护指南", text(main, R.id.news_notes_title_tv));
		assertEquals("装备设施", text(main, R.id.news_equip_title_tv));
		assertEquals("春季洗车别忽视底盘", firstItem.getText().toString());
	}

	@Test
	public void startReachesMainScreenWithoutServer() throws IOException {
		// closedPort binds a free port and releases it at once, so every request is refused and
		// the start has to move on without any reply.
		Launcher.pointAt(closedPort());
		Intent next = Launcher.startLoading(20000);
		assertNotNull("LoadingActivity_ never moved on", next);
		assertEquals(MainActivity_.class.getName(), target(next));

		MainActivity_ main = Launcher.show(MainActivity_.class, next).get();
		// Without data, the main screen still opens on its news tab with the bottom bar visible.
		assertEquals(main.getString(R.string.news), text(main, R.id.top_view_titleTv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_view_activityll).getVisibility());
	}

	@Test
	public void startMovesOnWhenTheServerHasNoNewerVersion() throws IOException {
		// Port 0 lets the system pick a free loopback port, and every path gets the same reply
		// with rspCode "0".
		HttpServer latest = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		latest.createContext("/", exchange -> {
			byte[] reply = "{\"rspCode\":\"0\",\"rspDesc\":\"已是最新版本\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		latest.start();
		try {
			Launcher.pointAt(latest.getAddress().getPort());
			assertEquals(MainActivity_.class.getName(), target(Launcher.startLoading(10000)));
		} finally {
			// Stopping in finally frees the port even when the assertion fails.
			latest.stop(0);
		}
	}

	@Test
	public void acceptedUpdateIsUnboundWhenTheStartScreenCloses() {
		// the system's part of bindService: the service and its binder
		DownloadUpdateApkService service = Robolectric.setupService(DownloadUpdateApkService.class);
		// Robolectric hands this binder to any bindService call for the service, so the screen's
		// binding succeeds without a running system.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DownloadUpdateApkService.class), service.onBind(null));
		ActivityController<LoadingActivity_> loading = Robolectric.buildActivity(LoadingActivity_.class).setup();
		assertTrue(Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null, 10000));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(Launcher.idleUntil(loading.get()::isFinishing, 10000));
		// Exactly one connection is bound while the finished screen has not yet been destroyed.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		// Destroying the screen must release the binding, or the connection list below would still
		// hold it.
		loading.pause().stop().destroy();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
