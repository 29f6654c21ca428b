/*
 * Wraps a list of collected items and converts it to and from JSON with fastjson.
 */
package com.calrara.driver.mycollect;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class MycollectRsp {
	ArrayList<Mycollect> mycollect;

	/**
	 * @return the mycollect
	 */
	public ArrayList<Mycollect> getMycollect() {
		return mycollect;
	}

	/**
	 * @param mycollect
	 *            the mycollect to set
	 */
	public void setMycollect(ArrayList<Mycollect> mycollect) {
		this.mycollect = mycollect;
	}

	/**
	 * If the input has no "mycollect" key, the list stays null, so check getMycollect before
	 * iterating.
	 */
	public static MycollectRsp parse(String result) {
		MycollectRsp rsp = JSON.parseObject(result,
				MycollectRsp.class);
		return rsp;
	}

	public static String toJSONString(MycollectRsp mRsp) {
		return JSON.toJSONString(mRsp);

	}
}
