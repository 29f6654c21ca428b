package com.calrara.driver.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.model.Customer;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Server, app state and the main screen the news jobs start from. */
abstract class NewsBase {

	BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = BackendServer.start(0);
		Launcher.pointAt(server.port());
		Launcher.grantPermissions();
		// what the start screen leaves behind: a location fix, nobody logged in
		Contents.LOCATION = new BDLocation("北京市", 39.9, 116.4);
		Contents.islogin = false;
		Contents.mistake = true;
		UserInfo.isLogon = false;
		UserInfo.instance = null;
		UserInfo.customer = new Customer();
		new File(Utils.rootTempPath + "fileHistory").delete();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** MainActivity_ on its news tab, after the home page reply arrived. */
	MainActivity_ main() {
		MainActivity_ main = Launcher.show(MainActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class)).get();
		final TextView notes = (TextView) main.findViewById(R.id.news_notes_title_tv);
		Launcher.idleUntil(() -> "养护指南".equals(notes.getText().toString()), 10000);
		return main;
	}

	/** Clicks the view and returns the intent of the screen it opened. */
	static Intent tap(android.app.Activity from, View v) {
		v.performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	/** The picture of the carousel's ad at that position. */
	static View adImage(android.app.Activity main, int position) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.av_activitys);
		View page = (View) pager.getAdapter().instantiateItem(pager, position);
		return page.findViewById(R.id.gallery_image);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows of an XListView, without its header and footer. */
	static int rows(ListView lv) {
		return lv.getAdapter() == null ? 0 : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}
}
