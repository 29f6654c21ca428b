/*
 * Settings screen for the logged-in customer. It fills its fields from the shared
 * UserInfo.customer and opens child screens for nickname, password, region, signature, about and
 * feedback. When a child returns, onActivityResult re-reads the matching field. Gender changes and
 * avatar uploads go straight to ApiClient.changeData, and the local customer record changes only
 * after the server answers. A picked or captured avatar goes through the system crop activity,
 * then is converted to a string and uploaded. The screen also checks for an app update and binds a
 * download service, and logs out by resetting the shared login state.
 */
package com.calrara.driver.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.AppEntity;
import com.calrara.driver.entity.CitysEntity;
import com.calrara.driver.model.Customer;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.rsp.QueryUpdateRsp;
import com.calrara.driver.service.DownloadDriverApkService;
import com.calrara.driver.service.DownloadUpdateApkService;
import com.calrara.driver.service.ICallbackResult;
import com.calrara.driver.ui.MyProgressDialog;
import com.calrara.driver.util.CommonLog;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.ActionSheet;
import com.calrara.driver.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 个人设置界面
 */
@NoTitle
@EActivity(R.layout.activity_personal_settab)
public class PersonalSetActivity extends Activity {

	@ViewById
	ScrollView scroll;
	@ViewById
	LinearLayout photoset;
	@ViewById
	TextView nicknameTv, amendTv,genderTv,cityTv,signatureTv;
	/**
	 * Looked up by hand in afterViews rather than injected; afterViews loads the remote avatar
	 * into it, and sentPicToNext shows the cropped bitmap in it.
	 */
	RoundImageView imageView;
	/**
	 * Request codes 5 to 8 share one switch in onActivityResult with the photo codes 1 to 4, so
	 * every code must stay distinct; AMEBDCIPHER is also matched there as a result code.
	 */
	public static final int NICKNAME = 5;
	public static final int AMEBDCIPHER = 6;
	public static final int PROVINCES = 7;
	public static final int SIGNATURE = 8;

	@Click
	void nicknameRl() {
		startActivityForResult(new Intent(this,NicknameSetActivity_.class), NICKNAME);
	}

	@Click
	void amendRl() {
		startActivityForResult(new Intent(this,AmendCipherActivity_.class), AMEBDCIPHER);
	}
	
