/*
 * Builds the personal-activity part of the home screen. creatActivity inflates the section layout
 * into a pull-to-refresh scroll view and binds its widgets into the shared ActivitysViewItem
 * singleton. It then fills five sections and an ad pager, either from a response string cached in
 * preferences or, when that value is "0", from a network request. A locally built nearby section
 * is put at index 0 ahead of the server sections, so indexes 0 to 4 map to the rim, family,
 * interest, friend and else widget groups and to the header click targets. Request outcomes go
 * through handler to OnReceiveData, which shows a toast for anything but "1" and closes the
 * refresh indicator.
 */
package com.calrara.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.ActivityContentActivity_;
import com.calrara.driver.activity.ActivitySeekActivity_;
import com.calrara.driver.activity.personal.UserCode;
import com.calrara.driver.adtitle.AutoScrollViewPager;
import com.calrara.driver.adtitle.CirclePageIndicator;
import com.calrara.driver.adtitle.ImagePagerAdapter;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.AdsEntity;
import com.calrara.driver.entity.HomeListEntity;
import com.calrara.driver.entity.SectionsEntity;
import com.calrara.driver.rsp.HomePageInfoRsp;
import com.calrara.driver.rsp.QueryHomePagePersonalActivityRsp;
import com.calrara.driver.util.ActivitysViewItem;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.MyScrollView;
import com.calrara.driver.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/***
 * 
 * @ClassName: ActivityView
 * 
 */
