package com.calrara.driver.entity;

/**
 * 活动搜索请求实体: activities whose title matches, one page. No page means the first one.
 */
public class QueryPersonalActivityEntity {

	// 标题（搜索）
	private String title;
	// 页码
	private String page;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
