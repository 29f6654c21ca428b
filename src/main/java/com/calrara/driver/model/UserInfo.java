/*
 * Keeps login state in process-wide statics: a singleton, lazily created or replaced by JSON
 * parsing, that carries the token and response code, plus a shared customer profile.
 */
package com.calrara.driver.model;

import com.alibaba.fastjson.JSON;

public class UserInfo {
	public static UserInfo instance;

	public static boolean isLogon = false;
	public static Customer customer = new Customer();

	public String loginToken = "";

	public String rspCode = "";
	public String rspDesc = "";

	/**
	 * Creates an empty instance on first call only; a later parse replaces it.
	 */
	public static UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;
	}

	/**
	 * Overwrites the shared instance, so references taken earlier from getInstance become stale.
	 */
	public static UserInfo parse(String result) {
		instance = JSON.parseObject(result, UserInfo.class);
		return instance;
	}

	public static void parseCustomer(String result) {
		customer = JSON.parseObject(result, Customer.class);
	}
}
