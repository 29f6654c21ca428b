package com.calrara.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.calrara.driver.activity.BaseActivity;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.personal.PersonalInfoActivity_;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.entity.CitysEntity;
import com.calrara.driver.model.Customer;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import server.BackendServer;

/** Shared set-up of the tests: the server replacement, a fresh logged-out app, and the ways between screens. */
public abstract class AppTest {

	protected BackendServer server;
	protected Application app;
	protected MainActivity_ main;
	/** The controller of each screen shown by next(). */
	protected final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** Starts the server, points the app at it and resets the static state the screens read. */
	@Before
	public void startServer() throws IOException {
		server = BackendServer.start(0);
		Launcher.pointAt(server.port());
		Launcher.grantPermissions();
		app = RuntimeEnvironment.getApplication();
		UserInfo.isLogon = false;
		UserInfo.instance = null;
		UserInfo.customer = new Customer();
		Contents.islogin = false;
		Contents.collectInSync = true;
		// the fix LoadingActivity_ keeps at the start (Beijing centre)
		Contents.LOCATION = new BDLocation("北京市", 39.9042, 116.4074);
		new File(Utils.rootTempPath + "fileHistory").delete();
		BaseActivity.activitys.clear();
		CitysEntity.provinces.clear();
		// set up by the first BaseActivity (MainActivity_) before any other screen opens
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs the seed user in as LogonActivity_ does (the app sends the password's md5). */
	protected void logIn(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("idOrMobile", mobile);
		map.put("password", server.user(mobile).getString("password"));
		final boolean[] done = new boolean[1];
		ApiClient.login(map, app, new ApiClient.ClientCallback() {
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
		assertTrue("log in failed for " + mobile, Launcher.idleUntil(() -> done[0], 10000) && UserInfo.isLogon);
	}

	/** Shows the screen as the app starts it, with a plain intent. */
	protected <T extends Activity> T show(Class<T> type) {
		return Launcher.show(type, new Intent(app, type)).get();
	}

	/** MainActivity_ on its news tab, after the home page reply arrived. */
	protected MainActivity_ mainWithNews() {
		MainActivity_ m = show(MainActivity_.class);
		Launcher.idleUntil(() -> "养护指南".equals(text(m, R.id.news_notes_title_tv)), 10000);
		return m;
	}

	/** Logs the seed user in, shows the main screen and taps its avatar: the profile. */
	protected PersonalInfoActivity_ openProfile(String mobile) {
		logIn(mobile);
		main = show(MainActivity_.class);
		main.findViewById(R.id.top_view_iconrl).performClick();
		return next(main, PersonalInfoActivity_.class);
	}

	/** Shows the screen the activity started last (for a result or not). */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
		Intent intent = forResult != null ? forResult.intent : shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Launcher.show(type, intent);
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Hands the finished screen's result back to the screen that started it. */
	protected static void back(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Clicks the view and returns the intent of the screen it started, or null. */
	protected static Intent tap(Activity from, View v) {
		v.performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	protected static String target(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The rows an XListView's own adapter holds (without its header and footer). */
	protected static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static int rowCount(ListView list) {
		ListAdapter a = rows(list);
		return a == null ? 0 : a.getCount();
	}

	/** The picture of the main screen's carousel ad at that position. */
	protected static View adImage(Activity main, int position) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.av_activitys);
		View page = (View) pager.getAdapter().instantiateItem(pager, position);
		return page.findViewById(R.id.gallery_image);
	}

	/** The TextView under v showing that text, or null. */
	protected static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger pulling the scroll view down from its top and letting go. */
	protected static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 2000, 0));
	}

	/** A port on this machine nothing listens on. */
	protected static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
