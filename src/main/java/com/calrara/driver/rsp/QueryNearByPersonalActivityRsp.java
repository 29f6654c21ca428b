package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.ActivityEntity;

import java.util.ArrayList;

/**
 * 周边活动回复: one page of activities under "activity".
 */
public class QueryNearByPersonalActivityRsp {

	private String rspDesc;
	private String rspCode;
	private ArrayList<ActivityEntity> activity;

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

	public ArrayList<ActivityEntity> getActivity() {
		return activity;
	}

	public void setActivity(ArrayList<ActivityEntity> activity) {
		this.activity = activity;
	}

	/**
	 * Returns whatever the server sent; callers look at rspCode themselves.
	 */
	public static QueryNearByPersonalActivityRsp parse(String result) {
		QueryNearByPersonalActivityRsp rsp = JSON.parseObject(result,
				QueryNearByPersonalActivityRsp.class);
		return rsp;
	}

}
