package com.calrara.driver.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.calrara.driver.Launcher;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.model.Customer;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Shared set-up of the activities tests: server, a fresh logged-out state, logging in. */
final class Fixture {

	private Fixture() {
	}

	/** Starts the server replacement, points the app at it and resets the state the screens read. */
	static BackendServer start() throws IOException {
		BackendServer server = BackendServer.start(0);
		Launcher.pointAt(server.port());
		Launcher.grantPermissions();
		UserInfo.isLogon = false;
		UserInfo.instance = null;
		UserInfo.customer = new Customer();
		Contents.islogin = false;
		Contents.mistake = true;
		// the fix LoadingActivity_ keeps at the start (Beijing centre)
		Contents.LOCATION = new BDLocation("北京市", 39.9042, 116.4074);
		new File(Utils.rootTempPath + "fileHistory").delete();
		// set up by the first BaseActivity (MainActivity_) before any of these screens opens
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		}
		return server;
	}

	/** Logs the seed user in as LogonActivity_ does (the app sends the password's md5). */
	static void logIn(BackendServer server, String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("idOrMobile", mobile);
		map.put("password", server.user(mobile).getString("password"));
		final boolean[] done = new boolean[1];
		ApiClient.login(map, RuntimeEnvironment.getApplication(), new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object t) {
				UserInfo.isLogon = "0".equals(((UserInfo) t).rspCode);
				done[0] = true;
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String error) {
			}
		});
		Launcher.idleUntil(() -> done[0], 10000);
		if (!UserInfo.isLogon) {
			throw new AssertionError("log in failed for " + mobile);
		}
	}

	/** The rows an XListView's own adapter holds (without its header and footer). */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int rowCount(ListView list) {
		ListAdapter a = rows(list);
		return a == null ? 0 : a.getCount();
	}

	/** The next screen the activity started, or null. */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static String target(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
