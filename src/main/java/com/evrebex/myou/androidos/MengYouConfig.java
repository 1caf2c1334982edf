/*
 * Holds process-wide static settings for the update client: the app key, a flag that selects the
 * TV variant, and the two server hosts. getHostName reads the TV flag on every call, so
 * setTVConfig and setTvHost must run before a request is built to take effect. The app key is
 * cached after its first read.
 */
package com.evrebex.myou.androidos;

import android.content.Context;
import android.text.TextUtils;

import com.evrebex.util.AppUtil;
import com.evrebex.util.LogUtil;

/**
 * 全局配置
 */
public class MengYouConfig {


	/**
	 * 用户在 MyOU 上注册应用后获得的 App Key
	 */
	private static String sAppKey = null;

	/**
	 * 当前的sdk版本是否为TV版
	 */
	private static boolean sIsTVConfig = false;

	final static String MYOU_HOST = "update-server.example"; // 正式地址
	static String TV_HOST = "tv-update-server.example"; // 正式地址

	/**
	 * 返回应用程序的 Key
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppKey(Context context) {
		// Lazy cache: the first call reads the key through AppUtil and later calls return it; if
		// that read yields null it is retried on the next call, and setAppKey overrides it at any
		// time.
		if (sAppKey == null) {
			sAppKey = AppUtil.getAppKey(context);
		}
		return sAppKey;
	}

	public static String getHostName() {
		String hostName;
		if (sIsTVConfig) {
			hostName = TV_HOST;
		} else {
			hostName = MYOU_HOST;
		}
		return hostName;
	}

	public static boolean isTvConfig() {
		return sIsTVConfig;
	}

	public static void setAppKey(String appKey) {
		sAppKey = appKey;
	}

	/**
	 * 设置当前是否为TV版
	 * @param isTvConfig
	 */
	public static void setTVConfig(boolean isTvConfig) {
		sIsTVConfig = isTvConfig;
	}
	
	/**
	 * 设置TV版的服务器地址
	 * @param tvHost 新的服务器地址
	 */
	public static void setTvHost(String tvHost) {
		// A null or empty host is rejected and the previous TV_HOST stays in use.
		if (TextUtils.isEmpty(tvHost)) {
			LogUtil.e("tv host to be set is empty");
		} else {
			TV_HOST = tvHost;
			LogUtil.d("success, new Tv Host : " + TV_HOST);
		}
	}
}
