/*
 * Holds the fields of one activity and is set and read only through its accessors; it has no
 * logic. Every field starts null, including the counts, which are Integer so that a missing value
 * stays null instead of becoming 0.
 */
package com.calrara.driver.entity;

import java.util.ArrayList;
import java.util.Date;

/**
 * One activity: list rows (nearby, section, search, someone's activities) and the activity of
 * GetActivityDetailRsp.
 */
public class ActivityEntity {

	// 活动id
	private Integer activityId;
	// 活动标题
	private String title;
	// 发起人昵称
	private String userName;
	// 大图路径（图片浏览）
	private String posterPath;
	// 海报路径
	private String posterPath1;
	// 活动内容（html）
	private String description;
	// 活动地点
	private String location;
	// 开始时间
	private Date beginTime;
	// 结束时间
	private Date endTime;
	// 收藏数
	private Integer collectCount;
	// 评论数
	private Integer commentCount;
	// 活动图片
	private ArrayList<ImagePathEntity> pictureArray;

	/**
	 * The id is an Integer, so callers that turn it into text or an int must handle null.
	 */
	public Integer getActivityId() {
		return activityId;
	}

	public void setActivityId(Integer activityId) {
		this.activityId = activityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPosterPath() {
		return posterPath;
	}

	public void setPosterPath(String posterPath) {
		this.posterPath = posterPath;
	}

	public String getPosterPath1() {
		return posterPath1;
	}

	public void setPosterPath1(String posterPath1) {
		this.posterPath1 = posterPath1;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * beginTime and endTime return the stored Date objects themselves, so changing a returned Date
	 * changes this entity.
	 */
	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

	/**
	 * Both counts may be null when the response lacks them; unboxing them directly would throw.
	 */
	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Returns the stored list itself, or null if it was never set; no empty list is created here.
	 */
	public ArrayList<ImagePathEntity> getPictureArray() {
		return pictureArray;
	}

	public void setPictureArray(ArrayList<ImagePathEntity> pictureArray) {
		this.pictureArray = pictureArray;
	}
}
