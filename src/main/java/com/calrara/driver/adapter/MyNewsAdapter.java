/*
 * Lists info items, showing each one's poster, title, publish day and its collect and comment
 * counts. It uses the same row layout as PersonalActivitysAdapter. It reads from the caller's
 * list, and a view holder stored in each row's tag saves repeated view lookups when rows are
 * recycled.
 */
package com.calrara.driver.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.InfoEntity;
import com.calrara.driver.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyNewsAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<InfoEntity> list;
	private LayoutInflater mInflater;
	
	public MyNewsAdapter(Context context,ArrayList<InfoEntity> list){
		this.context = context;
		// The caller's list is kept by reference, so changes to it show up here once the list view
		// refreshes.
		this.list = list;
		mInflater = LayoutInflater.from(context);
		
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Posters are cached on disk only, decoded as RGB_565 and subsampled by a whole-number factor
	 * to keep memory use low.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(false)
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	class ViewHolder{
		TextView tvi,timeTv,titleTv,collect_numtv,comment_numtv;
		ImageView imageiv,commentiv,collectiv;
		RelativeLayout rl;
		LinearLayout ll;//	空余部分
		LinearLayout ll1,ll2,ll3;//底部背景
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder vh;
		if(v==null){
			v=mInflater.inflate(R.layout.list_personal_activity_item, null);
			vh=new ViewHolder();
			vh.rl=(RelativeLayout) v.findViewById(R.id.list_activity_item_Rl);
			vh.ll=(LinearLayout) v.findViewById(R.id.list_activity_item_Ll);
			vh.ll1=(LinearLayout) v.findViewById(R.id.list_activity_item_Ll1);
			vh.ll2=(LinearLayout) v.findViewById(R.id.list_activity_item_Ll2);
			vh.ll3=(LinearLayout) v.findViewById(R.id.list_activity_item_Ll3);
			
			vh.imageiv=(ImageView) v.findViewById(R.id.list_activity_item_Iv);
			vh.collectiv=(ImageView) v.findViewById(R.id.personal_activity_collectiv);
			vh.commentiv=(ImageView) v.findViewById(R.id.personal_activity_comment);
			
			vh.titleTv=(TextView) v.findViewById(R.id.list_activity_item_titleTv);
			vh.tvi=(TextView) v.findViewById(R.id.list_activity_item_Tv1);
			vh.timeTv=(TextView) v.findViewById(R.id.list_activity_item_timeTv);
			vh.collect_numtv=(TextView) v.findViewById(R.id.personal_activity_collect_num);
			vh.comment_numtv=(TextView) v.findViewById(R.id.personal_activity_comment_num);
			
			// Selecting the title lets a marquee-style TextView scroll its text; this is done
			// once, when the row is inflated.
			vh.titleTv.setSelected(true);
			v.setTag(vh);
		}else{
			vh=(ViewHolder) v.getTag();
		}
		InfoEntity infoEntity = new InfoEntity();
		infoEntity=list.get(position);
		String imagepath = CommonValue.BASE_PIC+infoEntity.getPosterPath1();//海报
		String title = infoEntity.getTitle();//标题
		// Utils.dateToStringDay formats the publish time as a day for display.
		String time = Utils.dateToStringDay(infoEntity.getPublishTime());
		// Counts are turned into strings because setText with an int would look the number up as a
		// resource id.
		String collect_num = String.valueOf(infoEntity.getCollectCount());
		String comment_num = String.valueOf(infoEntity.getCommentCount());
		ImageLoader.getInstance().displayImage(imagepath, vh.imageiv,options);
		
		vh.titleTv.setText(title);
		vh.timeTv.setText(time);
		vh.collect_numtv.setText(collect_num);
		vh.comment_numtv.setText(comment_num);
		return v;
	}
	
}
