/*
 * Shows the details of one activity passed in the launching intent as a HomeListEntity: dates,
 * location, poster, picture count, title, comment and collect counts, and an HTML description
 * rendered in a WebView. afterviews must run first, because it inflates the content into the
 * scroll view, reads the entity and fills activityid, title, judge and jion, which the click
 * listeners, onPause and onActivityResult all use. The collect icon doubles as state: the collect
 * listener and onPause decide whether the entry is collected by comparing the icon's drawable with
 * the entries of imageid. Joining requires login, and when JionActivity_ returns result code 1,
 * the join area stops taking clicks.
 */
package com.calrara.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.HomeListEntity;
import com.calrara.driver.entity.ImagePathEntity;
import com.calrara.driver.imagepager.ImagePagerActivity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.MyScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 活动详情
 */
@EActivity(R.layout.news_content)
public class ActivityContentActivity extends Activity {
	MyScrollView scrollView;
	@ViewById(R.id.top_view_titleTv)
	TextView titleTv;
	@ViewById(R.id.top_view_back)
	ImageView backIv;
	@ViewById(R.id.news_state_comment_Iv)
	ImageView stateIv;
	@ViewById(R.id.news_commentLl)
	LinearLayout commemtLl;
	@ViewById(R.id.news_state_commentLl)
	LinearLayout stateLl;
	@ViewById(R.id.news_commemt_num)
	TextView commentNum;
	@ViewById(R.id.news_static_comme_numTv)
	TextView stateNum;
	ImageView adimage;
	WebView webView;
	@ViewById(R.id.news_commentLl)
	LinearLayout commentLl;
	/**
	 * True when the entry was not in the local collection at open, so it holds the inverse of the
	 * initial collected state for onPause to compare against.
	 */
	boolean judge;
	String activityid;
	String title;
	HomeListEntity homelist;

	@Click(R.id.top_view_back)
	void backClick() {
		finish();
	}

	/**
	 * Caches images on disk only, decodes them as RGB_565 and subsamples by powers of two, which
	 * keeps the poster's memory use low.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	RelativeLayout jion;
	/**
	 * Index 0 is the not-collected icon and index 1 the collected one; the collect handler and
	 * onPause both decide the collected state by matching the current drawable against these.
	 */
	int[] imageid = { R.drawable.state_comment_unselected,
			R.drawable.state_comment_selected };

