package com.calrara.driver.adtitle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page by itself every few seconds once startAutoScroll has
 * been called; after the last page it goes back to the first.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final int SCROLL_WHAT = 0;
	private static final long INTERVAL = 3000;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SCROLL_WHAT) {
				scrollOnce();
				sendEmptyMessageDelayed(SCROLL_WHAT, INTERVAL);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts paging; calling it again restarts the timer instead of adding a second one. It may
	 * be called before the adapter is set.
	 */
	public void startAutoScroll() {
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, INTERVAL);
	}

	private void scrollOnce() {
		if (getAdapter() == null || getAdapter().getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= getAdapter().getCount()) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}
}
