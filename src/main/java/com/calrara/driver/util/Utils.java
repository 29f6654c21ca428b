/*
 * Gathers static helpers used across the app. Login state moves between the shared UserInfo and
 * the private "driver" preferences through saveUserPreferences, getPreferencesUserInfo and
 * userInfoToUserEntity. Favourites live as one JSON file under rootTempPath. Every add, remove or
 * lookup first reads the whole list through readCollect and getFileRead, and each change writes
 * the whole list back through writeCollect and saveFile. Other methods format dates, check and
 * convert text, hash with md5, set up web views and turn picked picture uris into file paths.
 */
package com.calrara.driver.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.calrara.driver.activity.personal.UserCode;
import com.calrara.driver.entity.ActivityEntity;
import com.calrara.driver.entity.HomeListEntity;
import com.calrara.driver.entity.InfoEntity;
import com.calrara.driver.entity.StatisticsEntity;
import com.calrara.driver.entity.UserEntity;
import com.calrara.driver.model.Customer;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.mycollect.Mycollect;
import com.calrara.driver.mycollect.MycollectRsp;
import com.calrara.driver.rsp.GetActivityDetailRsp;
import com.calrara.driver.rsp.InfoDetailRsp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Static helpers: toasts, preferences and the saved login, local files and the favourites file,
 * dates, md5, and web view settings.
 */
public class Utils {
	// app folders on external storage
	public static String rootPath = Environment.getExternalStorageDirectory() + "/driver/";
	/**
	 * Built from rootPath when the class loads, so a later change to rootPath does not move it.
	 */
	public static String rootTempPath = rootPath + "temp/";
	public static String rootPicPath = rootPath + "pic/";

	/**
	 * Name of the one private preferences file that every preference helper here reads and writes.
	 */
	private static final String PREFERENCES = "driver";
	// favourites file under rootTempPath
	private static final String COLLECT_FILE = "fileHistory";

