/*
 * Request bean for like, collect and follow actions. It pairs the customer's id and login token
 * with the target item's id and an action type. Every field is a String that starts null.
 */
package com.calrara.driver.entity;

/**
 * 点赞/收藏/关注请求实体.
 */
public class FavorCollectFollowEntity {

	// 客户id
	private String customerId;
	// 登录令牌
	private String loginToken;
	// 资讯/活动id
	private String activityId;
	// 类型
	private String type;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	/**
	 * Holds a news id or an activity id alike, under the same name.
	 */
	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
