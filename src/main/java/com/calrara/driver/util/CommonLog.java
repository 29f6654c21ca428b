package com.calrara.driver.util;

import android.util.Log;

/**
 * Writes any object to the Android log under one tag.
 */
public class CommonLog {
	private String tag = "driver";

	public void i(Object str) {
		Log.i(tag, String.valueOf(str));
	}

	public void e(Object str) {
		Log.e(tag, String.valueOf(str));
	}
}
