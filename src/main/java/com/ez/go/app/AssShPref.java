/*
 * Persists login, device-update and base settings as strings, ints and booleans in several private
 * SharedPreferences files, with one static getter and setter per value. Each call reopens its file
 * by name with MODE_PRIVATE, so the class holds no state of its own: the files are the shared
 * state, and the matching getter later reads what a setter wrote. Setters write through an Editor
 * and most return commit()'s synchronous success flag. Getters fall back to "", 0 or true when a
 * key is absent. The clear methods wipe a whole file at once, and updateDialog pairs getLastUpdate
 * with putLastUpdate so that it returns true once per calendar day.
 */
package com.ez.go.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.ez.go.utils.SecureUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SharedPreferences工具类
 */
public class AssShPref {

	// 保存基础数据
	public static final String BASE_INFO = "base_info";

	// 保存基础路径
	public static final String BASE_FILE_PATH = "base_file_path";

	// 用户的登陆信息
	public static final String USER_INFO = "user_info";

	// 用户名
	public static final String USER_NAME = "username";
	
	// 用户上次登录的密码
	public static final String USER_PWD = "user_pwd";

	// 用户使用的别名
	public static final String USER_ALISA = "alisa";

	// 用户类型
	public static final String USER_TYPE = "usertype";

	// 用户Token
	public static final String USER_TOKEN = "token";

	// 最后一次更新查询的时间
	public static final String USER_LAST_UPDATE = "lastupdate";

	// 建房缓存
	public static final String BUILD_CACHE = "building_cache";


	// 强制更新
	public static final String DEVICE_MANAGER = "device_manager";

	/**
	 * 清空登录信息
	 */
	public static void clearUserInfo(Context context) {
		// Opens the USER_INFO file that every user-value accessor below reads and writes, so
		// clearing it drops all of them, including the token, the stored password value and the
		// community id.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		// clear() removes every key in this one file; values in DEVICE_MANAGER, BASE_INFO,
		// BUILD_CACHE and the default preferences are kept.
		mEditor.clear();
		// commit() writes synchronously, but its success result is dropped here, so callers cannot
		// tell whether the wipe reached storage.
		mEditor.commit();
	}

	/**
	 * 缓存USER IMG 头像
	 */
	public static String getUserImg(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		// The literal key "UserImg" is shared with putUserImg; renaming it in only one place would
		// make this getter return "" for data saved under the old key.
		return mSharedPreferences.getString("UserImg", "");
	}

