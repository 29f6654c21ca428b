/*
 * Shows the current or a given customer's activities in two tabs of a TabHost, each backed by its
 * own ListView. afterViews resolves whose activities to show, builds and styles the tabs, then
 * fires two independent ApiClient requests whose callbacks fill the lists. One request returns
 * sign-ups for the second list; the other returns created and participated activities, which are
 * merged and sorted for the third list. Tapping a row in either list opens
 * SingleActivityContentActivity_ with that row's bizId under Contents.CODE.
 */
package com.calrara.driver.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.adapter.PersonalMyJionAdapter;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.entity.ActivityEntity;
import com.calrara.driver.entity.QuerySomeoneActivityEntity;
import com.calrara.driver.entity.QueryactivitysignupEntity;
import com.calrara.driver.entity.SignupsEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.rsp.QuerySomeoneActivityRsp;
import com.calrara.driver.rsp.QueryactivitysignupRsp;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_personal_myactivity)
@NoTitle
public class PersonalMyActivity extends Activity{
	
	@ViewById(R.id.info_tabhost)
    TabHost tabHost;
	@ViewById
	ListView info_listview1;
	@ViewById
	ListView info_listview2;
	@ViewById
	ListView info_listview3;
	private final String selfactivity="创建",business="报名",jion="参与";
	private boolean  FIRSTTIME = true;
	
	/**
	 * Holds the sign-up rows shown in info_listview2; the callback replaces it with the response
	 * list, which the adapter then shares.
	 */
	ArrayList<SignupsEntity> myJoinList = new ArrayList<SignupsEntity>();
	/**
	 * Merged rows for info_listview3; the callback only appends, so it accumulates across calls.
	 */
	ArrayList<SignupsEntity> someList = new ArrayList<SignupsEntity>();
	ArrayList<ActivityEntity> myFoundList = new ArrayList<ActivityEntity>();
	ArrayList<ActivityEntity> myParticipatedList = new ArrayList<ActivityEntity>();
	QuerySomeoneActivityEntity someoneentity ;
	PersonalMyJionAdapter myJoin;
	PersonalMyJionAdapter someJoin;
	/**
	 * Disk-only caching with RGB_565 and integer subsampling keeps decoded image memory small.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	
	
	/**
	 * Bound by method name to the view with id top_view_iconrl; closing the activity returns to
	 * the previous screen.
	 */
	@Click
	void top_view_iconrl() {
		finish();
	}

