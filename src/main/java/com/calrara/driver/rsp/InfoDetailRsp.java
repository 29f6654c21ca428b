package com.calrara.driver.rsp;

import com.alibaba.fastjson.JSON;
import com.calrara.driver.entity.CommentsEntity;
import com.calrara.driver.entity.InfoEntity;
import com.calrara.driver.entity.StatisticsEntity;
import com.calrara.driver.entity.TagsEntity;

import java.util.ArrayList;

/**
 * Has no rspCode or rspDesc, so those keys are ignored on parsing; Mycollect also nests this type.
 */
public class InfoDetailRsp {

	private InfoEntity info;
	private ArrayList<TagsEntity> tags;
	private StatisticsEntity statistics;
	private ArrayList<CommentsEntity> comments;

	/**
	 * @return the info
	 */
	public InfoEntity getInfo() {
		return info;
	}

	/**
	 * @param info
	 *            the info to set
	 */
	public void setInfo(InfoEntity info) {
		this.info = info;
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
	 * Required for JSON parsing now that a constructor with arguments exists.
	 */
	public InfoDetailRsp() {
		super();
	}

	/**
	 * Stores the given lists as they are, without copying them.
	 */
	public InfoDetailRsp(InfoEntity info, ArrayList<TagsEntity> tags,
			StatisticsEntity statistics, ArrayList<CommentsEntity> comments) {
		super();
		this.info = info;
		this.tags = tags;
		this.statistics = statistics;
		this.comments = comments;
	}

	/**
	 * No status check is possible here because the type carries no rspCode.
	 */
	public static InfoDetailRsp parse(String result) {
		InfoDetailRsp infoDetailRsp = JSON.parseObject(result,
				InfoDetailRsp.class);
		return infoDetailRsp;
	}

}
