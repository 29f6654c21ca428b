/*
 * Shows the detail of one item passed as a serialized HomeListEntity: its title, a poster image
 * that opens a full-screen pager, comment and collect counts, and HTML description text in a
 * WebView. Tapping the collect row flips a local collected flag kept through Utils and adjusts the
 * shown count; only collecting also notifies the server. The collected state at open is kept in
 * judge, and onPause compares it with the current icon to clear Contents.collectInSync when the
 * state has changed. MyWebViewClient resizes page images after each load and keeps link taps
 * inside the same WebView, for http and https only.
 */
package com.calrara.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.HomeListEntity;
import com.calrara.driver.imagepager.ImagePagerActivity;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.MyScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

/**
 * 动态详情Activity
 */
@EActivity(R.layout.news_content)
@NoTitle
public class NewsContentActivity extends Activity {
	/**
	 * Intent extra key under which the caller passes the HomeListEntity.
	 */
	private final String TITLE = "title";
	@ViewById(R.id.top_view_back)
	ImageView backIv;
	@ViewById(R.id.top_view_titleTv)
	TextView titleTv;

	@ViewById(R.id.news_commentLl)
	LinearLayout commemtLl;
	@ViewById(R.id.news_commemt_num)
	TextView commentNum;
	@ViewById(R.id.news_state_commentLl)
	LinearLayout stateLl;
	@ViewById(R.id.news_state_comment_Iv)
	ImageView stateIv;
	@ViewById(R.id.news_static_comme_numTv)
	TextView stateNum;
	@ViewById(R.id.news_commentLl)
	LinearLayout commentLl;

	MyScrollView scrollView;
	WebView webView;
	ImageView adimage;// 图片
	String activityid;
	HomeListEntity homelist;
	/**
	 * True when the item was not collected at open; only onPause reads it.
	 */
	boolean judge;
	// 图片加载用类
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Index 0 is the not-collected icon and index 1 the collected icon. The current icon is the
	 * only on-screen record of the toggle state.
	 */
	int[] imageid = { R.drawable.state_comment_unselected,
			R.drawable.state_comment_selected };