	/**
	 * Stores the value under "UserImg" in USER_INFO and returns commit()'s result, which is false
	 * if the write to storage failed.
	 */
	public static boolean putUserImg(Context context, String data) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("UserImg", data);
		return mEditor.commit();
	}

	/**
	 * 缓存InCnt
	 */
	public static String getInCnt(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("InCnt", "");
	}

	/**
	 * The count is kept as a String, so callers parse it themselves; a "" from getInCnt means
	 * nothing was stored.
	 */
	public static boolean putInCnt(Context context, String data) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("InCnt", data);
		return mEditor.commit();
	}

	/**
	 * 获取小区ID
	 */
	public static String getCommunityId(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		// An absent id reads back as "", which is also what it becomes after clearUserInfo.
		return mSharedPreferences.getString("communityId", "");
	}

	/**
	 * 保存小区ID
	 */
	public static boolean putCommunityId(Context context, String data) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("communityId", data);
		return mEditor.commit();
	}

	/**
	 * 缓存小区名称
	 */
	public static String getCommunityName(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("CommunityName", "");
	}

	/**
	 * Writes under the capitalised key "CommunityName", while the id uses "communityId"; each must
	 * match its getter exactly.
	 */
	public static boolean putCommunityName(Context context, String data) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("CommunityName", data);
		return mEditor.commit();
	}

	/**
	 * 缓存NickName 昵称
	 */
	public static String getNickName(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("NickName", "");
	}

	/**
	 * The nickname lives in USER_INFO, so clearUserInfo erases it along with the rest of the login
	 * data.
	 */
	public static boolean putNickName(Context context, String data) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("NickName", data);
		return mEditor.commit();
	}

	/**
	 * 获取APP更新链接
	 */
	public static String getUpdateUrl(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		// Reads from DEVICE_MANAGER rather than USER_INFO, so the link survives clearUserInfo but
		// not clearDeviceManager.
		return mSharedPreferences.getString("UpdateUrl", "");
	}

	/**
	 * 存储APP更新链接
	 */
	public static boolean putUpdateUrl(Context context, String data) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("UpdateUrl", data);
		return mEditor.commit();
	}

	/**
	 * Returns the raw string saved by putForceData, or "" if none; this class does not parse it.
	 */
	public static String getForceData(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("ForceData", "");

	}

	/**
	 * Overwrites any earlier ForceData value in DEVICE_MANAGER; the commit result tells the caller
	 * whether it was saved.
	 */
	public static boolean putForceData(Context context, String forceData) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("ForceData", forceData);
		return mEditor.commit();

	}

	/**
	 * Returns 0 both when nothing was stored and when 0 was stored, so the two cases look the same
	 * to callers.
	 */
	public static int getForce(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		return mSharedPreferences.getInt("update", 0);
	}

	/**
	 * Stored with putInt, so the "update" key must be read with getInt; SharedPreferences throws
	 * ClassCastException if it is read as another type.
	 */
	public static boolean putForce(Context context, int update) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putInt("update", update);
		return mEditor.commit();
	}

	/**
	 * This "today" key in DEVICE_MANAGER is separate from the lastupdate value in BASE_INFO that
	 * updateDialog compares against.
	 */
	public static String getToday(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("today", "");
	}

	/**
	 * Accepts any string; nothing here checks that it is a date.
	 */
	public static boolean putToday(Context context, String today) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("today", today);
		return mEditor.commit();
	}

	/**
	 * 清空设备强制更新信息
	 */
	public static void clearDeviceManager(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				DEVICE_MANAGER, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		// Removes UpdateUrl, ForceData, update and today together, so afterwards getForce returns
		// 0 and the string getters return "".
		mEditor.clear();
		mEditor.commit();
	}

	/**
	 * 存储基础文件路径
	 */
	public static boolean putBaseFilePath(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				BASE_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		// BASE_FILE_PATH serves as a key inside the BASE_INFO file, not as a file name.
		mEditor.putString(BASE_FILE_PATH, value);
		return mEditor.commit();
	}

	/**
	 * 获取基础文件路径
	 */
	public static String getBaseFilePath(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				BASE_INFO, Context.MODE_PRIVATE);
		// BASE_INFO is not wiped by clearUserInfo or clearDeviceManager, so the path persists
		// across both.
		return mSharedPreferences.getString(BASE_FILE_PATH, "");
	}

	/**
	 * 存储用户名
	 */
	public static boolean putUserName(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(USER_NAME, value);
		return mEditor.commit();
	}

	/**
	 * Returns the value under the USER_NAME key, or "" when none is stored, as after
	 * clearUserInfo.
	 */
	public static String getUserName(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(USER_NAME, "");
	}

	/**
	 * 存储用户号码
	 */
	public static boolean putUserPhone(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		// Uses the literal key "UserPhone"; getUserPhone must use the identical spelling.
		mEditor.putString("UserPhone", value);
		return mEditor.commit();
	}

	public static String getUserPhone(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString("UserPhone", "");
	}

	/**
	 * 获取用户Id
	 */
	public static String getUserId(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		// The id is held as a String, and absence is signalled by "" rather than null.
		return mSharedPreferences.getString("UserId", "");
	}

	public static boolean putUserId(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("UserId", value);
		return mEditor.commit();
	}

	/**
	 * 存储未读信息数量
	 */
	public static String getUnRead(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		// Like InCnt, this is a String, so callers that parse it must handle "" when nothing was
		// saved.
		return mSharedPreferences.getString("UnRead", "");
	}

	public static boolean putUnRead(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString("UnRead", value);
		return mEditor.commit();
	}

	/**
	 * 存储用户Token
	 */
	public static boolean putToken(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		// The token is kept in USER_INFO, so clearUserInfo removes it and getToken then returns
		// "".
		mEditor.putString(USER_TOKEN, value);
		return mEditor.commit();
	}

	public static String getToken(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(USER_TOKEN, "");
	}

	/**
	 * ReLogin 重新登录
	 */
	public static boolean putReLogin(Context context, boolean relogin) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("ReLogin", relogin);
		return mEditor.commit();
	}

	/**
	 * Defaults to true, so an absent flag (first run, or after clearUserInfo) reads the same as an
	 * explicit putReLogin(true).
	 */
	public static boolean getReLogin(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getBoolean("ReLogin", true);
	}

	/**
	 * 储存别名
	 */
	public static boolean putAlisa(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(USER_ALISA, value);
		return mEditor.commit();
	}

	public static String getAlisa(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(USER_ALISA, "");
	}

	/**
	 * 储存用户类型
	 */
	public static boolean putUserType(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(USER_TYPE, value);
		return mEditor.commit();
	}

	public static String getUserType(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(USER_TYPE, "");
	}
	
	/**
	 * 存用户登录密码的MD5（登录请求所发的形式），不存明文
	 */
	public static boolean putUserPwd(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		// The argument passes through SecureUtils.getMD5 before it is stored, so the saved string
		// is that call's result and not the value handed in.
		mEditor.putString(USER_PWD, SecureUtils.getMD5(value));
		return mEditor.commit();
	}
	/**
	 * 获取用户登录密码的MD5
	 */
	public static String getUserPwd(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				USER_INFO, Context.MODE_PRIVATE);
		// Returns the transformed value stored by putUserPwd; to compare it with raw input, the
		// input needs the same getMD5 call first.
		return mSharedPreferences.getString(USER_PWD, "");
	}

	/**
	 * 判断每天是否提醒更新
	 */
	public static boolean updateDialog(Context context, Date date) {
		// The pattern keeps only year, month and day, so any two Dates on the same calendar day in
		// the default time zone format to the same string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String current = sdf.format(date);
		// The value comes from BASE_INFO, which clearUserInfo leaves alone, so the once-per-day
		// gate holds across logins.
		String today = getLastUpdate(context);
		// On first use getLastUpdate returns "", which never equals a formatted date, so the first
		// call returns true.
		if (today.equals(current)) {
			return false;
		} else {
			// Saving today before returning true makes later calls on the same day return false.
			// If this commit fails, the next call returns true again.
			putLastUpdate(context, current);
			return true;
		}

	}

	/**
	 * Stores the string without validation; updateDialog passes it a yyyy-MM-dd string.
	 */
	public static boolean putLastUpdate(Context context, String value) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				BASE_INFO, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(USER_LAST_UPDATE, value);
		return mEditor.commit();
	}

	public static String getLastUpdate(Context context) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				BASE_INFO, Context.MODE_PRIVATE);
		return mSharedPreferences.getString(USER_LAST_UPDATE, "");
	}

	/**
	 * 清空建房的缓存
	 */
	public static boolean clearBuildRoomCache(Context context) {
		// In this class, BUILD_CACHE is opened only here; every key in it is removed, and the
		// commit result is returned.
		SharedPreferences mSharedPreferences = context.getSharedPreferences(
				BUILD_CACHE, Context.MODE_PRIVATE);
		Editor mEditor = mSharedPreferences.edit();
		mEditor.clear();
		return mEditor.commit();
	}


	/**
	 * Reads the app's default SharedPreferences file, which is separate from the named files
	 * above, so none of the clear methods touch these flags.
	 */
	public static boolean getPrefBoolean(Context context, String key,
										 boolean defaultValue) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getBoolean(key, defaultValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Unlike the other setters, this one discards the commit() result and returns nothing.
		settings.edit().putBoolean(key, value).commit();
	}
}
