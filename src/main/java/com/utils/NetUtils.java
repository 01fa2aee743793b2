/*
 * Two static checks of network connectivity through the system ConnectivityManager; neither keeps
 * any state between calls.
 */
package com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

	/**
	 * 检测网络是否可用
	 */
	public static boolean checkNetWorkInfo(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// The wifi or mobile info can be null; a null info gives a null state, which never equals
		// CONNECTED, so only a connected network of either type returns true.
		NetworkInfo info_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state_wifi = info_wifi == null ? null : info_wifi
				.getState();

		NetworkInfo info_mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State state_mobile = info_mobile == null ? null : info_mobile
				.getState();

		if (state_wifi == NetworkInfo.State.CONNECTED || state_mobile == NetworkInfo.State.CONNECTED)
			return true;
		else
			return false;
	}
	
	public static boolean checkNetwork(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager
				.getActiveNetworkInfo();
		// With no active network the result is false; otherwise it is whatever isAvailable
		// reports.
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
}