	@Click
	void genderRl() {
		// The sheet style is applied to this activity before the ActionSheet is constructed.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet genderMenu = new ActionSheet(this);
		genderMenu.setCancelButtonTitle("取消");
		genderMenu.addItems("男", "女");
		genderMenu.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			@Override
			public void onItemClick(int itemPosition) {	
			  // Position 0 maps to 男 in changeGender, and any other position maps to 女.
			  changeGender(itemPosition);	
			}
		});
		genderMenu.setCancelableOnTouchMenuOutside(true);
		genderMenu.showMenu();
	}
	
	@Click
	void cityRl() {	
		// The province list is kept in the static CitysEntity.provinces; when it is empty it is
		// fetched first, and the picker opens from the fetch callback instead.
		if(CitysEntity.provinces.size()>0){
			startActivityForResult(new Intent(this,ProvincesActivity_.class), PROVINCES);
		}else {
			queryProvinces();
		}
		
	}
	
	private void queryProvinces() {
		ApiClient.queryProvinces( new ApiClient.ClientCallback() {
			@Override
			public void onStart() {
				MyProgressDialog.show(PersonalSetActivity.this, "正在请求获取信息..");
			}

			@Override
			public void onSuccess(Object data) {
				MyProgressDialog.close();
				CitysEntity cityEntity = (CitysEntity) data;
				// Only rspCode "0" opens the picker; any other code just closes the progress
				// dialog without a message.
				if(cityEntity.rspCode.equals("0")){
				startActivityForResult(new Intent(PersonalSetActivity.this,ProvincesActivity_.class), PROVINCES);
				}
			}

			@Override
			public void onFailure(String message) {
			   MyProgressDialog.close();
			   Toast.makeText(PersonalSetActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Click
	void signatureRl() {
		startActivityForResult(new Intent(this,SignatureSetActivity_.class), SIGNATURE);
	}
	
	@Click
	void aboutRl() {
		// Started with request code 6, which has no case in the request switch of
		// onActivityResult, so only the result code the child returns is acted on.
		startActivityForResult(new Intent(this,AboutusActivity_.class), AMEBDCIPHER);	
	}
	
	//检查更新
	@Click
	void updateRl() {
		update();
	}
	
	//意见反馈
	@Click
	void feedbackRl() {
		startActivity(new Intent(this, FeedbackActivity_.class));
	}

	@Click
	void photoset() {//设置选择头像

		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
		menuView.addItems("本地相册","相机拍摄");
		menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			@Override
			public void onItemClick(int itemPosition) {
				// Position 0 opens the gallery picker; any other position starts the camera.
				selectPhoto(itemPosition);
			}
		});
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	@AfterViews
	void afterViews() {
		TextView textView = (TextView) findViewById(R.id.personal_navigation_tv);
		imageView = (RoundImageView) findViewById(R.id.photo_imgview);
		// The avatar address is the base picture address with the customer's stored image path
		// appended.
		String urlString=CommonValue.BASE_PIC+UserInfo.customer.imgPath;
		ImageLoader.getInstance().displayImage(urlString, imageView);
		textView.setText("设置");		
		nicknameTv.setText(UserInfo.customer.userName);
		genderTv.setText(UserInfo.customer.gender);
		cityTv.setText(Utils.getcity(UserInfo.customer.province, UserInfo.customer.city));
		signatureTv.setText( UserInfo.customer.signature);
		// Scrolls the settings list back to the top once the fields are filled.
		scroll.smoothScrollTo(0, 0);
	}

	/**
	 * Builds a changeData request body: the one field being changed plus loginToken and
	 * customerId; a key of "loginToken" or "customerId" would be overwritten by the session
	 * values.
	 */
	public static Map<String, String> getMap(String key, String value) {  
		 Map<String,String> map=new HashMap<String,String>();  
		    map.put(key, value);  
		    map.put("loginToken", UserInfo.getInstance().loginToken);  
		    map.put("customerId", UserInfo.customer.customerId);  
		    return map;    //返回一个MAP集合  
		}                     
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void sentPicToNext(Intent picdata) {
		// With no extras, nothing changes; with extras but no "data" bitmap, the default icon is
		// shown.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			if (photo == null) {
				imageView.setImageResource(R.drawable.sign_icon);// 显示默认图标
			} else {
				imageView.setImageBitmap(photo);
			}
		}
	}

	@Click
	void top_view_iconrl() {
		finish();
	}

	@Click
	void exit_logon_btn() {
		setTheme(R.style.ActionSheetStyleIOS7);
		 ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
		// The sheet has a single item, so any item tap counts as confirming logout.
		menuView.addItems("确认退出");
		menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
			@Override
			public void onItemClick(int itemPosition) {

				Map<String, String> map = new HashMap<String, String>();
				map.put("customerId", UserInfo.customer.customerId);
				map.put("loginToken", UserInfo.getInstance().loginToken);

				// onFailure is empty, so a failed logout leaves the screen open and the login
				// state untouched.
				ApiClient.logout(map, PersonalSetActivity.this, new ApiClient.ClientCallback() {
					@Override
					public void onStart() {		
					}

					@Override
					public void onSuccess(Object data) {
						// The preferences saved below come from this fresh UserInfo, not from the
						// session being cleared.
						UserInfo info = new UserInfo();
						UserInfo.isLogon = false;
						UserInfo.isLogon = false;
						Contents.islogin = false;
						
						UserInfo.customer = new Customer();
						// mobile was read when this activity was created, so the phone number
						// carries over into the new empty Customer.
						UserInfo.customer.mobile = mobile;
						UserInfo.instance = null;
						Utils.saveUserPreferences(PersonalSetActivity.this,
								Utils.userInfoToUserEntity(info));

						// Result 1 tells the calling screen that the user logged out.
						setResult(1);
						finish();
					}

					@Override
					public void onFailure(String message) {
						
					}
				});

			}
		});
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();
	}

	/**
	 * Photo flow request codes: camera capture, pre-KitKat gallery, crop result, and
	 * KitKat-and-later gallery.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * The name is fixed when the activity instance is created, so every camera capture and crop on
	 * this screen writes to the same file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	/**
	 * Holds the URI of the last picked gallery image.
	 */
	private Uri photoUri;// 多媒体库URI
	private static final int PHOTO_REQUEST_GALLERY4 = 4;

	/**
	 * The pattern quotes IMG, so the name is IMG_ followed by the date and time to the second,
	 * plus ".jpg".
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes choose what to refresh; the result code is not checked here, so a
		// cancelled child still triggers a re-read from UserInfo.customer.
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:// 拍照
			// The camera returns its photo through tempFile, not through the intent. The file is
			// deleted before each capture, so its existence is the success check.
			if (tempFile.exists()) {
				startPhotoZoom(Uri.fromFile(tempFile));// 开始对图片进行裁剪处理
			}
			break;
		case NICKNAME:
			// The nickname screen is expected to have written the new name into UserInfo.customer
			// already.
			nicknameTv.setText(UserInfo.customer.userName);
			break;
		case PHOTO_REQUEST_GALLERY:// 从相册中选择
			if (data != null) {
				// Before KitKat the picked URI goes to the cropper unchanged.
				photoUri = data.getData();
				startPhotoZoom(photoUri);// 开始对图片进行裁剪处理
			}
			break;
		case PHOTO_REQUEST_CUT:// 结果
			if (data != null){
				sentPicToNext(data);
				// The same "data" bitmap shown above is encoded to a string and sent as "img", if
				// the cropper returned one.
				Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().getParcelable("data");
				// Stops when the cropper returned no bitmap in "data", so nothing is uploaded.
				if (bitmap == null)
					break;
				String imgString = Utils.convertIconToString(bitmap);
				Map<String, String> map = getMap("img", imgString);
				changePhoto(map);
			}
			break;
		// On API 19 and later the picker returns a document URI. It is resolved to a file path and
		// wrapped back into a file URI for the cropper; a URI with no file path goes as it is.
		case PHOTO_REQUEST_GALLERY4:
			if (data != null) {
				photoUri = data.getData();
				String filePath = Utils.getPath(this, photoUri);
				startPhotoZoom(filePath == null ? photoUri : Uri.fromFile(new File(filePath)));// 开始对图片进行裁剪处理
			}
			break;

		case PROVINCES:
			cityTv.setText(Utils.getcity(UserInfo.customer.province, UserInfo.customer.city));
			break;	
			
		case SIGNATURE:
			signatureTv.setText(UserInfo.customer.signature);
			break;	
		}
		// Runs after the request switch for every result: a child that finishes with result code 6
		// makes this screen return 6 to its caller and close, whatever the request was.
		switch (resultCode) {
		case AMEBDCIPHER:
			setResult(AMEBDCIPHER);
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the avatar string; on success it shows the server's rspDesc and stores the new image
	 * and thumbnail paths on the shared customer.
	 */
	private void changePhoto(Map<String, String> map) {
		ApiClient.changeData(map, this, new ApiClient.ClientCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object data) {
				JSONObject object = (JSONObject) data;
				try {
					Toast.makeText(PersonalSetActivity.this, object.getString("rspDesc"), Toast.LENGTH_SHORT).show();
					UserInfo.customer.imgPath = object.getString("imgPath");
					UserInfo.customer.thumbnailPath = object.getString("thumbnailPath");	
					// Result 2 tells the caller the avatar changed; a missing key throws into the
					// catch, skipping any later assignments and this result.
					setResult(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(PersonalSetActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void startPhotoZoom(Uri uri) {
		// Asks the system crop activity for a 1:1 crop scaled to 300 by 300 pixels, answered under
		// PHOTO_REQUEST_CUT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		
		// 裁剪框比例1比1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 将图片裁剪成300*300
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		/*
		 * 是否放大图片填充到outputX&&outputY大小
		 * 当剪切区域小于outputX&&outputY时，true代表针对剪切区域进行放大处理，false代表什么也不做
		 */
		intent.putExtra("scaleUpIfNeeded", true);
		// The crop is both written to tempFile and returned as a bitmap; onActivityResult reads
		// only the returned bitmap.
		intent.putExtra("output", Uri.fromFile(tempFile)); // 剪切后照片存储的路径
			intent.putExtra("return-data", true); // 以bitmap返回
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	//调用截图，图片转字符串
	private String getImg(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		String img = "";
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			@SuppressWarnings("resource")
			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
			byte[] bytes = bStream.toByteArray();
			img = Base64.encodeToString(bytes, Base64.DEFAULT);
		}
		return img;
	}

	/**
	 * Each branch launches an activity whose answer arrives in onActivityResult, which then starts
	 * the crop.
	 */
	public void selectPhoto(int itemPosition) {

		if (itemPosition == 0) {//从相册中选择
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(intent, null);
		
			// On KitKat and later the result arrives under request 4, which resolves document URIs
			// to file paths first.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				startActivityForResult(wrapperIntent,PHOTO_REQUEST_GALLERY4);
			} else {
				startActivityForResult(wrapperIntent, PHOTO_REQUEST_GALLERY);
			}
		} else {// 拍照
			tempFile.delete();
			Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempFile));
			startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
		}
		
	}
	
	/**
	 * Sends a request only when the chosen gender differs from the stored one, and shows a
	 * progress dialog while it runs.
	 */
	private void changeGender(int itemPosition) {
		String selectedGender;		
		if(itemPosition==0){
			selectedGender="男";
		}else {
			selectedGender="女";
		}
		if(!UserInfo.customer.gender.equals(selectedGender)){	
			Map<String, String> map = getMap("gender",selectedGender);
			// Copied into a final local so the anonymous callback can use it.
			final String gender = selectedGender;
			ApiClient.changeData(map, this, new ApiClient.ClientCallback() {
				@Override
				public void onStart() {
            	  MyProgressDialog.show(PersonalSetActivity.this, "正在请求...");		
				}

				@Override
				public void onSuccess(Object data) {
					MyProgressDialog.close();
					JSONObject object = (JSONObject) data;
					try {
						// Only rspCode "0" updates the shared customer and the label; any other
						// code leaves both unchanged.
						if(object.getString("rspCode").equals("0")){
						   UserInfo.customer.gender=gender;//修改客户资料里的性别
						   genderTv.setText(gender);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(String message) {
					MyProgressDialog.close();
					Toast.makeText(PersonalSetActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Set from each update reply to the download address of the offered version.
	 */
	public static String Url;
	private static int index;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	
	/**
	 * A reply with code "0" and an app offers the update in a custom dialog; its OK button binds
	 * the download service through conn.
	 */
	private void update(){
		
		ApiClient.queryUpdate(new ApiClient.ClientCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object data) {
				QueryUpdateRsp updateRsp = (QueryUpdateRsp) data;
				if (updateRsp.getRspCode().equals("0")) {
					final AppEntity app = updateRsp.getApp();
					if (app != null) {
						 Url=app.getUrl();
						 String info; 
							// Uses the server's description when it is non-empty; otherwise shows
							// the fixed update text followed by the version.
							if(app.getDescription() != null && !app.getDescription().equals("") && app.getDescription().length() >=1){
					        info = app.getDescription();					
							} else{
						    info = Contents.UPDATEVERSIONS
									+ "\n" + app.getVersion();
							}
						// The dialog is shown before its window content is replaced by the custom
						// layout, and the buttons are looked up in that layout.
						final AlertDialog dlg = new AlertDialog.Builder(PersonalSetActivity.this).create();
						dlg.show();
						Window window = dlg.getWindow();
						window.setContentView(R.layout.dialog_updata);
						TextView text = (TextView) window.findViewById(R.id.dialog_text);
						text.setText(info);
						
						Button ok = (Button) window.findViewById(R.id.btn_ok);
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intentDownload = new Intent(PersonalSetActivity.this, DownloadUpdateApkService.class);
								// Flag 1 is Context.BIND_AUTO_CREATE. isload records that this
								// screen holds a binding that onStart or onDestroy must release.
								bindService(intentDownload, conn, BIND_AUTO_CREATE);
								isload = true;
								dlg.cancel();
							}
						});
						Button cancel = (Button) window.findViewById(R.id.btn_cancel);
						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dlg.cancel();
							}
						});
					}
				}else{
					// A non-zero code shows the server description; onFailure below is empty, so
					// network failures show nothing.
					Utils.showToask(PersonalSetActivity.this, updateRsp.getRspDesc());
				}
				
			}

			@Override
			public void onFailure(String message) {

				
			}
		},PersonalSetActivity.this);
	}
	
	
	/**
	 * binder is set when the service connects; isBinded tracks the live connection, and isload
	 * tracks whether this screen must still unbind.
	 */
	private DownloadUpdateApkService.DownloadBinder binder;// 服务绑定
	private boolean isBinded = false;
	private boolean isload = false;
	
	/**
	 * Read from the shared customer when the activity is constructed, before any logout replaces
	 * that customer.
	 */
	private String mobile=UserInfo.customer.mobile;
	//绑定我们的服务，建立一条链接
	ServiceConnection conn = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {// 当到这个服务的链接突然断开的时候，比如服务崩溃了，那么就会回调这种方法。
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {//参数二(IBinder service)：与服务进行通信的通道
			// The callback is registered before start(), so the service can report back to this
			// screen.
			binder = (DownloadUpdateApkService.DownloadBinder) service;
			System.out.println("服务启动!!!");
		    binder = (DownloadUpdateApkService.DownloadBinder) service;
	        System.out.println("服务启动!!!");
			isBinded = true;	
			
			binder.addCallback(callback);
			binder.start();// 开始下载
		}
	};
	
	private ICallbackResult callback = new ICallbackResult() {

		@Override
		public void OnBackResult(Object result) {
			// When the service reports "finish", this screen closes.
			if ("finish".equals(result)) {
				finish();
			}
		}
	};
	

	@Override
	protected void onStart() {
		super.onStart();
		CommonLog log = new CommonLog();
		log.i(isload+"");
		// A binding made from the update dialog is released on the next onStart, and the flag is
		// cleared.
		if (isload) {
			Intent i = new Intent(this,DownloadDriverApkService.class);
			unbindService(conn);//解除服务和activity之间的链接。
			isload = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Releases a binding still held; clearing isload keeps it from being released twice, since
		// unbinding an unregistered connection throws IllegalArgumentException.
		if (isload) {
			unbindService(conn);
			isload = false;
		}
		super.onDestroy();
	}
}
