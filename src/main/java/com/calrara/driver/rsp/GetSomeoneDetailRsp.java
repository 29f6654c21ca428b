package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.CounterEntity;
import com.calrara.driver.entity.DetailEntity;

/**
 * Person detail response; counter is left out of the full constructor and is filled only by
 * parsing or setCounter.
 */
public class GetSomeoneDetailRsp {

	private String rspDesc;
	private String rspCode;
	private DetailEntity detail;
	private CounterEntity counter;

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
	 * @return the detail
	 */
	public DetailEntity getDetail() {
		return detail;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public void setDetail(DetailEntity detail) {
		this.detail = detail;
	}

	/**
	 * @return the counter
	 */
	public CounterEntity getCounter() {
		return counter;
	}

	/**
	 * @param counter
	 *            the counter to set
	 */
	public void setCounter(CounterEntity counter) {
		this.counter = counter;
	}

	/**
	 * Leaves counter null.
	 */
	public GetSomeoneDetailRsp(String rspDesc, String rspCode,
			DetailEntity detail) {
		super();
		this.rspDesc = rspDesc;
		this.rspCode = rspCode;
		this.detail = detail;
	}

	/**
	 * Keep it, since the constructor above removes the implicit default one that parsing needs.
	 */
	public GetSomeoneDetailRsp() {
		super();
	}

	/**
	 * Does not check rspCode before returning.
	 */
	public static GetSomeoneDetailRsp parse(String result) {
		GetSomeoneDetailRsp detailRsp = JSON.parseObject(result,
				GetSomeoneDetailRsp.class);
		return detailRsp;
	}

}
