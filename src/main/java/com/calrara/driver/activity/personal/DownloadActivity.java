/*
 * Shows an app description and downloads an APK through DownloadDriverApkService. The download
 * button binds the service. When the connection arrives, the binder gets a callback and is
 * started, and that callback closes this screen when the service reports "finish". The isload flag
 * marks a bound download. While it is set, the top icon and the back key move the task to the
 * background instead of closing. onStart and onDestroy unbind the service and clear the flag.
 */
package com.calrara.driver.activity.personal;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.BaseActivity;
import com.calrara.driver.service.DownloadDriverApkService;
import com.calrara.driver.service.ICallbackResult;
import com.calrara.driver.util.CommonLog;
import com.calrara.driver.util.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_download)
public class DownloadActivity extends BaseActivity {

	@ViewById
	TextView downloadtext;
	private boolean isBinded = false; // 服务的开关
	private DownloadDriverApkService.DownloadBinder binder;
	private boolean isload = false; //下载为后台
	
	ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadDriverApkService.DownloadBinder) service;
			// 用于判断服务是否开启
			System.out.println("服务启动!!!");
			binder = (DownloadDriverApkService.DownloadBinder)service;
			System.out.println("服务启动!!!");
			isBinded = true;

			// 获取到service实例，并设置了回调，然后启动服务
			binder.addCallback(callback);
			binder.start();
		}
	};
	
	private ICallbackResult callback = new ICallbackResult() {

		@Override
		public void OnBackResult(Object result) {
			// The literal is on the left, so a null result does nothing instead of throwing.
			if ("finish".equals(result)) {
				finish();
			}
		}

	};
	
	@AfterViews
	void afterViews(){
		TextView personal_navigation_tv=(TextView)findViewById(R.id.personal_navigation_tv);
		personal_navigation_tv.setText("一起驾下载");
		String intro="【一起驾】\n"
				+"        是一款针对车友量身打造的实用自驾旅行app，集资讯、社交、导航、分享于一体。\n"
				+"        以车友帮助车友的社交模式，与全世界同样喜爱自驾游的车友沟通交流，分享探索世界体验和美好记忆， "+
				"享受驾车旅行的乐趣。\n"+
				"        不管你是第一次自驾出游，还是已经准备下一次出发，一起驾app全帮你搞定，轻松又愉快！";
		downloadtext.setText(Utils.ToDBC(intro));
	}
	
	@Click
	void top_view_iconrl() {
		if(isload){
			moveTaskToBack(true);
		}else{
			finish();
		}
			
	}
	
	@Click
	void donwload_btn() {
		Intent intentDownload = new Intent(this,
				DownloadDriverApkService.class);
		bindService(intentDownload, conn, BIND_AUTO_CREATE);
		// Set right after bindService, before the connection arrives, so the back key and top icon
		// switch to background mode at once.
		isload=true;
	}
	
	
	@Override
    public void onBackPressed() {
		finish();
    }
	  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	// With a download bound, the back key is consumed and the task goes to the background;
	// otherwise the default key handling runs.
	if (keyCode == KeyEvent.KEYCODE_BACK&&isload) {  
	    moveTaskToBack(true);	  
	    return true;  
    }
	else
	return  super.onKeyDown(keyCode, event);  
	} 
	
	@Override
	protected void onStop() {
		super.onStop();
		isBinded = false;
	}
	@Override
	protected void onStart() {
		super.onStart();
		 CommonLog log;
		 log = new CommonLog();
		 log.i(String.valueOf(isload));
	    if(isload){
	    	  Intent intentDownload = new Intent(this,
					DownloadDriverApkService.class);
	    	  unbindService(conn);
			  isload=false;
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinding only when isload is set avoids calling unbindService for a connection that is
		// not bound, which throws IllegalArgumentException.
		if (isload) {
			unbindService(conn);
			isload = false;
		}
		super.onDestroy();
	}
	
}
