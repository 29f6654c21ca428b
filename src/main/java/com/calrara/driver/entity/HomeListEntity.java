/*
 * Serves as both list data and an intent extra: the same object that fills a home row can be
 * passed whole to the next screen. Every field type is Serializable (Integer, String, Date, and an
 * ArrayList of ImagePathEntity), and that has to remain true, or putting the object into an intent
 * fails at runtime. Unlike ActivityEntity, it also holds thumbnailPath, the initiator's avatar.
 */
package com.calrara.driver.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One item of a home page section (news or activity), or of the nearby list.
 * Serializable: it is put into intents as an extra. Times are parsed by fastjson from
 * milliseconds or "yyyy-MM-dd HH:mm:ss" text.
 */
public class HomeListEntity implements Serializable {

	/**
	 * A fixed id keeps Java serialization from computing one from the class shape, so the writer
	 * and reader of an extra agree.
	 */
	private static final long serialVersionUID = 1L;

	// 资讯/活动id
	private Integer activityId;
	// 标题
	private String title;
	// 大图路径（图片浏览）
	private String posterPath;
	// 海报路径（列表、首页）
	private String posterPath1;
	// 发起人头像路径
	private String thumbnailPath;
	// 内容（html）
	private String description;
	// 活动地点
	private String location;
	// 开始时间
	private Date beginTime;
	// 结束时间
	private Date endTime;
	// 评论数
	private Integer commentCount;
	// 收藏数
	private Integer collectCount;
	// 活动图片
	private ArrayList<ImagePathEntity> pictureArray;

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

	/**
	 * posterPath is the large picture used for browsing, and posterPath1 is the smaller poster
	 * shown in lists and on the home page.
	 */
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

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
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
	 * The Dates start null; an item with no times leaves both null.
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

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * The counts are Integer and may be null, so they need checking before use as an int.
	 */
	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

	/**
	 * Returns the stored list itself, so changes made to it show in this entity and in any extra
	 * built from it later.
	 */
	public ArrayList<ImagePathEntity> getPictureArray() {
		return pictureArray;
	}

	public void setPictureArray(ArrayList<ImagePathEntity> pictureArray) {
		this.pictureArray = pictureArray;
	}
}