public class ActivityView{
	// 首页个人活动页面
	MyScrollView personalScrollView;
	/**
	 * Used to inflate layouts, start the detail and search screens, and show toasts.
	 */
	public Context context;
	private View currentView;// 主界面当前view
	/**
	 * Singleton holding the widget arrays and their id arrays; init fills the widget arrays, and
	 * inittab writes through them, so init must run first.
	 */
	ActivitysViewItem item;
	// 首页编辑活动页面
	MyScrollView elasticScrollView;
	String activityType;
	/**
	 * Posts the delayed end of the refresh animation in OnReceiveData.
	 */
	Handler mHandler = new Handler();
    private HomePageInfoRsp homePageInfoRsp;
    // 首页个人活动信息
    QueryHomePagePersonalActivityRsp pagePersonal;
    AutoScrollViewPager av_activitys;// 首页个人广告
	CirclePageIndicator indicator;
	/**
	 * Index 0 is the nearby section built here, followed by the server's sections; the header
	 * click listener reads indexes 0 to 4, so the list must hold at least five entries.
	 */
	ArrayList<SectionsEntity> sectionslist;
	public View getCurrentView(){

	
		return currentView;
	}
	public void setCurrentView(View currentView){

	
		this.currentView=currentView;
	}
	/**
	 * v must contain activity_personal_scrv and the ad pager and indicator views, since init and
	 * creatActivity look them up there.
	 */
	public ActivityView(View v,Context c){

		this.currentView=v;
		this.context=c;
	}
	/**
	 * Order matters: item is fetched, the layout is added, init binds widgets, and only then is
	 * data shown from the cache or fetched, since inittab needs bound widgets.
	 */
	public void creatActivity(){
		item=ActivitysViewItem.getInstance();
		//装入相应的布局
				personalScrollView = (MyScrollView) currentView
						.findViewById(R.id.activity_personal_scrv);
				personalScrollView
						.addChild(LayoutInflater.from(context).inflate(
								R.layout.activity_personal_view, null));
				init(personalScrollView);
				// Any stored value other than "0" is parsed as a cached response and shown at once
				// without a request; "0" sends the screen to the network path.
				String activitys = Utils.getPreferencesString(context,
						UserCode.ACTIVITYHOME);
				if (!activitys.equals("0")) {
					pagePersonal = QueryHomePagePersonalActivityRsp.parse(activitys);
					// 处理rim的数据
					ArrayList<HomeListEntity> rimlist = pagePersonal.getNearBy();
					SectionsEntity rimEntity = new SectionsEntity();
					rimEntity.setList(rimlist);
					rimEntity.setSectionName(Contents.rimtitle);
					rimEntity.setDescription(Contents.rimsubtitle);

					sectionslist = pagePersonal.getSections();
					// Inserting at 0 shifts every server section up one, e.g. the server's first
					// section becomes index 1 and lands in the family widgets.
					sectionslist.add(0, rimEntity);
					/**
					 * 处理tab标签的数据
					 */
					inittab(personalScrollView, sectionslist);
					/**
					 * 处理广告的数据
					 */
					ArrayList<AdsEntity> adsEntities = pagePersonal.getAds();
					av_activitys.startAutoScroll();
					av_activitys.setAdapter(new ImagePagerAdapter(context, adsEntities));
					indicator.setViewPager(av_activitys);
				}else {
					// 请求网络数据
					connectUri();
				}
				// Every pull-to-refresh repeats the network request, whichever path filled the
				// screen first.
				personalScrollView
				.setonRefreshListener(new MyScrollView.OnRefreshListener() {
					@Override
					public void onRefresh(){

						connectUri();
					}
				});
	}
	/**
	 * 处理结果
	 * 
	 * @param content
	 */
	protected void OnReceiveData(String content) {
	
        if(!content.equals("1")){
        	Utils.showToask(context, content);
        }
        
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				personalScrollView.onRefreshComplete();
			}
		}, 1000);
	}
	/**
	 * Images are cached on disk only, not in memory; RGB_565 uses 2 bytes per pixel instead of 4,
	 * and IN_SAMPLE_INT downsamples by whole-number factors to save memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
    .cacheInMemory(false).cacheOnDisk(true)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 该方法可控制图片生成的质量
    .build();
	/**
	 * 初始化tab标签控件
	 * @Title: init
	 */
	public void init(View v){
		av_activitys=(AutoScrollViewPager) currentView.findViewById(R.id.av_activitys_ad);
		indicator = (CirclePageIndicator) currentView.findViewById(R.id.indicator_ad);
		for(int btn=0;btn<item.llNum;btn++){
			item.ll[btn]=(LinearLayout)v.findViewById(item.llid[btn]);
			item.title[btn]=(TextView)v.findViewById(item.titleid[btn]);
			item.subtitle[btn]=(TextView)v.findViewById(item.subtitleid[btn]);
		}
		for(int btn=0;btn<item.viewNum;btn++){
			item.rimtv[btn]=(TextView)v.findViewById(item.rimtvid[btn]);
			item.rimsubtv[btn]=(TextView)v.findViewById(item.rimsubtvid[btn]);
			item.rimtimetv[btn]=(TextView)v.findViewById(item.rimtimetvid[btn]);
			item.rimiv[btn]=(ImageView)v.findViewById(item.rimivid[btn]);
			item.rimiconiv[btn]=(RoundImageView) v.findViewById(item.rimiconivid[btn]);
			
			item.familytv[btn]=(TextView)v.findViewById(item.familytvid[btn]);
			item.familysubtv[btn]=(TextView)v.findViewById(item.familysubtvid[btn]);
			item.familytimetv[btn]=(TextView)v.findViewById(item.familytimetvid[btn]);
			item.familyiv[btn]=(ImageView)v.findViewById(item.familyivid[btn]);
			item.familyiconiv[btn]=(RoundImageView) v.findViewById(item.familyiconivid[btn]);
			
			item.interesttv[btn]=(TextView)v.findViewById(item.interesttvid[btn]);
			item.interestsubtv[btn]=(TextView)v.findViewById(item.interestsubtvid[btn]);
			item.interesttimetv[btn]=(TextView)v.findViewById(item.interesttimetvid[btn]);
			item.interestiv[btn]=(ImageView)v.findViewById(item.interestivid[btn]);
			item.interesticoniv[btn]=(RoundImageView) v.findViewById(item.interesticonivid[btn]);
			
			item.friendtv[btn]=(TextView)v.findViewById(item.friendtvid[btn]);
			item.friendsubtv[btn]=(TextView)v.findViewById(item.friendsubtvid[btn]);
			item.friendtimetv[btn]=(TextView)v.findViewById(item.friendtimetvid[btn]);
			item.friendiv[btn]=(ImageView)v.findViewById(item.friendivid[btn]);
			item.friendiconiv[btn]=(RoundImageView) v.findViewById(item.friendiconivid[btn]);
			
			item.elsetv[btn]=(TextView)v.findViewById(item.elsetvid[btn]);
			item.elsesubtv[btn]=(TextView)v.findViewById(item.elsesubtvid[btn]);
			item.elsetimetv[btn]=(TextView)v.findViewById(item.elsetimetvid[btn]);
			item.elseiv[btn]=(ImageView)v.findViewById(item.elseivid[btn]);
			item.elseiconiv[btn]=(RoundImageView) v.findViewById(item.elseiconivid[btn]);
		}
	}

	/**
	 * For each of the first llNum sections, sets the header texts and click listener, then fills
	 * one widget slot per entry. sectionslist must have at least llNum entries, and a section with
	 * more entries than its widget arrays hold throws ArrayIndexOutOfBoundsException.
	 */
	public void inittab(View v,ArrayList<SectionsEntity> sectionslist){
		for(int btn=0;btn<item.llNum;btn++){
			String title=sectionslist.get(btn).getSectionName();
			String subtitlt=sectionslist.get(btn).getDescription();
			item.title[btn].setText(title);
			item.subtitle[btn].setText(subtitlt);
			item.ll[btn].setOnClickListener(click);
			ArrayList<HomeListEntity> homes=sectionslist.get(btn).getList();
			for(int i=0;i<homes.size();i++){
				// Image paths from the entity are relative and are joined to CommonValue.BASE_PIC;
				// the thumbnail below is built the same way.
				String url=CommonValue.BASE_PIC + homes.get(i).getPosterPath1();
				String name = homes.get(i).getTitle();
				// Long titles are cut to 15 characters, e.g. a 20-character title shows only its
				// first 15.
				if (name.length()>15) {
					name=name.substring(0,15);
				}
				String icon=CommonValue.BASE_PIC + homes.get(i).getThumbnailPath();
				String subtitle=homes.get(i).getLocation();
				String time= Utils.dateToStringDay(homes.get(i).getBeginTime());
				// btn picks the widget group for section btn; an index above 4 falls to default,
				// so that section's entries are not shown.
				switch(btn){
				case 0:
					item.rimtv[i].setText(name);
					item.rimsubtv[i].setText(subtitle);
					item.rimtimetv[i].setText(time);
					ImageLoader.getInstance().displayImage(  url,item.rimiv[i],options); 
					ImageLoader.getInstance().displayImage(  icon,item.rimiconiv[i],options); 
					// Only the poster image opens the detail screen; the texts and icon have no
					// listener.
					item.rimiv[i].setOnClickListener(new ActivityItems(
							homes.get(i)));
					break;
				case 1:
					item.familytv[i].setText(name);
					item.familysubtv[i].setText(subtitle);
					item.familytimetv[i].setText(time);
					ImageLoader.getInstance().displayImage(  url,item.familyiv[i],options); 
					ImageLoader.getInstance().displayImage(  icon,item.familyiconiv[i],options); 
					item.familyiv[i].setOnClickListener(new ActivityItems(
							homes.get(i)));
					break;
				case 2:
					item.interesttv[i].setText(name);
					item.interestsubtv[i].setText(subtitle);
					item.interesttimetv[i].setText(time);
					ImageLoader.getInstance().displayImage(  url,item.interestiv[i],options); 
					ImageLoader.getInstance().displayImage(  icon,item.interesticoniv[i],options); 
					item.interestiv[i].setOnClickListener(new ActivityItems(
							homes.get(i)));
					break;
				case 3:
					item.friendtv[i].setText(name);
					item.friendsubtv[i].setText(subtitle);
					item.friendtimetv[i].setText(time);
					ImageLoader.getInstance().displayImage(  url,item.friendiv[i],options); 
					ImageLoader.getInstance().displayImage(  icon,item.friendiconiv[i],options); 
					item.friendiv[i].setOnClickListener(new ActivityItems(
						 homes.get(i)));
					break;
				case 4:
					item.elsetv[i].setText(name);
					item.elsesubtv[i].setText(subtitle);
					item.elsetimetv[i].setText(time);
					ImageLoader.getInstance().displayImage(  url,item.elseiv[i],options); 
					ImageLoader.getInstance().displayImage(  icon,item.elseiconiv[i],options); 
					item.elseiv[i].setOnClickListener(new ActivityItems(
						 homes.get(i)));
					break;
				default:
					break;
				}
			}
		}
	}
	/**
	 * Click listener bound to one entry. It passes the entity as a Serializable extra under
	 * Contents.DESCRIPTION to the detail screen, so HomeListEntity must implement Serializable.
	 */
	class ActivityItems implements View.OnClickListener{
		private HomeListEntity homeList;
		/** 
		 * @param homeList
		 */
		public ActivityItems(HomeListEntity homeList) {
			super();
			this.homeList = homeList;
		}

		@Override
		public void onClick(View arg0){
			Intent viewIntent=new Intent();
			viewIntent.setClass(context,ActivityContentActivity_.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable(Contents.DESCRIPTION, homeList);
			viewIntent.putExtras(bundle);
			context.startActivity(viewIntent);
			
		}
		
	}
	
	/**
	 * Maps each header id to a fixed section index from 0 to 4 and opens the search screen with
	 * that section's name. The nearby header sends an empty code, and the others send
	 * Contents.ACTIVITY1 to ACTIVITY4. sectionslist is read at click time, so titles follow the
	 * latest refresh.
	 */
	View.OnClickListener click=new View.OnClickListener(){
		
		@Override
		public void onClick(View arg0){
			switch (arg0.getId()) {
				case R.id.activity_personal_rim_rl: {
					Intent intent = new Intent();
					intent.setClass(context,ActivitySeekActivity_.class);
					intent.putExtra("title", sectionslist.get(0).getSectionName());
					intent.putExtra("code", "");
					context.startActivity(intent);
					break;
				}
				case R.id.activity_personal_family_rl: {
					Intent intent = new Intent();
					intent.setClass(context,ActivitySeekActivity_.class);
					intent.putExtra("title", sectionslist.get(1).getSectionName());
					intent.putExtra("code", Contents.ACTIVITY1);
					context.startActivity(intent);
					break;
				}
				case R.id.activity_personal_interest_rl: {
					Intent intent = new Intent();
					intent.setClass(context,ActivitySeekActivity_.class);
					intent.putExtra("title", sectionslist.get(2).getSectionName());
					intent.putExtra("code", Contents.ACTIVITY2);
					context.startActivity(intent);
					break;
				}
				case R.id.activity_personal_friend_rl: {
					Intent intent = new Intent();
					intent.setClass(context,ActivitySeekActivity_.class);
					intent.putExtra("title", sectionslist.get(3).getSectionName());
					intent.putExtra("code", Contents.ACTIVITY3);
					context.startActivity(intent);
					break;
				}
				case R.id.activity_personal_else_rl: {
					Intent intent = new Intent();
					intent.setClass(context,ActivitySeekActivity_.class);
					intent.putExtra("title", sectionslist.get(4).getSectionName());
					intent.putExtra("code", Contents.ACTIVITY4);
					context.startActivity(intent);
					break;
				}
				default:
					break;
				}
		}
		
	};
	/**
	 * Created with no Looper argument, so it binds to the thread that builds this object, and
	 * messages sent from worker threads are handled there; only what == 0 is acted on, with obj
	 * holding the status string.
	 */
	final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if (msg.what == 0) {
				String content=(String)msg.obj;
				//刷新界面,处理结果
				OnReceiveData(content);
				super.handleMessage(msg);
			}
		}
	};
	/** 
	 * @Title: 请求数据
	 */
	public void connectUri(){

		// On success, "1" is posted through handler and the sections and ads are rebuilt from the
		// response in the same way as the cached path. On failure only the error text is posted,
		// so the screen keeps its old content.
		ApiClient.queryHomePagePersonalActivity(new ApiClient.ClientCallback() {
			
			@Override
			public void onSuccess(Object data){

				// The short-lived thread only posts the message; OnReceiveData runs later on
				// handler's thread, not inside this thread.
				Thread thread = new Thread(new Runnable() {
					public void run(){
						Message msg = handler.obtainMessage(0, "1");
						handler.sendMessage(msg);
					}
				});
				thread.start();
				
				// data must be a QueryHomePagePersonalActivityRsp, or this cast throws
				// ClassCastException.
				pagePersonal=(QueryHomePagePersonalActivityRsp)data;
				// 处理rim的数据
				ArrayList<HomeListEntity> rimlist = pagePersonal.getNearBy();
				SectionsEntity rimEntity = new SectionsEntity();
				rimEntity.setList(rimlist);
				rimEntity.setSectionName(Contents.rimtitle);
				rimEntity.setDescription(Contents.rimsubtitle);
				sectionslist = pagePersonal.getSections();
				// Same shift as the cached path: the nearby section takes index 0 and the server
				// sections move up one.
				sectionslist.add(0, rimEntity);
				/**
				 * 处理tab标签的数据
				 */
				inittab(personalScrollView, sectionslist);
				/**
				 * 处理广告的数据
				 */
				ArrayList<AdsEntity> adsEntities = pagePersonal.getAds();
				av_activitys.startAutoScroll();
				av_activitys.setAdapter(new ImagePagerAdapter(context, adsEntities));
				indicator.setViewPager(av_activitys);
			}
			
			@Override
			public void onStart(){

				
			}
			
			@Override
			public void onFailure(String message){

				Thread thread = new Thread(new Runnable() {
					public void run(){
						Message msg = handler.obtainMessage(0, "网络链接失败");
						handler.sendMessage(msg);
					}
				});
				thread.start();
			}
		},context);
	}
}
