/*
 * Customer profile record with public mutable fields whose defaults give a placeholder profile,
 * with id "0" and preset name, gender and signature text.
 */
package com.calrara.driver.model;

public class Customer {

	public String customerId = "0";
	public String userName = "无";
	public String gender = "男";
	public String imgPath = "";
	public String thumbnailPath = "";
	public String mobile = "";
	public String password = "";
	public String signature = "平安即是幸福，知足即能常乐！";
	public String province = "";
	public String city = "";

}
