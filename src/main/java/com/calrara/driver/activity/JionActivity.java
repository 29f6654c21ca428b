/*
 * Sign-up form for one item whose title and numeric id come from the intent under Contents.TITLE
 * and Contents.CODE. Name and mobile are prefilled from the cached customer. On submit the mobile
 * is checked with Utils.isMobileNum, spaces and newlines are stripped from the free text, and
 * ApiClient.activitysignup is called. A reply with rspCode "0" shows a toast, returns result 1 and
 * finishes. Any other reply, or a failure, leaves the form open.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.ApiClient.ClientCallback;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_jion)
public class JionActivity extends Activity {

	/**
	 * Stays null when the CODE extra does not parse as an integer, and the submit button is then
	 * made unclickable.
	 */
	Integer bizId;
	String title;
	
	@AfterViews
	void afterViews() {
		((TextView)findViewById(R.id.personal_navigation_tv)).setText("报名");
		num.setText(UserInfo.getInstance().customer.mobile);
		name.setText(UserInfo.getInstance().customer.userName);
		Intent intent = getIntent();
		title =intent.getStringExtra(Contents.TITLE);
		try {
			bizId = Integer.parseInt(intent.getStringExtra(Contents.CODE));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Disabling submit is the only guard against sending a null bizId.
			submit.setClickable(false);
		}
	}

	@Click(R.id.feed_btn)
	void click() {
		final String input,mobile;
		// Removes every space and newline, e.g. "a b\nc" becomes "abc".
		input = text.getText().toString().replaceAll(" ", "").replaceAll("\n", "");
		mobile=num.getText().toString();
		// An invalid number shows a toast and returns before any request is made.
		if(!Utils.isMobileNum(mobile)){
			Utils.showToask(this, "请输入正确的手机号码");
			return;
		}
		ClientCallback callback = new ClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				JSONObject json = (JSONObject) obj;
				try {
					// getString throws JSONException when rspCode is missing, and that is only
					// printed.
					if (json.getString("rspCode").equals("0")) {
						Utils.showToask(JionActivity.this, "报名成功");
						// Result 1 is returned to the caller before the screen closes.
						setResult(1);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String errMsg) {

			}
		};
		ApiClient.activitysignup(callback, this, mobile, input, bizId, title);
	}

	@Click
	void top_view_iconrl() {
		finish();
	}

	@ViewById(R.id.feed_name)
	EditText name;
	@ViewById(R.id.feed_num)
	EditText num;
	@ViewById(R.id.feed_text)
	EditText text;
	@ViewById(R.id.feed_btn)
	Button submit;
}
