/*
 * Drives the main screen's bottom tab bar and top header. The constructor binds each tab
 * container, tab icon and header view into the shared BottomViewItem arrays and loads or resets
 * the avatar. It then registers itself as the ViewContainer's view factory and opens tab 0. A tab
 * click runs switchViewTab, which restyles the icons and header through setViewTab and asks
 * ViewContainer to flip pages. ViewContainer calls back createView the first time an index is
 * shown.
 */
package com.calrara.driver.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.MainActivity;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.SeekActivity_;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.activity.personal.PersonalInfoActivity_;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.dao.IViewFactory;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.BottomViewItem;
import com.calrara.driver.util.Contents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BttenTabbar implements IViewFactory,OnClickListener{
	MainActivity_ mContext;
	ImageButton seekIb;
	/**
	 * Index of the tab now shown. It starts at -1 so that the switchViewTab(0) call at the end of
	 * initTab is not skipped.
	 */
	int mCurrentFocus = -1;
	int lastIndex = -1;
	BottomViewItem item;
	public BaseView newView;
	public ViewContainer viewContainer;
	LinearLayout topview;
	/**
	 * Avatar loading options: disk cache only, RGB_565 decoding at two bytes per pixel, and
	 * integer-factor subsampling to shrink large images.
	 */
	DisplayImageOptions options =new DisplayImageOptions.Builder()
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	public BttenTabbar(MainActivity context){
		// The cast requires the passed activity to really be a MainActivity_ instance, otherwise a
		// ClassCastException is thrown.
		mContext = (MainActivity_) context;
		item =  BottomViewItem.getInstance();
		initTab();
	}

	//初始化tab
	public void initTab() {
		// Fills the shared singleton's view arrays by position, so linears_id, texts_id, linears
		// and texts must all have at least viewNum entries.
		for (int i = 0; i < item.viewNum; i++) {
			item.linears[i] = (LinearLayout) mContext
					.findViewById(item.linears_id[i]);
			item.linears[i].setOnClickListener(this);
			item.texts[i] = (ImageView) mContext
					.findViewById(item.texts_id[i]);
		}
		seekIb = (ImageButton) mContext.findViewById(R.id.top_view_seekIb);
		
		item.topTile = (TextView) mContext.findViewById(R.id.top_view_titleTv);
		item.topView = (ImageView) mContext.findViewById(R.id.top_view_iconib);
		
		topview = (LinearLayout) mContext.findViewById(R.id.top);
		
		item.topicon  = (RelativeLayout) mContext.findViewById(R.id.top_view_iconrl);
		item.topseek = (RelativeLayout) mContext.findViewById(R.id.top_view_seekRl);
		//判断头像的加载
		if (UserInfo.isLogon) {
			seticon();
		} else {
			clearIcon();
		}
		
		// Request code 2 for the profile screen and 1 for logon let MainActivity_'s result
		// callback tell the two returns apart.
		item.topicon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(UserInfo.isLogon){
					Intent intent = new Intent();
					intent.setClass(mContext, PersonalInfoActivity_.class);
					mContext.startActivityForResult(intent, 2);
				}
				else{
					Intent intent=new Intent();
					intent.setClass(mContext, LogonActivity_.class);
	        		mContext.startActivityForResult(intent, 1);
				}
			}
		});
		
		viewContainer = (ViewContainer) mContext.findViewById(R.id.main_view_container);
		
		// The factory must be set before the first switch, because flipToView creates a page that
		// is not yet cached through createView.
		viewContainer.setViewFactory(this);
		switchViewTab(0);
	}
	
	public void seticon() {
		ImageLoader.getInstance().displayImage(CommonValue.BASE_PIC+UserInfo.customer.thumbnailPath,	item.topView, options);
	}	

	public void clearIcon() {
		item.topView.setImageResource(R.drawable.ic_icon);
	}

	// 在导航栏切换tab令viewContainer作翻页切换
	public void switchViewTab(int index) {
		// Re-selecting the current tab does nothing; otherwise the bar is restyled before the
		// container flips.
		if (index != mCurrentFocus) {
			setViewTab(index);
			viewContainer.flipToView(index);
		}
	}

	//改变底部的tab状态
	private void setViewTab(int index) {
		if (index != mCurrentFocus) {
			// lastIndex keeps the previous tab. For example, switching from 0 to 2 leaves
			// lastIndex at 0 and mCurrentFocus at 2.
			lastIndex = mCurrentFocus;
			mCurrentFocus = index;
			for (int i = 0; i < item.viewNum; i++) {
				item.texts[i]
						.setImageResource(i == index ? item.images_selected[i]
								: item.images_unselected[i]);
			}
			// Only indices 0 to 2 change the header; any other index updates the icons only. Each
			// case that shows the header replaces the search button listener, so the search screen
			// opens with the code for that tab.
			switch (index) {
			case 0:
				topview.setVisibility(View.VISIBLE);
				item.topTile.setText(R.string.news);
				
				item.topseek.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,SeekActivity_.class);
						//news
						intent.putExtra(Contents.CODE, Contents.SEEKNEWS);
						mContext.startActivity(intent);
					}
				});
				
				break;
			case 1:
				topview.setVisibility(View.GONE);
				break;
			case 2:
				topview.setVisibility(View.VISIBLE);
				item.topTile.setText(R.string.activity);
				
				item.topseek.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,SeekActivity_.class);
						//activity
						intent.putExtra(Contents.CODE, Contents.SEEKACTIVITY);
						mContext.startActivity(intent);
					}
				});
				break;
			
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked container's id against linears_id. For example, a click on the view
		// whose id is linears_id[2] switches to tab 2.
		for (int i = 0; i < item.viewNum; i++) {
			if (v.getId() == item.linears_id[i]) {
				switchViewTab(i);
			}
		}
	}

	//创建
	@Override
	public View createView(int index) {
		// Builds the page from the layout id for that index, with this tab bar passed in. newView
		// keeps only the most recently created page.
		newView = new BaseView(mContext, item.layouts_id[index], this);
		View view = newView.getView();
		return view;
	}
}
