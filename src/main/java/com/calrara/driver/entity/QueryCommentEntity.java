/*
 * Request fields for listing every comment on an activity: the customer id and the activity id,
 * both strings.
 */
package com.calrara.driver.entity;

/** 
 * @类描述： 查看所有评论
 */
public class QueryCommentEntity {
 
	//客户Id
	private String customerId;
	
	//活动ID
	private String activityId;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	/**
	 * Takes the customer id first, then the activity id; both are strings, so swapped arguments
	 * still compile.
	 */
	public QueryCommentEntity(String customerId, String activityId) {
		super();
		this.customerId = customerId;
		this.activityId = activityId;
	}

	public QueryCommentEntity() {
		super();
	} 
	 
	
}
