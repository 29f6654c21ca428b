package com.calrara.driver.entity;

import java.util.ArrayList;

/**
 * One home page section: its name, its description and its items.
 */
public class SectionsEntity {

	// 栏目名称
	private String sectionName;
	// 栏目描述
	private String description;
	// 栏目内容
	private ArrayList<HomeListEntity> list;

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<HomeListEntity> getList() {
		return list;
	}

	public void setList(ArrayList<HomeListEntity> list) {
		this.list = list;
	}
}
