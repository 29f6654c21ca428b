package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.ActivityEntity;

import java.util.ArrayList;

/**
 * participated and created are separate ActivityEntity lists; either one stays null when its key
 * is missing.
 */
public class QuerySomeoneActivityRsp {

	private String rspDesc;
	private String rspCode;
	private ArrayList<ActivityEntity> participated;
	private ArrayList<ActivityEntity> created;

	/**
	 * @return the rspDesc
	 */
	public String getRspDesc() {
		return rspDesc;
	}

	/**
	 * @param rspDesc
	 *            the rspDesc to set
	 */
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	/**
	 * @return the rspCode
	 */
	public String getRspCode() {
		return rspCode;
	}

	/**
	 * @param rspCode
	 *            the rspCode to set
	 */
	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	/**
	 * @return the participated
	 */
	public ArrayList<ActivityEntity> getParticipated() {
		return participated;
	}

	/**
	 * @param participated
	 *            the participated to set
	 */
	public void setParticipated(ArrayList<ActivityEntity> participated) {
		this.participated = participated;
	}

	/**
	 * @return the created
	 */
	public ArrayList<ActivityEntity> getCreated() {
		return created;
	}

	/**
	 * @param created
	 *            the created to set
	 */
	public void setCreated(ArrayList<ActivityEntity> created) {
		this.created = created;
	}

	/**
	 * Keeps references to the lists passed in and does not copy them.
	 */
	public QuerySomeoneActivityRsp(String rspDesc, String rspCode,
			ArrayList<ActivityEntity> participated,
			ArrayList<ActivityEntity> created) {
		super();
		this.rspDesc = rspDesc;
		this.rspCode = rspCode;
		this.participated = participated;
		this.created = created;
	}

	/**
	 * Needed for parsing because the constructor above removes the implicit default one.
	 */
	public QuerySomeoneActivityRsp() {
		super();
	}

	/**
	 * Does not check rspCode before returning.
	 */
	public static QuerySomeoneActivityRsp parse(String result) {
		QuerySomeoneActivityRsp rsp = JSON.parseObject(result,
				QuerySomeoneActivityRsp.class);
		return rsp;
	}

}
