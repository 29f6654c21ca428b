package com.calrara.driver.entity;

import com.calrara.driver.model.UserInfo;

/**
 * 活动报名请求实体. userId is taken from the logged-in customer when the entity is built, so the
 * sign-up can be found again by QueryactivitysignupEntity's userId.
 */
public class ActivitysignupEntity {

	// 报名人id
	private String userId;
	// 活动id
	private String bizId;
	// 活动标题
	private String title;
	// 联系电话
	private String tel;
	// 备注
	private String remark;

	public ActivitysignupEntity() {
		super();
		this.userId = UserInfo.customer.customerId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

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

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
