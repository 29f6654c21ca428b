/*
 * Holds the reply to a sign-up query: fastjson fills rspCode, rspDesc and the signups list through
 * the setters, and parse returns the result without checking any of them.
 */
package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.SignupsEntity;

import java.util.ArrayList;

/**
 * 我的报名回复: the sign-ups under "signups".
 */
public class QueryactivitysignupRsp {

	private String rspDesc;
	private String rspCode;
	private ArrayList<SignupsEntity> signups;

	public String getRspDesc() {
		return rspDesc;
	}

	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	public String getRspCode() {
		return rspCode;
	}

	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	public ArrayList<SignupsEntity> getSignups() {
		return signups;
	}

	public void setSignups(ArrayList<SignupsEntity> signups) {
		this.signups = signups;
	}

	/**
	 * Returns whatever the server sent; callers look at rspCode themselves.
	 */
	public static QueryactivitysignupRsp parse(String result) {
		// A key absent from the JSON leaves its field null, so signups can be null rather than
		// empty.
		QueryactivitysignupRsp rsp = JSON.parseObject(result,
				QueryactivitysignupRsp.class);
		return rsp;
	}

}
