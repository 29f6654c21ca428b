package com.calrara.driver.adtitle;

import android.support.v4.view.ViewPager;

/**
 * Being a page listener itself lets the indicator follow its pager. setOnPageChangeListener passes
 * the same events on to another listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    
    /**
     * Bind the indicator to a ViewPager.
     */
    public void setViewPager(ViewPager view);

    /**
     * Same as setViewPager(view), but starts on initialPosition.
     */
    public void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page.
     * 
     * @param item
     */
    public void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     * 
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();

}
