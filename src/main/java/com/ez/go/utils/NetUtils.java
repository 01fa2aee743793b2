/*
 * Provides two connectivity checks built on ConnectivityManager: checkNetWorkInfo requires Wi-Fi
 * or mobile to be CONNECTED, while checkNetwork accepts any active network that reports itself
 * available. NetManager uses checkNetwork before every request.
 */
package com.ez.go.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 判断网络状态
 */
public class NetUtils {

	public static boolean checkNetWorkInfo(Context mContext){
		boolean flag = false;
		final ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  //没有该网卡时为null
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();  //获取网络状态
		// Only Wi-Fi and mobile are examined, so a connection of any other type returns false.
		if (wifi == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTED) {
			flag = true;
		}
		return flag;
	}


	/** 判断是否有网络 */
	public static boolean checkNetwork(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, which gives false;
		// isAvailable does not by itself mean the connection is up.
		return (activeNetworkInfo != null) && (activeNetworkInfo.isAvailable());
	}

}
