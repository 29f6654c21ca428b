/*
 * Opens the address passed under Contents.CODE in a full-screen WebView, using the shared web
 * settings and MyWebViewClient.
 */
package com.calrara.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calrara.driver.R;
import com.calrara.driver.util.Contents;
import com.calrara.driver.util.Utils;
import com.calrara.driver.web.MyWebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.NoTitle;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.web)
@NoTitle
public class WebActivity extends Activity {
    @ViewById(R.id.web)
    WebView webView;
	@AfterViews
	void afterviews(){
		Intent intent=getIntent();
		String uri=intent.getStringExtra(Contents.CODE);
		Utils.getWebSeting(webView, this);
		webView.setWebViewClient(new MyWebViewClient());
		// The extra is passed as is, so whatever the caller put under CODE is loaded as the
		// address.
		webView.loadUrl(uri);
	}
	
}
