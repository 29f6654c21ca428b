package com.calrara.driver.service;

/**
 * What a download service reports back to the screen that bound it ("finish" when done).
 */
public interface ICallbackResult {

	public void OnBackResult(Object result);
}
