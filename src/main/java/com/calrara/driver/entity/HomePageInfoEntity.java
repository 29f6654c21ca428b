/*
 * Request fields for the home page: customer id and city, both defaulting to "0", a constant ad
 * position code and an optional return url.
 */
package com.calrara.driver.entity;

/** 
 * @类描述： 首页接口实体
 */
public class HomePageInfoEntity {	
	//客户id
	private String customerId = "0";
	//城市名称
	private String city  = "0";
	//广告位编码
	private String positionCode = "aizijiaInfo";
	//图片路径
	private String returnUrl ;
	public HomePageInfoEntity() {
		super();
	}
	/**
	 * Sets only the url; the customer id and city keep "0".
	 */
	public HomePageInfoEntity(String returnUrl) {
		super();
		this.returnUrl = returnUrl;
	}
	/**
	 * Leaves the url null. The position code keeps its default in every constructor, since none
	 * takes it.
	 */
	public HomePageInfoEntity(String customerId, String city) {
		super();
		this.customerId = customerId;
		this.city = city;
	}
	public HomePageInfoEntity(String customerId, String city, String returnUrl) {
		super();
		this.customerId = customerId;
		this.city = city;
		this.returnUrl = returnUrl;
	}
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
	public String getReturnUrl() {
		return returnUrl;
	}
	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
	public String getPositionCode() {
		return positionCode;
	}
	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
	
	 
}
