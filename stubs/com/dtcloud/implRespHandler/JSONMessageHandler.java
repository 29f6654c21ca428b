package com.dtcloud.implRespHandler;

import org.json.JSONObject;

/**
 * Replacement for the outside HTTP library's JSON reply handler, which can't be had here.
 * Callers override these and call super; com.dtcloud.async.AsyncHttpClient calls them.
 */
public class JSONMessageHandler {

	public void onStart() {
	}

	public void onSuccess(JSONObject response) {
	}

	public void onFailure(String message) {
	}
}
