/*
 * Request fields for viewing another person's details: the asking customer's id, the id being
 * queried and the login token.
 */
package com.calrara.driver.entity;

/** 
 * @类描述： 查看某人的详情实体
 */
public class GetSomeoneDetailEntity {
	
	//客户Id
	private String customerId;
	
	//查询ID
	private String queryId;
	
	//用户登录标识(来自于登录时返回)
	private String loginToken;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public void setLoginToken(String loginToken) {
		this.loginToken = loginToken;
	}

	/**
	 * Arguments are taken in the order customer id, queried id, then token. All three are strings,
	 * so swapped arguments compile silently.
	 */
	public GetSomeoneDetailEntity(String customerId, String queryId,
			String loginToken) {
		super();
		this.customerId = customerId;
		this.queryId = queryId;
		this.loginToken = loginToken;
	}

	public GetSomeoneDetailEntity() {
		super();
	}

	 
	
}
