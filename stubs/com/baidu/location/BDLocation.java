package com.baidu.location;

/**
 * Replacement for the outside location SDK's location fix, which can't be had here.
 * LocationClient fills it from its setting.
 */
public class BDLocation {

	private String city;
	private double latitude;
	private double longitude;

	public BDLocation(String city, double latitude, double longitude) {
		this.city = city;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
