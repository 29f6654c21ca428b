/*
 * Request bean with two Strings, the device id and the phone model name, which both start null
 * until set.
 */
package com.calrara.driver.entity;

/**
 * 查询升级请求实体: the asking device.
 */
public class QueryUpdateEntity {

	// 设备号（imei）
	private String deviceId;
	// 手机型号
	private String name;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
