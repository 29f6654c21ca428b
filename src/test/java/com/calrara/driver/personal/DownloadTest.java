/*
 * Checks that the download page fetches the app's APK through its bound download service and
 * closes itself once done. Robolectric does not carry out a real bind, so the test builds the
 * service itself and registers its binder for the page's component name before tapping the button.
 * The saved file's size is then compared with the byte count of the file the server hands out, and
 * after the page is destroyed no service connection may be left bound.
 */
package com.calrara.driver.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.personal.DownloadActivity_;
import com.calrara.driver.service.DownloadDriverApkService;
import com.calrara.driver.util.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's download page and its download service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {

	@Test
	public void downloadPageFetchesApkAndCloses() throws Exception {
		File apk = new File(Utils.rootTempPath + "driver.apk");
		// Removing any earlier copy makes the size check below measure this download alone.
		apk.delete();
		ActivityController<DownloadActivity_> controller = Launcher.show(DownloadActivity_.class,
				new Intent(app, DownloadActivity_.class));
		DownloadActivity_ page = controller.get();
		assertTrue(text(page, R.id.downloadtext).startsWith("【一起驾】"));
		// the system's part of bindService: the service and its binder
		DownloadDriverApkService service = Robolectric.setupService(DownloadDriverApkService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(page, DownloadDriverApkService.class), service.onBind(null));

		page.findViewById(R.id.donwload_btn).performClick();
		// The page finishes only when the download is over, so this wait also waits for the file.
		assertTrue(Launcher.idleUntil(page::isFinishing, 20000));
		// served counts the bytes of /server/files/driver.apk, so equal lengths mean the whole
		// file was written.
		assertEquals(SettingsTest.served("driver.apk"), apk.length());
		// Taking the page through the rest of its lifecycle lets it unbind, which the
		// empty-connections check needs.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}
}
