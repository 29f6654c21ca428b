/*
 * Collects feedback text and a contact number and passes them to ApiClient.appfeedback when the
 * submit button is tapped.
 */
package com.calrara.driver.activity.personal;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_feedback)
public class FeedbackActivity extends Activity {
	
	@ViewById(R.id.feed_btn)
	Button submit;
	@ViewById(R.id.feed_text)
	EditText text;
	@ViewById(R.id.feed_num)
	EditText num;
	
	@AfterViews
	void afterViews(){
		TextView personal_navigation_tv=(TextView)findViewById(R.id.personal_navigation_tv);
		personal_navigation_tv.setText("用户反馈");
	}
	
	@Click(R.id.feed_btn)
	void click(){
		// Spaces and newlines are stripped before the length check, so input such as " \n " counts
		// as empty and shows the prompt toast; tabs are not removed.
		String edStr = text.getText().toString().replaceAll(" ", "").replaceAll("\n",
		         "");
		// The number is sent as typed, with no check, and may be empty.
		String edNum = num.getText().toString();
		    if(edStr.length()>0)
		      ApiClient.appfeedback(edStr,edNum, this);
		    else
		      Utils.showToask(this, "请输入反馈内容和手机联系方式！");
	}
	@Click
	void top_view_iconrl() {
		finish();
	}
}
