/*
 * Fills a settings-style list in which every row uses the same two-text layout. The left text
 * comes from each data map's "tv1" entry, and the right text is read from the global
 * UserInfo.customer according to the row's position. Rows are recycled through a holder kept in
 * the view's tag, so inflation and view lookup happen once per row view.
 */
package com.calrara.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Utils;

import java.util.List;
import java.util.Map;

public class PersonalSetListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Each map supplies its row label under the key "tv1". The list is held by reference, so
	 * changes to it appear after notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mData;
	private final int TYPE_COUNT = 2;
	private final int FIRST_TYPE = 0;
	private final int OTHERS_TYPE = 1;
	private int currType;

	public PersonalSetListAdapter(Context context,
			List<Map<String, Object>> data) {
		this.mData = data;
		this.mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mData.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id keeps pointing at the same row only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OtherViewHolder otherHolder = null;
		// A null convertView means no recycled row is available, so one is inflated, both
		// TextViews are looked up once and stored in the tag. A recycled row reuses the holder
		// already in its tag.
		if (convertView == null) {
			convertView = this.mLayoutInflater.inflate(
					R.layout.personal_set_list, null);
			otherHolder = new OtherViewHolder();
			otherHolder.textView1 = (TextView) convertView
					.findViewById(R.id.tv1);
			otherHolder.textView2 = (TextView) convertView
					.findViewById(R.id.tv2);
			convertView.setTag(otherHolder);
		} else {
			otherHolder = (OtherViewHolder) convertView.getTag();
		}
		// If the layout lacks either tv1 or tv2, binding is skipped and the row keeps whatever it
		// showed when inflated or last recycled.
		if (otherHolder.textView1 != null && otherHolder.textView2 != null) {
			otherHolder.textView1.setText((String) mData.get(position).get(
					"tv1"));
			// Values are chosen by position, so mData order must match: 0 name, 2 gender, 3 city,
			// 4 signature. Other positions show no value.
			switch (position) {
			case 0:
				otherHolder.textView2.setText(UserInfo.customer.userName);
				break;
			case 2:
				otherHolder.textView2.setText(UserInfo.customer.gender);
				break;
			case 3:
				otherHolder.textView2.setText(Utils.getcity(
						UserInfo.customer.province, UserInfo.customer.city));
				break;
			case 4:
				otherHolder.textView2.setText(UserInfo.customer.signature);
				break;
			default:
				otherHolder.textView2.setText("");
				break;
			}
		}
		return convertView;
	}

	/**
	 * Caches the label and value TextViews of one row, so findViewById runs only when a row is
	 * first inflated.
	 */
	private class OtherViewHolder {
		TextView textView1;
		TextView textView2;
	}
}
