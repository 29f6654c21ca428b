/*
 * Resets a forgotten password in two server steps. First, the mobile number and SMS code are
 * validated with business type "1", which returns a token. Then that token, the mobile number and
 * the MD5 of the new password are sent to set the password. The progress dialog opens when the
 * first request starts and closes on any failure, on a non-zero first response, or when the second
 * request answers. The screen finishes only on a "0" reply to the second request.
 */
package com.calrara.driver.activity.logon;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.ApiClient.ClientCallback;
import com.calrara.driver.ui.ButtonCountDownTimer;
import com.calrara.driver.ui.MyProgressDialog;
import com.calrara.driver.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_get_cipher)
@NoTitle
public class GetCipherActivity extends Activity {

	@ViewById
	RelativeLayout top_view_iconrl;
	@ViewById
	EditText get_cipher_account_edit;
	@ViewById
	EditText get_cipher_verify_edit;
	@ViewById
	Button get_cipher_verify_btn;
	@ViewById
	EditText get_new_cipher;
	@ViewById
	EditText get_affirm_new_cipher;

	/**
	 * Reuses the shared navigation bar, giving it this screen's title and turning its complete
	 * button into the submit button.
	 */
	@AfterViews
	void afterViews() {
		((TextView) findViewById(R.id.personal_navigation_tv)).setText("重置密码");
		((Button) findViewById(R.id.personal_navigation_complete_btn))
				.setText("提交");
	}

	@Click(R.id.top_view_back)
	void back() {
		GetCipherActivity.this.finish();
	}

	@Click
	void personal_navigation_complete_btn() {
		// These are final because the validation callback reuses them to build the second request.
		final String account = get_cipher_account_edit.getText().toString();
		String verift = get_cipher_verify_edit.getText().toString();
		final String cipher = get_new_cipher.getText().toString();
		String affirmCipher = get_affirm_new_cipher.getText().toString();
		// Checks run in a fixed order and stop at the first failure. The order is mobile format,
		// non-empty code, non-empty new password, then an exact match of the confirmation.
		if (!Utils.isMobileNum(account)) {

			Toast.makeText(GetCipherActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		if (verift.equals("")) {

			Toast.makeText(GetCipherActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		if (cipher.equals("")) {
			Toast.makeText(GetCipherActivity.this, "请输入新密码", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		if (!affirmCipher.equals(cipher)) {

			Toast.makeText(GetCipherActivity.this, "密码错误", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", account);
		// Business type "1" marks this as a password-reset code, matching the type passed to
		// sendVCode below. Registration uses "0".
		map.put("bizType", "1");
		map.put("code", verift);
		ApiClient.validateVCode(map, new ClientCallback() {

			@Override
			public void onStart() {
				MyProgressDialog.show(GetCipherActivity.this, "正在请求...");
			}

			@Override
			public void onFailure(String message) {
				MyProgressDialog.close();
				Toast.makeText(GetCipherActivity.this, message,
						Toast.LENGTH_LONG).show();

			}

			@Override
			public void onSuccess(Object data) {
				JSONObject object = (JSONObject) data;
				try {
					// rspCode is compared as a string here, unlike in RegisterActivity, which
					// reads it as an int.
					if (object.getString("rspCode").equals("0")) {
						Map<String, String> map = new HashMap<String, String>();
						// The token from the validation reply, not the SMS code, authorizes the
						// password change.
						map.put("token", object.getString("token"));
						map.put("newPassword", Utils.md5(cipher));
						map.put("mobile", account);
						// The progress dialog is left open across this second request and closed
						// in its callbacks.
						setFosrottenPassword(map);
					} else {
						MyProgressDialog.close();
						Toast.makeText(GetCipherActivity.this,
								object.getString("rspDesc"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setFosrottenPassword(Map<String, String> map) {
		ApiClient.setForgottenPassword(map, new ClientCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {
				MyProgressDialog.close();
				Toast.makeText(GetCipherActivity.this, message,
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(Object data) {
				MyProgressDialog.close();
				JSONObject object = (JSONObject) data;
				try {
					if (object.getString("rspCode").equals("0")) {
						GetCipherActivity.this.finish();
					}
					// The server's description is shown on success and on failure. A "0" reply
					// also closes the screen.
					Toast.makeText(GetCipherActivity.this,
							object.getString("rspDesc"), Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Click
	void get_cipher_verify_btn() {
		String account = get_cipher_account_edit.getText().toString();
		if (!Utils.isMobileNum(account)) {

			Toast.makeText(GetCipherActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		// Only the mobile format is checked before sending. The countdown starts at once, without
		// waiting for the send result.
		ApiClient.sendVCode("1", account, this);
		ButtonCountDownTimer.start(get_cipher_verify_btn, "秒", "重新获取", 100000,
				1000);
	}
}
