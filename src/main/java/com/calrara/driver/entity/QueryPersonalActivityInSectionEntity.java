/*
 * Holds the query parameters for listing one section's activities, with paging values kept as
 * strings. The caller supplies only the section code and overrides the defaults through setters.
 */
package com.calrara.driver.entity;

/***
 * 首页更多活动用的绑定实体
 * @ClassName: QueryPersonalActivityInSectionEntity
 * 
 */
public class QueryPersonalActivityInSectionEntity{

	private String customerId;
	private String returnUrl;
	private String sectionCode;
	private String page;
	private String rows;
	/**
	 * Defaults are customerId "0", page "1" and rows "10", so only sectionCode must be given;
	 * returnUrl stays null until setReturnUrl is called.
	 */
	public QueryPersonalActivityInSectionEntity(String sectionCode){

		super();
		this.customerId="0";
		this.page="1";
		this.rows="10";
		
		this.sectionCode=sectionCode;
		
		
	}
	public String getCustomerId(){

	
		return customerId;
	}
	public void setCustomerId(String customerId){

	
		this.customerId=customerId;
	}
	public String getSectionCode(){

	
		return sectionCode;
	}
	public void setSectionCode(String sectionCode){

	
		this.sectionCode=sectionCode;
	}
	public String getPage(){

	
		return page;
	}
	public void setPage(String page){

	
		this.page=page;
	}
	public String getRows(){

	
		return rows;
	}
	public void setRows(String rows){

	
		this.rows=rows;
	}
	public String getReturnUrl(){

	
		return returnUrl;
	}
	public void setReturnUrl(String returnUrl){

	
		this.returnUrl=returnUrl;
	}
	
	

}
