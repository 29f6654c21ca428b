package com.calrara.driver.entity;

import java.io.Serializable;

/**
 * One extra picture of an activity (key "path", relative to CommonValue.BASE_PIC).
 * Serializable because it sits inside HomeListEntity, which travels in intents.
 */
public class ImagePathEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	// 图片路径
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
