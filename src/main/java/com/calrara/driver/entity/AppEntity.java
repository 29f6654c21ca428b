/*
 * Bean holding the version text, release notes and download address of an available update; its
 * three String fields start null and are used only through the accessors.
 */
package com.calrara.driver.entity;

/**
 * The newer app version offered by queryUpdate.
 */
public class AppEntity {

	// 版本号
	private String version;
	// 更新说明
	private String description;
	// 下载地址
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