	@AfterViews
	void afterViews() {
		TextView text=(TextView)findViewById(R.id.personal_navigation_tv);
		text.setText("我的活动");

		Intent inte=getIntent();
		// A caller may pass another customer's id under Contents.CODE; without it the logged-in
		// customer's own activities are queried.
		String queryId=inte.getStringExtra(Contents.CODE);
		if(queryId==null){
			queryId=UserInfo.customer.customerId;
		}
		
		// setup() must run before addTab when the TabHost is found by id instead of through a
		// TabActivity.
		tabHost.setup();
		tabHost.getTabWidget(); 
		tabHost.addTab(tabHost.newTabSpec("报名").setIndicator("报名").setContent(R.id.info_tab2));
		tabHost.addTab(tabHost.newTabSpec("参与").setIndicator("参与").setContent(R.id.info_tab3));
		
		   
		// Styling runs once here for the initial tab and again on every tab change.
		updateTabStyle(tabHost);
		
		someoneentity = new QuerySomeoneActivityEntity();
		
		// The requester's id and the queried id are sent separately, so they differ when viewing
		// someone else.
		someoneentity.setCustomerId(UserInfo.customer.customerId);	
		someoneentity.setQueryId(queryId);
		someoneentity.setType("3");
		creatMyNews(someoneentity);
		
		QueryactivitysignupEntity entity=new QueryactivitysignupEntity(queryId);
		creatMyJions(entity);
		
		// Selected-tab colours depend on getCurrentTab, so every tab is restyled on each switch.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){

			@Override
			public void onTabChanged(String arg0) {
				updateTabStyle(tabHost);
			}

			
		});
		  
		
	}
	/**
	 * Sets each tab to one fifteenth of the screen height, for example 1920 / 15 = 128 px, and
	 * gives only the current tab the pressed background and highlight text colour.
	 */
	private void updateTabStyle(TabHost mTabHost){
		TabWidget tabWidget = mTabHost.getTabWidget();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int height = wm.getDefaultDisplay().getHeight()/15;
		for(int i = 0; i < tabWidget.getChildCount();i++){
			tabWidget.getChildAt(i).getLayoutParams().height = height;
			 TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(android.R.id.title); 
			 tv.setTextSize(17);
			 tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
			 if(mTabHost.getCurrentTab() == i){
				 tabWidget.getChildAt(i).setBackgroundResource(R.drawable.bg_pressed);
				 tv.setTextColor(Color.parseColor("#88C6CB"));
			}else{
				 tabWidget.getChildAt(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
				tv.setTextColor(Color.parseColor("#C9C9C9"));
			}
		}
	}
    
	
	/**
	 * Fetches another customer's or one's own activities; the success callback converts both
	 * response lists into SignupsEntity rows so a single adapter type can show them.
	 */
	public void creatMyNews(QuerySomeoneActivityEntity entity) {
		ApiClient.ClientCallback clientcall = new ApiClient.ClientCallback(){

			@Override
			public void onSuccess( Object data) {
				int i;
				
				QuerySomeoneActivityRsp someoneActivityRsp = (QuerySomeoneActivityRsp)data;
				// This replaces myParticipatedList with the response list. A null list is skipped,
				// leaving only the created entries.
				myParticipatedList = someoneActivityRsp.getParticipated();
				if(myParticipatedList!=null){
					for(i=0;i<myParticipatedList.size();i++){
						SignupsEntity signupsEntity = new SignupsEntity();
						signupsEntity.setTitle(myParticipatedList.get(i).getTitle());
						signupsEntity.setName(myParticipatedList.get(i).getUserName());
						signupsEntity.setBizId(String.valueOf(myParticipatedList.get(i).getActivityId()));
						// The activity's end time is stored as the row's createTime, and the sort
						// below orders rows by it.
						signupsEntity.setCreateTime(Utils.dateToStringSend(myParticipatedList.get(i).getEndTime()));
						someList.add(signupsEntity);
					}
				}
				myFoundList = someoneActivityRsp.getCreated();
				if(myFoundList!=null){
					for(i=0;i<myFoundList.size();i++){
						SignupsEntity signupsEntity = new SignupsEntity();
						signupsEntity.setTitle(myFoundList.get(i).getTitle());
						signupsEntity.setName(myFoundList.get(i).getUserName());
						signupsEntity.setBizId(String.valueOf(myFoundList.get(i).getActivityId()));
						signupsEntity.setCreateTime(Utils.dateToStringSend(myFoundList.get(i).getEndTime()));
						someList.add(signupsEntity);
					}
				}
				// newest first
				Collections.sort(someList,new Comparator<SignupsEntity>(){ 

		            @Override 
		            public int compare(SignupsEntity arg0, SignupsEntity arg1) { 
		                // Arguments are compared in reverse (arg1 against arg0), giving descending
		                // order by that time value.
		                return  arg1.getCreateTime().compareTo(arg0.getCreateTime()); 
		            } 
		        }); 
				// The adapter is created only after sorting, so list positions match someList
				// indexes.
				someJoin=new PersonalMyJionAdapter(PersonalMyActivity.this,someList);
				info_listview3.setAdapter(someJoin);
				
				info_listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent1 = new Intent(PersonalMyActivity.this,SingleActivityContentActivity_.class);
						// arg2 is the clicked position and indexes someList directly, which is
						// valid because the adapter wraps that same list.
						intent1.putExtra(Contents.CODE,
								someList.get(arg2)
										.getBizId().toString());
						startActivity(intent1);
					}
				});
			
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(String info) {
				
			}
		};
		// The request is asynchronous; the lists stay empty until onSuccess runs, and a failure
		// leaves them without an adapter.
		ApiClient.querySomeoneActivity(clientcall, entity);
	}
		
	
	/**
	 * Loads the queried customer's activity sign-ups into info_listview2.
	 */
	public void creatMyJions(QueryactivitysignupEntity entity) {
		ApiClient.ClientCallback clientcall = new ApiClient.ClientCallback(){

			@Override
			public void onSuccess(Object data) {
				QueryactivitysignupRsp queryactivitysignupRsp = (QueryactivitysignupRsp)data;
				myJoinList = queryactivitysignupRsp.getSignups();
				// When the response has no sign-up list, no adapter or click listener is set, so
				// the tab shows nothing.
				if(myJoinList!=null){
					myJoin=new PersonalMyJionAdapter(PersonalMyActivity.this,myJoinList);
					info_listview2.setAdapter(myJoin);
					info_listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent1 = new Intent(PersonalMyActivity.this,SingleActivityContentActivity_.class);
							// The click listener reads myJoinList when a row is tapped, so it uses
							// the list that the adapter was built from.
							intent1.putExtra(Contents.CODE,
									myJoinList.get(arg2)
											.getBizId().toString());
							startActivity(intent1);
						}
					});
				}
			
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onFailure(String info) {
				
			}
		};
		// Unlike querySomeoneActivity, this call also receives the activity as a Context.
		ApiClient.queryactivitysignup(clientcall,this, entity);
	}
		
	
	

}
