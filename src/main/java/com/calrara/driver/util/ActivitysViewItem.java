/*
 * Holds, in one shared object, the view arrays of the activities page and the layout ids to fill
 * them from. There are five section headers, and each of the five sections has four items made of
 * three text views, an image view and a RoundImageView. Each view array runs parallel to the id
 * array beside it, so slot k of a view array belongs to id k. The view arrays start with null
 * entries, and nothing in this class looks the views up.
 */
package com.calrara.driver.util;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrara.driver.R;
import com.calrara.driver.view.RoundImageView;

/**
 * Views and ids of the activities page: five section headers (nearby, family, interest, friend,
 * else) and four items in each section. One shared instance.
 */
public class ActivitysViewItem {
	/**
	 * Created on the first getInstance call and kept in this static field after that.
	 */
	private static ActivitysViewItem instance;

	/**
	 * llNum and viewNum are declared before the arrays because field initializers run in order;
	 * placed below them, the arrays would be sized with the default 0.
	 */
	public int llNum = 5;
	/**
	 * Changing viewNum after construction does not resize the arrays, which are built once with
	 * the instance.
	 */
	public int viewNum = 4;

	// section headers
	public LinearLayout[] ll = new LinearLayout[llNum];
	/**
	 * Header order is nearby, family, interest, friend, else. Indices 1 to 4 follow
	 * Contents.ACTIVITY1 to ACTIVITY4, and index 0 is the nearby section.
	 */
	public int[] llid = {
			R.id.activity_personal_rim_rl, R.id.activity_personal_family_rl,
			R.id.activity_personal_interest_rl, R.id.activity_personal_friend_rl,
			R.id.activity_personal_else_rl };
	/**
	 * Same order as llid: title[i] goes with header ll[i].
	 */
	public TextView[] title = new TextView[llNum];
	public int[] titleid = {
			R.id.activity_personal_rim_tv, R.id.activity_personal_family_tv,
			R.id.activity_personal_interest_tv, R.id.activity_personal_friend_tv,
			R.id.activity_personal_else_tv };
	/**
	 * Also indexed by section, in the order of llid.
	 */
	public TextView[] subtitle = new TextView[llNum];
	public int[] subtitleid = {
			R.id.activity_personal_rim_subtv, R.id.activity_personal_family_subtv,
			R.id.activity_personal_interest_subtv, R.id.activity_personal_friend_subtv,
			R.id.activity_personal_else_subtv };

	// nearby (rim) section items
	public TextView[] rimtv = new TextView[viewNum];
	/**
	 * Each id array must keep the same four-entry order as its view array; the ids ending in 1 to
	 * 4 sit at slots 0 to 3.
	 */
	public int[] rimtvid = {
			R.id.activity_personal_rim_tv1, R.id.activity_personal_rim_tv2,
			R.id.activity_personal_rim_tv3, R.id.activity_personal_rim_tv4 };
	/**
	 * rimsubtv[k] is the second text view of nearby item k, found from rimsubtvid[k].
	 */
	public TextView[] rimsubtv = new TextView[viewNum];
	public int[] rimsubtvid = {
			R.id.activity_personal_rim_subtv1, R.id.activity_personal_rim_subtv2,
			R.id.activity_personal_rim_subtv3, R.id.activity_personal_rim_subtv4 };
	/**
	 * rimtimetv[k] goes with rimtimetvid[k]; the five arrays of one section share slot k for a
	 * single item.
	 */
	public TextView[] rimtimetv = new TextView[viewNum];
	public int[] rimtimetvid = {
			R.id.activity_personal_rim_timetv1, R.id.activity_personal_rim_timetv2,
			R.id.activity_personal_rim_timetv3, R.id.activity_personal_rim_timetv4 };
	public ImageView[] rimiv = new ImageView[viewNum];
	public int[] rimivid = {
			R.id.activity_personal_rim_iv1, R.id.activity_personal_rim_iv2,
			R.id.activity_personal_rim_iv3, R.id.activity_personal_rim_iv4 };
	/**
	 * Typed RoundImageView, unlike the plain ImageView entries in rimiv.
	 */
	public RoundImageView[] rimiconiv = new RoundImageView[viewNum];
	public int[] rimiconivid = {
			R.id.activity_personal_rim_icon1, R.id.activity_personal_rim_icon2,
			R.id.activity_personal_rim_icon3, R.id.activity_personal_rim_icon4 };

	// family section items
	public TextView[] familytv = new TextView[viewNum];
	/**
	 * The family section repeats the nearby shape: five parallel arrays of four, one slot per
	 * item.
	 */
	public int[] familytvid = {
			R.id.activity_personal_family_tv1, R.id.activity_personal_family_tv2,
			R.id.activity_personal_family_tv3, R.id.activity_personal_family_tv4 };
	public TextView[] familysubtv = new TextView[viewNum];
	public int[] familysubtvid = {
			R.id.activity_personal_family_subtv1, R.id.activity_personal_family_subtv2,
			R.id.activity_personal_family_subtv3, R.id.activity_personal_family_subtv4 };
	public TextView[] familytimetv = new TextView[viewNum];
	public int[] familytimetvid = {
			R.id.activity_personal_family_timetv1, R.id.activity_personal_family_timetv2,
			R.id.activity_personal_family_timetv3, R.id.activity_personal_family_timetv4 };
	public ImageView[] familyiv = new ImageView[viewNum];
	public int[] familyivid = {
			R.id.activity_personal_family_iv1, R.id.activity_personal_family_iv2,
			R.id.activity_personal_family_iv3, R.id.activity_personal_family_iv4 };
	/**
	 * familyiconiv[k] and familyiv[k] both belong to family item k, alongside familytv[k].
	 */
	public RoundImageView[] familyiconiv = new RoundImageView[viewNum];
	public int[] familyiconivid = {
			R.id.activity_personal_family_icon1, R.id.activity_personal_family_icon2,
			R.id.activity_personal_family_icon3, R.id.activity_personal_family_icon4 };

