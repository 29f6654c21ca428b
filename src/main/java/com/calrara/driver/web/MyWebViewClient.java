package com.calrara.driver.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens every link in the same WebView instead of an outside browser.
 */
public class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
