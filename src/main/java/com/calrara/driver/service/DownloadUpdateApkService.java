/*
 * Downloads an APK for a screen that binds to it. The screen gets the DownloadBinder from onBind,
 * registers an ICallbackResult through addCallback, then calls start. start takes the address from
 * apkUrl, which a subclass can override, and runs download on a new thread. That thread streams
 * the file into Utils.rootTempPath under the last path segment of the address. When the thread
 * ends it posts "finish" to the main looper whether the download succeeded or threw, so the
 * callback always runs on the main thread.
 */
package com.calrara.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calrara.driver.activity.personal.PersonalSetActivity;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bound service that downloads the new version's APK (PersonalSetActivity.Url) into the app's
 * folder, then calls back "finish" on the main thread.
 */
public class DownloadUpdateApkService extends Service {

	private DownloadBinder binder = new DownloadBinder();
	private ICallbackResult callback;
	/**
	 * Tied to the main looper, so the posted callback runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {

		public void addCallback(ICallbackResult callback) {
			DownloadUpdateApkService.this.callback = callback;
		}

		public void start() {
			final String apkUrl = apkUrl();
			new Thread() {
				@Override
				public void run() {
					try {
						download(apkUrl);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.OnBackResult("finish");
							}
						}
					});
				}
			}.start();
		}
	}

	/** Where the APK comes from: the new version's url, relative to BASE_PIC unless it is a full address. */
	protected String apkUrl() {
		String url = PersonalSetActivity.Url;
		return url.startsWith("http") ? url : CommonValue.BASE_PIC + url;
	}

	private void download(String apkUrl) throws Exception {
		// An address ending in /x/driver.apk is saved as driver.apk; an address with no slash
		// keeps its whole text as the name.
		String name = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
		new File(Utils.rootTempPath).mkdirs();
		HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		try {
			// Any status outside 200 to 299 throws before the file is opened, so no file is
			// written for an error reply.
			if (conn.getResponseCode() / 100 != 2) {
				throw new Exception("HTTP " + conn.getResponseCode() + " for " + apkUrl);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(Utils.rootTempPath + name);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} finally {
			conn.disconnect();
		}
	}
}
