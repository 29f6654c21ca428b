/*
 * Runs a keyword search over either news items or activities, chosen by a code string from the
 * launching intent, and shows the hits in a paging pull-to-refresh list. The text button and the
 * keyboard's search action start a page-one query through ApiClient. Page-one callbacks build a
 * fresh adapter over a shared accumulation list, while load-more callbacks append to that same
 * list and only notify the adapter. Except for an empty page-one result, results and failures are
 * reported by a worker thread posting to a main-thread Handler. That Handler stops the list
 * indicators after one second and, on a short page, turns off further loading; the fields start
 * and hasMore carry paging state between onLoadMore and these callbacks.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.adapter.MyNewsAdapter;
import com.calrara.driver.adapter.PersonalActivitysAdapter;
import com.calrara.driver.cfg.ApiClient;
import com.calrara.driver.entity.ActivityEntity;
import com.calrara.driver.entity.InfoEntity;
import com.calrara.driver.entity.InfoInSectionEntity;
import com.calrara.driver.entity.QueryPersonalActivityEntity;
import com.calrara.driver.rsp.InfoInSectionRsp;
import com.calrara.driver.rsp.QueryPersonalActivityRsp;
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

/**
 * 搜索页面
 */
@EActivity(R.layout.seek)
@NoTitle
public class SeekActivity extends Activity implements XListView.IXListViewListener {

	/**
	 * The activity registers itself as this list's refresh and load-more listener only after a
	 * search first returns rows.
	 */
	@ViewById(R.id.seek_main_Lv)
	XListView mListView;
	@ViewById(R.id.top_view_back)
	ImageView backIv;
	@ViewById(R.id.noitem_page)
	RelativeLayout nopage;
	@ViewById(R.id.seek_Tt)
	TextView seelTt;
	@ViewById(R.id.seek_Et)
	EditText seekEt;
	
	/**
	 * Search type from the intent extra, compared with Contents.SEEKNEWS and
	 * Contents.SEEKACTIVITY. With any other value the button and keyboard search do nothing, while
	 * onRefresh and onLoadMore fall through to the activity search.
	 */
	String code = null;
	
	String[] title = {Contents.SEEKNEWS, Contents.SEEKCOLLECT, Contents.SEEKACTIVITY};
	/**
	 * The button label doubles as state: the click handler compares it with cancel to choose
	 * between closing the page and searching, so these strings must match what the text watcher
	 * sets.
	 */
	private String seek = "搜索";
	private String cancel = "取消";
	/**
	 * Page number sent with load-more requests. Each new search resets it to 1 and onLoadMore
	 * increments it before requesting, so the first load-more asks for page 2.
	 */
	private int start = 1;
	/**
	 * Cleared when a response page holds fewer than 10 rows; after that, onLoadMore only shows the
	 * no-more toast until a new search sets it again.
	 */
	private boolean hasMore = true;
	MyNewsAdapter myNewsAdapter;
	PersonalActivitysAdapter activityAdapter;
	/**
	 * Used only to delay onLoad after each response.
	 */
	Handler mHandler = new Handler();
	/**
	 * Header refresh time; it stays empty until the first pull-to-refresh sets it.
	 */
	private String time = "";
	InfoInSectionEntity sectioninfo;
	/**
	 * News rows gathered across pages. The adapter holds this list, so appending to it and calling
	 * notifyDataSetChanged shows new pages; it is cleared before each new news search.
	 */
	ArrayList<InfoEntity> infolistmore = new ArrayList<InfoEntity>();
	/**
	 * Activity rows gathered across pages, kept the same way as infolistmore.
	 */
	ArrayList<ActivityEntity> activitylistmore = new ArrayList<ActivityEntity>();
	QueryPersonalActivityEntity sectionactivity;

	@Click(R.id.top_view_back)
	void onBackClick() {
		this.finish();
	}
	
	@AfterViews
	void afterViews() {
		Intent intent = getIntent();
		code = intent.getStringExtra(Contents.CODE);
		init();
	}

