package com.dtcloud.async;

/**
 * Replacement for the outside HTTP library's RequestParams, which can't be had here.
 * It holds the JSON text that AsyncHttpClient sends as a POST body.
 */
public class RequestParams {

	String json;

	public RequestParams() {
	}

	public RequestParams(String json) {
		this.json = json;
	}
}
