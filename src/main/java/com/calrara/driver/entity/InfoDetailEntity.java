/*
 * Request fields for an information item's details: customer id (default "0"), the item's id held
 * in activityId, and string flags ("true" or "false"). The flags choose whether the item, its
 * comments, statistics and tags are returned. Unlike the activity detail request, it has no
 * participant flag and is not Serializable.
 */
package com.calrara.driver.entity;

/** 
 * @类描述： 资讯详情请求实体
 */
public class InfoDetailEntity {
	
	//客户id
	private String customerId = "0";
	
	//活动id
	private String activityId;	
	
	//是否需要资讯详情，true或false
	private String needInfo;
	
	//是否需要评论，true或false
	private String needComment;
	
	//是否需要统计
	private String needStatistic;
	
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

	public String getNeedInfo() {
		return needInfo;
	}

	public void setNeedInfo(String needInfo) {
		this.needInfo = needInfo;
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

	public String getNeedTag() {
		return needTag;
	}

	public void setNeedTag(String needTag) {
		this.needTag = needTag;
	}

}
