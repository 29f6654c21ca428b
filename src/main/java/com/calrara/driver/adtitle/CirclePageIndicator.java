/*
 * Keeps currentPage in step with its ViewPager by registering itself as the pager's page change
 * listener. It redraws on every page selection and forwards each pager event to an optional outer
 * listener. setViewPager must be called before setCurrentItem, because that method drives the
 * pager directly. onDraw reads the page count from the adapter on every draw, so
 * notifyDataSetChanged only has to trigger a redraw.
 */
package com.calrara.driver.adtitle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of its ViewPager, in a row centred in the view; the current page's
 * circle is filled, the others are outlined.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Radius in pixels, 3 dp; for example, 9 px at density 3.
	 */
	private float radius;
	private ViewPager viewPager;
	/**
	 * The outer listener hears pager events only through this view, because setViewPager takes the
	 * pager's single listener slot.
	 */
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = 3 * density;
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFF9E9E9E);
		// The 1 dp stroke width is also used by onDraw to shrink the outline radius.
		strokePaint.setStrokeWidth(1 * density);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(0xFF2E7D32);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// A listener set directly on the pager later would replace this one and stop the dots from
		// following pages.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Returns zero when no pager or adapter is set, which makes onDraw draw nothing.
	 */
	private int getCount() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return 0;
		}
		return viewPager.getAdapter().getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Circles are 3 radii apart, centre to centre, and the row is centred horizontally.
		float step = radius * 3;
		// Example: 4 pages at radius 9 give step 27 and a row width of 81; in a 300 px wide view
		// without padding, left = (300 - 81) / 2 = 109.5, so the centres are 109.5, 136.5, 163.5
		// and 190.5.
		float rowWidth = (count - 1) * step;
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
		float cy = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// A stroke straddles the circle's edge, so half its width is taken off to keep the outline
		// inside radius; for example, 9 - 3 / 2 = 7.5.
		float strokeRadius = radius - strokePaint.getStrokeWidth() / 2;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, strokeRadius, strokePaint);
		}
		// The modulo keeps the filled dot on the row if currentPage exceeds the count; for
		// example, page 5 of 4 fills dot 1.
		int page = currentPage % count;
		canvas.drawCircle(left + page * step, cy, radius, fillPaint);
	}
}
