package com.calrara.driver.personal;

import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.personal.*;
import android.content.Intent;
import android.widget.TabHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzShotTest extends PersonalBase {
	@Test
	public void shots() throws Exception {
		logInAndShowMain();
		ActivityController<PersonalMyActivity_> c = Robolectric.buildActivity(PersonalMyActivity_.class, new Intent(RuntimeEnvironment.getApplication(), PersonalMyActivity_.class));
		c.create();
		TabHost th = (TabHost) c.get().findViewById(R.id.info_tabhost);
		System.out.println("DBG create n=" + th.getTabWidget().getTabCount() + " cur=" + th.getCurrentTab());
		c.start(); System.out.println("DBG start n=" + th.getTabWidget().getTabCount());
		c.postCreate(null); System.out.println("DBG postcreate n=" + th.getTabWidget().getTabCount());
		c.resume(); System.out.println("DBG resume n=" + th.getTabWidget().getTabCount());
		c.visible(); System.out.println("DBG visible n=" + th.getTabWidget().getTabCount());
	}
}
