/*
 * Describes a request for an activity's details: the asking customer, the activity, and string
 * flags ("true" or "false"). The flags select whether the activity itself, its comments,
 * statistics, participants and tags are returned. The customer id defaults to "0", and the flags
 * stay null until set.
 */
package com.calrara.driver.entity;

import java.io.Serializable;

/** 
 * @类描述： 获取活动详情请求实体
 */
public class GetActivityDetailEntity implements Serializable{
	/**
	 * A constant version number for Java serialization, so stored forms stay readable while the
	 * class shape stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	//客户id
	private String customerId = "0";
	
	//活动id
	private String activityId;	
	
	//是否需要活动详情，true或false
	private String needActivity;
	
	//是否需要评论，true或false
	private String needComment;
	
	//是否需要统计
	private String needStatistic;
	
	//是否需要参加人员列表
	private String needParticipant;
	
	//是否需要标签列表
	private String needTag;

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

	public String getNeedActivity() {
		return needActivity;
	}

	public void setNeedActivity(String needActivity) {
		this.needActivity = needActivity;
	}

	public String getNeedComment() {
		return needComment;
	}

	public void setNeedComment(String needComment) {
		this.needComment = needComment;
	}

	public String getNeedStatistic() {
		return needStatistic;
	}

	public void setNeedStatistic(String needStatistic) {
		this.needStatistic = needStatistic;
	}

	public String getNeedParticipant() {
		return needParticipant;
	}

	public void setNeedParticipant(String needParticipant) {
		this.needParticipant = needParticipant;
	}

	public String getNeedTag() {
		return needTag;
	}

	public void setNeedTag(String needTag) {
		this.needTag = needTag;
	}
	
	
}
