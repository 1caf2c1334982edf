/*
 * Filters log calls per tag before handing them to android.util.Log. Each call asks isLoggable
 * whether its level reaches the minimum stored for that tag, and INFO is the minimum when nothing
 * is stored. The tag table is shared static state, guarded by the class lock.
 */
package com.evrebex.tv.common.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志工具类：android.util.Log 的薄封装，按 tag 设置最低输出级别（android.util.Log 的级别常量）。
 * 单参数的方法使用 tag "CLog"。
 */
public final class CLog {

	private static final String TAG = "CLog";

	/**
	 * Keyed by tag; the values are android.util.Log level constants, and a later setTagLevel
	 * replaces an earlier one for the same tag.
	 */
	private static final Map<String, Integer> sTagLevels = new HashMap<String, Integer>();

	private CLog() {
		throw new AssertionError();
	}

	/**
	 * 设置 tag 的最低输出级别，如 Log.DEBUG(3)
	 */
	public static synchronized void setTagLevel(String tag, int level) {
		sTagLevels.put(tag, level);
	}

	private static synchronized boolean isLoggable(String tag, int level) {
		Integer min = sTagLevels.get(tag);
		// Levels compare as numbers. With no entry for a tag, d (DEBUG, 3) falls below INFO (4)
		// and is dropped, while i, w and e pass; setTagLevel(tag, Log.DEBUG) lets d through.
		return level >= (min == null ? Log.INFO : min);
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (isLoggable(tag, Log.DEBUG))
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isLoggable(tag, Log.INFO))
			Log.i(tag, String.valueOf(msg));
	}

	public static void w(String msg) {
		// Warnings always use the fixed tag.
		if (isLoggable(TAG, Log.WARN))
			Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(Throwable t) {
		// The throwable's toString becomes the message, and its stack trace is passed along too.
		e(TAG, String.valueOf(t), t);
	}

	public static void e(String tag, String msg) {
		if (isLoggable(tag, Log.ERROR))
			Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable t) {
		if (isLoggable(tag, Log.ERROR))
			Log.e(tag, String.valueOf(msg), t);
	}
}
