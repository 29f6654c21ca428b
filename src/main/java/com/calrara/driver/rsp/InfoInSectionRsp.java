package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.InfoEntity;

import java.util.ArrayList;

/**
 * 资讯列表/搜索回复: one page of articles under "info"; stays null when the key is missing.
 */
public class InfoInSectionRsp {

	private String rspDesc;
	private String rspCode;
	private ArrayList<InfoEntity> info;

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

	public ArrayList<InfoEntity> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<InfoEntity> info) {
		this.info = info;
	}

	/**
	 * Returns whatever the server sent; callers look at rspCode themselves.
	 */
	public static InfoInSectionRsp parse(String result) {
		InfoInSectionRsp rsp = JSON.parseObject(result,
				InfoInSectionRsp.class);
		return rsp;
	}

}
