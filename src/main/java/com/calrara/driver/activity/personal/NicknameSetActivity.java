/*
 * Edits the user's nickname. The field is filled from the shared customer record. Saving strips
 * spaces, rejects an empty result, and closes without a request when the name is unchanged.
 * Otherwise the name goes to ApiClient.changeData through PersonalSetActivity.getMap, with a
 * progress dialog shown at start and closed on success or failure. On rspCode "0" the local
 * customer record takes the new name and the screen closes.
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

@EActivity(R.layout.activity_nickname_set)
@NoTitle
public class NicknameSetActivity extends Activity {
	@ViewById
	EditText nickname_edittext;

	@AfterViews
	void afterViews() {
		TextView personal_navigation_tv = (TextView) findViewById(R.id.personal_navigation_tv);
		personal_navigation_tv.setText("修改昵称");
		Button personal_navigation_complete_btn = (Button) findViewById(R.id.personal_navigation_complete_btn);
		personal_navigation_complete_btn.setText("保存");
		nickname_edittext.setText(UserInfo.customer.userName);
	}
	@Click
	void top_view_iconrl() {
			finish();
	}
	@Click
	void personal_navigation_complete_btn() {
		// Only plain spaces are removed, anywhere in the text, so "A B" is saved as "AB".
		final String nickname=nickname_edittext.getText().toString().replaceAll(" ", "");  
		if(nickname.equals("")){
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		// Compares the space-stripped text with the stored name; equal means nothing to save, so
		// no request is made.
		if(this.nickname_edittext.getText().toString().replaceAll(" ", "").equals(UserInfo.customer.userName)){
			NicknameSetActivity.this.finish();
			return;
		}
	    Map<String, String> map = PersonalSetActivity.getMap("userName", nickname);
	    ApiClient.changeData(map, this, new ApiClient.ClientCallback() {
			
			@Override
			public void onSuccess(Object data) {
				MyProgressDialog.close();
				JSONObject responseJSON = (JSONObject) data;
				try {
					Toast.makeText(NicknameSetActivity.this,
							responseJSON.getString("rspDesc"), Toast.LENGTH_SHORT).show();
					if( responseJSON.getString("rspCode").equals("0")){
						// The local record changes only after the server accepts, so a rejected
						// name leaves the old one in place for PersonalInfoActivity to show on
						// resume.
						UserInfo.customer.userName=nickname;
						NicknameSetActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onStart() {
				MyProgressDialog.show(NicknameSetActivity.this, "正在请求...");
				
			}
			
			@Override
			public void onFailure(String msg) {
				MyProgressDialog.close();
				Toast.makeText(NicknameSetActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	    
	  }
}
