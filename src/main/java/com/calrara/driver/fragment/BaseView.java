/*
 * Base for tab page views. The constructor logs, inflates layoutID with the activity's inflater
 * and tags the root view with this object, so code holding only the View can reach its BaseView
 * through getTag(). onViewShow and onViewHide are empty hooks for subclasses.
 */
package com.calrara.driver.fragment;

import android.app.Activity;
import android.view.View;

import com.calrara.driver.util.CommonLog;

public class BaseView {

	protected View view;  
	public BttenTabbar mTab;  
	protected Activity mContext;  
	public BaseView(Activity context, int layoutID, BttenTabbar tab) {  
		new CommonLog().e("加载Baseview");
        mContext = context;  
        mTab = tab;  
        view = mContext.getLayoutInflater().inflate(layoutID, null);  
        view.setTag(this);  
        new CommonLog().i("index");
    }  
	
    public View getView() {  
        return view;  
    }  
    
    public BttenTabbar getTab() {  
        return mTab;  
    }  

    public void onViewShow() {  
   }  
    
    public void onViewHide() {
    	  
    }
   
}
