/*
 * Shows one activity's details: dates, place, poster, picture count, comment and collect counts,
 * and an HTML description. On open, the activity id from the intent decides the source. If the id
 * is in the local collection store, the saved response is used. Otherwise the detail is fetched
 * from the server. Both paths end in initinto, which fills the views and attaches the click
 * handlers. Those handlers cover the collect toggle, the image pager, joining, and comments. The
 * collect icon itself is the live record of whether the activity is collected, and onPause
 * compares it with the state recorded at open.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrara.driver.R;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.cfg.ApiClient.ClientCallback;
import com.calrara.driver.cfg.CommonValue;
import com.calrara.driver.entity.ActivityEntity;
import com.calrara.driver.entity.GetActivityDetailEntity;
import com.calrara.driver.entity.ImagePathEntity;
import com.calrara.driver.entity.StatisticsEntity;
import com.calrara.driver.imagepager.ImagePagerActivity;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.rsp.GetActivityDetailRsp;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.MyScrollView;
import com.calrara.driver.web.MyWebViewClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.news_content)
public class SingleActivityContentActivity extends Activity {

	@ViewById(R.id.top_view_back)
	ImageView backIv;

	@ViewById(R.id.top_view_titleTv)
	TextView titleTv;

	@ViewById(R.id.news_state_comment_Iv)
	ImageView stateIv;// 收藏

	@ViewById(R.id.news_commemt_num)
	TextView commentNum;

	/**
	 * These views are not injected. They belong to the activity_content layout that afterviews
	 * inflates into the scroll view, and are looked up there.
	 */
	ImageView adimage;// 头部广告图片
	TextView adnum;// 广告图片张数
	TextView timetv;// 活动日期
	TextView adresstv;// 活动地址
	WebView webView;
	RelativeLayout jion;// 参加活动按钮

	@ViewById(R.id.news_state_commentLl)
	LinearLayout stateLl;

	@ViewById(R.id.news_commentLl)
	LinearLayout commentLl;

	@ViewById(R.id.news_static_comme_numTv)
	TextView stateNum;

	MyScrollView scrollView;

	@ViewById(R.id.news_commentLl)
	LinearLayout commemtLl;

	/**
	 * True when the activity was not in the collection at open. onPause compares this with the
	 * current icon to tell whether the collect state changed.
	 */
	boolean judge;

	String activityId;

	/**
	 * Index 0 is the not-collected icon and index 1 the collected icon. Both the toggle and
	 * onPause read the collect state by comparing the shown drawable with these.
	 */
	int[] imageid = new int[] { R.drawable.state_comment_unselected,
			R.drawable.state_comment_selected };//设置图片数组
	String title;
	
	@Click(R.id.top_view_back)
	void backClick() {
		finish();
	}

	@AfterViews
	void afterviews() {
		// The content layout must be added to the scroll view before the lookups below, or they
		// would find nothing.
		scrollView = (MyScrollView) findViewById(R.id.news_scrv);
		View v = LayoutInflater.from(this).inflate(R.layout.activity_content,
				null);
		scrollView.addChild(v);
		adimage = (ImageView) scrollView.findViewById(R.id.gallery_image);
		webView = (WebView) scrollView.findViewById(R.id.activity_content_web);
		adnum = (TextView) scrollView.findViewById(R.id.news_adNum);
		timetv = (TextView) scrollView.findViewById(R.id.account_timeTv);
		adresstv = (TextView) scrollView.findViewById(R.id.activity_adresssTv);
		jion = (RelativeLayout) scrollView
				.findViewById(R.id.activity_content_jionRl);
		  Intent intent=getIntent(); 
	   activityId=intent.getStringExtra(Contents.CODE);//查找为收藏的活动详情
	   // The collection key is the activity id plus the type tag "a". Removal and saving in
	   // stateClick use the same tag.
	   boolean isCollected=Utils.isExitCollect(activityId, "a");
	   if (isCollected) {
		  stateIv.setImageResource(imageid[1]);
		  this.judge=false;
		  //从收藏中取出
		GetActivityDetailRsp infoRsp=(GetActivityDetailRsp) Utils.getCollect(activityId, "a");
		 initinto(infoRsp);
	    }
        else {
        	this.judge=true;
        	stateIv.setImageResource(imageid[0]);
        	//去网上取
		GetActivityDetailEntity sectionCode=new GetActivityDetailEntity();
		sectionCode.setActivityId(activityId);
		// The request asks for the activity body, which initinto needs for the title, times,
		// images and description.
		sectionCode.setNeedActivity("true");
		connectUri(sectionCode);
		}
		
		// Set here rather than in initinto, so the comments screen opens even before the detail
		// has loaded.
		commemtLl.setOnClickListener(commemtClick);
	}

	OnClickListener commemtClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SingleActivityContentActivity.this,
					CommentsActivity_.class);
			intent.putExtra(Contents.CODE, activityId);
			startActivity(intent);
		}
	};

	/**
	 * Fills every detail view from a response, whether it came from the server or from the
	 * collection. It also attaches the poster, join and collect listeners, so those stay inert
	 * until a response arrives.
	 */
	public void initinto(GetActivityDetailRsp infoRsp) {
		ActivityEntity homelist = infoRsp.getActivity();
		StatisticsEntity statistics=infoRsp.getStatistics();
		String begintime = Utils.dateToStringDay(homelist.getBeginTime());
		String endtime = Utils.dateToStringDay(homelist.getEndTime());
		// For example, two formatted days give "start――end" with the separator between them.
		String time = begintime + "――" + endtime;
		String adress = homelist.getLocation();
		timetv.setText(time);
		adresstv.setText(adress);
		String adUri = homelist.getPosterPath1();
		String adUri1 = homelist.getPosterPath(); 

		String weburi = homelist.getDescription();
		title=homelist.getTitle();
		// `options` is a field initializer, so it is already built by the time this runs.
		ImageLoader.getInstance().displayImage(
				CommonValue.BASE_PIC+adUri, adimage, options);
		
		ArrayList<ImagePathEntity> imagepathUri = homelist.getPictureArray();
		final ArrayList<String> imageUri = new ArrayList<String>();
        // The pager list starts with the main poster path, followed by each extra picture path.
        // With two pictures, the list holds 3 entries and adnum shows "3".
        imageUri.add(0, adUri1);
		if (imagepathUri != null) {
			if (imagepathUri.size() > 0) {

				for (int i = 0; i < imagepathUri.size(); i++) {
					imageUri.add(imagepathUri.get(i).getPath());
				}
			}
		}

		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SingleActivityContentActivity.this,
						ImagePagerActivity.class);
				// The pager is always opened at index 1 with the full list, whichever image was
				// tapped.
				intent.putExtra("image_index", 1);
				intent.putStringArrayListExtra(
						"image_urls", imageUri);
				startActivity(intent);
			}
		};
		adimage.setOnClickListener(listener);
		jion.setOnClickListener(jionClick);
		// The handler keeps this response so that collecting can save it whole for offline
		// reopening.
		stateLl.setOnClickListener(new stateClick(infoRsp));
		adnum.setText(imageUri.size() + "");
		titleTv.setText(homelist.getTitle());
		//评论数目
		commentNum.setText(statistics.getCommentCount()+"");
		//收藏数目
		stateNum.setText(statistics.getCollectCount() + "");

		Utils.getWebSeting(webView, this);
		webView.setWebViewClient(new MyWebViewClient());
		String meta = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\">";
		// The viewport meta tag is prepended to the description HTML so the page fits the device
		// width and cannot be zoomed. With a null base URL, relative links have no origin.
		webView.loadDataWithBaseURL(null, meta + weburi, "text/html", "UTF-8", null);

	}
	OnClickListener jionClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Joining needs a logged-in user. Otherwise the login screen opens without requesting
			// a result, so this screen does not react when login completes.
			if (UserInfo.getInstance().isLogon) { //如果已经登录的话，直接参加活动
				Intent intent = new Intent(SingleActivityContentActivity.this,
						JionActivity_.class);
				intent.putExtra(Contents.CODE, activityId);
				intent.putExtra(Contents.TITLE, title);
				// Request code 1. onActivityResult switches on the result code, and result 1
				// disables this button.
				startActivityForResult(intent, 1);
			} else {               //如果没有登录的话，则跳到登录界面
				Intent intent = new Intent(SingleActivityContentActivity.this,
						LogonActivity_.class);
				startActivity(intent);
			}
			
		}
	};
	/**
	 * Toggles the collect state. The state is read from the icon, not from a field, so repeated
	 * taps alternate correctly.
	 */
	class stateClick implements OnClickListener
	{
		private GetActivityDetailRsp infoRsp;
		public stateClick(GetActivityDetailRsp infoRsp) {
			this.infoRsp=infoRsp;
		}

		@Override
		public void onClick(View v) {
			boolean isCollected = stateIv.getDrawable().getConstantState()
					.equals(getResources().getDrawable(imageid[1]).getConstantState());
			// Relies on stateNum holding a plain integer, as set by initinto and by this handler.
			Integer num = Integer.parseInt((String) stateNum.getText());
			if (isCollected) {
				stateIv.setImageResource(imageid[0]);
				//取消收藏，从收藏中删除
				Utils.delectMycollect(activityId, "a");
				// Removing never drops the count below zero. For example, "1" becomes "0", and "0"
				// stays "0".
				stateNum.setText((num - 1 > 0 ? num - 1 : 0)+ "");
			} else {
				stateIv.setImageResource(imageid[1]);
				Utils.addMycollect(infoRsp, "a");
				stateNum.setText((num + 1)+ "");
				//加入我收藏的的同时，加入我关注的断口
	            ApiClient.favorCollectFollow(activityId);
			}
		}
	}
	/**
	 * Fetches the detail asynchronously. Success hands the response to initinto, and failure shows
	 * the server message, leaving the views empty.
	 */
	public void connectUri(GetActivityDetailEntity sectionCode) {
		ApiClient.getActivityDetail(new ClientCallback() {

			@Override
			public void onSuccess(Object data) {
				GetActivityDetailRsp  infoRsp=(GetActivityDetailRsp) data;
				initinto(infoRsp);
				
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(SingleActivityContentActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}, this, sectionCode);
	}

	@Override
	protected void onPause() {
		// The XOR gives true when the icon still matches the state at open. For example, opened
		// uncollected (judge true) and still unselected gives false ^ true = true. Opened
		// collected (judge false) and now unselected gives false ^ false = false.
		boolean unchanged = !stateIv.getDrawable().getConstantState()
				.equals(getResources().getDrawable(imageid[0]).getConstantState())
				^ this.judge;
		// The shared sync flag is cleared whenever the collect state changed during this visit,
		// and is never set back to true here.
		if (!(Contents.collectInSync && unchanged)) {
			Contents.collectInSync = false;
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on the result code, not the request code. Only result 1 from the join screen
		// disables the join button.
		switch (resultCode) {
		case 1:
			jion.setClickable(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Images are cached on disk but not in memory, and decoded as RGB_565 with power-of-two
	 * downsampling.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

}
