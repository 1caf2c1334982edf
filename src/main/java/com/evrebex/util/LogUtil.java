/*
 * Logs under one fixed tag. Debug and info messages go out only after setLog(true), while errors
 * always go out.
 */
package com.evrebex.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "MengYou";

	/**
	 * 是否打印调试日志，错误日志总是打印
	 */
	private static boolean sIsLog = false;

	public static void setLog(boolean isLog) {
		sIsLog = isLog;
	}

	public static void d(String msg) {
		if (sIsLog) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (sIsLog) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
