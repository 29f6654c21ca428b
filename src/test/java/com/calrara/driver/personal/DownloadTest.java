package com.calrara.driver.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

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

/** The app's download page and its download service. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppTest {

	@Test
	public void downloadPageFetchesApkAndCloses() throws Exception {
		File apk = new File(Utils.rootTempPath + "driver.apk");
		apk.delete();
		DownloadActivity_ page = show(DownloadActivity_.class);
		assertTrue(text(page, R.id.downloadtext).startsWith("【一起驾】"));
		// the system's part of bindService: the service and its binder
		DownloadDriverApkService service = Robolectric.setupService(DownloadDriverApkService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(page, DownloadDriverApkService.class), service.onBind(null));

		page.findViewById(R.id.donwload_btn).performClick();
		assertTrue(Launcher.idleUntil(page::isFinishing, 20000));
		assertEquals(SettingsTest.served("driver.apk"), apk.length());
	}
}
