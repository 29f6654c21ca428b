/*
 * Bean for one news article. It has a single publishTime instead of begin and end times, and it
 * has no location or initiator. Unlike HomeListEntity it does not implement Serializable, so it
 * cannot be put into an intent as a Serializable extra.
 */
package com.calrara.driver.entity;

import java.util.Date;

/**
 * One news article (资讯): list rows of a section or a search, and the info of InfoDetailRsp.
 */
public class InfoEntity {

	// 资讯id
	private Integer activityId;
	// 标题
	private String title;
	// 大图路径（图片浏览）
	private String posterPath;
	// 海报路径
	private String posterPath1;
	// 内容（html）
	private String description;
	// 发布时间
	private Date publishTime;
	// 收藏数
	private Integer collectCount;
	// 评论数
	private Integer commentCount;

	/**
	 * The article id is kept in a field named activityId, matching the activity beans.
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

	/**
	 * Returns the stored Date itself, or null when no time was given.
	 */
	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}
}
