/*
 * Bean for another user's profile: nickname, mobile, gender, province, city, signature, avatar
 * path and relation. All of these are Strings that start null, so relation is compared as text and
 * not as a number.
 */
package com.calrara.driver.entity;

/**
 * Another user's profile, from getSomeoneDetail. relation "1" lets the mobile be shown.
 */
public class DetailEntity {

	// 昵称
	private String userName;
	// 手机号
	private String mobile;
	// 性别
	private String gender;
	// 省份
	private String province;
	// 城市
	private String city;
	// 个人签名
	private String signature;
	// 头像路径
	private String imgPath;
	// 关系
	private String relation;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * The mobile is stored whatever the relation is; hiding it is left to the screen that reads
	 * relation.
	 */
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * Stays null when the response has no relation, so "1".equals(relation) avoids a null
	 * dereference.
	 */
	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
}