	// 收藏按钮监听
	View.OnClickListener stateClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 当前是否为已收藏状态
			boolean isCollected = stateIv.getDrawable().getConstantState()
					.equals(getResources().getDrawable(imageid[1]).getConstantState());
			// The count text is numeric here because afterViews fills it from collectCount.
			Integer num = Integer.parseInt((String) stateNum.getText());
			if (isCollected) {
				stateIv.setImageResource(imageid[0]);
				Utils.delectMycollect(activityid, "i");
				// The count never drops below zero: "1" becomes "0", and "0" stays "0".
				stateNum.setText(String.valueOf(num.intValue() - 1 > 0 ? num.intValue() - 1 : 0));
			} else {
				stateIv.setImageResource(imageid[1]);
				// Collecting stores the item locally and then tells the server through
				// favorCollectFollow; the uncollect branch only removes the local record.
				Utils.addMycollect(Utils.homelistparse(homelist, "i"), "i");
				stateNum.setText(String.valueOf(num.intValue() + 1));
				ApiClient.favorCollectFollow(activityid);
			}
		}
	};

	View.OnClickListener commemtClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 点击评论文字和图素后转到评论活动页面
			
			  Intent 
			  intent=new Intent(NewsContentActivity.this,CommentsActivity_.class);
			  intent.putExtra(Contents.CODE, activityid);
			  startActivity(intent);
			 

		}
	};

	@Click(R.id.top_view_back)
	void backClick() {
		finish();
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	void afterViews() {
		// The content layout is inflated into MyScrollView, so the poster and the WebView are
		// looked up inside it rather than in the activity's own layout.
		scrollView = (MyScrollView) findViewById(R.id.news_scrv);
		scrollView.addChild(LayoutInflater.from(this).inflate(
				R.layout.news_content_view, null));
		adimage = (ImageView) scrollView
				.findViewById(R.id.news_content_adIv);
		webView = (WebView) scrollView.findViewById(R.id.webview);
		Intent intent = getIntent();
		// The intent must carry a HomeListEntity under "title" with a non-null activity id,
		// because both are read without checks.
		homelist = (HomeListEntity) intent.getSerializableExtra(TITLE);
		activityid = homelist.getActivityId().toString();
		// Records the initial state both in judge and in the icon; stateClick and onPause later
		// compare against these.
		if (Utils.isExitCollect(activityid, "i")) {
			judge = false;
			stateIv.setImageResource(imageid[1]);
		} else {
			judge = true;
			stateIv.setImageResource(imageid[0]);
		}
		stateLl.setOnClickListener(stateClick);
		commemtLl.setOnClickListener(commemtClick);
		String imageUrl = homelist.getPosterPath1();
		final String imageUrl1 = homelist.getPosterPath();
		String title = homelist.getTitle();
		String weburi = homelist.getDescription();
		Integer commentcount = homelist.getCommentCount();
		Integer collectCount = homelist.getCollectCount();
		titleTv.setText(title);
		// The poster shown is BASE_PIC plus PosterPath1. A tap hands the pager the PosterPath
		// string without that prefix, starting at index 0.
		ImageLoader.getInstance().displayImage(
				CommonValue.BASE_PIC + imageUrl, adimage, options);
		adimage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewsContentActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_urls", imageUrl1);
				startActivity(intent);

			}
		});
		commentNum.setText(commentcount.toString());
		stateNum.setText(collectCount.toString());
		
		WebSettings set = webView.getSettings();
		set.setJavaScriptEnabled(true);
		set.setJavaScriptCanOpenWindowsAutomatically(true);

		set.setUseWideViewPort(true);
		set.setSupportZoom(true);
		set.setAllowFileAccess(false);// 设置不可访问本地文件
		set.setBuiltInZoomControls(true);// 设置支持缩放
		set.setDisplayZoomControls(false);
		set.setLoadsImagesAutomatically(true);// 设置加载图片
		set.setLoadWithOverviewMode(true);// 与 wideviewport 配合使用

		// 设置编码 防止网页内容乱码
		set.setDefaultTextEncodingName("UTF-8");
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		Log.d("maomao", "densityDpi = " + mDensity);
		// High, extra-high and TV densities use FAR, low uses CLOSE, and medium or any other
		// density uses MEDIUM.
		if (mDensity == DisplayMetrics.DENSITY_HIGH) {
			set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
			set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
			set.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
			set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (mDensity == DisplayMetrics.DENSITY_TV) {
			set.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		set.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setWebViewClient(new MyWebViewClient());
		String metastring = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">";
		// The description is raw HTML loaded with no base URL. It is prefixed by a viewport tag
		// that fixes the page to the device width at scale 1.
		webView.loadDataWithBaseURL(null, metastring + weburi, "text/html", "UTF-8", null);

	}

	@Override
	protected void onPause() {
		// 收藏状态有变化时清除 Contents.collectInSync
		boolean notCollected = stateIv
				.getDrawable()
				.getConstantState()
				.equals(getResources().getDrawable(imageid[0]).getConstantState());
		// Contents.collectInSync is set false when the collected state now differs from the state at
		// open, and it is never set true here. For example, uncollected at open and collected now
		// gives judge true and notCollected false, which clears it.
		if (!Contents.collectInSync || !(judge ^ !notCollected)) {
			Contents.collectInSync = false;
		}
		super.onPause();
	}

	// Web视图
	class MyWebViewClient extends WebViewClient {
		@JavascriptInterface
		public void onPageFinished(WebView view, String url) {
			// After each page load, injected script sizes every img whose natural size is known.
			// The SDK check is written into the script as two numbers, so it is a fixed true or
			// false for each device. Wide images, where width/height is at least innerWidth/300,
			// are capped to the window width; the others are capped to 300px high, and both keep
			// their ratio. For example, with innerWidth 360 a 720x360 image becomes 360x180, and a
			// 200x400 image becomes 150x300.
			String fun = "javascript:(function(){"
					+ "var objs = document.getElementsByTagName(\"img\"); "
					+ "for(var i=0;i<objs.length;i++) "
					+ "{"
					+ "if(" + Build.VERSION.SDK_INT + ">=" + Build.VERSION_CODES.KITKAT + "){"
					+ "{"
					+ "var image=new Image();"
					+ "image.src=objs[i].src;"
					+ "if(image.width>0 && image.height>0)"
					+ "{"
					+ "if(image.width/image.height>= window.innerWidth/300){ " // 如果比例大于宽高比 优先按照宽度
					+ " if(image.width>window.innerWidth)"
					+ "{ "
					+ "      objs[i].style.width=window.innerWidth+'px';"
					+ "     objs[i].style.height=(image.height*window.innerWidth)/image.width + 'px';"
					+ "}else{"
					+ "objs[i].style.width=image.width+ 'px'; objs[i].style.height=image.height+ 'px';"
					+ "}}else{" // 如果比例小于宽高比 优先按照高度
					+ " if(image.height>300)"
					+ "{objs[i].style.height=300+ 'px';objs[i].style.width=(image.width*300)/image.height+ 'px';}else"
					+ "{objs[i].style.width=image.width+ 'px';objs[i].style.height=image.height+ 'px';}"
					+ "}}};}}})()";
			view.loadUrl(fun);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// A null url gives a null scheme, which matches neither test below.
			String scheme = url == null ? null : Uri.parse(url).getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				view.loadUrl(url);
			}
			// Returning true stops the WebView's own navigation, so http and https links are
			// reloaded in this view and any other scheme is ignored.
			return true;
		}

	}

}
