/*
 * Shows one info item chosen by the Contents.CODE extra: its title, poster, HTML description in a
 * WebView, and comment and collect counts. If the item is already collected locally under type
 * "i", the stored InfoDetailRsp is rendered at once; otherwise it is fetched with
 * ApiClient.getInfoDetail and rendered by initinto. The collect icon itself holds the current
 * state. stateClick reads it to toggle the local collection and the counter, and onPause compares
 * it with judge to update Contents.collectInSync.
 */
package com.calrara.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.InfoDetailEntity;
import com.calrara.driver.entity.InfoEntity;
import com.calrara.driver.entity.StatisticsEntity;
import com.calrara.driver.imagepager.ImagePagerActivity;
import com.calrara.driver.rsp.InfoDetailRsp;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.MyScrollView;
import com.calrara.driver.web.MyWebViewClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.news_content)
@NoTitle
public class AdContentActivity extends Activity {
	@ViewById(R.id.top_view_back)
	ImageView backIv;
	@ViewById(R.id.top_view_titleTv)
	TextView titleTv;
	/**
	 * These three views sit in a layout inflated into the scroll view at run time, so afterViews
	 * looks them up instead of binding them by id.
	 */
	MyScrollView scrollView;
	ImageView adimage;
	WebView webView;
	/**
	 * Posters are cached on disk only and decoded as RGB_565, which takes two bytes per pixel
	 * instead of four for ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(false).cacheOnDisk(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	@ViewById(R.id.news_commentLl)
	LinearLayout commentLl;
	@ViewById(R.id.news_commentLl)
	LinearLayout commemtLl;
	@ViewById(R.id.news_commemt_num)
	TextView commentNum;
	@ViewById(R.id.news_state_commentLl)
	LinearLayout stateLl;
	@ViewById(R.id.news_static_comme_numTv)
	TextView stateNum;
	@ViewById(R.id.news_state_comment_Iv)
	ImageView stateIv;
	/**
	 * Index 0 is the not-collected icon and index 1 the collected one. The icon on screen is the
	 * only record of the current state.
	 */
	int[] imageid = { R.drawable.state_comment_unselected,
			R.drawable.state_comment_selected };
	String activityid;
	/**
	 * True when the item was not collected on entry, and so was loaded from the server.
	 */
	boolean judge;

	@Click(R.id.top_view_back)
	void backClick() {
		finish();
	}

	@JavascriptInterface
	@SuppressLint("SetJavaScriptEnabled")
	@AfterViews
	void afterViews() {
		// The content layout must be added to the scroll view before the poster and WebView can be
		// found inside it.
		scrollView = (MyScrollView) this.findViewById(R.id.news_scrv);
		scrollView.addChild(LayoutInflater.from(this).inflate(
				R.layout.news_content_view, null));
		adimage = (ImageView) scrollView
				.findViewById(R.id.news_content_adIv);
		webView = (WebView) scrollView.findViewById(R.id.webview);
		Intent intent = getIntent();
		activityid = intent.getStringExtra(Contents.CODE);
		// A locally collected item is shown from its stored response, with no network request.
		if (Utils.isExitCollect(activityid, "i")) {
			stateIv.setImageResource(imageid[1]);
			judge = false;
			InfoDetailRsp infoRsp = (InfoDetailRsp) Utils.getCollect(
					activityid, "i");
			initinto(infoRsp);
		} else {
			judge = true;
			stateIv.setImageResource(imageid[0]);
			InfoDetailEntity activityDetailEntity = new InfoDetailEntity();
			activityDetailEntity.setActivityId(activityid);
			activityDetailEntity.setNeedInfo("true");
			connectUri(activityDetailEntity);
		}
		commemtLl.setOnClickListener(commemtClick);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initinto(InfoDetailRsp adRsp) {
		InfoEntity homelist = adRsp.getInfo();
		StatisticsEntity statistics = adRsp.getStatistics();
		String imageUrl = homelist.getPosterPath1();
		final String imageUrl1 = homelist.getPosterPath();
		String title = homelist.getTitle();
		String weburi = homelist.getDescription();
		Integer commentcount = statistics.getCommentCount();
		Integer collectCount = statistics.getCollectCount();
		titleTv.setText(title);
		ImageLoader.getInstance().displayImage(
				CommonValue.BASE_PIC + imageUrl, adimage, options);
		adimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AdContentActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("image_index", 0);
				intent.putExtra("image_urls", imageUrl1);
				startActivity(intent);
			}
		});
		// The listener keeps the full response so that collecting can store it locally for later
		// offline display.
		stateLl.setOnClickListener(new stateClick(adRsp));
		commentNum.setText(commentcount.toString());
		stateNum.setText(collectCount.toString());
		Utils.getWebSeting(webView, this);
		webView.setWebViewClient(new MyWebViewClient());
		String meta = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">";
		weburi = meta + weburi;
		webView.loadDataWithBaseURL(null, weburi, "text/html", "UTF-8", null);
	}

	public void connectUri(InfoDetailEntity sectionCode) {

		ApiClient.getInfoDetail(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				final InfoDetailRsp adRsp = (InfoDetailRsp) obj;
				initinto(adRsp);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String msg) {

			}
		}, this, sectionCode);
	}

	View.OnClickListener commemtClick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(AdContentActivity.this,
					CommentsActivity_.class);
			intent.putExtra(Contents.CODE, activityid);
			startActivity(intent);
		}

	};

	class stateClick implements View.OnClickListener {

		private InfoDetailRsp adRsp;

		public stateClick(InfoDetailRsp adRsp) {
			this.adRsp = adRsp;
		}

		@Override
		public void onClick(View arg0) {
			// Compares the shown icon's constant state with that of the collected drawable to tell
			// the current state.
			boolean isCollected;
			isCollected = stateIv
					.getDrawable()
					.getConstantState()
					.equals(getResources().getDrawable(imageid[1])
							.getConstantState());
			// The counter is read back from its label. Uncollecting floors it at 0: 1 becomes 0,
			// and 0 stays 0 because -1 is not above 0. Only collecting also notifies the server
			// through favorCollectFollow; uncollecting changes only the local store.
			Integer num = Integer.parseInt((String) stateNum.getText());
			if (isCollected) {
				stateIv.setImageResource(imageid[0]);
				Utils.delectMycollect(activityid, "i");
				stateNum.setText(String
						.valueOf(num - 1 > 0 ? num - 1 : 0));
			} else {
				stateIv.setImageResource(imageid[1]);
				Utils.addMycollect(adRsp, "i");
				stateNum.setText(String.valueOf(num + 1));
				ApiClient.favorCollectFollow(activityid);
			}
		}
	}

	@Override
	protected void onPause() {
		// notCollected is true when the icon shows not collected on leaving.
		boolean notCollected = stateIv
				.getDrawable()
				.getConstantState()
				.equals(getResources().getDrawable(imageid[0])
						.getConstantState());
		if (Contents.collectInSync) {
			// judge is true when the item was not collected on entry. notCollected ^ judge is therefore
			// true exactly when the collected state changed during the visit. Contents.collectInSync
			// only ever goes from true to false here, never back.
			if (notCollected ^ judge) {
				Contents.collectInSync = false;
			}
		} else {
			Contents.collectInSync = false;
		}
		super.onPause();
	}

}
