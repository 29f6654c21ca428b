/*
 * Flattens the login state and the customer profile into one bean, so the whole login can be
 * stored and restored as one object. isLogon defaults to false, so a fresh entity reads as logged
 * out. Every other field is a String that starts null.
 */
package com.calrara.driver.entity;

/**
 * The saved login: UserInfo's state (isLogon, loginToken) plus the Customer fields, kept in the
 * preferences by Utils.saveUserPreferences and read back by Utils.getPreferencesUserInfo.
 */
public class UserEntity {

	// 是否已登录
	private boolean isLogon;
	// 登录令牌
	private String loginToken;
	// 客户id
	private String customerId;
	// 昵称
	private String userName;
	// 性别
	private String gender;
	// 头像路径
	private String imgPath;
	// 头像缩略图路径
	private String thumbnailPath;
	// 手机号
	private String mobile;
	// 密码
	private String password;
	// 个人签名
	private String signature;
	// 省份
	private String province;
	// 城市
	private String city;

	/**
	 * The boolean accessor pair is isLogon and setLogon, not getLogon.
	 */
	public boolean isLogon() {
		return isLogon;
	}

	public void setLogon(boolean isLogon) {
		this.isLogon = isLogon;
	}

	/**
	 * Null until a login sets the token; requests that need it should check for null first.
	 */
	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * thumbnailPath is the smaller avatar and imgPath the full one; each is set on its own.
	 */
	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * The password is stored and returned as given; this bean does not change it.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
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
}
