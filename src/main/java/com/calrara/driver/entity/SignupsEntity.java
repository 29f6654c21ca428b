package com.calrara.driver.entity;

/**
 * One sign-up row; PersonalMyActivity also builds these from ActivityEntity.
 * createTime is text ("yyyy-MM-dd HH:mm:ss"): the list shows it from its sixth character and
 * sorts on it as text.
 */
public class SignupsEntity {

	// 活动id
	private String bizId;
	// 活动标题
	private String title;
	// 姓名
	private String name;
	// 报名时间
	private String createTime;

	public String getBizId() {
		return bizId;
	}

	public void setBizId(String bizId) {
		this.bizId = bizId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
