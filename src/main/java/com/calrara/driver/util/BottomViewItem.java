package com.calrara.driver.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrara.driver.R;

/**
 * Views, ids, images and page layouts of the main screen's three tabs (news, favourites,
 * activities) and of its top bar. One shared instance.
 */
public class BottomViewItem {
	private static BottomViewItem instance;

	public int viewNum = 3;
	public LinearLayout[] linears = new LinearLayout[viewNum];
	public int[] linears_id = { R.id.bottom_view_newll,
			R.id.bottom_view_collectll, R.id.bottom_view_activityll };
	public ImageView[] texts = new ImageView[viewNum];
	public int[] texts_id = { R.id.bottom_view_newtv,
			R.id.bottom_view_collecttv, R.id.bottom_view_activitytv };
	public int[] images_selected = { R.drawable.news_selected,
			R.drawable.ic_collect, R.drawable.activity_selected };
	public int[] images_unselected = { R.drawable.news_unselected,
			R.drawable.ic_collect1, R.drawable.activity_unselected };
	// page of each tab
	public int[] layouts_id = { R.layout.layout_news, R.layout.layout_seek,
			R.layout.activity_personal };

	public TextView topTile;
	public ImageView topView;
	public RelativeLayout topicon;
	public RelativeLayout topseek;

	public static BottomViewItem getInstance() {
		if (instance == null) {
			instance = new BottomViewItem();
		}
		return instance;
	}
}
