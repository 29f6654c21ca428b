package com.calrara.driver.ui;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Disables a button and counts down on it ("59秒", "58秒", ...), then shows the finish text and
 * enables it again.
 */
public class ButtonCountDownTimer {

	public static void start(final Button button, final String unit,
			final String finishText, long millisInFuture, long countDownInterval) {
		button.setEnabled(false);
		new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(millisUntilFinished / 1000 + unit);
			}

			@Override
			public void onFinish() {
				button.setText(finishText);
				button.setEnabled(true);
			}
		}.start();
	}
}
