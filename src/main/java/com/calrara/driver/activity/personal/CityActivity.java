/*
 * Second step of choosing a region. It reads the province picked in ProvincesActivity through the
 * "index" extra, lists that province's cities, and sends the tapped city with the province name to
 * ApiClient.changeData. A progress dialog opens when the call starts and closes on success. On
 * rspCode "0" the shared customer record takes the new province and city, the province is saved to
 * preferences, and result 1 is returned before the screen closes.
 */
package com.calrara.driver.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.entity.City;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.ui.MyProgressDialog;
import com.calrara.driver.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_city)
@NoTitle
public class CityActivity extends Activity  {
	@ViewById
	ListView city_listview;
	private String province;
	public City city ;

	@AfterViews
	void afterViews() {
		TextView personal_navigation_tv = (TextView) findViewById(R.id.personal_navigation_tv);
		personal_navigation_tv.setText("选择地区");
		// A missing extra gives 0, which is passed to ProvincesActivity.getCity as is.
		int index = getIntent().getIntExtra("index", 0);
		city = ProvincesActivity.getCity(index);
		province = city.provinceName;
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.city_list, new String[] { "city_tv1" },
				new int[] { R.id.city_tv1 });
		this.city_listview.setAdapter(adapter);
		this.city_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 public void onItemClick(
					 AdapterView<?> arg0, View arg1, int index,
					 long arg3)
			{
				// Rows are built from city.citys in order, so the clicked position is also the
				// index into city.citys.
				changeCity(city.citys.get(index),index,CityActivity.this);
			}
		});
		
	}
	 public void changeCity(final String mcity,final int index,final Context context)
	  {
		   // PersonalSetActivity.getMap builds the base request for the "city" field, and the
		   // province is added so both fields go in one call.
		   Map<String, String> map = PersonalSetActivity.getMap("city", mcity);
		 map.put("province", this.province);
		 ApiClient.changeData(map, this, new ApiClient.ClientCallback() {	
			@Override
			public void onSuccess(Object data) {
				MyProgressDialog.close();
				JSONObject responseJSON = (JSONObject) data;
				try {
					if( responseJSON.getString("rspCode").equals("0")){
						UserInfo.customer.province=city.provinceName;
						// Taken from city.citys by the same index as mcity, so it is the city that
						// was sent.
						UserInfo.customer.city=city.citys.get(index);
						Utils.savePreferences(context, UserCode.PROPERTIES, UserInfo.customer.province);
						setResult(1);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
			}
			
			@Override
			public void onStart() {
				MyProgressDialog.show(context, "正在请求...");
				
			}
			
			@Override
			public void onFailure(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	  }
	/**
	 * One map per city, keyed "city_tv1" to match the from array given to SimpleAdapter; an empty
	 * citys list gives an empty screen.
	 */
	private List<Map<String, String>> getData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		
		for (int i = 0; i < this.city.citys.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("city_tv1", this.city.citys.get(i));
			list.add(map);
		}
		return list;
	}
	
	@Click
	void top_view_iconrl() {
			finish();
	}
}