	// interest section items
	public TextView[] interesttv = new TextView[viewNum];
	/**
	 * Interest section, same shape: slot k across interesttv, interestsubtv, interesttimetv,
	 * interestiv and interesticoniv is one item.
	 */
	public int[] interesttvid = {
			R.id.activity_personal_interest_tv1, R.id.activity_personal_interest_tv2,
			R.id.activity_personal_interest_tv3, R.id.activity_personal_interest_tv4 };
	public TextView[] interestsubtv = new TextView[viewNum];
	public int[] interestsubtvid = {
			R.id.activity_personal_interest_subtv1, R.id.activity_personal_interest_subtv2,
			R.id.activity_personal_interest_subtv3, R.id.activity_personal_interest_subtv4 };
	public TextView[] interesttimetv = new TextView[viewNum];
	public int[] interesttimetvid = {
			R.id.activity_personal_interest_timetv1, R.id.activity_personal_interest_timetv2,
			R.id.activity_personal_interest_timetv3, R.id.activity_personal_interest_timetv4 };
	public ImageView[] interestiv = new ImageView[viewNum];
	public int[] interestivid = {
			R.id.activity_personal_interest_iv1, R.id.activity_personal_interest_iv2,
			R.id.activity_personal_interest_iv3, R.id.activity_personal_interest_iv4 };
	public RoundImageView[] interesticoniv = new RoundImageView[viewNum];
	public int[] interesticonivid = {
			R.id.activity_personal_interest_icon1, R.id.activity_personal_interest_icon2,
			R.id.activity_personal_interest_icon3, R.id.activity_personal_interest_icon4 };

	// friend section items
	public TextView[] friendtv = new TextView[viewNum];
	/**
	 * Friend section arrays, indexed 0 to 3 by item, each paired with the id array just below it.
	 */
	public int[] friendtvid = {
			R.id.activity_personal_friend_tv1, R.id.activity_personal_friend_tv2,
			R.id.activity_personal_friend_tv3, R.id.activity_personal_friend_tv4 };
	public TextView[] friendsubtv = new TextView[viewNum];
	public int[] friendsubtvid = {
			R.id.activity_personal_friend_subtv1, R.id.activity_personal_friend_subtv2,
			R.id.activity_personal_friend_subtv3, R.id.activity_personal_friend_subtv4 };
	public TextView[] friendtimetv = new TextView[viewNum];
	public int[] friendtimetvid = {
			R.id.activity_personal_friend_timetv1, R.id.activity_personal_friend_timetv2,
			R.id.activity_personal_friend_timetv3, R.id.activity_personal_friend_timetv4 };
	public ImageView[] friendiv = new ImageView[viewNum];
	public int[] friendivid = {
			R.id.activity_personal_friend_iv1, R.id.activity_personal_friend_iv2,
			R.id.activity_personal_friend_iv3, R.id.activity_personal_friend_iv4 };
	public RoundImageView[] friendiconiv = new RoundImageView[viewNum];
	public int[] friendiconivid = {
			R.id.activity_personal_friend_icon1, R.id.activity_personal_friend_icon2,
			R.id.activity_personal_friend_icon3, R.id.activity_personal_friend_icon4 };

	// else section items
	public TextView[] elsetv = new TextView[viewNum];
	/**
	 * Else section arrays. Like the others, each view array holds viewNum entries, so a fifth id
	 * would also need viewNum raised.
	 */
	public int[] elsetvid = {
			R.id.activity_personal_else_tv1, R.id.activity_personal_else_tv2,
			R.id.activity_personal_else_tv3, R.id.activity_personal_else_tv4 };
	public TextView[] elsesubtv = new TextView[viewNum];
	public int[] elsesubtvid = {
			R.id.activity_personal_else_subtv1, R.id.activity_personal_else_subtv2,
			R.id.activity_personal_else_subtv3, R.id.activity_personal_else_subtv4 };
	public TextView[] elsetimetv = new TextView[viewNum];
	public int[] elsetimetvid = {
			R.id.activity_personal_else_timetv1, R.id.activity_personal_else_timetv2,
			R.id.activity_personal_else_timetv3, R.id.activity_personal_else_timetv4 };
	public ImageView[] elseiv = new ImageView[viewNum];
	public int[] elseivid = {
			R.id.activity_personal_else_iv1, R.id.activity_personal_else_iv2,
			R.id.activity_personal_else_iv3, R.id.activity_personal_else_iv4 };
	public RoundImageView[] elseiconiv = new RoundImageView[viewNum];
	public int[] elseiconivid = {
			R.id.activity_personal_else_icon1, R.id.activity_personal_else_icon2,
			R.id.activity_personal_else_icon3, R.id.activity_personal_else_icon4 };

	/**
	 * Lazily creates the single instance; every later call returns that same object, so views
	 * stored by one caller are seen by the next.
	 */
	public static ActivitysViewItem getInstance() {
		if (instance == null) {
			instance = new ActivitysViewItem();
		}
		return instance;
	}
}