	public static void showToask(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	// ---------------------------------------------------------------- preferences

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static void savePreferences(Context context, String key, String value) {
		// commit writes synchronously and returns only once the value is stored.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void savePreferences(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Returns "0" when nothing is saved under key.
	 */
	public static String getPreferencesString(Context context, String key) {
		// Example: a key never saved returns the string "0", not null, so callers can't tell it
		// apart from a saved "0".
		return getPreferences(context).getString(key, "0");
	}

	/**
	 * Saves the login state; a null field removes its key.
	 */
	public static void saveUserPreferences(Context context, UserEntity entity) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Every key goes into one editor and is stored by the single commit below, so the saved
		// login state changes all at once.
		editor.putBoolean(UserCode.LOGIN, entity.isLogon());
		editor.putString(UserCode.TOKEN, entity.getLoginToken());
		editor.putString(UserCode.CUSTOMERID, entity.getCustomerId());
		editor.putString(UserCode.USERNAME, entity.getUserName());
		editor.putString(UserCode.GENDER, entity.getGender());
		editor.putString(UserCode.IMGPATH, entity.getImgPath());
		editor.putString(UserCode.THUMBNAILPATH, entity.getThumbnailPath());
		editor.putString(UserCode.MOBILE, entity.getMobile());
		editor.putString(UserCode.PASSWORD, entity.getPassword());
		editor.putString(UserCode.SIGNATURE, entity.getSignature());
		editor.putString(UserCode.PROVINCE, entity.getProvince());
		editor.putString(UserCode.CITY, entity.getCity());
		editor.commit();
	}

	/**
	 * Puts the saved login state back into UserInfo; fields not saved keep their values.
	 */
	public static void getPreferencesUserInfo(Context context) {
		SharedPreferences sp = getPreferences(context);
		// isLogon is static on UserInfo, so this changes the login state every reader sees; with
		// nothing saved it becomes false.
		UserInfo.isLogon = sp.getBoolean(UserCode.LOGIN, false);
		UserInfo info = UserInfo.getInstance();
		info.loginToken = sp.getString(UserCode.TOKEN, info.loginToken);
		// customer is read through the class, so the same object is filled whatever instance
		// getInstance returned.
		Customer customer = UserInfo.customer;
		customer.customerId = sp.getString(UserCode.CUSTOMERID, customer.customerId);
		customer.userName = sp.getString(UserCode.USERNAME, customer.userName);
		customer.gender = sp.getString(UserCode.GENDER, customer.gender);
		customer.imgPath = sp.getString(UserCode.IMGPATH, customer.imgPath);
		customer.thumbnailPath = sp.getString(UserCode.THUMBNAILPATH, customer.thumbnailPath);
		customer.mobile = sp.getString(UserCode.MOBILE, customer.mobile);
		customer.password = sp.getString(UserCode.PASSWORD, customer.password);
		customer.signature = sp.getString(UserCode.SIGNATURE, customer.signature);
		customer.province = sp.getString(UserCode.PROVINCE, customer.province);
		customer.city = sp.getString(UserCode.CITY, customer.city);
	}

	/**
	 * The login state of info (isLogon and the shared customer) as a UserEntity.
	 */
	public static UserEntity userInfoToUserEntity(UserInfo info) {
		// The parameter supplies only loginToken; the login flag and customer come from UserInfo's
		// static fields.
		Customer customer = UserInfo.customer;
		UserEntity entity = new UserEntity();
		entity.setLogon(UserInfo.isLogon);
		entity.setLoginToken(info.loginToken);
		entity.setCustomerId(customer.customerId);
		entity.setUserName(customer.userName);
		entity.setGender(customer.gender);
		entity.setImgPath(customer.imgPath);
		entity.setThumbnailPath(customer.thumbnailPath);
		entity.setMobile(customer.mobile);
		entity.setPassword(customer.password);
		entity.setSignature(customer.signature);
		entity.setProvince(customer.province);
		entity.setCity(customer.city);
		return entity;
	}

	// ---------------------------------------------------------------- text

	public static boolean isMobileNum(String mobile) {
		// Needs exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. A number
		// starting 12 fails, as does one with a space or a plus sign.
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/**
	 * Lower-case hex md5 of the UTF-8 text.
	 */
	public static String md5(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// A failure here, such as no MD5 provider or charset, lands in the catch and returns
			// the empty string.
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0 to 255, so byte -1 prints as ff; 16 digest
				// bytes give 32 hex characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Province and city for display, the city left out when it repeats the province.
	 */
	public static String getcity(String province, String city) {
		if (province == null) {
			province = "";
		}
		// Example: province "A" and city "A" give "A"; province null and city "B" give "B" once
		// trim removes the leading space.
		if (city == null || city.equals(province)) {
			city = "";
		}
		return (province + " " + city).trim();
	}

	/**
	 * Full-width characters to half-width.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the full-width space U+3000 and becomes the ASCII space 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	// ---------------------------------------------------------------- dates

	public static String dateToString(Date date) {
		// SimpleDateFormat keeps mutable state, so each call builds its own; formatting uses the
		// device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	public static String dateToStringDay(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String dateToStringSend(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String dateToStringMd(Date date) {
		return new SimpleDateFormat("MM-dd").format(date);
	}

	// ---------------------------------------------------------------- web view

	@SuppressLint("SetJavaScriptEnabled")
	public static void getWebSeting(WebView webView, Activity activity) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setSupportZoom(true);
		settings.setAllowFileAccess(false);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("UTF-8");

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Density picks the default zoom: low density gets CLOSE; high, extra-high and TV get FAR;
		// every other density, medium and xxhigh included, gets MEDIUM.
		int mDensity = metrics.densityDpi;
		if (mDensity == DisplayMetrics.DENSITY_LOW) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == DisplayMetrics.DENSITY_HIGH || mDensity == DisplayMetrics.DENSITY_XHIGH
				|| mDensity == DisplayMetrics.DENSITY_TV) {
			settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else {
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	// ---------------------------------------------------------------- files

	/**
	 * Makes the folder path (and its parents) if it does not exist.
	 */
	public static void creatFile(String path) {
		File file = new File(path);
		// The mkdirs result is not checked; saveFile meets any problem only when it opens the
		// file.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Writes content to the file name under rootTempPath, appending or replacing.
	 */
	public static void saveFile(String name, String content, boolean append) {
		creatFile(rootTempPath);
		FileOutputStream out = null;
		try {
			// append false truncates the file first; true adds content at its end.
			out = new FileOutputStream(rootTempPath + name, append);
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			// Write errors are only printed, so callers get no sign of failure.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The text of the file name under rootTempPath, or null when it can't be read.
	 */
	public static String getFileRead(String name) {
		File file = new File(rootTempPath + name);
		// A missing file gives null, the same as a read error; readCollect treats both as an empty
		// list.
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Bytes are gathered first and decoded once, so a UTF-8 character split across two
			// 1024-byte reads still decodes whole.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// ---------------------------------------------------------------- favourites
	// The favourites file holds MycollectRsp as JSON. type "a" is an activity (GetActivityDetailRsp),
	// "i" a news item (InfoDetailRsp).

	private static ArrayList<Mycollect> readCollect() {
		String text = getFileRead(COLLECT_FILE);
		ArrayList<Mycollect> list = null;
		// A missing or empty file skips parsing. A null list from parse is also replaced, so
		// callers always get a list they can add to.
		if (text != null && !text.equals("")) {
			list = MycollectRsp.parse(text).getMycollect();
		}
		if (list == null) {
			list = new ArrayList<Mycollect>();
		}
		return list;
	}

	private static void writeCollect(ArrayList<Mycollect> list) {
		MycollectRsp rsp = new MycollectRsp();
		rsp.setMycollect(list);
		// false replaces the whole file with the new list.
		saveFile(COLLECT_FILE, MycollectRsp.toJSONString(rsp), false);
	}

	private static boolean isCollect(Mycollect mycollect, String activityId, String type) {
		// The type is checked first, so only the matching side, activity or info, is read.
		if (!type.equals(mycollect.getActivityType())) {
			return false;
		}
		Integer id;
		if (type.equals("a")) {
			id = mycollect.getActivity().getActivity().getActivityId();
		} else {
			id = mycollect.getInfo().getInfo().getActivityId();
		}
		// Ids compare as strings: id 12 matches "12", and a null id becomes "null".
		return String.valueOf(id).equals(activityId);
	}

	/**
	 * Adds a detail reply (GetActivityDetailRsp for "a", InfoDetailRsp for "i") at the front.
	 */
	public static void addMycollect(Object rsp, String type) {
		ArrayList<Mycollect> list = readCollect();
		Mycollect mycollect = new Mycollect();
		mycollect.setActivityType(type);
		if (type.equals("a")) {
			mycollect.setActivity((GetActivityDetailRsp) rsp);
		} else {
			mycollect.setInfo((InfoDetailRsp) rsp);
		}
		// Insertion at index 0 keeps the newest favourite first. Nothing checks for an existing
		// entry, so adding twice stores two copies.
		list.add(0, mycollect);
		writeCollect(list);
	}

	public static void delectMycollect(String activityId, String type) {
		ArrayList<Mycollect> list = readCollect();
		for (int i = 0; i < list.size(); i++) {
			if (isCollect(list.get(i), activityId, type)) {
				// The i-- after remove makes the loop look at the entry that shifted into slot i,
				// so adjacent duplicates are all removed.
				list.remove(i);
				i--;
			}
		}
		// The list is written back even when nothing matched.
		writeCollect(list);
	}

	public static boolean isExitCollect(String activityId, String type) {
		// Reads and parses the whole file on each call.
		return getCollect(activityId, type) != null;
	}

	/**
	 * The stored reply (GetActivityDetailRsp for "a", InfoDetailRsp for "i"), or null.
	 */
	public static Object getCollect(String activityId, String type) {
		ArrayList<Mycollect> list = readCollect();
		for (Mycollect mycollect : list) {
			if (isCollect(mycollect, activityId, type)) {
				// The first match wins, which is the most recently added copy since adds go to the
				// front.
				if (type.equals("a")) {
					return mycollect.getActivity();
				}
				return mycollect.getInfo();
			}
		}
		return null;
	}

	/**
	 * A list item as the detail reply kept in the favourites: GetActivityDetailRsp for "a",
	 * InfoDetailRsp for "i".
	 */
	public static Object homelistparse(HomeListEntity homelist, String type) {
		// Both kinds of reply get the same statistics, built from the list item's counts.
		StatisticsEntity statistics = new StatisticsEntity();
		statistics.setCollectCount(homelist.getCollectCount());
		statistics.setCommentCount(homelist.getCommentCount());
		if (type.equals("a")) {
			ActivityEntity activity = new ActivityEntity();
			activity.setActivityId(homelist.getActivityId());
			activity.setTitle(homelist.getTitle());
			activity.setPosterPath(homelist.getPosterPath());
			activity.setPosterPath1(homelist.getPosterPath1());
			activity.setDescription(homelist.getDescription());
			activity.setLocation(homelist.getLocation());
			activity.setBeginTime(homelist.getBeginTime());
			activity.setEndTime(homelist.getEndTime());
			activity.setCollectCount(homelist.getCollectCount());
			activity.setCommentCount(homelist.getCommentCount());
			activity.setPictureArray(homelist.getPictureArray());
			GetActivityDetailRsp rsp = new GetActivityDetailRsp();
			rsp.setActivity(activity);
			rsp.setStatistics(statistics);
			return rsp;
		}
		// Any type other than "a" builds an InfoDetailRsp, without the location, times and
		// pictures that only the activity gets.
		InfoEntity info = new InfoEntity();
		info.setActivityId(homelist.getActivityId());
		info.setTitle(homelist.getTitle());
		info.setPosterPath(homelist.getPosterPath());
		info.setPosterPath1(homelist.getPosterPath1());
		info.setDescription(homelist.getDescription());
		info.setCollectCount(homelist.getCollectCount());
		info.setCommentCount(homelist.getCommentCount());
		InfoDetailRsp rsp = new InfoDetailRsp();
		rsp.setInfo(info);
		rsp.setStatistics(statistics);
		return rsp;
	}

	// ---------------------------------------------------------------- pictures

	/**
	 * The bitmap as base64 PNG text.
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 has no effect; NO_WRAP keeps the base64 on one line.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * The file path behind a picked picture's uri (document, content or file uri).
	 */
	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids take the form type:id, so split[1] is the part after the colon.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// For the external storage provider, the part after the colon is taken as a path
				// relative to the storage root.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// For the media provider, split[1] is the image row id and is looked up in the
				// images table.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Other document providers and other schemes give null.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, selection,
				selectionArgs, null);
		String path = null;
		if (cursor != null) {
			// Only the first row is read; an empty result leaves path null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}
}
