/*
 * Holds the values for a sign-up query: uid, upas and a user id, all strings with plain getters
 * and setters.
 */
package com.calrara.driver.entity;

import com.calrara.driver.util.Contents;

/***
 * 查询报名活动实体
 * @ClassName: QueryactivitysignupEntity
 * 
 */
public class QueryactivitysignupEntity{
	private String uid;
	private String upas;
	private String userId;
	
	/** 
	 * @Title: 带用户id的
	 * @param userId
	 */
	public QueryactivitysignupEntity(String userId) {
		super();
		this.uid=Contents.UID;
		this.upas=Contents.UPAS;
		this.userId = userId;
	}
	public QueryactivitysignupEntity(String uid, String upas,String userId) {
		super();
		this.uid = uid;
		this.upas = upas;
		this.userId = userId;
	}
	public String getUid(){
	
		return uid;
	}
	public void setUid(String uid){
	
		this.uid=uid;
	}
	public String getUpas(){
	
		return upas;
	}
	public void setUpas(String upas){
	
		this.upas=upas;
	}
	public String getUserId(){
	
		return userId;
	}
	public void setUserId(String userId){
	
		this.userId=userId;
	}
	
}
