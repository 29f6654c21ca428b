package com.baidu.location;

/**
 * Replacement for the outside location SDK's options, which can't be had here.
 * The stand-in LocationClient keeps them but its fix does not depend on them.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	boolean needAddress;
	boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}
}
