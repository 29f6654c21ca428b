/*
 * Region picker that lists the provinces held in the static CitysEntity.provinces and saves the
 * chosen region to the server. Tapping a province with more than one city opens CityActivity_ with
 * its list position. Otherwise the province's first city is sent at once through changeCity. On a
 * "0" reply the shared customer record and a stored preference are updated and the screen closes.
 * A child that returns result 1 makes this screen return PROVINCES and close.
 */
package com.calrara.driver.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.entity.City;
import com.calrara.driver.entity.CitysEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.ui.MyProgressDialog;
import com.calrara.driver.util.Utils;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_provinces)
@NoTitle
public class ProvincesActivity extends Activity {

	
	
	@ViewById
	ListView provinces_listview;
	/**
	 * Both are static so the static getCity can read the list; mCity is set on each tap and read
	 * again inside changeCity's callback.
	 */
	private static City mCity;
	private static ProvinceAdapter adapter;  
	
  @AfterViews
  void afterViews() {
    
    TextView textView = (TextView) findViewById(R.id.personal_navigation_tv);
    textView.setText("选择地区");
    
    adapter=new ProvinceAdapter();
    provinces_listview.setAdapter(adapter);
    provinces_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			mCity = getCity(position);
			// More than one city opens the city list; one or fewer sends the first city, index 0,
			// directly.
			if(mCity.citys.size()>1){
				startActivityForResult(new Intent(ProvincesActivity.this,CityActivity_.class).putExtra("index", position), 1);
			}else{
				changeCity(mCity.provinceName,0,ProvincesActivity.this);
			}	
		}
    	
    });
 
  }
  
  /**
   * The province comes from the argument and the city from mCity.citys at index; getMap adds
   * loginToken and customerId.
   */
  public void changeCity(String province,final int index,final Context context){
	    Map<String,String> map = PersonalSetActivity.getMap("province", province);
	    map.put("city", mCity.citys.get(index));
		ApiClient.changeData( map, this, new ApiClient.ClientCallback() {
			@Override
			public void onStart() {
              MyProgressDialog.show(context, "正在请求...");		
			}

			@Override
			public void onSuccess(Object data) {
				MyProgressDialog.close();
				JSONObject object = (JSONObject) data;
				try {
					// Only rspCode "0" updates the shared customer and closes the screen; other
					// codes leave the picker open.
					if(object.getString("rspCode").equals("0")){
					   // The saved province is taken from mCity, not from the province argument.
					   UserInfo.customer.province = mCity.provinceName;
					   UserInfo.customer.city = mCity.citys.get(index);
					   Utils.savePreferences(context,
								UserCode.PROPERTIES, UserInfo.customer.province);
					   finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String message) {
				MyProgressDialog.close();
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
		
	}
  
	public class ProvinceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return CitysEntity.provinces.size();
		}

		@Override
		public Object getItem(int position) {
			return CitysEntity.provinces.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView=LayoutInflater.from(ProvincesActivity.this).inflate(R.layout.city_list, null);
			}
			TextView tView1=(TextView)convertView.findViewById(R.id.city_tv1);
			TextView tView2=(TextView)convertView.findViewById(R.id.city_tv2);
			City city = (City)getItem(position);
			int length = city.citys.size();
			tView1.setText(city.provinceName);
			// Only provinces with more than one city show an arrow; 0 clears the background on
			// reused rows.
			tView2.setBackgroundResource(length>1?R.drawable.ic_arrow_right_gray:0);
			return convertView;
		}
		
	}
  
	@Click
	void top_view_iconrl(){
		finish();
	}
  
  /**
   * Reads through the static adapter, so it works only after afterViews has created it.
   */
  public static City getCity(int index){
	  return (City) adapter.getItem(index);
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  	  super.onActivityResult(requestCode, resultCode, data);
  	  // Result 1 from the city screen closes this picker and reports PROVINCES to the settings
  	  // screen.
  	  if(resultCode == 1){
  		  setResult(PersonalSetActivity.PROVINCES);
  		  finish();
  	  }
  }
  
  
  
}
