package com.calrara.driver.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.personal.PersonalInfoActivity_;
import com.calrara.driver.activity.personal.PersonalSetActivity_;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.entity.CitysEntity;
import com.calrara.driver.model.Customer;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** Shared set-up of the personal tests: server, logged-out state, the way from the main screen to a screen. */
public abstract class PersonalBase {

	static final String MOBILE = "15000000003"; // seed user 3 (王野), password driver03

	BackendServer server;
	MainActivity_ main;
	PersonalInfoActivity_ info;
	/** The intent each screen was started with, to hand its result back to the one that started it. */
	private final Map<Activity, Intent> started = new HashMap<Activity, Intent>();
	final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		Launcher.pointAt(server.port());
		Launcher.grantPermissions();
		UserInfo.isLogon = false;
		UserInfo.instance = null;
		UserInfo.customer = new Customer();
		Contents.islogin = false;
		Contents.mistake = true;
		Contents.LOCATION = new BDLocation("北京市", 39.9042, 116.4074);
		CitysEntity.provinces.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs the user in as LogonActivity_ does, then shows the main screen. */
	MainActivity_ logInAndShowMain() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("idOrMobile", MOBILE);
		map.put("password", server.user(MOBILE).getString("password"));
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
		assertTrue(Launcher.idleUntil(() -> done[0], 10000) && UserInfo.isLogon);
		main = Launcher.show(MainActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)).get();
		return main;
	}

	/** Main screen, avatar tapped: the profile. */
	PersonalInfoActivity_ openProfile() {
		logInAndShowMain().findViewById(R.id.top_view_iconrl).performClick();
		info = next(main, PersonalInfoActivity_.class);
		return info;
	}

	/** Profile, edit button tapped: the settings. */
	PersonalSetActivity_ openSettings() {
		openProfile().findViewById(R.id.personal_navigation_complete_Imbtn).performClick();
		return next(info, PersonalSetActivity_.class);
	}

	/** Shows the screen the activity started last (for a result or not). */
	<T extends Activity> T next(Activity from, Class<T> type) {
		IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
		Intent intent = forResult != null ? forResult.intent : shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Launcher.show(type, intent);
		T screen = controller.get();
		started.put(screen, intent);
		controllers.put(screen, controller);
		return screen;
	}

	/** Hands the finished screen's result back to the screen that started it. */
	void back(Activity from, Activity child) {
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(started.get(child), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
	}

	/** Taps the item of the ActionSheet showing now. */
	static void pick(String item) {
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		View view = find(sheet.getWindow().getDecorView(), item);
		assertNotNull("no item " + item, view);
		view.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
