package com.calrara.driver.service;

import com.calrara.driver.cfg.CommonValue;

/**
 * Bound service that downloads the app's APK (CommonValue.BASE_PIC + "driver.apk") into the app's
 * folder, then calls back "finish" on the main thread, through the binder it inherits.
 */
public class DownloadDriverApkService extends DownloadUpdateApkService {

	@Override
	protected String apkUrl() {
		return CommonValue.BASE_PIC + "driver.apk";
	}
}
