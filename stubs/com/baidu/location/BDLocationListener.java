package com.baidu.location;

/**
 * Replacement for the outside location SDK's listener, which can't be had here.
 */
public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);
}
