package com.calrara.driver.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. Each one is kept in activitys while it lives, so MainActivity
 * can finish them all on exit. The image loader is set up here the first time.
 */
public class BaseActivity extends Activity {

	public static List<Activity> activitys = new ArrayList<Activity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		activitys.add(this);
	}

	@Override
	protected void onDestroy() {
		activitys.remove(this);
		super.onDestroy();
	}
}
