/*
 * Backs a grid of collected items, each showing a title and a poster image. Each Mycollect is
 * either an activity (type "a") or an info item, and its title, poster and id are read from the
 * matching nested object. A flag set through seteditor picks the tap behaviour for the rows bound
 * after it. In edit mode a tap toggles the item's delete mark and its marker icon. Otherwise a tap
 * opens the detail screen for that id with request code MycollectView.COLLECT, so the hosting
 * Activity gets the result.
 */
package com.calrara.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.AdContentActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.fragment.MycollectView;
import com.calrara.driver.mycollect.Mycollect;
import com.calrara.driver.util.Contents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	
       private ArrayList<Mycollect> mlist;
       private Context mContext;
       private LayoutInflater mInflater;
       private boolean editMode = false;
       private Mycollect mycollect; 
       public GridAdapter(Context context,ArrayList<Mycollect> list){
    	   mContext = context;
    	   // The adapter keeps its own copy of the entries, so later changes to the caller's list
    	   // do not reach it; use clearList and updateList instead.
    	   mlist = new ArrayList<Mycollect>();
    	   mInflater = LayoutInflater.from(context);
    	   mlist.addAll(list);
       }
       
       public void seteditor(boolean editor){
    	   // Only the flag changes here; rows pick it up the next time getView binds them.
    	   editMode = editor;
       }
       
       /**
        * Posters are cached on disk only, decoded as RGB_565 and subsampled by a whole-number
        * factor to keep memory use low.
        */
       DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
       
       @Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void clearList(){
		mlist.clear();
	}
	
	public void updateList(ArrayList<Mycollect> xlist){
		// Appends to the current entries without removing any; call clearList first to replace
		// them.
		mlist.addAll(xlist);
	}

	class ViewHolder{
		ImageView mImgView;
		ImageView mSecletView;
		TextView mTxView;
	}
	
	@Override
	public View getView(final int position, View v, ViewGroup arg2) {
		 final ViewHolder vh;   
		 final ViewHolder holder;
		   if(v==null){
			   v=mInflater.inflate(R.layout.grid_list_item, null);
			   vh = new ViewHolder();
			   vh.mImgView = (ImageView) v.findViewById(R.id.grid_imageIv);
			   vh.mSecletView= (ImageView) v.findViewById(R.id.grid_selectIv);
			   vh.mTxView = (TextView) v.findViewById(R.id.grid_titteTv);
			   v.setTag(vh);
		   }else{
			   vh = (ViewHolder) v.getTag();
		   }
		   // A shared field is overwritten on every bind, so the click listeners below use the
		   // final locals code and id instead.
		   mycollect = mlist.get(position);
          final String code = mycollect.getActivityType();
		   String title;
		   String img;
		   String activityId;
		   // Any type other than "a" is read through getInfo, so both branches need their nested
		   // object to be present.
		   if(code.equals("a")){
			   title = mycollect.getActivity().getActivity().getTitle();
			   img = mycollect.getActivity().getActivity().getPosterPath1();
			   activityId = mycollect.getActivity().getActivity().getActivityId().toString();
		   }else{
			   title = mycollect.getInfo().getInfo().getTitle();
			   img = mycollect.getInfo().getInfo().getPosterPath1();
			   activityId = mycollect.getInfo().getInfo().getActivityId().toString();
		   }
		   vh.mTxView.setText(title);
		   ImageLoader.getInstance().displayImage(CommonValue.BASE_PIC+img, vh.mImgView, options);
		   if(editMode){
			   vh.mSecletView.setVisibility(View.VISIBLE);
			   // The marker is redrawn from the stored flag, so a recycled view shows the correct
			   // state for its new position.
			   vh.mSecletView.setImageResource(mlist.get(position).isDelect() ? R.drawable.ic_point_select : R.drawable.ic_point_unselect);
			   holder = vh;
			   // The listener is replaced on every bind because the view may be recycled from
			   // another position or mode.
			   vh.mImgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips the stored delete flag, for example false to true, and updates only
					// this row's marker without rebinding the list.
					boolean newState = mlist.get(position).isDelect() ? false : true;
					mlist.get(position).setDelect(newState);
					holder.mSecletView.setImageResource(newState ? R.drawable.ic_point_select : R.drawable.ic_point_unselect);
				}
			});
		   }else{
			   vh.mSecletView.setVisibility(View.GONE);
			   final String id = activityId;
			   vh.mImgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intentc = new Intent();
					// Both branches pass the id under Contents.CODE and differ only in the target
					// screen; mContext must be an Activity for the cast to work.
					if(code.equals("a")){
						   //活动
						   intentc.setClass(mContext, SingleActivityContentActivity_.class);
						   intentc.putExtra(Contents.CODE, id);
						   ((Activity)mContext).startActivityForResult(intentc, MycollectView.COLLECT);
					   }else{
						   //资讯
						   intentc.setClass(mContext, AdContentActivity_.class);
						   intentc.putExtra(Contents.CODE, id);
						   ((Activity)mContext).startActivityForResult(intentc, MycollectView.COLLECT);
					   }
				}
			});
		   }
	return v;
	}
}
