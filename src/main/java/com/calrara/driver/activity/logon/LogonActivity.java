/*
 * Logs a user in with a mobile number and password, and links to registration and password reset.
 * The password is MD5-hashed before the login request. On a "0" reply, the global logged-in flag
 * is set, the plain mobile and password are saved to preferences through UserEntity, and the
 * screen finishes with result 1.
 */
package com.calrara.driver.activity.logon;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.activity.personal.UserCode;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.ApiClient.ClientCallback;
import com.calrara.driver.entity.UserEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.ui.MyProgressDialog;
import com.calrara.driver.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_logon)
@NoTitle
public class LogonActivity extends Activity {

	@ViewById
	EditText account_editText;
	@ViewById
	EditText password_editText;
	/**
	 * Holds the last login reply. It is only read inside the success callback that sets it.
	 */
	private UserInfo userInfo;

	@AfterViews
	void afterViews() {
		String account = Utils.getPreferencesString(this, UserCode.MOBILE);
		// The string "0" is treated as no saved mobile, so the field is left empty.
		if (!account.equals("0")) {
			account_editText.setText(account);
		}else {
			account_editText.setText("");
		}
	}

	@Click
	void retrieve_btn() {
		Intent intent = new Intent(this, GetCipherActivity_.class);
		// Started for a result under request code 1, but onActivityResult adds nothing beyond the
		// default.
		startActivityForResult(intent, 1);
	}

	@Click
	void top_view_iconrl() {
		LogonActivity.this.finish();
	}

	@Click
	void logon_btn() {
		final String account = account_editText.getText().toString();
		final String password = password_editText.getText().toString();
		if (!Utils.isMobileNum(account)) {

			Toast.makeText(LogonActivity.this, "请输入正确的手机号码",
					Toast.LENGTH_SHORT).show();
			return;
		}
		 
		if (password.equals("")) {
			Toast.makeText(LogonActivity.this, "请输入密码", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("idOrMobile", account);
		// Only the hash is sent, while the plain password is kept locally for the preferences
		// write below.
		map.put("password", Utils.md5(password));
		ApiClient.login(map, this, new ClientCallback() {

			@Override
			public void onStart() {
				MyProgressDialog.show(LogonActivity.this, "正在登录...");
			}

			@Override
			public void onSuccess(Object data) {
				MyProgressDialog.close();
				userInfo = (UserInfo) data;
				// The reply description is shown whether or not login succeeded.
				Toast.makeText(LogonActivity.this, userInfo.rspDesc,
						Toast.LENGTH_SHORT).show();
				if (userInfo.rspCode.equals("0")) {
					// isLogon is read as a static flag by other screens, such as the join check in
					// SingleActivityContentActivity.
					UserInfo.isLogon = true;
					UserEntity entity = new UserEntity();
					entity.setMobile(account);
					entity.setPassword(password);
					Utils.saveUserPreferences(LogonActivity.this, entity);
					// Result 1 tells callers that started this screen for a result that login
					// succeeded.
					LogonActivity.this.setResult(1);
					LogonActivity.this.finish();
				}
			}

			@Override
			public void onFailure(String message) {
				MyProgressDialog.close();
				Toast.makeText(LogonActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Click
	void register_btn() {
		Intent intent = new Intent(this, RegisterActivity_.class);
		// RegisterActivity returns result 1 once its own follow-up screen comes back.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
