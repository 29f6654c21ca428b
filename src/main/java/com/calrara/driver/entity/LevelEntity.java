/*
 * Describes a level tag: its numeric id, name, the icons shown when lit and unlit, a sort position
 * and a validity mark. Only the id is numeric; the sort position and validity are strings. Sorting
 * by serialNumber without parsing it therefore compares text, where "10" comes before "9".
 */
package com.calrara.driver.entity;

import java.io.Serializable;

/** 
 * @类描述：等级标签
 */
public class LevelEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	 
	private Integer tagId;//标签Id
	
	private String tagName;//标签名称
	
	private String selectedIconPath;//点亮后的标志
	
	private String unselectedIconPath;//熄灭后的标志
	
	private String serialNumber;//排列顺序号
	
	private String isValid;//是否有效

	public Integer getTagId() {
		return tagId;
	}

	public void setTagId(Integer tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getSelectedIconPath() {
		return selectedIconPath;
	}

	public void setSelectedIconPath(String selectedIconPath) {
		this.selectedIconPath = selectedIconPath;
	}

	public String getUnselectedIconPath() {
		return unselectedIconPath;
	}

	public void setUnselectedIconPath(String unselectedIconPath) {
		this.unselectedIconPath = unselectedIconPath;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}
	
	
	
}
