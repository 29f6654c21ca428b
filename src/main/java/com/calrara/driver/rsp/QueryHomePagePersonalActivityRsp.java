package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.AdsEntity;
import com.calrara.driver.entity.HomeListEntity;
import com.calrara.driver.entity.SectionsEntity;

import java.util.ArrayList;

/**
 * Carries the same sections and ads as HomePageInfoRsp plus nearBy, but the two types are
 * unrelated, so code written for one will not accept the other.
 */
public class QueryHomePagePersonalActivityRsp {

	private String rspDesc;
	private String rspCode;

	private ArrayList<SectionsEntity> sections;
	/**
	 * Read from the key "nearBy", named after the getter and setter; it stays null when the key is
	 * absent.
	 */
	private ArrayList<HomeListEntity> nearBy;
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
	 * @return the nearBy
	 */
	public ArrayList<HomeListEntity> getNearBy() {
		return nearBy;
	}

	/**
	 * @param nearBy
	 *            the nearBy to set
	 */
	public void setNearBy(ArrayList<HomeListEntity> nearBy) {
		this.nearBy = nearBy;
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
	 * Returns the parsed object without looking at rspCode.
	 */
	public static QueryHomePagePersonalActivityRsp parse(String result) {
		QueryHomePagePersonalActivityRsp rsp = JSON.parseObject(
				result, QueryHomePagePersonalActivityRsp.class);
		return rsp;
	}

}
