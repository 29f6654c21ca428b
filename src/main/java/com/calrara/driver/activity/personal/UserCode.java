/*
 * Holds string keys for user profile and app data fields. SIGNATURE is the field key that the
 * signature screen passes to PersonalSetActivity.getMap.
 */
package com.calrara.driver.activity.personal;

public class UserCode {
	/**
	 * These fields are static but not final, so code anywhere can reassign a key and every later
	 * reader sees the new value.
	 */
	public static String USERNAME = "userName";
	public static String PASSWORD = "password";
	public static String MOBILE = "mobile";
	public static String GENDER = "gender";
	public static String TOKEN = "token";
	public static String IMG = "img";
	public static String BIRTHDAY = "birthday";
	public static String CITY = "city";
	public static String PROVINCE = "province";
	public static String SIGNATURE = "signature";
	public static String LOGIN = "login";
	public static String CUSTOMERID = "customerId";
	public static String REGISTERDATE = "registerDate";
	public static String LASTSHOWTIME = "lastShowTime";
	public static String IMGPATH = "imgPath";
	public static String THUMBNAILPATH = "thumbnailPath";
	public static String SAFEGRADE = "safeGrade";
	
	public static String PROPERTIES = "properties";
	public static String VERSIONS = "versions";
	public static String ACTIVITYHOME ="activityhome";
	public static String NEWSHOME ="newshome";
}
