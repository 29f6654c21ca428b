/*
 * Shows a paged list of activities, either those of a section whose code arrives in the intent or
 * those near the device. afterViews picks the mode once and records it in personal. In nearby mode
 * the cached Contents.LOCATION is used if set; otherwise a Baidu LocationClient is started and its
 * listener sends the first request. Every request callback adds its page to morelist, then a short
 * worker thread posts a message to handler. The handler ends the list's pull animations a second
 * later and, for the last page, turns off pull-up loading. onRefresh and onLoadMore drive paging
 * through the shared start and hasMore fields.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calrara.driver.R;
import com.calrara.driver.adapter.PersonalActivitysAdapter;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.entity.ActivityEntity;
import com.calrara.driver.entity.QueryNearByPersonalActivityEntity;
import com.calrara.driver.entity.QueryPersonalActivityInSectionEntity;
import com.calrara.driver.rsp.QueryNearByPersonalActivityRsp;
import com.calrara.driver.rsp.QueryPersonalActivityInSectionRsp;
import com.calrara.driver.ui.MyProgressDialog;
import com.calrara.driver.util.CommonLog;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.XListView;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.list_personal_activity_view)
@NoTitle
public class ActivitySeekActivity extends Activity implements XListView.IXListViewListener {
	@ViewById(R.id.news_main_Lv)
	XListView xlistview;
	@ViewById(R.id.top_view_back)
	ImageView back;
	@ViewById(R.id.top_view_titleTv)
	TextView titleTv;
	PersonalActivitysAdapter adapter;
	/**
	 * The latest response and its entry list for each mode. The worker threads read the list's
	 * size after the callback has stored it.
	 */
	QueryNearByPersonalActivityRsp nearbyRsp;
	ArrayList<ActivityEntity> nearByList;
	QueryPersonalActivityInSectionRsp personalRsp;
	ArrayList<ActivityEntity> personalList;
	/**
	 * Created only in nearby mode when no location is cached; otherwise it stays null, which
	 * onDestroy checks.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	public Vibrator mVibrator;
	/**
	 * Label passed to setRefreshTime. It stays empty until the first onRefresh sets it.
	 */
	private String time = "";
	/**
	 * Reused for every nearby request; coordinates are set once a location is known, and the page
	 * is rewritten by onRefresh and onLoadMore.
	 */
	QueryNearByPersonalActivityEntity entity = new QueryNearByPersonalActivityEntity();
	boolean personal;
	QueryPersonalActivityInSectionEntity personalentity;
	/**
	 * The list the adapter shows. Pages are appended to it, and onRefresh swaps in a new empty
	 * list.
	 */
	ArrayList<ActivityEntity> morelist = new ArrayList<ActivityEntity>();
	/**
	 * Page number of the last page requested, starting at 1.
	 */
	private int start = 1;
	/**
	 * Set false once a page shorter than 10 entries arrives, and set true again only by onRefresh.
	 */
	private boolean hasMore = true;

	@Click(R.id.top_view_back)
	void backClick() {
		this.finish();
	}

	@AfterViews
	void afterViews() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		titleTv.setText(title);
		String code = intent.getStringExtra("code");
		// A non-empty code selects section mode; a null or empty code falls back to nearby mode.
		if (null != code && code.length() > 0) {
			personalentity = new QueryPersonalActivityInSectionEntity(code);
			connectUriElse(personalentity);
			personal = true;
		} else {
			personal = false;
			// With no cached location, the first nearby request waits for MyLocationListener to
			// receive a fix.
			if (Contents.LOCATION == null) {
				mLocationClient = new LocationClient(getApplicationContext());
				// 注册监听函数
				mLocationClient.registerLocationListener(myListener);
				mVibrator = (Vibrator) getApplicationContext()
						.getSystemService(Service.VIBRATOR_SERVICE);
				InitLocation();
				mLocationClient.start();
			} else {
				String latitude = String.valueOf(Contents.LOCATION
						.getLatitude());
				String longitude = String.valueOf(Contents.LOCATION
						.getLongitude());
				entity.setLatitude(latitude);
				entity.setLongitude(longitude);
				connectUri(entity);
			}
		}
	}

	/**
	 * expr "1" marks success. Any other text, such as the failure message, is shown as a toast.
	 * The list's animations are stopped 1000 ms later, on the same handler.
	 */
	protected void OnReceiveData(final String expr) {
		if (!expr.equals("1")) {
			Utils.showToask(this, expr);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**
	 * Ends both the pull-down and the pull-up animation and shows the time stored by the last
	 * onRefresh.
	 */
	private void onLoad() {
		xlistview.stopRefresh();
		xlistview.stopLoadMore();
		xlistview.setRefreshTime(time);
	}

	/**
	 * Loads the first nearby page. A new adapter is built over morelist here because onRefresh
	 * replaces morelist, and an older adapter would still hold the old list. Paging and item
	 * clicks are wired each time as well.
	 */
	public void connectUri(QueryNearByPersonalActivityEntity nearbypersonal) {
		ApiClient.queryNearByPersonalActivity(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				nearbyRsp = (QueryNearByPersonalActivityRsp) obj;
				nearByList = nearbyRsp.getActivity();
				morelist.addAll(nearByList);
				adapter = new PersonalActivitysAdapter(
						ActivitySeekActivity.this, morelist);
				xlistview.setAdapter(adapter);
				xlistview.setPullLoadEnable(true);
				xlistview.setXListViewListener(ActivitySeekActivity.this);
				xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(
								ActivitySeekActivity.this,
								SingleActivityContentActivity_.class);
						// The click position is shifted down by one before indexing morelist, so
						// position 1 opens morelist.get(0).
						intent.putExtra(Contents.CODE, morelist.get(arg2 - 1)
								.getActivityId().toString());
						startActivity(intent);
					}
				});
				// The worker thread only posts a message. handler was created with the activity
				// and so handles it on the main thread, where the list views may be touched.
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						Message msg;
						// A page with fewer than 10 entries is taken as the last one. hasMore is
						// cleared so onLoadMore stops asking for more. Obj "1" marks success, so
						// OnReceiveData shows no toast.
						if (nearByList.size() < 10) {
							msg = handler.obtainMessage(1, "1");
							hasMore = false;
						} else {
							msg = handler.obtainMessage(0, "1");
						}
						handler.sendMessage(msg);
					}
				});
				th.start();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String msg) {
				// what 0 with failure text makes OnReceiveData show the text and stop the
				// animations, while pull-up loading stays on.
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage(0,
								"网络链接失败");
						handler.sendMessage(msg);
					}
				});
				th.start();
			}
		}, this, nearbypersonal);
	}

	/**
	 * Loads a further page of nearby results. It appends to morelist, which the current adapter
	 * already holds, so no adapter is built here; the adapter is told of the new entries at once.
	 */
	public void connectUrimore(QueryNearByPersonalActivityEntity nearbypersonal) {
		ApiClient.queryNearByPersonalActivity(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				nearbyRsp = (QueryNearByPersonalActivityRsp) obj;
				nearByList = nearbyRsp.getActivity();
				morelist.addAll(nearByList);
				adapter.notifyDataSetChanged();
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						Message msg;
						if (nearByList.size() < 10) {
							msg = handler.obtainMessage(1, "1");
							hasMore = false;
						} else {
							msg = handler.obtainMessage(0, "1");
						}
						handler.sendMessage(msg);
					}
				});
				th.start();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(String msg) {
				start--;
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage(0,
								"网络链接失败");
						handler.sendMessage(msg);
					}
				});
				th.start();
			}
		}, this, nearbypersonal);
	}

	/**
	 * Section-mode counterpart of connectUri. It shows a progress dialog when the request starts
	 * and closes it on success or failure, and it uses the same rule of fewer than 10 entries for
	 * the last page.
	 */
	public void connectUriElse(
			QueryPersonalActivityInSectionEntity personalentity) {
		ApiClient.queryPersonalActivityInSection(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				MyProgressDialog.close();
				personalRsp = (QueryPersonalActivityInSectionRsp) obj;
				personalList = personalRsp.getActivity();
				morelist.addAll(personalList);
				adapter = new PersonalActivitysAdapter(
						ActivitySeekActivity.this, morelist);
				xlistview.setAdapter(adapter);
				xlistview.setPullLoadEnable(true);
				xlistview.setXListViewListener(ActivitySeekActivity.this);
				xlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(
								ActivitySeekActivity.this,
								SingleActivityContentActivity_.class);
						intent.putExtra(Contents.CODE, morelist.get(arg2 - 1)
								.getActivityId().toString());
						startActivity(intent);
					}
				});
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						Message msg;
						if (personalList.size() < 10) {
							msg = handler.obtainMessage(1, "1");
							hasMore = false;
						} else {
							msg = handler.obtainMessage(0, "1");
						}
						handler.sendMessage(msg);
					}
				});
				th.start();
			}

			@Override
			public void onStart() {
				MyProgressDialog.show(ActivitySeekActivity.this, "正在请求...");
			}

			@Override
			public void onFailure(String msg) {
				MyProgressDialog.close();
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage(0,
								"网络链接失败");
						handler.sendMessage(msg);
					}
				});
				th.start();
			}
		}, personalentity);
	}

	/**
	 * Section-mode page loader. It appends to the current adapter's list like connectUrimore, but
	 * shows a progress dialog for each extra page.
	 */
	public void connectUriElsemore(
			QueryPersonalActivityInSectionEntity personalentity) {
		ApiClient.queryPersonalActivityInSection(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object obj) {
				MyProgressDialog.close();
				personalRsp = (QueryPersonalActivityInSectionRsp) obj;
				personalList = personalRsp.getActivity();
				morelist.addAll(personalList);
				adapter.notifyDataSetChanged();
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						Message msg;
						if (personalList.size() < 10) {
							msg = handler.obtainMessage(1, "1");
							hasMore = false;
						} else {
							msg = handler.obtainMessage(0, "1");
						}
						handler.sendMessage(msg);
					}
				});
				th.start();
			}

			@Override
			public void onStart() {
				MyProgressDialog.show(ActivitySeekActivity.this, "正在请求...");
			}

			@Override
			public void onFailure(String msg) {
				MyProgressDialog.close();
				start--;
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = handler.obtainMessage(0,
								"网络链接失败");
						handler.sendMessage(msg);
					}
				});
				th.start();
			}
		}, personalentity);
	}

	/**
	 * The client exists only when nearby mode had to locate the device. Unregistering and stopping
	 * it here ends the location callbacks that would otherwise call connectUri.
	 */
	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Must run before mLocationClient.start() so the first fix uses these options.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
		mLocationClient.setLocOption(option);
	}

	/**
	 * Each fix received copies its coordinates into entity and requests the first nearby page
	 * through connectUri.
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String latitude = String.valueOf(location.getLatitude());
			String longitude = String.valueOf(location.getLongitude());
			entity.setLatitude(latitude);
			entity.setLongitude(longitude);
			connectUri(entity);
		}
	}

	/**
	 * Resets paging, stamps the refresh time and starts a new list. The first-page request then
	 * builds a fresh adapter and turns pull-up loading back on, undoing the handler's what 1
	 * branch. Example: after pages 1 to 3, start returns to 1 and only page 1 is shown again.
	 */
	@Override
	public void onRefresh() {
		start = 1;
		hasMore = true;
		time = Utils.dateToString(new Date(System.currentTimeMillis()));
		morelist = new ArrayList<ActivityEntity>();
		if (personal) {
			personalentity.setPage(String.valueOf(start));
			connectUriElse(personalentity);
		} else {
			entity.setPage(String.valueOf(start));
			connectUri(entity);
		}
	}

	/**
	 * The page number is raised before the request. A failed page steps it back, so the next pull
	 * asks for the same page again. Once the last page is known, only the end-of-list toast is
	 * shown.
	 */
	@Override
	public void onLoadMore() {
		// Example: after page 1 returns 10 entries, a pull raises start to 2 and requests page 2.
		// If that page holds 4 entries, hasMore becomes false.
		if (hasMore) {
			start++;
			new CommonLog().i(String.valueOf(start));
			if (personal) {
				personalentity.setPage(String.valueOf(start));
				connectUriElsemore(personalentity);
			} else {
				entity.setPage(String.valueOf(start));
				connectUrimore(entity);
			}
		} else {
			Utils.showToask(
					this,
					getResources().getString(
							R.string.xlistview_footer_hint_nomore));
		}
	}

	/**
	 * 用于更新界面
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String expr = (String) msg.obj;
				OnReceiveData(expr);
				super.handleMessage(msg);
			} else {
				String expr = (String) msg.obj;
				adapter.notifyDataSetChanged();
				OnReceiveData(expr);
				Utils.showToask(
						ActivitySeekActivity.this,
						getResources().getString(
								R.string.xlistview_footer_hint_nomore));
				xlistview.setPullLoadEnable(false);
				super.handleMessage(msg);

			}
		}
	};

	Handler mHandler = new Handler();
}
