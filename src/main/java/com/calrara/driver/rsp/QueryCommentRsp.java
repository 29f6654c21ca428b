package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.CommentsEntity;

import java.util.ArrayList;

/**
 * The list key is "comment", singular, not the "comments" used by the detail responses; renaming
 * getComment/setComment changes the key that is read.
 */
public class QueryCommentRsp {

	private String rspDesc;
	private String rspCode;
	private ArrayList<CommentsEntity> comment;

	/**
	 * @return the rspDesc
	 */
	public String getRspDesc() {
		return rspDesc;
	}

	/**
	 * @param rspDesc
	 *            the rspDesc to set
	 */
	public void setRspDesc(String rspDesc) {
		this.rspDesc = rspDesc;
	}

	/**
	 * @return the rspCode
	 */
	public String getRspCode() {
		return rspCode;
	}

	/**
	 * @param rspCode
	 *            the rspCode to set
	 */
	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	/**
	 * @return the comment
	 */
	public ArrayList<CommentsEntity> getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(ArrayList<CommentsEntity> comment) {
		this.comment = comment;
	}

	public QueryCommentRsp(String rspDesc, String rspCode,
			ArrayList<CommentsEntity> comment) {
		super();
		this.rspDesc = rspDesc;
		this.rspCode = rspCode;
		this.comment = comment;
	}

	/**
	 * Keep for JSON parsing; the constructor above removes the implicit default one.
	 */
	public QueryCommentRsp() {
		super();
	}

	/**
	 * Does not check rspCode; a missing comment key leaves the list null.
	 */
	public static QueryCommentRsp parse(String result) {
		QueryCommentRsp rsp = JSON.parseObject(result,
				QueryCommentRsp.class);
		return rsp;
	}

}
