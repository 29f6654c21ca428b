/*
 * onTouchEvent drives two pulls and keeps the finger position in lastY across events. A downward
 * drag at the top grows the header row's layout height, and an upward drag at the end grows the
 * footer content's bottom margin. On release, a pull past its threshold sets pullRefreshing or
 * pullLoading and calls the listener. Those flags block further triggers until the caller calls
 * stopRefresh or stopLoadMore. The footer is added only by setAdapter and stays hidden until
 * setPullLoadEnable(true).
 */
package com.calrara.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrara.driver.R;

/**
 * A ListView with a pull-to-refresh header (R.layout.xlistview_header, always the first row, so
 * item positions start at 1) and a load-more footer (R.layout.xlistview_footer, added with the
 * first adapter). Pulling the header down past its height and releasing calls onRefresh; pulling
 * up at the end of the list, or tapping the footer, calls onLoadMore. stopRefresh and
 * stopLoadMore put header and footer back.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * These states pick the hint text, the arrow and the progress bar for header and footer alike;
	 * READY means releasing now would trigger.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** The header and footer move a little under half of the finger's way. */
	private static final float OFFSET_RATIO = 1.8f;
	/** How far (px) the footer must be pulled up before release loads more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener listViewListener;
	/**
	 * -1 means no previous point, so the next event only records its position and gives no delta.
	 */
	private float lastY = -1;

	private LinearLayout headerView;
	private View headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgressBar;
	private TextView headerHintTextView;
	private TextView headerTimeTextView;
	/**
	 * This is the refresh threshold: the header must be pulled taller than its content for a
	 * release to refresh.
	 */
	private int headerHeight;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;

	private LinearLayout footerView;
	private View footerContent;
	private ProgressBar footerProgressBar;
	private TextView footerHintTextView;
	/**
	 * Stays true after the first setAdapter, so later adapters do not add a second footer.
	 */
	private boolean footerReady = false;
	private boolean enablePullLoad;
	private boolean pullLoading;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header row is as tall as the pull; its content sits at its bottom.
		headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHintTextView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		headerTimeTextView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// This reads the content's layout height from the XML, so that height must be a fixed
		// size. wrap_content or match_parent would give a negative value, and every pull would
		// count as past the threshold.
		headerHeight = headerContent.getLayoutParams().height;
		// A list measures a row of height 0 as if unbounded, so the folded header is 1 pixel high.
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
		// Not selectable, so a tap on it never reaches the item click listener.
		addHeaderView(headerView, null, false);

		footerView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHintTextView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer starts hidden and ignores taps until a caller enables loading more.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last row, before the first adapter.
		if (!footerReady) {
			footerReady = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE hides the arrow and hints while the header row can still be stretched by a
		// pull.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enable) {
			footerContent.setVisibility(View.GONE);
			footerView.setOnClickListener(null);
		} else {
			// Enabling resets the loading flag and the footer's hint to its normal state.
			pullLoading = false;
			footerContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running; otherwise it folds the header back to its
		// 1-pixel height.
		if (pullRefreshing) {
			pullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		headerTimeTextView.setText(time);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	private int getHeaderVisibleHeight() {
		return headerView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerView.getLayoutParams();
		// Keeps the 1-pixel minimum that init set, even when a pull shrinks the header below zero.
		lp.height = Math.max(1, height);
		headerView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		headerProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		// The arrow flips while a release would refresh.
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_READY) {
			headerHintTextView.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			headerHintTextView.setText(R.string.xlistview_header_hint_loading);
		} else {
			headerHintTextView.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		// Clamping at 0 lets an upward pull that reverses fold the footer back without going
		// negative.
		lp.bottomMargin = Math.max(0, margin);
		footerContent.setLayoutParams(lp);
	}

	private void setFooterState(int state) {
		footerProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		footerHintTextView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		// In the loading state the hint is hidden, so the text chosen here does not show.
		footerHintTextView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void updateHeaderHeight(float delta) {
		// The delta arrives already divided by OFFSET_RATIO. For example, a 90 px finger move adds
		// 50 px here, and a header content of 60 px turns READY once the row passes 60 px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (enablePullRefresh && !pullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list scrolled to the header row while its height changes.
		setSelection(0);
	}

	/** Hides the header, or leaves exactly its content showing while refreshing. */
	private void resetHeaderHeight() {
		if (pullRefreshing && getHeaderVisibleHeight() > headerHeight) {
			setHeaderVisibleHeight(headerHeight);
		} else if (!pullRefreshing) {
			setHeaderVisibleHeight(0);
		}
	}

	private void updateFooterHeight(float delta) {
		// The caller passes the upward finger movement as positive, so pulling up widens the
		// margin below the footer content.
		int margin = getFooterBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			setFooterState(margin > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(margin);
	}

	private void startLoadMore() {
		pullLoading = true;
		setFooterState(STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers an event stream that begins without ACTION_DOWN, giving its first move a zero
		// delta.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header moves only while its row is at the top and either already open or being
			// dragged down, so an upward drag can shrink an open header.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 1 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (enablePullLoad && !pullLoading
					&& getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			// Every action other than DOWN and MOVE, such as UP or CANCEL, ends the pull and
			// clears lastY.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !pullRefreshing
						&& getHeaderVisibleHeight() > headerHeight) {
					// Set before resetHeaderHeight, so the header stays open at its content's
					// height during the refresh instead of folding away.
					pullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (enablePullLoad && !pullLoading
						&& getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The footer springs back on every release at the end of the list, whether or not
				// loading began.
				setFooterBottomMargin(0);
			}
			break;
		}
		// The list still handles the event itself, so ordinary scrolling keeps working during and
		// after a pull.
		return super.onTouchEvent(ev);
	}
}
