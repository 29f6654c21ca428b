package com.calrara.driver.entity;

/**
 * 周边活动请求实体: activities near a position, one page. No page means the first one.
 */
public class QueryNearByPersonalActivityEntity {

	// 纬度
	private String latitude;
	// 经度
	private String longitude;
	// 页码
	private String page;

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

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
