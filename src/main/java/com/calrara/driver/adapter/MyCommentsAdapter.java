/*
 * Shows a list of comments, each with the replier's thumbnail, name, time and text. When a user is
 * logged in, tapping a comment's content area opens OtherInfoActivity_. The replier id goes with
 * it only when the replier is not the logged-in customer. The adapter holds its own list, which
 * clearList and updateList change.
 */
package com.calrara.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.OtherInfoActivity_;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.CommentsEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class MyCommentsAdapter extends BaseAdapter{
	
	private ArrayList<CommentsEntity> list = new ArrayList<CommentsEntity>();
	private Context context;
	private LayoutInflater mInflater;
	
	public MyCommentsAdapter(ArrayList<CommentsEntity> list,Context context){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The entries are copied into the adapter's own list, so the caller's list can change
		// without affecting this one.
		this.list.addAll(list);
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
	
	public void clearList(){
		list.clear();
	}
	
	public void updateList(ArrayList<CommentsEntity> xlist) {
		this.list.addAll(xlist);
	}
	
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
		
	class ViewHolder{
		RoundImageView cv;
		TextView tv_content,tv_name,tv_time;
		LinearLayout ll,llC;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder vh;
		if(v==null){
			v=mInflater.inflate(R.layout.list_comment, null);
			vh=new ViewHolder();
			vh.ll=(LinearLayout) v.findViewById(R.id.comment_Ll);
			vh.llC=(LinearLayout) v.findViewById(R.id.comment_contentLl);
			
			vh.cv=(RoundImageView) v.findViewById(R.id.comment_ic_icon);
			vh.tv_content=(TextView) v.findViewById(R.id.comment_content);
			vh.tv_name=(TextView) v.findViewById(R.id.comment_name);
			vh.tv_time=(TextView) v.findViewById(R.id.comment_time);
			v.setTag(vh);
		}else{
			vh=(ViewHolder) v.getTag();
		}
		CommentsEntity commentsEntity=new CommentsEntity();
		commentsEntity=list.get(position);
		final String replierId = commentsEntity.getReplierId();//评论人ID
		String ic_icon = CommonValue.BASE_PIC+commentsEntity.getReplierThumbnailPath();//图标
		String tv_name=commentsEntity.getReplierName();//评论人
		// Drops the first five characters of the reply time; for example a 16-character value
		// shows its last 11. A value shorter than five characters throws.
		String tv_time= commentsEntity.getReplierTime().substring(5, commentsEntity.getReplierTime().length());//评论时间
		String tv_content = commentsEntity.getReplierContent();//评论内容
		ImageLoader.getInstance().displayImage(ic_icon, vh.cv,options);
		vh.tv_content.setText(tv_content);
		vh.tv_name.setText(tv_name);
		vh.tv_time.setText(tv_time);
		// getInstance is called before the static isLogon and customer fields are read.
		UserInfo.getInstance();
		if(UserInfo.isLogon){
			// The tap handler is attached only while logged in, because the target reads the
			// logged-in customer.
			vh.llC.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,OtherInfoActivity_.class);
					UserInfo.getInstance();
					// When the replier is the current customer, no code extra is sent, so
					// OtherInfoActivity_ gets no id.
					if(!replierId.equals(UserInfo.customer.customerId)){
						intent.putExtra(Contents.CODE, replierId);
					}
					context.startActivity(intent);
				}
			});
		}
		return v;
	}
}
