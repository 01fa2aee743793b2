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
		NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		NetworkInfo.State mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();  //获取网络状态
		if (wifi != null || mobile != null) {
			flag = true;
		}
		return flag;
	}


	/** 判断是否有网络 */
	public static boolean checkNetwork(Context ctx) {
		ConnectivityManager connectivityManager = ((ConnectivityManager) ctx.getSystemService("connectivity"));
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return (activeNetworkInfo != null) && (activeNetworkInfo.isAvailable());
	}

}
