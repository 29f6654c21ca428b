/*
 * Holds four counts (favor, follow, collect, comment) for one item, read and written through plain
 * getters and setters or set all at once by the four-argument constructor.
 */
package com.calrara.driver.entity;

/***
 * 点赞，跟随，收藏jsonbean
 * @ClassName: StatisticsEntity
 * 
 */
public class StatisticsEntity{

	/**
	 * The counts are boxed Integers, so any count the no-argument constructor leaves unset is null
	 * rather than 0, and unboxing it to int throws NullPointerException.
	 */
	private Integer favorCount;
	private Integer followCount;
	private Integer collectCount;
	private Integer commentCount;
	public Integer getFavorCount(){

	
		return favorCount;
	}
	public void setFavorCount(Integer favorCount){

	
		this.favorCount=favorCount;
	}
	public Integer getFollowCount(){

	
		return followCount;
	}
	public void setFollowCount(Integer followCount){

	
		this.followCount=followCount;
	}
	public Integer getCollectCount(){

	
		return collectCount;
	}
	public void setCollectCount(Integer collectCount){

	
		this.collectCount=collectCount;
	}
	public Integer getCommentCount(){

	
		return commentCount;
	}
	public void setCommentCount(Integer commentCount){

	
		this.commentCount=commentCount;
	}

	public StatisticsEntity(){

		super();
		
	}
	/**
	 * Arguments are taken in field order: favor, follow, collect, then comment.
	 */
	public StatisticsEntity(Integer favorCount,Integer followCount,
			Integer collectCount, Integer commentCount){

		super();
		this.favorCount=favorCount;
		this.followCount=followCount;
		this.collectCount=collectCount;
		this.commentCount = commentCount;
		
		
	}
}
