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

		NetworkInfo.State state_wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();

		NetworkInfo.State state_mobile = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

		if (state_wifi != null || state_mobile != null)
			return true;
		else
			return false;
	}
	
	public static boolean checkNetwork(Context context) {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager
				.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			return mNetworkInfo.isAvailable();
		}
		return false;
	}
}
