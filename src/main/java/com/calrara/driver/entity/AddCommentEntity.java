/*
 * Carries the fields of a request that adds a comment to an activity: the login token, the
 * activity id and the replier's id, name, content and thumbnail path, all as strings. Callers
 * either pass all six to the full constructor or start empty and use the setters. Nothing is
 * checked, so any field may stay null.
 */
package com.calrara.driver.entity;

/** 
 * @类描述： 添加评论
 */
public class AddCommentEntity {	 
	private String loginToken;
	private String activityId;
	private String replierId;
	private String replierName;
	private String replierContent;
	private String replierThumbnailPath;
	
	
 
	public String getLoginToken() {
		return loginToken;
	}



	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}



	public String getActivityId() {
		return activityId;
	}



	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}



	public String getReplierId() {
		return replierId;
	}



	public void setReplierId(String replierId) {
		this.replierId = replierId;
	}



	public String getReplierName() {
		return replierName;
	}



	public void setReplierName(String replierName) {
		this.replierName = replierName;
	}



	public String getReplierContent() {
		return replierContent;
	}



	public void setReplierContent(String replierContent) {
		this.replierContent = replierContent;
	}



	public String getReplierThumbnailPath() {
		return replierThumbnailPath;
	}



	public void setReplierThumbnailPath(String replierThumbnailPath) {
		this.replierThumbnailPath = replierThumbnailPath;
	}



	/**
	 * Arguments are taken in the order token, activity id, replier id, name, content, thumbnail
	 * path. All are strings, so swapped arguments still compile.
	 */
	public AddCommentEntity(String loginToken, String activityId, String replierId, String replierName, String replierContent,String replierThumbnailPath) {
		super();
		this.loginToken = loginToken;
		this.activityId = activityId;
		this.replierId = replierId;
		this.replierName = replierName;
		this.replierContent =replierContent;
		this.replierThumbnailPath =replierThumbnailPath;
	}

 

	/**
	 * Leaves every field null until a setter is called.
	 */
	public AddCommentEntity() {
		super();
	}
	 
	
	
}
