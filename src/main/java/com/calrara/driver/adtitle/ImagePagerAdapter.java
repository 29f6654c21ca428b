/*
 * Builds the pages of an advertisement banner, each showing an ad's title and a poster loaded
 * asynchronously from the picture base address plus the ad's poster path. With the loop flag on,
 * the pager reports a huge page count and each position is folded back into the ad list, so
 * swiping never reaches an end. Tapping a poster opens a web page or an activity screen, chosen
 * from the ad's property object.
 */
package com.calrara.driver.adtitle;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.AdContentActivity_;
import com.calrara.driver.activity.SingleActivityContentActivity_;
import com.calrara.driver.activity.WebActivity_;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.AdsEntity;
import com.calrara.driver.entity.PropertyObjectEntity;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
	private Context context;
	private List<AdsEntity> imageIdList;
	/**
	 * The count is taken once in the constructor, so ads added to the list later are not paged
	 * unless a new adapter is built.
	 */
	private int size;
	private boolean isInfiniteLoop;
	/**
	 * Posters are cached on disk only. RGB_565 uses 2 bytes per pixel, and integer sampling
	 * decodes a smaller bitmap, which keeps memory low for large banner images.
	 */
	DisplayImageOptions options
	= new DisplayImageOptions.Builder()
	.cacheInMemory(false) 
	.cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	.build();
	
	public ImagePagerAdapter(Context context, List<AdsEntity> imageIdList) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.size = imageIdList.size();
		isInfiniteLoop = false;
	}

	@Override
	public int getCount() {

		// In loop mode, Integer.MAX_VALUE lets the user swipe practically without bound in either
		// direction from a middle start.
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	private int getPosition(int position) {
		// Maps a virtual page to an ad index; for example, with 4 ads, position 10 gives index 2.
		return isInfiniteLoop ? position % size : position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.list_ad_item, null);
			holder.imageView = (ImageView) view
					.findViewById(R.id.gallery_image);
			holder.text_title = (TextView) view
					.findViewById(R.id.gallery_text);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		 final  AdsEntity adsOfEntity = imageIdList.get(getPosition(position));
		 String imagepath =  CommonValue.BASE_PIC+adsOfEntity.getPosterPath(); 
		 holder.text_title.setText(adsOfEntity.getTitle());
		 ImageLoader.getInstance().displayImage(imagepath,holder.imageView, options);
		 
		 // The listener is set on every bind, so a recycled page always opens the ad it currently
		 // shows rather than the one it showed before.
		 holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String url = adsOfEntity.getUrl();
				PropertyObjectEntity property = adsOfEntity.getPropertyObject();
				// With no property or no activity id, the ad's url opens in the web screen.
				// Otherwise bizType "1" opens the ad content screen and "2" the single-activity
				// screen, each given the id as a string; any other type shows a failure toast.
				if(property == null || property.getActivityId() == null){
					Intent intent;	
					intent = new Intent(context, WebActivity_.class);
				    intent.putExtra(Contents.CODE,url); 
		            context.startActivity(intent);
				}else if(property.getBizType().equals("1")){
		    		Integer activityId = property.getActivityId();  
					Intent intent = new Intent(context,AdContentActivity_.class);
					intent.putExtra(Contents.CODE, activityId.toString());
		            context.startActivity(intent);
		    	}else if(property.getBizType().equals("2")){//单个活动
					Integer activityId = property.getActivityId();  
					Intent intent = new Intent(context,SingleActivityContentActivity_.class);
					intent.putExtra(Contents.CODE, activityId.toString());
					context.startActivity(intent);
				}else{
		    		Utils.showToask(context, "读取数据失败");
		    	}
			}
		 });
		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView text_title;
	}


	 
	
	
	 /**
	  * Converts dp to pixels, rounded to the nearest pixel: 10 dp at density 1.5 gives 15 + 0.5,
	  * truncated to 15, and at density 2.75 gives 27.5 + 0.5 = 28.
	  */
	 public static int dp2px(Context context, int dp) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int)(dp * scale + 0.5f);
	 }
	/**
	 * @return the isInfiniteLoop
	 */
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * @param isInfiniteLoop
	 *            the isInfiniteLoop to set
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		// Returns the adapter itself, so the flag can be set in the same expression that
		// constructs it.
		return this;
	}
}
