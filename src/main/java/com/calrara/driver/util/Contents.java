package com.calrara.driver.util;

import com.baidu.location.BDLocation;
import com.calrara.driver.entity.AdsEntity;

import java.util.ArrayList;

/**
 * Intent-extra keys, section codes, fixed texts, and state shared by the whole app.
 */
public class Contents {
	// intent extra keys
	public static final String CODE = "code";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";

	// activity section codes (family, interest, friend, else)
	public static final String ACTIVITY1 = "family";
	public static final String ACTIVITY2 = "interest";
	public static final String ACTIVITY3 = "friend";
	public static final String ACTIVITY4 = "else";
	// news section codes (notes, tips, line, equip)
	public static final String NEWS_NOTES = "notes";
	public static final String NEWS_TIPS = "tips";
	public static final String NEWS_LINE = "line";
	public static final String NEWS_EQUIP = "equip";

	// search kinds
	public static final String SEEKNEWS = "news";
	public static final String SEEKCOLLECT = "collect";
	public static final String SEEKACTIVITY = "activity";

	public static final String UPDATEVERSIONS = "发现新版本";
	// favourites file content when nothing is collected
	public static final String EMPTY = "{\"mycollect\":[]}";

	// device number and device key sent as uid and upas
	public static final String UID = "android";
	public static final String UPAS = "android";

	// title and description of the nearby section
	public static final String rimtitle = "周边活动";
	public static final String rimsubtitle = "看看身边的活动";

	// last location fix
	public static BDLocation LOCATION = null;
	public static boolean islogin = false;
	// false when a favourite was added or removed and the favourites grid must reload
	public static boolean collectInSync = true;
	public static ArrayList<AdsEntity> adsEntities;
}
