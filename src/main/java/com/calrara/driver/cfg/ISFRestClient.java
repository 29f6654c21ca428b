/*
 * Wraps one shared asynchronous HTTP client in static helpers for GET, POST and multipart upload.
 * Each helper except getWeb turns a relative path into a full URL by prefixing the API base
 * address.
 */
package com.calrara.driver.cfg;

import android.content.Context;

import com.dtcloud.async.AsyncHttpClient;
import com.dtcloud.async.RequestParams;
import com.dtcloud.implRespHandler.FileUploadMessageHandler;
import com.dtcloud.implRespHandler.JSONMessageHandler;

public class ISFRestClient {
	  /**
	   * Created once when the class loads, and shared by every helper and by every caller of
	   * getIntance.
	   */
	  private static AsyncHttpClient client = new AsyncHttpClient();
	
	  public static AsyncHttpClient getIntance(){
		   return client;
	  }

	  public static void get(String url, RequestParams params, JSONMessageHandler responseHandler) {
	        client.get(getAbsoluteUrl(url), params, responseHandler);
	  }

	  /**
	   * Unlike get, this sends the url exactly as given, without the API prefix, and does not use
	   * the context.
	   */
	  public static void getWeb(Context context, String url, RequestParams params, JSONMessageHandler responseHandler) {
	        client.get(url, params, responseHandler);
	  }

	  public static void post(String url, RequestParams params, JSONMessageHandler responseHandler) {
	        client.post(getAbsoluteUrl(url), params, responseHandler);
	   }
	  //提交
	  public static void post(Context context, String url, RequestParams params, JSONMessageHandler responseHandler) {
	        client.post(getAbsoluteUrl(url), params, responseHandler);
	   }
	  
	  //上传
	  public static void upload(String url, RequestParams params, FileUploadMessageHandler responseHandler) {
		  // Puts the multipart header on the shared client before posting the upload.
		  client.addHeader("enctype", "multipart/form-data");
	      client.post(getAbsoluteUrl(url), params, responseHandler);
	   }
	  
	 private static String getAbsoluteUrl(String relativeUrl) {
		  return CommonValue.BASE_API + relativeUrl;
	  }
}
