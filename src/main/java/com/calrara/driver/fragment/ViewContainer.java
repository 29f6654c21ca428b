/*
 * Hosts the tab pages as stacked children of a FrameLayout and shows one at a time. The first time
 * an index is requested, flipToView builds its page through the IViewFactory, caches it in viewMap
 * and creates the matching page controller. Later visits reuse the cached view. flipToView also
 * keeps a static history of visited indices in list.
 */
package com.calrara.driver.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.calrara.driver.dao.IViewFactory;
import com.calrara.driver.util.CommonLog;
import com.calrara.driver.util.Contents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewContainer extends FrameLayout{
	public ActivityView activityView;
	public NewsView newsView;
	public MycollectView mycollectView;
	private View temView = null;
	private View currentView = null;
	private BaseView baseView = null;
	private int cuIndex;
	/**
	 * Page views keyed by tab index. Each is created once and only hidden afterwards.
	 */
	private Map<Integer, View> viewMap = null;
	IViewFactory mViewFactory;
	FrameLayout.LayoutParams newLayout = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT);	
	public static List<String> list;
	public Context context;
	public static boolean recordHistory = true;

	public ViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public ViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		
	}

	public ViewContainer(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		viewMap = new HashMap<Integer, View>();
		// Each new container replaces the shared static history with an empty list.
		list = new ArrayList<String>();
		Log.i("int",list.toString());
		cuIndex = -1;	
		new CommonLog().e(viewMap.size());
	}

	public void setViewFactory(IViewFactory viewFactory) {
		mViewFactory = viewFactory;
	}	

	public View getCurrentView() {
		return this.currentView;
	}
	
	/**
	 * setViewFactory must have been called before the first flip to an index that is not yet
	 * cached.
	 */
	public void flipToView(int index) {
		if (index==cuIndex) return;
		cuIndex = index;
		String thisindex = String.valueOf(index);
		// The history holds each index once, with the most recent last. Starting empty, flipping
		// to 0, then 2, then 0 gives ["0"], then ["0","2"], then ["2","0"].
		if (list.size()==0) {
			list.add(0+"");
		}
		if (list.contains(thisindex)) {
			list.remove(thisindex);
			Log.i("b", thisindex);
		}
		// When recordHistory is false, the index is dropped from the history and not re-added.
		if (recordHistory) {
			list.add(thisindex);
		}
		
		if (viewMap.containsKey(index)) {
			
			temView = viewMap.get(index);
			setViewState();
			// A false Contents.collectInSync means revisiting tab 1 reloads favourites from the file,
			// after which the flag is reset.
			if (!Contents.collectInSync&&index==1) {
				mycollectView.updateList();
				Contents.collectInSync = true;
			}
		}
		else {
			temView = mViewFactory.createView(index);
			viewMap.put(index, temView);		
			addView(temView, newLayout);
			// setViewState runs before the switch, so currentView is already the new page when its
			// controller is built on it.
			setViewState();	
			switch (index) {
			case 0:
				newsView = new NewsView(currentView,context);
				newsView.creatNewsVIew();
				break;
			case 1:
				mycollectView = new MycollectView(currentView,context);
				break;
			case 2:
				activityView = new ActivityView(currentView,context);
				activityView.creatActivity();
				break;

			default:
				break;
			}
			Log.i("list1",list.toString());
		}
	}

	/**
	 * Hides the current page and shows temView, calling onViewHide and onViewShow on the BaseView
	 * stored as each view's tag. Every cached view must carry one.
	 */
	private void setViewState() {
		if (currentView != null) {
			baseView = (BaseView)currentView.getTag();
			currentView.setVisibility(View.GONE);
			baseView.onViewHide();			
		}
		
		baseView = (BaseView)temView.getTag();
		temView.setVisibility(View.VISIBLE);			//现在将要显示的Tab变为可见		
		baseView.onViewShow();
		currentView = temView;	
	}
}
