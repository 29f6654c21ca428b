package com.calrara.driver.entity;

/**
 * 查询某人活动请求实体: queryId is whose activities are listed, customerId who asks.
 */
public class QuerySomeoneActivityEntity {

	// 客户id
	private String customerId;
	// 被查询人id
	private String queryId;
	// 活动类型
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