	@AfterViews
	void afterviews() {
		stateIv.setImageResource(imageid[0]);
		// The detail layout is inflated into the custom scroll view, so the views below are looked
		// up through scrollView and exist only after addChild.
		scrollView = (MyScrollView) findViewById(R.id.news_scrv);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.activity_content, null);
		scrollView.addChild(v);
		adimage = (ImageView) scrollView.findViewById(R.id.gallery_image);
		webView = (WebView) scrollView.findViewById(R.id.activity_content_web);
		jion = (RelativeLayout) scrollView
				.findViewById(R.id.activity_content_jionRl);
		TextView adnum = (TextView) scrollView.findViewById(R.id.news_adNum);
		TextView timetv = (TextView) scrollView
				.findViewById(R.id.account_timeTv);
		TextView adresstv = (TextView) scrollView
				.findViewById(R.id.activity_adresssTv);
		Intent intent = getIntent();
		// Requires a HomeListEntity under Contents.DESCRIPTION; every value shown on this screen
		// is read from it.
		homelist = (HomeListEntity) intent.getSerializableExtra(Contents.DESCRIPTION);
		activityid = homelist.getActivityId().toString();
		title = homelist.getTitle();
		// Checks the local collection under type "a"; a match shows the collected icon and sets
		// judge to false.
		if (Utils.isExitCollect(activityid, "a")) {
			judge = false;
			stateIv.setImageResource(imageid[1]);
		} else {
			judge = true;
			stateIv.setImageResource(imageid[0]);

		}
		jion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfo.getInstance();
				// Logged-in users open JionActivity_ for a result with request code 1, and its
				// result code is handled in onActivityResult; everyone else is sent to the login
				// screen instead.
				if (UserInfo.isLogon) {
					Intent intent = new Intent(ActivityContentActivity.this,
							JionActivity_.class);
					intent.putExtra(Contents.CODE, activityid);
					intent.putExtra(Contents.TITLE, title);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(ActivityContentActivity.this,
							LogonActivity_.class);
					startActivity(intent);
				}
			}
		});
		stateLl.setOnClickListener(stateClick);
		commemtLl.setOnClickListener(commemtClick);

		String begintime = Utils.dateToStringDay(homelist.getBeginTime());
		String endtime = Utils.dateToStringDay(homelist.getEndTime());
		String time = begintime + "――" + endtime;
		String adress = homelist.getLocation();
		timetv.setText(time);
		adresstv.setText(adress);
		// The banner shows getPosterPath1 prefixed with CommonValue.BASE_PIC, while the pager list
		// starts with getPosterPath as is.
		String adUri1, adUri, weburi;
		adUri = homelist.getPosterPath1();
		adUri1 = homelist.getPosterPath();
		weburi = homelist.getDescription();
		ImageLoader.getInstance().displayImage(CommonValue.BASE_PIC + adUri,
				adimage, options);
		// Builds the pager list with the poster first and then each picture path in order, so a
		// poster plus two pictures gives 3, the number shown in adnum.
		final ArrayList<ImagePathEntity> imagepathUri = homelist.getPictureArray();
		final ArrayList<String> imageUri = new ArrayList<String>();
		imageUri.add(0, adUri1);
		if (imagepathUri != null && imagepathUri.size() > 0) {
			for (int i = 0; i < imagepathUri.size(); i++) {
				imageUri.add(imagepathUri.get(i).getPath());
			}
		}
		adimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityContentActivity.this,
						ImagePagerActivity.class);
				// The pager receives the whole list and a start index of 1.
				intent.putExtra("image_index", 1);
				intent.putStringArrayListExtra("image_urls", imageUri);
				startActivity(intent);
			}
		});
		adnum.setText(imageUri.size() + "");
		titleTv.setText(homelist.getTitle());
		commentNum.setText(homelist.getCommentCount()+"");
		stateNum.setText(homelist.getCollectCount()+"");

		getWebSeting();
		webView.setWebViewClient(new MyWebViewClient());
		// The viewport meta tag is prepended so the description HTML is laid out at device width,
		// with the scale fixed at 1.0 and user zoom turned off.
		String meta = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">";
		webView.loadDataWithBaseURL(null, meta + weburi, "text/html", "UTF-8", null);
	}

	@Override
	protected void onPause() {
		// Collected means the icon no longer matches the not-collected drawable.
		boolean isCollected = !stateIv.getDrawable().getConstantState().equals(getResources().getDrawable(imageid[0]).getConstantState());
		// Contents.collectInSync stays true only if it was already true and the collected state equals
		// the state found on open.
		if (!Contents.collectInSync||!(isCollected^judge)) {
			Contents.collectInSync = false;
		}
		super.onPause();

	}

	@SuppressLint("SetJavaScriptEnabled")
	public void getWebSeting() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true); // 支持缩放
		settings.setAllowFileAccess(false); // 不允许访问本地文件
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false); // 内置的缩放控件
		settings.setLoadsImagesAutomatically(true); // 支持自动加载图片
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("UTF-8");// 设置默认的文本编码名称

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		Log.d("maomao", "densityDpi = " + mDensity);
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局

	}

	class MyWebViewClient extends WebViewClient {
		// js交互
		@JavascriptInterface
		@Override
		public void onPageFinished(WebView view, String url) {
			// Once a page loads, every img is stretched to full width with auto height so pictures
			// fit the single-column layout.
			view.loadUrl("javascript:var imgs = document.getElementsByTagName('img');"
					+ "for(var i = 0; i<imgs.length; i++){"
					+ "imgs[i].style.width = '100%';"
					+ "imgs[i].style.height = 'auto';" + "}");
		}

		// 页面不跳转
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Always returns true, so the WebView never navigates on its own: http and https links
			// are loaded back into this same view, and any other scheme or a null URL is ignored.
			String scheme = url == null ? null : Uri.parse(url).getScheme();
			if ("http".equalsIgnoreCase(scheme)
					|| "https".equalsIgnoreCase(scheme)) {
				view.loadUrl(url);
			}
			return true;
		}

	}

	/**
	 * Opens the comment list for this activity, keyed by activityid under Contents.CODE.
	 */
	View.OnClickListener commemtClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ActivityContentActivity.this,
					CommentsActivity_.class);
			intent.putExtra(Contents.CODE, activityid);
			startActivity(intent);

		}
	};
	View.OnClickListener stateClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Toggles collection: the current icon decides the direction, and the count is parsed
			// from stateNum, so the label must hold the plain integer written in afterviews.
			boolean isCollected = stateIv.getDrawable().getConstantState()
					.equals(getResources().getDrawable(imageid[1]).getConstantState());
			Integer num = Integer
					.parseInt((String) ActivityContentActivity.this.stateNum
							.getText());
			if (isCollected) {
				stateIv.setImageResource(imageid[0]);
				Utils.delectMycollect(activityid, "a");
				// Removing never shows a count below zero: a count of 3 becomes 2, and a count of
				// 0 stays 0.
				stateNum.setText(String.valueOf(num - 1 > 0 ? num - 1 : 0));
			} else {
				stateIv.setImageResource(imageid[1]);
				// Adding stores the entity locally as type "a", raises the shown count by one and
				// reports the collect through ApiClient; removing makes no server call.
				Utils.addMycollect(Utils.homelistparse(homelist, "a"), "a");
				stateNum.setText(String.valueOf(num + 1));
				ApiClient.favorCollectFollow(activityid);
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code; code 1 disables further clicks on
		// the join area.
		switch (resultCode) {
		case 1:
			jion.setClickable(false);
			break;

		default:
			break;
		}
	}
}
