/*
 * Holds two activity counts, sponsored and participated, as boxed Integers that stay null until
 * set, so callers must check before unboxing them.
 */
package com.calrara.driver.entity;

/** 
 * @类描述： 活动个数统计
 */
public class CounterEntity {
	
	private Integer sponsorCount;
	private Integer participateCount;
	
	
	 
	public Integer getSponsorCount() {
		return sponsorCount;
	}

	public void setSponsorCount(Integer sponsorCount) {
		this.sponsorCount = sponsorCount;
	}

	public Integer getParticipateCount() {
		return participateCount;
	}

	public void setParticipateCount(Integer participateCount) {
		this.participateCount = participateCount;
	}

    /**
     * Takes the sponsor count first, then the participate count.
     */
    public CounterEntity(Integer sponsorCount, Integer participateCount) {
		super();
		this.sponsorCount = sponsorCount;
		this.participateCount = participateCount;
	}

	public CounterEntity() {
		super();
	}
	 
}
