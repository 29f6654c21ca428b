/*
 * Holds one tag: its numeric id, its name, icon paths for the selected and unselected states, a
 * serial number and a validity flag. It can be filled field by field through setters or all at
 * once through the six-argument constructor.
 */
package com.calrara.driver.entity;

/***
 * 标签jsonbean
 * @ClassName: TagsEntity
 * 
 */
public class TagsEntity{

	/**
	 * Boxed Integer, so it is null, not 0, on an instance built with the no-argument constructor.
	 */
	private Integer tagId;// 标签id
	private String tagName;// 标签名称
	private String selectedIconPath;// 选中标签的图片地址
	private String unselectedIconPath;// 未选中标签的图片地址
	private String serialNumber;//系列号
	/**
	 * Kept as a String rather than a boolean, so callers compare its text instead of testing a
	 * flag.
	 */
	private String isValid;// 是否有效
	
	public Integer getTagId(){
	
		return tagId;
	}
	public void setTagId(Integer tagId){

	
		this.tagId=tagId;
	}
	public String getTagName(){

	
		return tagName;
	}
	public void setTagName(String tagName){

	
		this.tagName=tagName;
	}
	public String getSelectedIconPath(){

	
		return selectedIconPath;
	}
	public void setSelectedIconPath(String selectedIconPath){

	
		this.selectedIconPath=selectedIconPath;
	}
	public String getUnselectedIconPath(){

	
		return unselectedIconPath;
	}
	public void setUnselectedIconPath(String unselectedIconPath){

	
		this.unselectedIconPath=unselectedIconPath;
	}
	public String getSerialNumber(){

	
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber){

	
		this.serialNumber=serialNumber;
	}
	public String getIsValid(){

	
		return isValid;
	}
	public void setIsValid(String isValid){

	
		this.isValid=isValid;
	}
	public TagsEntity(){

		super();
		
	}
	/**
	 * Parameters follow field order, with the two icon paths between name and serial number;
	 * swapping them would swap which icon shows for each state.
	 */
	public TagsEntity(Integer tagId,String tagName,String selectedIconPath,
			String unselectedIconPath, String serialNumber, String isValid){

		super();
		this.tagId=tagId;
		this.tagName=tagName;
		this.selectedIconPath=selectedIconPath;
		this.unselectedIconPath=unselectedIconPath;
		this.serialNumber=serialNumber;
		this.isValid=isValid;
		
	}
	
}
