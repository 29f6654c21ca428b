package com.calrara.driver.mycollect;

import com.calrara.driver.rsp.GetActivityDetailRsp;
import com.calrara.driver.rsp.InfoDetailRsp;

/**
 * One collected entry holding an info detail and an activity detail; either stays null when the
 * JSON has no matching key.
 */
public class Mycollect {

	private InfoDetailRsp info;
	private GetActivityDetailRsp activity;
	private String activityType;
	/**
	 * Starts false; fastjson fills it under the key "delect" taken from isDelect/setDelect, so
	 * renaming these changes the JSON key.
	 */
	private boolean delect=false;
	
	/**
	 * @return the info
	 */
	public InfoDetailRsp getInfo() {
		return info;
	}
	/**
	 * @param info the info to set
	 */
	public void setInfo(InfoDetailRsp info) {
		this.info = info;
	}
	/**
	 * @return the activity
	 */
	public GetActivityDetailRsp getActivity() {
		return activity;
	}
	/**
	 * @param activity the activity to set
	 */
	public void setActivity(GetActivityDetailRsp activity) {
		this.activity = activity;
	}
	
	/**
	 * @return the activityType
	 */
	public String getActivityType() {
		return activityType;
	}
	/**
	 * @param activityType the activityType to set
	 */
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}
	/**
	 * @return the delect
	 */
	public boolean isDelect() {
		return delect;
	}
	/**
	 * @param delect the delect to set
	 */
	public void setDelect(boolean delect) {
		this.delect = delect;
	}
	
}
