/*
 * Bean for one carousel ad: a title and poster image, a web address, and a PropertyObjectEntity
 * naming the item the ad leads to. All four fields start null.
 */
package com.calrara.driver.entity;

/**
 * One ad of the carousel.
 */
public class AdsEntity {

	// 标题
	private String title;
	// 图片路径
	private String posterPath;
	// 网页地址
	private String url;
	// 指向的资讯或活动
	private PropertyObjectEntity propertyObject;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Null when the ad names no target object.
	 */
	public PropertyObjectEntity getPropertyObject() {
		return propertyObject;
	}

	public void setPropertyObject(PropertyObjectEntity propertyObject) {
		this.propertyObject = propertyObject;
	}
}
