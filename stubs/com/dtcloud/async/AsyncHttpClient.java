package com.dtcloud.async;

import com.dtcloud.implRespHandler.JSONMessageHandler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * Replacement for the outside HTTP library's AsyncHttpClient, which can't be had here.
 * It hands each request on to android-async-http (com.loopj.android.http): a POST sends the
 * params' JSON text as its body, the reply text is parsed as a JSONObject for onSuccess, and
 * errors go to onFailure. Callbacks come on the looper of the thread that made the call.
 */
public class AsyncHttpClient {

	private static final String CONTENT_TYPE = "application/json; charset=UTF-8";

	private com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient() {
		// loopj hands every request the client's one context, where requests running at once
		// overwrite each other's connection; each request gets its own over it instead.
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
				HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
				Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
					responseHandler, context);
		}
	};

	public void addHeader(String name, String value) {
		client.addHeader(name, value);
	}

	public void get(String url, RequestParams params, JSONMessageHandler handler) {
		client.get(url, new Forwarder(handler));
	}

	public void post(String url, RequestParams params, JSONMessageHandler handler) {
		StringEntity body = null;
		if (params != null && params.json != null) {
			body = new StringEntity(params.json, "UTF-8");
		}
		client.post(null, url, body, CONTENT_TYPE, new Forwarder(handler));
	}

	/** Turns loopj's text callbacks into the handler's JSON ones. */
	private static class Forwarder extends TextHttpResponseHandler {
		private final JSONMessageHandler handler;

		Forwarder(JSONMessageHandler handler) {
			super("UTF-8");
			this.handler = handler;
		}

		@Override
		public void onStart() {
			handler.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			JSONObject json;
			try {
				json = new JSONObject(responseString);
			} catch (JSONException e) {
				handler.onFailure("unparsable reply: " + e.getMessage());
				return;
			}
			handler.onSuccess(json);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			String message = throwable != null ? throwable.getMessage() : null;
			if (message == null) {
				message = "HTTP " + statusCode;
			}
			handler.onFailure(message);
		}
	}
}
