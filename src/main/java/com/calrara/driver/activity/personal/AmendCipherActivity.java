/*
 * Lets a logged-in user change the password. The save button runs a chain of checks on the three
 * fields and shows a toast for the first one that fails. When all checks pass, it sends MD5 hashes
 * of the old and new passwords to ApiClient.changePassword, along with the customer id and login
 * token. The server's rspDesc is shown as a toast. On rspCode "0" the screen returns
 * PersonalSetActivity.AMEBDCIPHER to its caller and closes.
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
import com.calrara.driver.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_amend_cipher)
@NoTitle
public class AmendCipherActivity extends Activity {
	@ViewById
	EditText old_cipher;
	@ViewById
	EditText new_cipher;
	@ViewById
	EditText confirm_cipher;

	@AfterViews
	void afterViews() {
		TextView personal_navigation_tv = (TextView) findViewById(R.id.personal_navigation_tv);
		personal_navigation_tv.setText("修改密码");
		Button personal_navigation_complete_btn = (Button) findViewById(R.id.personal_navigation_complete_btn);
		personal_navigation_complete_btn.setText("保存");
	}
	
	@Click
	void top_view_iconrl() {
			finish();
	}

	@Click
	void personal_navigation_complete_btn() {
		String old = old_cipher.getText().toString();
		String new_p = new_cipher.getText().toString();
		String new_w = confirm_cipher.getText().toString();
		if (old.equals("")) {
			Toast.makeText(this, "请输入旧密码！", Toast.LENGTH_SHORT).show();
		} else if (new_p.equals("")) {
			Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
		} else if (new_p.length() < 6) {
			Toast.makeText(this, "请输入正确密码，要求6-10位！", Toast.LENGTH_SHORT).show();
		} else if (new_w.equals("")) {
			Toast.makeText(this, "请确认新密码！", Toast.LENGTH_SHORT).show();
		} else if (!new_p.equals(new_w)) {
			Toast.makeText(this, "密码有误！", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("newPassword", Utils.md5(new_p));
			map.put("oldPassword", Utils.md5(old));
			// Reads the shared static customer and session token, so login must have set
			// UserInfo.customer, or this line throws.
			map.put("customerId", UserInfo.customer.customerId);
			map.put("loginToken", UserInfo.getInstance().loginToken);
			ApiClient.changePassword(map, this, new ApiClient.ClientCallback() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(Object data) {
					JSONObject jsonObject = (JSONObject)data;
					try {
						Toast.makeText(AmendCipherActivity.this,
								jsonObject.getString("rspDesc"), Toast.LENGTH_SHORT).show();
						if(jsonObject.getString("rspCode").equals("0")){
							// PersonalInfoActivity passes this result code upward and closes as
							// well, so a password change unwinds the screens above it.
							setResult(PersonalSetActivity.AMEBDCIPHER);
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(String msg) {
					
				}
			});
		}
	}
	
}
