/*
 * Shows a fixed "about" screen: after the views are injected it sets the navigation bar title, and
 * tapping the top bar icon closes the screen.
 */
package com.calrara.driver.activity.personal;

import android.app.Activity;
import android.widget.TextView;

import com.calrara.driver.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_aboutus)
@NoTitle
public class AboutusActivity extends Activity {
	@ViewById
	TextView aboutUs;
	
	@AfterViews
	void afterViews(){
		// The title view is looked up by id because the same id is used by the other personal
		// screens, not injected as a field.
		TextView personal_navigation_tv=(TextView)findViewById(R.id.personal_navigation_tv);
		personal_navigation_tv.setText("关于我们");
	}
	
	@Click
	void top_view_iconrl() {
			finish();
		}
	

}
