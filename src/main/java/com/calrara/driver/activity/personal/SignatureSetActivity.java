/*
 * Lets the user edit a personal signature. After the views are bound, it sets the shared
 * navigation bar's title and button text and fills the edit box from the cached UserInfo.customer
 * record. Pressing save either closes at once when nothing changed or sends the new value through
 * ApiClient.changeData. Only a reply whose rspCode is "0" writes the value back into the cache and
 * returns PersonalSetActivity.SIGNATURE as the result code; any other reply, or a failure, shows a
 * toast and leaves the screen open.
 */
package com.calrara.driver.activity.personal;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.ui.MyProgressDialog;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@NoTitle
@EActivity(R.layout.activity_signature_set)
public class SignatureSetActivity extends Activity{
	@ViewById
	EditText signature_edittext;
	@AfterViews
	void afterViews(){
		TextView title = (TextView) findViewById(R.id.personal_navigation_tv);
		title.setText("个性签名");
		Button save = (Button) findViewById(R.id.personal_navigation_complete_btn);
		save.setText("保存");
		signature_edittext.setText(UserInfo.customer.signature);
	}
	@Click
	void personal_navigation_complete_btn(){
		final String signature = signature_edittext.getText().toString();
		// An unchanged text closes the screen without any request, so no result code is set.
		if(signature.equals(UserInfo.customer.signature)){
			this.finish();
		}else{
			Map<String, String> map = PersonalSetActivity.getMap(UserCode.SIGNATURE, signature);
			ApiClient.changeData(map, this, new ApiClient.ClientCallback() {
				@Override
				public void onSuccess(Object data) {
					// The progress dialog opened in onStart is closed before parsing, so a parse
					// error cannot leave it on screen.
					MyProgressDialog.close();
					JSONObject json = (JSONObject)data;
					try {
						Toast.makeText(SignatureSetActivity.this, json.getString("rspDesc"), Toast.LENGTH_SHORT).show();
						if(json.getString("rspCode").equals("0")){
							// The cache is updated only after the server confirms, so the caller
							// reading the result code sees the saved value.
							UserInfo.customer.signature = signature;
							setResult(PersonalSetActivity.SIGNATURE);
							SignatureSetActivity.this.finish();
						}
					} catch (Exception e) {
						// getString throws when rspDesc or rspCode is missing; the error is only
						// printed and the screen stays open.
						e.printStackTrace();
					}
				}
				
				@Override
				public void onStart() {
					MyProgressDialog.show(SignatureSetActivity.this, "正在请求...");
				}
				
				@Override
				public void onFailure(String error) {
					MyProgressDialog.close();
					Toast.makeText(SignatureSetActivity.this, error	, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	@Click
	void top_view_iconrl(){
		this.finish();
	}
}
