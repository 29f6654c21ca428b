/*
 * Collects the last registration fields and posts them to the server. select_pic_btn opens a
 * picker, and onActivityResult hands the picked uri to the crop screen; when the crop returns
 * RESULT_OK, the result is stored in photo and shown. reg_submit_btn then combines photo, the
 * nickname and the gender with the intent extras into a RegistEntity and sends it through
 * ApiClient.regist. The activity closes itself only when the server answers with code "0".
 */
package com.calrara.driver.activity.logon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.activity.BaseActivity;
import com.calrara.driver.activity.CropImageActivity;
import com.calrara.driver.activity.CropImageActivity_;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.ApiClient.ClientCallback;
import com.calrara.driver.entity.RegistEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

/**
 * Registration's last step: a photo from the gallery, cropped in CropImageActivity_, a nickname
 * and a gender. Takes the mobile, password and token extras from RegisterActivity and returns
 * result 1 once the server has registered the user.
 */
@NoTitle
@EActivity(R.layout.activity_stlect_pic)
public class RegSelectPhotoActivity extends BaseActivity {

	/**
	 * These request codes let onActivityResult tell the two returns apart: 1 is the gallery pick
	 * and 2 is the crop.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 1;
	private static final int PHOTO_REQUEST_CUT = 2;

	@ViewById
	ImageView user_imageview;
	@ViewById
	EditText nickname_edittext;
	@ViewById
	RadioGroup sex_radiogroupw;

	/**
	 * Stays null until a crop returns RESULT_OK, and in that case the submitted image is an empty
	 * string.
	 */
	private Bitmap photo;

	@Click
	void select_pic_btn() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// With a null title, createChooser still lets the user pick among the apps that can supply
		// an image.
		startActivityForResult(Intent.createChooser(intent, null), PHOTO_REQUEST_GALLERY);
	}

	@Click
	void reg_return_btn() {
		finish();
	}

	@Click
	void reg_submit_btn() {
		String nickname = nickname_edittext.getText().toString().trim();
		// The text is trimmed first, so a nickname of only spaces is refused as well.
		if (nickname.equals("")) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
			return;
		}
		// Any checked id other than R.id.woman gives "男", and so does no selection at all (-1).
		String gender = sex_radiogroupw.getCheckedRadioButtonId() == R.id.woman ? "女" : "男";
		String img = photo == null ? "" : Utils.convertIconToString(photo);
		Intent intent = getIntent();
		// The password extra goes through Utils.md5 before sending, while mobile and token are
		// sent as received.
		RegistEntity entity = new RegistEntity(nickname, Utils.md5(intent.getStringExtra("password")),
				intent.getStringExtra("mobile"), gender, intent.getStringExtra("token"), img);
		ApiClient.regist(entity, new ClientCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object data) {
				UserInfo userInfo = (UserInfo) data;
				// The server's description is shown whether or not registration succeeded.
				Toast.makeText(RegSelectPhotoActivity.this, userInfo.rspDesc, Toast.LENGTH_SHORT).show();
				// Only "0" counts as registered; with any other code the user stays here to change
				// the fields and submit again.
				if ("0".equals(userInfo.rspCode)) {
					// Result 1 tells the caller that the user is now registered.
					setResult(1);
					finish();
				}
			}

			@Override
			public void onFailure(String error) {
				Toast.makeText(RegSelectPhotoActivity.this, error, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker gives null data, so no crop screen is started.
		if (requestCode == PHOTO_REQUEST_GALLERY && data != null && data.getData() != null) {
			Intent crop = new Intent(this, CropImageActivity_.class);
			crop.putExtra("uri", data.getData());
			startActivityForResult(crop, PHOTO_REQUEST_CUT);
		} else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) {
			// The cropped bitmap is read from CropImageActivity.getBitmap(), not from the returned
			// data intent.
			photo = CropImageActivity.getBitmap();
			user_imageview.setImageBitmap(photo);
		}
	}
}
