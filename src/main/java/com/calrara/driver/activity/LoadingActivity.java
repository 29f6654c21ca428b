/*
 * Splash screen that starts three tasks at once: a location request, an update check and, when a
 * mobile number is saved, an automatic login. It moves on to MainActivity_ only when both
 * islocation and isupdate are true. The location listener and every update path set their flag and
 * post message 1 to handler, which checks both flags, so whichever finishes second starts the next
 * screen. Choosing to update also binds DownloadUpdateApkService, and that service's "finish"
 * result closes this screen. The login result only changes shared login state and preferences and
 * does not hold back navigation. onDestroy stops the location client and unbinds the service if it
 * was bound.
 */
package com.calrara.driver.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calrara.driver.R;
import com.calrara.driver.activity.personal.PersonalSetActivity;
import com.calrara.driver.activity.personal.UserCode;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.ApiClient.ClientCallback;
import com.calrara.driver.entity.AppEntity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.rsp.QueryUpdateRsp;
import com.calrara.driver.service.DownloadUpdateApkService;
import com.calrara.driver.service.DownloadUpdateApkService.DownloadBinder;
import com.calrara.driver.service.ICallbackResult;
import com.calrara.driver.util.CommonLog;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;

@NoTitle
@EActivity(R.layout.layout_loading)
public class LoadingActivity extends BaseActivity {
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	public Vibrator mVibrator;
	String tmpPath =Utils.rootTempPath;
	Intent intent;
	String history =tmpPath+"showHistory";
	/**
	 * Set once the update check is settled in any way: failure, nothing to update, or either
	 * dialog button.
	 */
	private boolean isupdate= false;
	private boolean islocation = false;
	/**
	 * True from onServiceConnected until onServiceDisconnected; onDestroy unbinds only while it is
	 * true.
	 */
	private boolean isBinded = false;
	private DownloadBinder binder;
	
