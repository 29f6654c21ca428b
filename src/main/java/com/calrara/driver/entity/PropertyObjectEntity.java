package com.calrara.driver.entity;

/**
 * What an ad points at: bizType "1" a news article, "2" a single activity; with no activityId
 * the ad's url is opened instead.
 */
public class PropertyObjectEntity {

	// 资讯/活动id
	private Integer activityId;
	// 业务类型
	private String bizType;

	public Integer getActivityId() {
		return activityId;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}
}
