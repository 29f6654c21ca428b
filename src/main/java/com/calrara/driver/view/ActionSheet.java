package com.calrara.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that comes up from the bottom of the screen over a dimmed background: one button per
 * item, and a cancel button below them. Tapping an item closes the menu and reports its
 * position (0 for the first item added).
 */
public class ActionSheet extends Dialog {

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);
	}

	private final Context context;
	private final float density;
	private final List<String> items = new ArrayList<String>();
	private String cancelTitle = "";
	private MenuItemClickListener itemClickListener;
	private boolean cancelableOnTouchOutside;

	public ActionSheet(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public void addItems(String... titles) {
		for (String title : titles) {
			items.add(title);
		}
	}

	public void setCancelButtonTitle(String title) {
		this.cancelTitle = title;
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		this.cancelableOnTouchOutside = cancelable;
	}

	public void showMenu() {
		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(0x88000000);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelableOnTouchOutside) {
					dismiss();
				}
			}
		});

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		int pad = dp(8);
		panel.setPadding(pad, pad, pad, pad);
		// Clickable so that taps between the buttons do not reach the background.
		panel.setClickable(true);

		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			TextView item = createButton(items.get(i));
			item.setTextColor(0xFF007AFF);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position);
					}
				}
			});
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
			if (i > 0) {
				lp.topMargin = 1;
			}
			panel.addView(item, lp);
		}

		TextView cancel = createButton(cancelTitle);
		cancel.setTextColor(0xFF007AFF);
		cancel.setTypeface(Typeface.DEFAULT_BOLD);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
		cancelLp.topMargin = dp(8);
		panel.addView(cancel, cancelLp);

		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		show();
	}

	private TextView createButton(String title) {
		TextView button = new TextView(context);
		button.setText(title);
		button.setGravity(Gravity.CENTER);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		button.setBackgroundColor(0xFFF9F9F9);
		return button;
	}

	private int dp(int value) {
		return (int) (value * density + 0.5f);
	}
}
