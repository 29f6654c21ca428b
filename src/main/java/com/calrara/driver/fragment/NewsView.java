/*
 * Builds the news home page: an auto-scrolling ad carousel, four section entry blocks and the
 * items inside each section. Content comes from the JSON cached in preferences under
 * UserCode.NEWSHOME, or from ApiClient.queryHomePageInfo when that value is "0"; pull-to-refresh
 * always goes to the network. Either way the response is stored in homePageInfoRsp, the ads are
 * published through Contents.adsEntities, and initTab binds the sections and items. Network
 * outcomes reach OnReceiveData as what-0 messages on handler, which shows any error as a toast and
 * closes the refresh header a second later.
 */
package com.calrara.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.NewsActivity_;
import com.calrara.driver.activity.NewsContentActivity_;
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
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.NewsViewItem;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.MyScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class NewsView {
	/**
	 * Holds the view id arrays and the view arrays that initTab fills, indexed by item slot.
	 */
	NewsViewItem item = new  NewsViewItem();
	private Context context;
	private View currentView;
	LinearLayout notesrl,equiprl,linerl,tipsrl;
	/**
	 * Sections of the last loaded response. It stays null until initTab runs, which keeps the
	 * section clicks inactive until then.
	 */
	ArrayList<SectionsEntity> list;
	MyScrollView elasticScrollView;
	/**
	 * Used only to delay the end of the refresh animation.
	 */
	Handler mHandler = new Handler();
	CirclePageIndicator indicator;
	AutoScrollViewPager av_activitys;
	private HomePageInfoRsp homePageInfoRsp;
	DisplayImageOptions options =new DisplayImageOptions.Builder()
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	public NewsView(View currentView, Context context) {
		this.currentView = currentView;
		this.context = context;
	}
	
	/**
	 * Must be called after construction, since the constructor only stores the view and context.
	 */
	public void creatNewsVIew(){
		elasticScrollView = (MyScrollView) currentView.findViewById(R.id.news_scrv);
		// The news layout is added to the scroll view before init, so init's lookups run once this
		// content is in place.
		elasticScrollView.addChild(LayoutInflater.from(context).inflate(R.layout.news_view, null));
		init();
		String newsnome = Utils.getPreferencesString(context, UserCode.NEWSHOME);
		// A stored value of "0" sends the page to the network. Any other value is parsed as a
		// cached response and bound at once, with no request.
		if (!newsnome.equals("0")) {
			homePageInfoRsp = HomePageInfoRsp.parse(newsnome);
			notesrl.setOnClickListener(click);
			equiprl.setOnClickListener(click);
			linerl.setOnClickListener(click);
			tipsrl.setOnClickListener(click);
			ArrayList<AdsEntity> adsEntities = homePageInfoRsp.getAds();
			Contents.adsEntities = adsEntities;
			av_activitys.startAutoScroll();
			av_activitys.setAdapter(new ImagePagerAdapter(context, adsEntities));
			indicator.setViewPager(av_activitys);
			NewsView.this.initTab();
		}else {
			connectUri();
		}
		
		elasticScrollView.setonRefreshListener(new MyScrollView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				connectUri();
			}

		});
}
	
	/**
	 * Runs on the thread whose looper it was created on. Only what 0 is handled, with a String
	 * status in obj.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String msgstr = (String) msg.obj;
				OnReceiveData(msgstr);
				super.handleMessage(msg);
			}

		}

	};

	protected void OnReceiveData(String str) {
		// "1" is the success marker sent by connectUri; any other text is an error message for the
		// user.
		if (!str.equals("1")) {
			Utils.showToask(context, str);
		}
		// The refresh header is closed one second later whether the load worked or not.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				elasticScrollView.onRefreshComplete();
			}
		}, 1000);
	}
	
	
	/**
	 * 初始化
	 */
	public void init(){
		av_activitys = (AutoScrollViewPager) currentView.findViewById(R.id.av_activitys);
		indicator = (CirclePageIndicator) currentView.findViewById(R.id.indicator);
		
		notesrl = (LinearLayout) currentView.findViewById(R.id.news_notes_rl);
		equiprl = (LinearLayout) currentView.findViewById(R.id.news_equip_rl);
		linerl = (LinearLayout) currentView.findViewById(R.id.news_line_rl);
		tipsrl = (LinearLayout) currentView.findViewById(R.id.news_tips_rl);
	}
	
	OnClickListener click = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (list!=null) {
				switch (arg0.getId()) {
				case R.id.news_notes_rl://养护指南
					
					Intent intent = new Intent();
					intent.putExtra(Contents.TITLE, list.get(0).getSectionName());
					intent.putExtra(Contents.CODE, 0);
					intent.setClass(context, NewsActivity_.class);
	        		context.startActivity(intent);
					
					break;

				case R.id.news_tips_rl://保养技巧
					
					Intent intent1 = new Intent();
					intent1.putExtra(Contents.TITLE, list.get(1).getSectionName());
					intent1.putExtra(Contents.CODE, 1);
					intent1.setClass(context, NewsActivity_.class);
	        		context.startActivity(intent1);
					
					break;
					
				case R.id.news_line_rl://拉线技巧
					
					Intent intent2 = new Intent();
					intent2.putExtra(Contents.TITLE, list.get(2).getSectionName());
					intent2.putExtra(Contents.CODE, 2);
					intent2.setClass(context, NewsActivity_.class);
	        		context.startActivity(intent2);
					
					break;
					
				case R.id.news_equip_rl://装备设施
					
					Intent intent3 = new Intent();
					intent3.putExtra(Contents.TITLE, list.get(3).getSectionName());
					intent3.putExtra(Contents.CODE, 3);
					intent3.setClass(context, NewsActivity_.class);
	        		context.startActivity(intent3);
					
					break;
				default:
					break;
				}
			}
		}
	};
	
	OnClickListener itemclick = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent viewIntent = new Intent();
			viewIntent.setClass(context, NewsContentActivity_.class);
			context.startActivity(viewIntent);
		}
	};
	
	/**
	 * 初始化所有框
	 */
	public void initTab() {
		
		// Sections are read by fixed position, so the response must have at least viewNum sections
		// and, for the item loop, at least four.
		list = homePageInfoRsp.getSections();
		for (int i = 0; i < item.viewNum; i++) {
			String name = list.get(i).getSectionName();
			String des = list.get(i).getDescription();
			//栏目标题初始化
			item.title[i] = (TextView) currentView.findViewById(item.titleid[i]);			
			item.title[i].setText(name);
			item.subtitle[i] = (TextView) currentView.findViewById(item.subtitleid[i]);			
			item.subtitle[i].setText(des);										
		}
		
		// Iteration i fills slot i of all four section blocks, so each of the four section lists
		// must hold at least viewNum items. With viewNum 3, for example, slot 2 takes the third
		// item of each list.
		for (int i = 0; i < item.viewNum; i++) {
			ArrayList<HomeListEntity> equiplist = list.get(3).getList();
			ArrayList<HomeListEntity> linelist = list.get(2).getList();
			ArrayList<HomeListEntity> noteslist = list.get(0).getList();
			ArrayList<HomeListEntity> tipslist = list.get(1).getList();
			//装备设施初始化
			item.equip[i] = (TextView) currentView.findViewById(item.equipid[i]);			
			item.equip[i].setText(equiplist.get(i).getTitle());
			item.equipiv[i] = (ImageView) currentView.findViewById(item.equipidiv[i]);			
			// The poster URL is CommonValue.BASE_PIC followed by the entity's posterPath1.
			ImageLoader.getInstance().displayImage(CommonValue.BASE_PIC+equiplist.get(i).getPosterPath1(),item.equipiv[i], options);
			item.equipiv[i].setOnClickListener(new NewsItems(equiplist.get(i)));												
			
			//拉线技巧初始化
			item.line[i] = (TextView) currentView.findViewById(item.lineid[i]);
			item.line[i].setText(linelist.get(i).getTitle());
			item.lineiv[i] = (ImageView) currentView.findViewById(item.lineidiv[i]);						
			ImageLoader.getInstance().displayImage(CommonValue.BASE_PIC+linelist.get(i).getPosterPath1(),item.lineiv[i], options);
			item.lineiv[i].setOnClickListener(new NewsItems(linelist.get(i)));												
			
			//养护指南初始化
			item.notes[i] = (TextView) currentView.findViewById(item.notesid[i]);
			item.notes[i].setText(noteslist.get(i).getTitle());
			item.notesiv[i] = (ImageView) currentView.findViewById(item.notesidiv[i]);			
			ImageLoader.getInstance().displayImage(CommonValue.BASE_PIC+noteslist.get(i).getPosterPath1(),item.notesiv[i], options);
			item.notesiv[i].setOnClickListener(new NewsItems(noteslist.get(i)));	
			
			//保养技巧初始化
			item.tips[i] = (TextView) currentView.findViewById(item.tipsid[i]);
			item.tips[i].setText(tipslist.get(i).getTitle());
			item.tipsiv[i] = (ImageView) currentView.findViewById(item.tipsidiv[i]);			
			ImageLoader.getInstance().displayImage(CommonValue.BASE_PIC+tipslist.get(i).getPosterPath1(),item.tipsiv[i], options);
			item.tipsiv[i].setOnClickListener(new NewsItems(tipslist.get(i)));	
		}
	}
	
	//连接网络获取最新的数据
	public void connectUri() {
		// The callback receives the parsed HomePageInfoRsp as data. onSuccess rebinds the page the
		// same way as the cached branch of creatNewsVIew.
		ApiClient.queryHomePageInfo(new ApiClient.ClientCallback() {			
			@Override
			public void onSuccess(Object data) {
				// The status is posted through handler from a separate thread, so OnReceiveData
				// runs on handler's thread rather than inside the callback.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage(0, "1");
						handler.sendMessage(msg);
					}
				});
				thread.start();
				homePageInfoRsp = (HomePageInfoRsp) data;
				notesrl.setOnClickListener(click);
				equiprl.setOnClickListener(click);
				linerl.setOnClickListener(click);
				tipsrl.setOnClickListener(click);
				ArrayList<AdsEntity> adsEntities = homePageInfoRsp.getAds();
				Contents.adsEntities = adsEntities;
				av_activitys.startAutoScroll();
				av_activitys.setAdapter(new ImagePagerAdapter(context, adsEntities));
				indicator.setViewPager(av_activitys);
				NewsView.this.initTab();
			}			
			@Override
			public void onStart() {	}			
			@Override
			public void onFailure(String error) {
				// The failure text becomes the toast shown by OnReceiveData.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage(0, "网络链接失败");
						handler.sendMessage(msg);
					}
				});
				thread.start();
			}
		}, context);
	}
	
	/**
	 * Click listener bound to one item image; it opens NewsContentActivity_ for that item.
	 */
	class NewsItems implements OnClickListener{
	private HomeListEntity homeList;
	private final String TITLE = "title";
		
		public NewsItems(HomeListEntity homeList) {
			this.homeList = homeList;
		}

		@Override
		public void onClick(View arg0) {
			Intent viewIntent = new Intent();
			viewIntent.setClass(context, NewsContentActivity_.class);
			// The entity is passed under the key "title", so HomeListEntity must be a type
			// putExtra accepts, Serializable or Parcelable.
			viewIntent.putExtra(TITLE, homeList);
			context.startActivity(viewIntent);
		}

	}
}
