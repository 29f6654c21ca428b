package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.AppEntity;

/**
 * 查询升级回复: "app" holds the newer version, or is missing when there is none.
 */
public class QueryUpdateRsp {

	private String rspDesc;
	private String rspCode;
	private AppEntity app;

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

	public AppEntity getApp() {
		return app;
	}

	public void setApp(AppEntity app) {
		this.app = app;
	}

	/**
	 * Returns whatever the server sent; callers look at rspCode themselves.
	 */
	public static QueryUpdateRsp parse(String result) {
		QueryUpdateRsp rsp = JSON.parseObject(result,
				QueryUpdateRsp.class);
		return rsp;
	}

}
