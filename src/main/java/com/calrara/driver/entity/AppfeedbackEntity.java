/*
 * Collects an app feedback submission: the user's contact number and text, plus device details
 * such as model, system version, name and screen size. Device identity defaults to the values held
 * in Contents when the object is built. The type defaults to "app", the system to "android" and
 * the channel to a constant source name. Every field, defaults included, can be overwritten
 * through its setter.
 */
package com.calrara.driver.entity;

import com.calrara.driver.util.Contents;

/** 
 * @类描述： 意见反馈
 */
public class AppfeedbackEntity {
	
	 
	//设备编号，对应会员的uid字段
		private String uid = Contents.UID;
	//设备的唯一号，对应会员的upas字段
		private String upas = Contents.UPAS;
	//意见类型（app）
		private String type = "app";
	 //  联系方式
		private String tel;
	//意见内容
		private String content;
	//  渠道名称（要求定义唯一,如azijia）
		private String source = "azijia";
	//手机型号(对应会员的设备名称)
		private String mobileModel;
		//手机系统版本（对应会员的 系统版本）
		private String systemVersion;
		//mobileName 移动设备的名称 (比如设备名称等于Galaxy Nexus)
		private String mobileName;
		// 移动设备的屏幕宽度分辨率，单位为像素。 (比如 1280 or 800)
		private String widthPixels; 
		//移动设备的屏幕高宽分辨率，单位为像素。 （比如 720 or 480）
		private String heightPixels;
		//移动设备的系统。（比如 android）
		private String sys = "android";
 
		/**
		 * uid and upas are read from Contents when the object is constructed, so a later
		 * reassignment in Contents does not reach an existing instance.
		 */
		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getUpas() {
			return upas;
		}

		public void setUpas(String upas) {
			this.upas = upas;
		}


		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		 
 
		public String getTel() {
			return tel;
		}

		public void setTel(String tel) {
			this.tel = tel;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		 

		 

		public String getMobileModel() {
			return mobileModel;
		}

		public void setMobileModel(String mobileModel) {
			this.mobileModel = mobileModel;
		}

		public String getSystemVersion() {
			return systemVersion;
		}

		public void setSystemVersion(String systemVersion) {
			this.systemVersion = systemVersion;
		}

		public String getMobileName() {
			return mobileName;
		}

		public void setMobileName(String mobileName) {
			this.mobileName = mobileName;
		}

		/**
		 * Widths and heights are strings, so a 1280-pixel width is set as "1280" and callers
		 * convert numbers before setting them.
		 */
		public String getWidthPixels() {
			return widthPixels;
		}

		public void setWidthPixels(String widthPixels) {
			this.widthPixels = widthPixels;
		}

		public String getHeightPixels() {
			return heightPixels;
		}

		public void setHeightPixels(String heightPixels) {
			this.heightPixels = heightPixels;
		}
		
		

		public String getSys() {
			return sys;
		}

		public void setSys(String sys) {
			this.sys = sys;
		}

		 

 
		 

}
