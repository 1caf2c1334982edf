/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Both
 * checks share getActiveNetworkInfo, which turns a null context or manager into null, so any
 * missing piece reads as not connected.
 */
package com.evrebex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 当前是否有已连接的网络
	 * @param context 上下文
	 * @return 有已连接的活动网络时返回 true
	 */
	public static boolean isNetWorkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前的活动网络是否为已连接的 wifi
	 * @param context 上下文
	 * @return 活动网络是已连接的 wifi 时返回 true
	 */
	public static boolean isConnectedWifi(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		// A network that is still connecting fails isConnected, and any connected type other than
		// TYPE_WIFI gives false.
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
