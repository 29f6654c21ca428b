package com.calrara.driver.entity;

/**
 * 活动首页请求实体: sections, nearby list and ads for a customer at a position.
 */
public class QueryHomePagePersonalActivityEntity {

	// 客户id
	private String customerId;
	// 城市名称
	private String city;
	// 纬度
	private String latitude;
	// 经度
	private String longitude;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
