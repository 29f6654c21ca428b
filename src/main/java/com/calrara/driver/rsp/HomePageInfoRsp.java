package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.AdsEntity;
import com.calrara.driver.entity.SectionsEntity;

import java.util.ArrayList;

/**
 * Relies on the implicit no-argument constructor for parsing; sections and ads stay null when
 * their keys are missing.
 */
public class HomePageInfoRsp {
	private String rspDesc;
	private String rspCode;

	private ArrayList<SectionsEntity> sections;
	private ArrayList<AdsEntity> ads;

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
	 * @return the sections
	 */
	public ArrayList<SectionsEntity> getSections() {
		return sections;
	}

	/**
	 * @param sections
	 *            the sections to set
	 */
	public void setSections(ArrayList<SectionsEntity> sections) {
		this.sections = sections;
	}

	/**
	 * @return the ads
	 */
	public ArrayList<AdsEntity> getAds() {
		return ads;
	}

	/**
	 * @param ads
	 *            the ads to set
	 */
	public void setAds(ArrayList<AdsEntity> ads) {
		this.ads = ads;
	}

	/**
	 * Returns whatever the server sent, even when rspCode reports a failure.
	 */
	public static HomePageInfoRsp parse(String result) {
		HomePageInfoRsp homePageInfoRsp = JSON.parseObject(result,
				HomePageInfoRsp.class);
		return homePageInfoRsp;
	}

}
