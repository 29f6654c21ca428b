package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;

/**
 * 栏目活动回复: one page of a section's activities, under "activity" as in QueryPersonalActivityRsp.
 */
public class QueryPersonalActivityInSectionRsp extends QueryPersonalActivityRsp {

	/**
	 * Returns whatever the server sent; callers look at rspCode themselves.
	 */
	public static QueryPersonalActivityInSectionRsp parse(String result) {
		QueryPersonalActivityInSectionRsp rsp = JSON.parseObject(result,
				QueryPersonalActivityInSectionRsp.class);
		return rsp;
	}

}
