/*
 * Keeps at most one progress dialog for the whole app in a static field. show first closes any
 * open one, then builds a titleless dialog from my_pro_dialog, sets the message, starts the
 * spinning image and shows it. close dismisses the dialog and clears the field.
 */
package com.calrara.driver.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrara.driver.R;

/**
 * One app-wide progress dialog: a turning image and a message. show opens it, close dismisses it.
 */
public class MyProgressDialog {
	private static Dialog dialog;

	public static void show(Context context, String message) {
		// Without this, a second show would drop the reference to the first dialog, which could
		// then never be closed.
		close();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.my_pro_dialog);
		dialog.setCanceledOnTouchOutside(false);
		TextView text = (TextView) dialog.findViewById(R.id.loading_text);
		text.setText(message);
		ImageView image = (ImageView) dialog.findViewById(R.id.loading_img);
		RotateAnimation rotate = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		image.startAnimation(rotate);
		dialog.show();
	}

	public static void close() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
