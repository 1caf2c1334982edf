/*
 * Reads the App Key from the app's own manifest. It looks up the ApplicationInfo of its own
 * package with GET_META_DATA and returns the "appKey" entry as a string, or null when the context,
 * the meta-data bundle or the entry is missing or the lookup fails.
 */
package com.evrebex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtil {

	/**
	 * 清单文件 application 节点下保存 App Key 的 meta-data 名称
	 */
	private static final String META_DATA_APP_KEY = "appKey";

	/**
	 * 从清单文件的 meta-data 中读取应用的 App Key
	 * @param context 上下文
	 * @return App Key，没有配置时返回 null
	 */
	public static String getAppKey(Context context) {
		if (context == null) {
			return null;
		}
		try {
			// Without the GET_META_DATA flag, the metaData bundle is not filled in.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData == null) {
				return null;
			}
			// 纯数字的值会被解析成数字，这里统一转换为字符串
			Object value = metaData.get(META_DATA_APP_KEY);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("getAppKey failed : " + e.getMessage());
			return null;
		}
	}
}
