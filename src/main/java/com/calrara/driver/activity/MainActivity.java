/*
 * Host activity for the tab bar, which is held in the static tabbar. When the layout is ready it
 * restores the saved user from preferences unless the user is already logged in or the last reply
 * was a wrong password. Back presses walk the tab history in ViewContainer.list. A second back
 * press within two seconds of landing on tab 0 finishes every activity in activitys. Activity
 * results reload the collect view for request 11, set or clear tab icons for results 1 and 2, or,
 * for PersonalSetActivity.AMEBDCIPHER, log the user out keeping only the mobile number and open
 * the logon screen.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calrara.driver.R;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.activity.personal.PersonalSetActivity;
import com.calrara.driver.entity.AdsEntity;
import com.calrara.driver.fragment.BttenTabbar;
import com.calrara.driver.fragment.ViewContainer;
import com.calrara.driver.model.Customer;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.layout_main)
public class MainActivity extends BaseActivity{
	
	public static BttenTabbar tabbar;
	public ArrayList<AdsEntity> urls;
	/**
	 * 0 means the next back press navigates and 1 means it exits; a background thread resets it to
	 * 0 after two seconds.
	 */
	private int mBackKeyPressedTimes = 0;
	int gallerypistion =0;
	Intent intent;
	Uri uri;
	
	@AfterViews
	void afterviews(){
		// The instance is checked for null before rspDesc is read.
		if(!UserInfo.isLogon && UserInfo.getInstance() != null && !UserInfo.getInstance().rspDesc.equals("密码错误")){
			Utils.getPreferencesUserInfo(this);
		}
		
		tabbar = new BttenTabbar(this);
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs seticon once after a login that happened elsewhere, then sets Contents.islogin so
		// later resumes skip it.
		if(!Contents.islogin && UserInfo.isLogon){
			tabbar.seticon();
			Contents.islogin =true;
		}
		
	}
	
	
	@Override
	protected void onRestart() {
			super.onRestart();
	}


	@Override
	public void onBackPressed() {
		if (0 == mBackKeyPressedTimes) {
			// recordHistory is false during the switch and is set true again at the end of this
			// method.
			ViewContainer.recordHistory=false;
			Log.i("size", ViewContainer.list.size()+"");
			Log.i("list", ViewContainer.list.toString());
			// Switches to the second-to-last history entry parsed as a tab index, e.g. the list
			// ["0","2","3"] gives tab 2.
			if(ViewContainer.list.size()>1){
				Log.i("int", Integer.parseInt(ViewContainer.list.get(ViewContainer.list.size()-2)) +"");
				MainActivity.tabbar.switchViewTab(Integer.parseInt(ViewContainer.list.get(ViewContainer.list.size()-2)));
			}else{
				MainActivity.tabbar.switchViewTab(0);
			// With at most one entry, the history is emptied after showing tab 0, and the
			// two-second window for exiting opens.
			ViewContainer.list.removeAll(ViewContainer.list);
				mBackKeyPressedTimes = 1;
				new Thread() {
					@Override
					public void run() {
						try {
							Thread.sleep(2000);// 如果两秒钟没有再次点击BACK则复位
						} catch (InterruptedException e) {
							e.printStackTrace();
						} finally {
							mBackKeyPressedTimes = 0;
						}
					}
				}.start();
			}
		} else {
			// 完全退出应用程序
			for(Activity act : activitys){
				act.finish();
			}
		}
		ViewContainer.recordHistory=true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case 11:
			// Reloads the collect view only when Contents.collectInSync is false, then marks it
			// true.
			if(!Contents.collectInSync){
				tabbar.viewContainer.mycollectView.updateList();
				Contents.collectInSync=true;
			}
			break;
		}
		// resultCode is checked separately from requestCode, so a single result can match a case
		// in both switches.
		switch (resultCode) {
		case 1:
			tabbar.seticon();
			break;
		case 2:
			tabbar.clearIcon();
			break;
		case PersonalSetActivity.AMEBDCIPHER:
			tabbar.clearIcon();
			// The mobile is saved first, so the fresh Customer written to preferences keeps only
			// that field.
			String mobiles = UserInfo.customer.mobile;
		    UserInfo info = new UserInfo();  
		    info.isLogon =false;
		    UserInfo.isLogon =false;
		    UserInfo.customer = new Customer();
		    UserInfo.customer.mobile = mobiles;
		    Utils.saveUserPreferences(this, Utils.userInfoToUserEntity(info));
		    
			// Reopens the logon screen with request code 1 after the logout state has been saved.
			startActivityForResult(new Intent(MainActivity.this, LogonActivity_.class), 1);
			break;
		}
	}
}
