package com.calrara.driver.adtitle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A PagerAdapter that works like a list adapter: pages removed from the pager are kept and handed
 * back to getView as convertView for the next page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private final ArrayList<View> scrapViews = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		if (!scrapViews.isEmpty()) {
			convertView = scrapViews.remove(scrapViews.size() - 1);
		}
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		scrapViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returns the page view for position, reusing convertView when it is not null.
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);
}
