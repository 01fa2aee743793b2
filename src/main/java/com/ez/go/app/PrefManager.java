/*
 * Provides generic string storage in which the caller names the private SharedPreferences file
 * through the database argument, so one set of put, get and clear methods serves any file. The
 * constants supply a file name and key names for callers to pass in.
 */
package com.ez.go.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Preferences存储工具类
 */
public class PrefManager {

	public static final String BAIDU_PUSH = "BAIDU_PUSH";
	public static final String CHANNELID = "channelId";
	public static final String APPID = "appid";
	public static final String USERID = "userId";
	public static final String REQUESTID = "requestId";
	public static final String ERRORCODE = "errorCode";
	
	public static final String MSG_ON = "msg_on";

	public static void put(Context context, String database, String key,
			String value) {
		SharedPreferences pref = context.getSharedPreferences(database,
				Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.putString(key, value);
		// The commit() result is dropped, so put gives no signal of a failed write.
		edit.commit();
	}

	public static String get(Context context, String database, String key) {
		SharedPreferences pref = context.getSharedPreferences(database,
				Context.MODE_PRIVATE);
		// Returns "" for an absent key, which looks the same as a stored empty string.
		String value = pref.getString(key, "");
		return value;
	}

	public static void clear(Context context, String database) {
		SharedPreferences pref = context.getSharedPreferences(database, Context.MODE_PRIVATE);
		Editor edit = pref.edit();
		edit.clear();
		edit.commit();
	}
}
