/*
 * Shows a paged list of news items for one section, chosen by the CODE int extra as an index into
 * name. initNews sends the first request through connectUri. Pull-down (onRefresh) starts again at
 * page 1 with an empty morelist, and pull-up (onLoadMore) asks moreconnectUri for the next page;
 * both append to morelist, which the list adapter shows. After each success a short-lived thread
 * posts to handler: what 0 for a full page, or 1 for a page under 10 items, which also clears
 * hasMore. handler then calls OnReceiveData, which shows any error text and stops the list's
 * refresh and load-more indicators a second later.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.adapter.MyNewsAdapter;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.entity.InfoEntity;
import com.calrara.driver.entity.InfoInSectionEntity;
import com.calrara.driver.rsp.InfoInSectionRsp;
import com.calrara.driver.ui.MyProgressDialog;
import com.calrara.driver.util.CommonLog;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.view.XListView;

import java.util.ArrayList;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.list_personal_activity_view)
@NoTitle
public class NewsActivity extends Activity implements XListView.IXListViewListener {
	@ViewById(R.id.news_main_Lv)
	XListView mListView;
	@ViewById(R.id.top_view_titleTv)
	TextView titleTv;
	@ViewById(R.id.top_view_back)
	ImageView back;
	MyNewsAdapter adapter;
	private static int refreshCnt = 0;
	/**
	 * Refresh time text, set by onRefresh and shown by onLoad; it stays empty until the first
	 * pull-down.
	 */
	private String time = "";
	/**
	 * Page number sent with each request. It starts at 1, onLoadMore raises it, and a failed later
	 * page lowers it again.
	 */
	private int start = 1;
	// 是否还有更多数据可加载
	private boolean hasMore = true;
	// list结构化数据
	ArrayList<InfoEntity> infolist = new ArrayList<InfoEntity>();
	// 全局变量list，存储刷新后所有数据
	ArrayList<InfoEntity> morelist = new ArrayList<InfoEntity>();

	InfoEntity info = new InfoEntity();
	// 刷新数据
	Handler mHandler = new Handler();
	/**
	 * Request for the selected section, created once in initNews and reused by every later request
	 * with only its page changed.
	 */
	InfoInSectionEntity entity;
	// 请求返回的实体类对象
	InfoInSectionRsp infoRsp;
	// 栏目代码，下标与传入的 CODE 对应
	String[] name = new String[] { Contents.NEWS_NOTES, Contents.NEWS_TIPS,
			Contents.NEWS_LINE, Contents.NEWS_EQUIP };

	@Click(R.id.top_view_back)
	void backClick() {
		finish();
	}

	@Background
	void updateitem() {

	}

	@AfterViews
	void initNews() {
		Intent intent = getIntent();

		String title = intent.getStringExtra(Contents.TITLE);
		titleTv.setText(title);
		// Without the extra, code is 0 and the first section is used. A code outside 0..3 matches
		// no index, so no request is sent and the list stays empty. For example, code 2 selects
		// name[2], Contents.NEWS_LINE.
		int code = intent.getIntExtra(Contents.CODE, 0);
		for (int i = 0; i < name.length;i++)
			if (i == code) {
				entity = new InfoInSectionEntity();
				entity.setSectionCode(name[i]);
				connectUri(entity);
				break;
			}
	}

	/**
	 * 重新载入 加载完成后
	 */
	private void onLoad() {

		// Runs after every response, successful or failed, to close both the pull-down and the
		// pull-up indicators.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(time);
	}

	/**
	 * 刷新 每次下拉刷新时 重新载入列表
	 */
	@Override
	public void onRefresh() {
		start = 1;
		hasMore = true;

		time = Utils.dateToString(new Date(System.currentTimeMillis()));

		// A new list is needed because connectUri appends to morelist; keeping the old one would
		// show page 1 twice.
		morelist = new ArrayList<InfoEntity>();
		entity.setPage(String.valueOf(start));
		connectUri(entity);
	}

	/**
	 * 加载更多数据 上拉载入data
	 */
	@Override
	public void onLoadMore() {
		// hasMore turns false once a page returns fewer than 10 items. After that, pull-up only
		// shows the "no more" hint.
		if (hasMore) {
			start++;
			new CommonLog().i(start + "");

			entity.setPage(String.valueOf(start));
			moreconnectUri(entity);
			
		} else {
			Utils.showToask(
					this,
					getResources().getString(
							R.string.xlistview_footer_hint_nomore));
		}
	}

	protected void OnReceiveData(String result) {
		// "1" is the marker the success paths send; any other text is an error message and is
		// shown as a toast.
		if (!result.equals("1")) {
			Utils.showToask(this, result);
		}
		// The indicators close one second after the response rather than at once.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**
	 * 接收来自子线程的消息
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries either the success marker or an error text; any other what marks the
			// last page.
			switch (msg.what) {
			case 0:
				
				String result = (String) msg.obj;
				OnReceiveData(result);
				super.handleMessage(msg);
				break;
			default:	
				
				// Last page: the appended items are redrawn, the no-more hint is shown, and
				// pull-up is switched off until connectUri next succeeds and turns it back on.
				String lastPageResult = (String) msg.obj;
				adapter.notifyDataSetChanged();
				OnReceiveData(lastPageResult);
				Utils.showToask(NewsActivity.this,
						getResources()
								.getString(R.string.xlistview_footer_hint_nomore));
				mListView.setPullLoadEnable(false);
				super.handleMessage(msg);
				break;
			}
		}
	};

	public void connectUri(InfoInSectionEntity entity) {
		ApiClient.queryInfoInSection(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				MyProgressDialog.close();
				infoRsp = (InfoInSectionRsp) data;
				infolist = infoRsp.getInfo();
				// After a pull-down, onRefresh has just emptied morelist, so it holds only page 1;
				// on the first load it also starts empty.
				morelist.addAll(infolist);

				// A fresh adapter is built over morelist on each success, so the rows reflect its
				// current contents.
				adapter = new MyNewsAdapter(NewsActivity.this, morelist);

				// Re-enables pull-up, which the last-page branch of handler may have switched off.
				mListView.setPullLoadEnable(true);
				mListView.setAdapter(adapter);
				mListView.setXListViewListener(NewsActivity.this);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View v, int position, long id) {
						Intent intent= new Intent(
								NewsActivity.this,
								AdContentActivity_.class);
						// The click position is reduced by one before indexing morelist, so
						// position 1 opens the first item. The item's activity id is passed as a
						// string under CODE.
						intent.putExtra(Contents.CODE, morelist.get(position-1).getActivityId().toString());
						startActivity(intent);

					}

				});
				
				/***
				 * 
				 * 向handler传值
				 */
				Thread t = new Thread(new Runnable() {
					public void run() {
						Message msg = null;
						// A page of under 10 items counts as the last one. For example, 7 items
						// sends what 1 and clears hasMore.
						if (infolist.size() < 10) {
							msg = handler.obtainMessage(1, "1");
							hasMore = false;
						} else {
							msg = handler.obtainMessage(0, "1");
						}
						handler.sendMessage(msg);
					}
				});
				t.start();
			}

			@Override
			public void onStart() {
				MyProgressDialog.show(NewsActivity.this, "正在请求...");

			}

			@Override
			public void onFailure(String errorMsg) {
				MyProgressDialog.close();
				Thread t = new Thread(new Runnable() {
					public void run() {
						// A failure goes through the what 0 branch, so the error text is shown as
						// a toast and the indicators close; hasMore and the page number are left
						// unchanged.
						Message msg = handler.obtainMessage(0, "网络链接失败");
						handler.sendMessage(msg);
					}
				});
				t.start();
			}
		}, entity);
	}

	/**
	 * Page after the first: items are appended to morelist, which the existing adapter already
	 * shows, so no new adapter is built. A failed page steps the page number back, so the next
	 * pull-up asks for it again.
	 */
	public void moreconnectUri(InfoInSectionEntity entity) {
		ApiClient.queryInfoInSection(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				MyProgressDialog.close();
				infoRsp = (InfoInSectionRsp) data;
				infolist = infoRsp.getInfo();
				morelist.addAll(infolist);
				// The adapter built by connectUri already wraps morelist, so a redraw is enough.
				// Pull-up is only reachable once connectUri has set the listener, so adapter
				// exists by then.
				adapter.notifyDataSetChanged();

				/***
				 * 
				 * 向handler传值
				 */
				Thread t = new Thread(new Runnable() {
					public void run() {
						Message msg = null;
						if (infolist.size() < 10) {
							msg = handler.obtainMessage(1, "1");
							hasMore = false;
						} else {
							msg = handler.obtainMessage(0, "1");
						}
						handler.sendMessage(msg);
					}
				});
				t.start();
			}

			@Override
			public void onStart() {
				MyProgressDialog.show(NewsActivity.this, "正在请求...");

			}

			@Override
			public void onFailure(String errorMsg) {
				MyProgressDialog.close();
				start--;
				Thread t = new Thread(new Runnable() {
					public void run() {
						Message msg = handler.obtainMessage(0, "网络链接失败");
						handler.sendMessage(msg);
					}
				});
				t.start();
			}
		}, entity);
	}
}
