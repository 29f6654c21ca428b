package com.calrara.driver.entity;

/**
 * 资讯列表/搜索请求实体: a section's articles (sectionCode) or a title search (title), one page.
 * Fields left null are not sent; no page means the first one.
 */
public class InfoInSectionEntity {

	// 栏目代码
	private String sectionCode;
	// 标题（搜索）
	private String title;
	// 页码
	private String page;

	public String getSectionCode() {
		return sectionCode;
	}

	public void setSectionCode(String sectionCode) {
		this.sectionCode = sectionCode;
	}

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
