package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;

/**
 * 周边活动回复: one page of activities by distance, under "activity" as in QueryPersonalActivityRsp.
 */
public class QueryNearByPersonalActivityRsp extends QueryPersonalActivityRsp {

	/**
	 * Returns whatever the server sent; callers look at rspCode themselves.
	 */
	public static QueryNearByPersonalActivityRsp parse(String result) {
		QueryNearByPersonalActivityRsp rsp = JSON.parseObject(result,
				QueryNearByPersonalActivityRsp.class);
		return rsp;
	}

}