	void init() {
		// The list starts visible with the empty-result page hidden; a search with no rows swaps
		// the two.
		nopage.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		//输入框内容改变时
		seekEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// afterTextChanged runs after this and overwrites the label with cancel when the
				// field ends up empty. For example, deleting the last character leaves the cancel
				// label, so the button then closes the page.
				seelTt.setText(seek);
				new CommonLog().i("改变时");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				new CommonLog().i("改变前");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				new CommonLog().i(seekEt.getText());
				if(seekEt.getText().length() > 0) {
					seelTt.setText(seek);
				} else {
					seelTt.setText(cancel);
				}
				// Sets the search action after every edit; the editor listener below reacts only
				// to IME_ACTION_SEARCH.
				seekEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			}
		});
		//软键盘搜索事件监听
		seekEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search action is consumed even when the field is empty, in which case no
				// query runs; other actions return false so default handling applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH){
					new CommonLog().i(seekEt.getText().length());
					if(seekEt.getText().length() > 0) {
						if(code.equals(Contents.SEEKNEWS)) {
							// Clearing first matters because connectUri appends to this list
							// rather than replacing it; otherwise earlier results would precede
							// the new ones.
							infolistmore.clear();
							seek();
						} else if(code.equals(Contents.SEEKACTIVITY)) {
							activitylistmore.clear();
							seekActivity();
						}
					}
				    return true;  
				}  
				return false;  
		}});
		//按钮监听事件
		seelTt.setOnClickListener(seekClick);

	}
	//按钮监听事件
	View.OnClickListener seekClick = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(seelTt.getText().equals(cancel)) {
				SeekActivity.this.finish();
			} else {
				if(code.equals(Contents.SEEKNEWS)) {
					infolistmore.clear();
					seek();
				} else if(code.equals(Contents.SEEKACTIVITY)) {
					activitylistmore.clear();
					seekActivity();
				}
			}
			
		}  
	};
	
	//资讯搜索查询
	public void connectUri(InfoInSectionEntity sectionCode) {
		// Page-one news query. When rows arrive, it appends them, installs a new adapter, wires
		// load-more and item clicks, hides the keyboard, then posts message 1 when the page is
		// short or 0 otherwise. A null or empty list shows the empty page and posts nothing.
		ApiClient.queryInfoInSection(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				InfoInSectionRsp infoRsp = (InfoInSectionRsp)data;
				final ArrayList<InfoEntity> infolist = infoRsp.getInfo();
				if(infolist != null && infolist.size() > 0) {
					infolistmore.addAll(infolist);
					nopage.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					myNewsAdapter = new MyNewsAdapter(SeekActivity.this, infolistmore);
					mListView.setAdapter(myNewsAdapter);
					mListView.setPullLoadEnable(true);
					mListView.setXListViewListener(SeekActivity.this);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int i, long arg3) {
							Intent intent = new Intent(SeekActivity.this, AdContentActivity_.class);
							// The click position is shifted down by one to index the data list;
							// the row's activity id becomes the detail page's CODE extra.
							intent.putExtra(Contents.CODE, infolistmore.get(i-1).getActivityId().toString());
							startActivity(intent);
						}
					});
					keyboard();
					// handler was created on the main thread, so messages sent from this worker
					// thread are handled on the UI thread, where list changes are made.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							Message message;
							// A page with fewer than 10 items is treated as the last one. Message
							// 1 also disables pull-to-load, and hasMore=false stops onLoadMore
							// from requesting further pages until a new search resets it.
							if(infolist.size() < 10) {
								message = handler.obtainMessage(1, "1");
								hasMore = false;
							} else {
								message = handler.obtainMessage(0, "1");
							}
							handler.sendMessage(message);
						}
					});
					thread.start();
				} else {
					nopage.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
	
			@Override
			public void onStart() {
			}
	
			@Override
			public void onFailure(String message) {
				// Failures post what 0 with the error text. OnReceiveData then toasts it and stops
				// the indicators without turning off load-more.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = handler.obtainMessage(0, "网络链接失败");
						handler.sendMessage(message);
					}
				});
				thread.start();
			}
		}, sectionCode);
	}
	//资讯搜索查询更多
	public void connectUriMore(InfoInSectionEntity sectionCode) {
		// Load-more news query; it needs myNewsAdapter from an earlier successful connectUri,
		// since it only notifies it. A null list counts as empty. For example, after a full page
		// of 10, a reply of 3 rows appends them, posts 1 and sets hasMore false.
		ApiClient.queryInfoInSection(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				InfoInSectionRsp infoRsp = (InfoInSectionRsp)data;
				final ArrayList<InfoEntity> infolist = infoRsp.getInfo() != null ? infoRsp.getInfo() : new ArrayList<InfoEntity>();
				infolistmore.addAll(infolist);
				myNewsAdapter.notifyDataSetChanged();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message message;
						if(infolist.size() < 10) {
							message = handler.obtainMessage(1, "1");
							hasMore = false;
						} else {
							message = handler.obtainMessage(0, "1");
						}
						handler.sendMessage(message);
					}
				});
				thread.start();
			}
	
			@Override
			public void onStart() {
			}
	
			@Override
			public void onFailure(String message) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = handler.obtainMessage(0, "网络链接失败");
						handler.sendMessage(message);
					}
				});
				thread.start();
			}
		}, sectionCode);
	}
	//资讯搜索
	public void seek() {
		// Resets paging for a new query. No page number is set on this request; only the load-more
		// path sets one.
		start = 1;
		hasMore = true;
		Editable content = seekEt.getText();
		sectioninfo = new InfoInSectionEntity();
		sectioninfo.setTitle(content.toString());
		connectUri(sectioninfo);
	}
	//资讯搜索更多
	public void seekmore() {
		Editable content = seekEt.getText();
		sectioninfo = new InfoInSectionEntity();
		sectioninfo.setTitle(content.toString());
		// start has already been incremented by onLoadMore, so this sends "2" on the first
		// load-more.
		sectioninfo.setPage(String.valueOf(start));
		connectUriMore(sectioninfo);
	}
	//活动搜索
	public void seekActivity() {
		start = 1;
		hasMore = true;
		Editable content = seekEt.getText();
		sectionactivity = new QueryPersonalActivityEntity();
		sectionactivity.setTitle(content.toString());
		connectUriActivity(sectionactivity);
	}
	//活动搜索更多
	public void seekActivityMore() {
		Editable content = seekEt.getText();
		sectionactivity = new QueryPersonalActivityEntity();
		sectionactivity.setTitle(content.toString());
		sectionactivity.setPage(String.valueOf(start));
		connectUriActivityMore(sectionactivity);
	}
	
	/**
	 * Hides the soft keyboard once results are shown, but only when the input method manager
	 * reports itself active.
	 */
	public void keyboard() {
		InputMethodManager imm = (InputMethodManager)seekEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
        if(imm.isActive()) {
        	imm.hideSoftInputFromWindow(seekEt.getApplicationWindowToken() , 0);  
        }
	}
	//活动搜索查询
	public void connectUriActivity(QueryPersonalActivityEntity sectionCode) {
		// Page-one activity query, following the same steps as connectUri but opening the
		// single-activity detail page on item click.
		ApiClient.queryPersonalActivity(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				QueryPersonalActivityRsp infoRsp = (QueryPersonalActivityRsp)data;
				final ArrayList<ActivityEntity> infolist = infoRsp.getActivity();
				if(infolist != null && infolist.size() > 0) {
					nopage.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					activitylistmore.addAll(infolist);
					activityAdapter = new PersonalActivitysAdapter(SeekActivity.this, activitylistmore);
					mListView.setAdapter(activityAdapter);
					mListView.setPullLoadEnable(true);
					mListView.setXListViewListener(SeekActivity.this);
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int i, long arg3) {
							Intent intent = new Intent(SeekActivity.this, SingleActivityContentActivity_.class);
							intent.putExtra(Contents.CODE, activitylistmore.get(i-1).getActivityId().toString());
							startActivity(intent);
						}
					});
					keyboard();
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							Message message;
							if(infolist.size() < 10) {
								message = handler.obtainMessage(1, "1");
								hasMore = false;
							} else {
								message = handler.obtainMessage(0, "1");
							}
							handler.sendMessage(message);
						}
					});
					thread.start();
				} else {
					nopage.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}
			}
	
			@Override
			public void onStart() {
			}
	
			@Override
			public void onFailure(String message) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = handler.obtainMessage(0, "网络链接失败");
						handler.sendMessage(message);
					}
				});
				thread.start();
			}
		}, sectionCode);
	}
	//活动搜索查询更多
	public void connectUriActivityMore(QueryPersonalActivityEntity sectionCode) {
		// Load-more activity query with the same null handling and 10-row cutoff as
		// connectUriMore; it needs activityAdapter from connectUriActivity.
		ApiClient.queryPersonalActivity(new ApiClient.ClientCallback() {
			@Override
			public void onSuccess(Object data) {
				QueryPersonalActivityRsp infoRsp = (QueryPersonalActivityRsp)data;
				final ArrayList<ActivityEntity> infolist = infoRsp.getActivity() != null ? infoRsp.getActivity() : new ArrayList<ActivityEntity>();
				activitylistmore.addAll(infolist);
				activityAdapter.notifyDataSetChanged();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message message;
						if(infolist.size() < 10) {
							message = handler.obtainMessage(1, "1");
							hasMore = false;
						} else {
							message = handler.obtainMessage(0, "1");
						}
						handler.sendMessage(message);
					}
				});
				thread.start();
			}
	
			@Override
			public void onStart() {
			}
	
			@Override
			public void onFailure(String message) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						Message message = handler.obtainMessage(0, "网络链接失败");
						handler.sendMessage(message);
					}
				});
				thread.start();
			}
		}, sectionCode);
	}

	/**
	 * what 0 means more pages may follow, or a failure; any other value means the last page, which
	 * also shows the no-more hint and turns off pull-to-load.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String message = (String) msg.obj;
				OnReceiveData(message);
				super.handleMessage(msg);
			} else {
				String message = (String) msg.obj;
				OnReceiveData(message);
				Utils.showToask(
						SeekActivity.this,getResources().getString(
								R.string.xlistview_footer_hint_nomore));
				mListView.setPullLoadEnable(false);
				super.handleMessage(msg);
			}
		}
	};
	
	@Override
	public void onRefresh() {
		// Restarts the current search from page 1 and stamps time, which onLoad later writes into
		// the list header.
		start = 1;
		hasMore = true;
		time = Utils.dateToString(new Date(System.currentTimeMillis()));
		if(code.equals(Contents.SEEKNEWS)) {
			infolistmore.clear();
			seek();
		} else {
			activitylistmore.clear();
			seekActivity();
		}
	}

	@Override
	public void onLoadMore() {
		// The page counter advances only while more pages are expected, so a no-more state leaves
		// start unchanged.
		if(hasMore) {
			start++;
			new CommonLog().i(String.valueOf(start));
			if(code.equals(Contents.SEEKNEWS)) {
				seekmore();
			} else {
				seekActivityMore();
			}
		} else {
			Utils.showToask(SeekActivity.this,getResources().getString(
					R.string.xlistview_footer_hint_nomore));
		}
	}

	protected void OnReceiveData(String message) {
		// "1" is the marker the callbacks send on success; any other text is an error message
		// shown as a toast.
		if(!message.equals("1")) {
			Utils.showToask(SeekActivity.this,message);
		}
		// The one-second delay keeps the refresh or load-more indicator visible briefly before
		// onLoad stops it.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 1000);
	}

	/**
	 * Stops both indicators whichever one was running, and shows the last refresh time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(time);
	}
}
