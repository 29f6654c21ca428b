package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.ActivityEntity;
import com.calrara.driver.entity.CommentsEntity;
import com.calrara.driver.entity.LeaderEntity;
import com.calrara.driver.entity.ParticipantsEntity;
import com.calrara.driver.entity.StatisticsEntity;
import com.calrara.driver.entity.TagsEntity;

import java.util.ArrayList;

/**
 * fastjson fills this through the no-argument constructor and the setters, so any key missing from
 * the response leaves its field null.
 */
public class GetActivityDetailRsp {

	/**
	 * Status fields come back as sent; nothing here interprets rspCode.
	 */
	private String rspDesc;
	private String rspCode;

	private ActivityEntity activity;
	/**
	 * Getters hand out these lists directly, so changes made by callers show up in this object.
	 */
	private ArrayList<TagsEntity> tags;
	private StatisticsEntity statistics;
	private ArrayList<CommentsEntity> comments;
	private ArrayList<ParticipantsEntity> participants;
	private LeaderEntity leader;

	/**
	 * @return the rspDesc
	 */
	public String getRspDesc() {
		return rspDesc;
	}

	/**
	 * @param rspDesc the rspDesc to set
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
	 * @param rspCode the rspCode to set
	 */
	public void setRspCode(String rspCode) {
		this.rspCode = rspCode;
	}

	/**
	 * @return the activity
	 */
	public ActivityEntity getActivity() {
		return activity;
	}

	/**
	 * @param activity
	 *            the activity to set
	 */
	public void setActivity(ActivityEntity activity) {
		this.activity = activity;
	}

	/**
	 * @return the tags
	 */
	public ArrayList<TagsEntity> getTags() {
		return tags;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(ArrayList<TagsEntity> tags) {
		this.tags = tags;
	}

	/**
	 * @return the statistics
	 */
	public StatisticsEntity getStatistics() {
		return statistics;
	}

	/**
	 * @param statistics
	 *            the statistics to set
	 */
	public void setStatistics(StatisticsEntity statistics) {
		this.statistics = statistics;
	}

	/**
	 * @return the comments
	 */
	public ArrayList<CommentsEntity> getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(ArrayList<CommentsEntity> comments) {
		this.comments = comments;
	}

	/**
	 * @return the participants
	 */
	public ArrayList<ParticipantsEntity> getParticipants() {
		return participants;
	}

	/**
	 * @param participants
	 *            the participants to set
	 */
	public void setParticipants(ArrayList<ParticipantsEntity> participants) {
		this.participants = participants;
	}

	/**
	 * @return the leader
	 */
	public LeaderEntity getLeader() {
		return leader;
	}

	/**
	 * @param leader
	 *            the leader to set
	 */
	public void setLeader(LeaderEntity leader) {
		this.leader = leader;
	}

	/**
	 * Must stay: declaring the full constructor removes the implicit default one that JSON
	 * deserialization builds on.
	 */
	public GetActivityDetailRsp() {
		super();
	}

	/**
	 * Stores the lists as given without copying them, so the caller and this object share them.
	 */
	public GetActivityDetailRsp(String rspDesc, String rspCode,
			ActivityEntity activity, ArrayList<TagsEntity> tags,
			StatisticsEntity statistics, ArrayList<CommentsEntity> comments,
			ArrayList<ParticipantsEntity> participants, LeaderEntity leader) {
		super();
		this.rspDesc = rspDesc;
		this.rspCode = rspCode;
		this.activity = activity;
		this.tags = tags;
		this.statistics = statistics;
		this.comments = comments;
		this.participants = participants;
		this.leader = leader;
	}

	/**
	 * Does not look at rspCode; callers decide from it whether the other fields hold data.
	 */
	public static GetActivityDetailRsp parse(String result) {
		GetActivityDetailRsp rsp = JSON.parseObject(result,
				GetActivityDetailRsp.class);
		return rsp;
	}

}
