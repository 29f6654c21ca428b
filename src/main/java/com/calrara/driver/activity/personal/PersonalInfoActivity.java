/*
 * Shows the logged-in user's profile: name, avatar and a five-row list built from the shared
 * static customer record. The list is built in afterViews and rebuilt in onResume while logged in,
 * so edits made on child screens show on return. The image button opens PersonalSetActivity_ for a
 * result. onActivityResult maps the child's result code onto this screen's own result and closes
 * for some codes, so the caller learns what changed.
 */
package com.calrara.driver.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_info)
@NoTitle
public class PersonalInfoActivity extends Activity {
	@ViewById
	ListView info_listview1;
	@ViewById
	TextView info_account_textview;
	@ViewById
	TextView info;
	@ViewById
	ImageView info_user_imgview;

	private SimpleAdapter adapter;
	/**
	 * Avatars are cached on disk but not in memory, decoded as RGB_565 and downsampled by a
	 * whole-number factor, which keeps memory use low.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

	@Click
	void info() {
		Intent intent = new Intent(PersonalInfoActivity.this,
				PersonalMyActivity_.class);
		startActivity(intent);
	}

	@AfterViews
	void afterViews() {
		TextView personal_navigation_tv = (TextView) findViewById(R.id.personal_navigation_tv);
		personal_navigation_tv.setText("个人信息");
		Button personal_navigation_complete_btn = (Button) findViewById(R.id.personal_navigation_complete_btn);
		personal_navigation_complete_btn.setVisibility(View.GONE);
		ImageButton personal_navigation_complete_Imbtn = (ImageButton) findViewById(R.id.personal_navigation_complete_Imbtn);
		personal_navigation_complete_Imbtn.setVisibility(View.VISIBLE);
		adapter = new SimpleAdapter(PersonalInfoActivity.this, getData(),
				R.layout.personal_info_list, new String[] { "t_v", "t_v1" },
				new int[] { R.id.t_v, R.id.t_v1 });
		info_listview1.setAdapter(adapter);
	}

	/**
	 * Keys "t_v" and "t_v1" must match the from array given to SimpleAdapter; rows always come in
	 * this order: nickname, mobile, gender, location, signature.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("t_v", "昵称");
		map.put("t_v1",UserInfo.customer.userName);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("t_v", "手机号码");
		map.put("t_v1", UserInfo.customer.mobile);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("t_v", "性别");
		map.put("t_v1", UserInfo.customer.gender);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("t_v", "所在地");
		// Province and city are combined by Utils.getcity into one display string.
		map.put("t_v1",Utils.getcity(UserInfo.customer.province, UserInfo.customer.city));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("t_v", "个人签名");
		map.put("t_v1",UserInfo.customer.signature);
		list.add(map);
		return list;
	}

	@Click
	void personal_navigation_complete_Imbtn() {
		Intent intent = new Intent(PersonalInfoActivity.this,
				PersonalSetActivity_.class);
		// Request code 1 is passed, but onActivityResult switches only on the result code.
		startActivityForResult(intent, 1);
	}

	@Click
	void top_view_iconrl() {
		finish();
	}
   @Override
protected void onResume() {
	super.onResume();
	// When not logged in, only the name text changes; the avatar and list are left as they were.
	info_account_textview.setText(UserInfo.isLogon?UserInfo.customer.userName:"未登录");
	if(UserInfo.isLogon){
	    // imgPath from the customer record is appended to CommonValue.BASE_PIC to form the image
	    // address.
	    String url=CommonValue.BASE_PIC+UserInfo.customer.imgPath;
	    ImageLoader.getInstance().displayImage(url, info_user_imgview, options);
	    adapter = new SimpleAdapter(PersonalInfoActivity.this, getData(),
			R.layout.personal_info_list, new String[] { "t_v", "t_v1" },
			new int[] { R.id.t_v, R.id.t_v1 });
	    info_listview1.setAdapter(adapter);
	}
}
   @Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
    // Example: a password change in the child returns AMEBDCIPHER, which is passed on and closes
    // this screen too.
    switch (resultCode) {
	// Result 1 from the child is reported upward as 2, and this screen closes.
	case 1:
		setResult(2);
		finish();
		break;
	// Result 2 becomes 1, but this screen stays open, so the user still sees the refreshed
	// profile.
	case 2:
		setResult(1);
		break;
	case PersonalSetActivity.AMEBDCIPHER: //修改密码
	   setResult(PersonalSetActivity.AMEBDCIPHER);
	   finish();
	break;

	default:
		break;
	}
}
}
