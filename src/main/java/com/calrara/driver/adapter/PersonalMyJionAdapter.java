/*
 * Lists sign-up records, showing each one's title, creation time, name and a running number that
 * starts at 1. It reads straight from the caller's list and binds each row through a view holder.
 */
package com.calrara.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.entity.SignupsEntity;

import java.util.ArrayList;

public class PersonalMyJionAdapter extends BaseAdapter {
	
	private ArrayList<SignupsEntity> list;
	private LayoutInflater mInflater;
	
	public PersonalMyJionAdapter(Context context,ArrayList<SignupsEntity> list){
		// The caller's list is shared, not copied, so changes to it appear after the list view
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
	
	class ViewHolder{
		TextView timeTv,titleTv,nameTv,numTv;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder vh;
		if(v==null){
			v=mInflater.inflate(R.layout.list_myjoin_item, null);
			vh=new ViewHolder();
			vh.titleTv=(TextView) v.findViewById(R.id.myjion_title);
			vh.timeTv=(TextView) v.findViewById(R.id.myjion_time);
			vh.numTv=(TextView) v.findViewById(R.id.myjion_num);
			vh.nameTv=(TextView) v.findViewById(R.id.myjion_name);
			v.setTag(vh);
		}else{
			vh=(ViewHolder) v.getTag();
		}
		SignupsEntity signupsEntity = new SignupsEntity();
		signupsEntity=list.get(position);
		String jointitle = signupsEntity.getTitle();//活动标题
		String jointime = signupsEntity.getCreateTime();
		String joinname = signupsEntity.getName();
		// The shown number is the position plus one, so position 0 shows "1"; it follows list
		// order, not any id.
		int num=position+1;
		String jionnum = String.valueOf(num);
		vh.titleTv.setText(jointitle);
		// Drops the first five characters of the creation time; a value shorter than five
		// characters throws.
		vh.timeTv.setText(jointime.substring(5));
		vh.numTv.setText(jionnum);
		vh.nameTv.setText(joinname);
		return v;
	}
	
}