	/**
	 * Created on the main thread in the field initializer and handles only message 1. The message
	 * is ignored until both flags are set: if the location arrives first, nothing happens until
	 * the update path posts again.
	 */
	final Handler handler  =new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what ==1){
				if(islocation && isupdate){
					String text =(String)msg.obj;
					startActivity(intent);
					finish();
				}
			}
		};
	};
	
	@AfterViews()
	void afterViews() {
		String savedVersion = Utils.getPreferencesString(this,
				UserCode.VERSIONS);
		
		creatfile();
		// The VERSIONS preference is set to "100" on any run where it differs; only the log line
		// depends on the comparison.
		if (savedVersion.equals("100")) {
			new CommonLog().i("false");
		} else {
			new CommonLog().i("true");
			Utils.savePreferences(this, UserCode.VERSIONS,"100");
		}
		// Built before onLoading so it already exists when a location or update callback posts
		// message 1.
		intent = new Intent(this, MainActivity_.class);
		onLoading();
	}
	

	void onLoading() {
		// The listener is registered and the options are set before start() is called.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		InitLocation();
		mLocationClient.start();
		update();
		
		
		String password = Utils.getPreferencesString(LoadingActivity.this,
				UserCode.PASSWORD);
		String mobile = Utils.getPreferencesString(LoadingActivity.this,
				UserCode.MOBILE);
		// The preference value "0" means no saved mobile, and in that case no login is tried.
		if (!mobile.equals("0")) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("idOrMobile", mobile);
			// The stored password is hashed with Utils.md5 before it is sent.
			params.put("password", Utils.md5(password));
			ApiClient.login(params, LoadingActivity.this,
					new ClientCallback() {
						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(Object Object) {
							UserInfo userInfo = (UserInfo) Object;
							// Only when the server reports a wrong password and a non-empty saved
							// password exists is a toast shown and the saved LOGIN flag set to
							// false.
							if (userInfo.rspDesc.equals("密码错误")
									&& !password.equals("0")&& !password.equals("")) {
								Toast.makeText(LoadingActivity.this,
										"密码更改请重新登陆", Toast.LENGTH_SHORT)
										.show();
								Utils.savePreferences(LoadingActivity.this,
										UserCode.LOGIN, false);
							}
							// Success sets the static UserInfo.isLogon and Contents.islogin;
							// MainActivity.onResume compares these two flags.
							if (userInfo.rspCode.equals("0")) {
								UserInfo.isLogon = true;
								Contents.islogin=true;
								Utils.savePreferences(LoadingActivity.this,
										UserCode.LOGIN, true);
							}
						}

						@Override
						public void onFailure(String errMsg) {
						}
					});
		}
	}

	boolean getShowHistory() {
		File file = new File(history);
		if (file.exists()) {
			Utils.getFileRead("showHistory");
		} else {
			creatfile();
		}
		return false;
	}

	void creatfile() {
		Utils.creatFile(Utils.rootTempPath);
		Utils.creatFile(Utils.rootPicPath);
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Every fix, not only the first, stores the location and posts message 1; the client
			// keeps running until onDestroy stops it.
			Contents.LOCATION = location;
			islocation=true;
			Message msg =handler.obtainMessage(1, "new Text");
			handler.sendMessage(msg);
			new CommonLog().i(Contents.LOCATION.getCity());
		}

	}

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头 的方向
		mLocationClient.setLocOption(option);
	}

	@Override
	protected void onDestroy() {
		
		Log.e("onBackPressed", "onDestroy");
		// Unregisters the listener and stops the client only if it was started, then drops the
		// reference.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			Log.e("onBackPressed", "mLocationClient");
			if (myListener != null) {
				Log.e("onBackPressed", "myListener");
				mLocationClient.unRegisterLocationListener(myListener);
			}
			mLocationClient.stop();
			mLocationClient = null;
		}
		if (isBinded) {
			unbindService(conn);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.e("onBackPressed", "onBackPressed");
		
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		Log.e("onBackPressed", "onPause");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.e("onBackPressed", "onStop");
		super.onStop();
	}
	private void update(){
		ClientCallback callback = new ClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				final QueryUpdateRsp rsp = (QueryUpdateRsp) obj;
				// Any other reply, or one with no app, counts as no update and sets isupdate
				// straight away in the else branch.
				if (rsp.getRspCode().equals("0") && rsp.getApp() != null) {
					String des = null;
					AppEntity app = rsp.getApp();
					if (app != null) {
						// The download URL is stored in the static PersonalSetActivity.Url before
						// the dialog is shown.
						PersonalSetActivity.Url=app.getUrl();
						// Uses the server's description when it is non-empty; otherwise it shows
						// Contents.UPDATEVERSIONS, a newline and the version.
						if (app.getDescription() != null
								&& !app.getDescription().equals("")
								&&app.getDescription().length()>=1) {
							des = app.getDescription();
						} else {
							des = Contents.UPDATEVERSIONS + "\n" + app.getVersion();
						}
						final AlertDialog dlg = new AlertDialog.Builder(
								LoadingActivity.this)
								.create();
						// With outside touches and cancel disabled, the dialog closes only through
						// its two buttons, and each of them sets isupdate.
						dlg.setCanceledOnTouchOutside(false);
						dlg.setCancelable(false);
						dlg.show();
						Window window = dlg.getWindow();
						// The custom layout is set on the window after show(), and its views are
						// looked up from that window.
						window.setContentView(R.layout.dialog_updata);
						TextView tv = (TextView)window.findViewById(R.id.dialog_text);
						tv.setText(des);
						Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
						btn_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intentDownload= new Intent(LoadingActivity.this, DownloadUpdateApkService.class);
								// BIND_AUTO_CREATE creates the service if needed; isupdate is set
								// at once, so the download does not hold back navigation.
								bindService(intentDownload, conn, Context.BIND_AUTO_CREATE);
								dlg.cancel();
								isupdate=true;
								Message msg =handler.obtainMessage(1, "new Text");
								handler.sendMessage(msg);
							}
						});
						Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
						btn_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.cancel();
								isupdate=true;
								Message msg =handler.obtainMessage(1, "new Text");
								handler.sendMessage(msg);
							}
						});
					}
				}else{
					isupdate=true;
					Message msg =handler.obtainMessage(1, "new Text");
					handler.sendMessage(msg);
				}
			}
		
			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String errMsg) {
				// A failed check is treated the same as no update.
				isupdate=true;
				Message msg =handler.obtainMessage(1, "new Text");
				handler.sendMessage(msg);
			}
		};
		ApiClient.queryUpdate(callback,this);
	}
	
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded =false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadBinder) service;
			System.out.println("服务启动!!!");
			binder = (DownloadBinder) service;  
            System.out.println("服务启动!!!");  
			isBinded=true;
			// The callback is registered before start(), so results from the service reach
			// OnBackResult.
			binder.addCallback(callback);
			binder.start();
		}
	};
	private ICallbackResult callback =new ICallbackResult() {
		
		@Override
		public void OnBackResult(Object result) {
			// Only the string "finish" closes the activity; any other result is ignored.
			if("finish".equals(result)){
				finish();
			}
		}
	};
	
}
