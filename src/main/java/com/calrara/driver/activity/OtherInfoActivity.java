/*
 * Shows a user profile made of a name, an avatar and five rows of labels and values. Without a
 * CODE extra it shows the signed-in user from UserInfo.customer at once. With one, it asks
 * ApiClient.getSomeoneDetail for that user and fills the same views on success. Each row is a map
 * whose keys "t_v" and "t_v1" a SimpleAdapter binds to the label and value views of
 * personal_info_list.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.personal.PersonalMyActivity_;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.DetailEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.rsp.GetSomeoneDetailRsp;
import com.calrara.driver.util.Contents;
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
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_info)
public class OtherInfoActivity extends Activity {
	@ViewById
	ImageView info_user_imgview;
	@ViewById
	TextView info_account_textview;
	@ViewById
	TextView info;
	@ViewById
	ListView info_listview1;
	private SimpleAdapter adapter;
	/**
	 * User id from the CODE extra. Null means the signed-in user, and info() passes it on
	 * unchanged.
	 */
	private String queryId;
	
	// 图片加载用类
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Bound by method name to the view with id info; opens PersonalMyActivity_ with queryId, which
	 * may be null.
	 */
	@Click
	void info() {
		Intent intent=new Intent(this,PersonalMyActivity_.class);
		intent.putExtra(Contents.CODE, queryId);
		startActivity(intent);
	}
	
	@AfterViews
	void afterViews() {
		// 头部标题
		TextView title = (TextView) findViewById(R.id.personal_navigation_tv);
		title.setText("个人信息");
		Intent intent=getIntent();
		queryId = intent.getStringExtra(Contents.CODE);
		if(queryId==null){
		info_account_textview.setText(UserInfo.customer.userName);
		String url = CommonValue.BASE_PIC + UserInfo.customer.imgPath;
		ImageLoader.getInstance()
				.displayImage(url, info_user_imgview, options);
		adapter = new SimpleAdapter(this, getData(),
				R.layout.personal_info_list, new String[] { "t_v", "t_v1" },
				new int[] { R.id.t_v, R.id.t_v1 });
		info_listview1.setAdapter(adapter);
		}else{
			connectUri(queryId);
		}
	}
	
	/**
	 * Rows for the signed-in user, in the order nickname, phone, gender, location, signature. The
	 * location comes from Utils.getcity with the province and city.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("t_v", "昵称");
		map.put("t_v1", UserInfo.customer.userName);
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
		map.put("t_v1", Utils.getcity(UserInfo.customer.province, UserInfo.customer.city));
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("t_v", "个人签名");
		map.put("t_v1", UserInfo.customer.signature);
		list.add(map);
		return list;
	}
	
	private List<Map<String, Object>> getData(DetailEntity info) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("t_v", "昵称");
		map.put("t_v1", info.getUserName());
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("t_v", "手机号码");
		// The phone number is shown only when relation equals "1"; otherwise the row shows a
		// privacy label. relation must be non-null here.
		map.put("t_v1", info.getRelation().equals("1")?info.getMobile():"保密");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("t_v", "性别");
		map.put("t_v1", info.getGender());
		list.add(map);	
		map = new HashMap<String, Object>();
		map.put("t_v", "所在地");
		map.put("t_v1", Utils.getcity(info.getProvince(), info.getCity()));
		list.add(map);		
		map = new HashMap<String, Object>();
		map.put("t_v", "个人签名");
		map.put("t_v1", info.getSignature());
		list.add(map);
		return list;
	}
	
	/**
	 * Bound by method name to the view with id top_view_iconrl; closes the screen.
	 */
	@Click
	void top_view_iconrl() {
		finish();
	}
	
	public void connectUri(final String id) {
		ApiClient.getSomeoneDetail(new ApiClient.ClientCallback() {
			
			@Override
			public void onSuccess(Object data) {
				GetSomeoneDetailRsp info=(GetSomeoneDetailRsp) data;
				DetailEntity dinfo=info.getDetail();		
				// A response without detail leaves the views unfilled. onStart and onFailure do
				// nothing, so a failed lookup gives no message.
				if (dinfo != null) {
					info_account_textview.setText(dinfo.getUserName());
					String url = CommonValue.BASE_PIC + dinfo.getImgPath();
					ImageLoader.getInstance().displayImage(url, info_user_imgview,
							options);
					adapter = new SimpleAdapter(OtherInfoActivity.this, getData(dinfo),
							R.layout.personal_info_list, new String[] { "t_v", "t_v1" },
							new int[] { R.id.t_v, R.id.t_v1 });
					info_listview1.setAdapter(adapter);
				}
			}
			
			@Override
			public void onStart() {}
			
			@Override
			public void onFailure(String errorMsg) {}
		}, OtherInfoActivity.this, id);
	}
}
