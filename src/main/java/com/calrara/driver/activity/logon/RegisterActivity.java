/*
 * Starts registration by checking the mobile number, password and SMS code locally. The code is
 * then validated with the server under business type "0". On success, the mobile number, plain
 * password and entered code are handed to RegSelectPhotoActivity_ for the next step. When that
 * screen returns, this one finishes with result 1 so that its caller is also told.
 */
package com.calrara.driver.activity.logon;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.ApiClient.ClientCallback;
import com.calrara.driver.ui.ButtonCountDownTimer;
import com.calrara.driver.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_register)
@NoTitle
public class RegisterActivity extends Activity {

	@Click
	void top_view_iconrl() {
		RegisterActivity.this.finish();
	}

	@ViewById
	EditText registe_account_edit;
	@ViewById
	EditText registe_cipher_edit;
	@ViewById
	EditText registe_verify_edit;
	@ViewById
	Button get_verify_btn;

	@Click
	void reg_submit_btn() {
		final String account = registe_account_edit.getText().toString();
		String cipher = registe_cipher_edit.getText().toString();
		String verify = registe_verify_edit.getText().toString();
		// Checks stop at the first failure, in this order: mobile format, empty password, length,
		// empty code.
		if (!Utils.isMobileNum(account)) {
			Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (cipher.equals("")) {
			Toast.makeText(RegisterActivity.this, "请输入密码", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Only a minimum of six characters is enforced. A five-character password stops here, and
		// a longer one of any length passes.
		if (cipher.length() < 6) { // 要求密码至少六位
			Toast.makeText(RegisterActivity.this, "请输入正确的密码，要求6-10位！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (verify.equals("")) {
			Toast.makeText(RegisterActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		final String cipher1 = cipher;
		// The entered verification code itself is passed on as the token extra. No token is read
		// from the server reply.
		final String token = verify;
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", account);
		map.put("code", verify);
		map.put("bizType", "0");
		ApiClient.validateVCode(map, new ClientCallback() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(RegisterActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Object data) {
				JSONObject object = (JSONObject) data;
				try {
					String rspDesc = object.getString("rspDesc");
					// rspCode is read as an int, so a non-numeric value throws and is caught below
					// without any message to the user.
					if (object.getInt("rspCode") != 0) {
						Toast.makeText(RegisterActivity.this, rspDesc,
								Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(RegisterActivity.this,
							RegSelectPhotoActivity_.class);
					intent.putExtra("mobile", account);
					intent.putExtra("password", cipher1);
					intent.putExtra("token", token);
					// Request code 1 ties this launch to the handling in onActivityResult.
					RegisterActivity.this.startActivityForResult(intent, 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Click
	void get_verify_btn() {
		String account = registe_account_edit.getText().toString();
		if (!Utils.isMobileNum(account)) {

			Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Business type "0" marks a registration code, matching the validation above.
		ApiClient.sendVCode("0", account, this);
		ButtonCountDownTimer.start(get_verify_btn, "秒", "重新获取", 100000, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return under request 1 ends registration, whatever the result code. Result 1 is
		// passed back before finishing.
		if (requestCode == 1) {
			RegisterActivity.this.setResult(1);
			RegisterActivity.this.finish();
		}
	}

}
