/*
 * String helpers: an emptiness test that accepts null, and formatting pinned to Locale.US, so
 * format("%.1f", 2.5) gives "2.5" on any device locale.
 */
package com.evrebex.tv.common.utils;

import java.util.Locale;

/**
 * 字符串工具类
 */
public final class StringUtils {

	private StringUtils() {
		throw new AssertionError();
	}

	/**
	 * @return null 或长度为 0 时为 true
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 与语言无关的格式化（数字总是用 '.' 和阿拉伯数字）
	 */
	public static String format(String format, Object... args) {
		return String.format(Locale.US, format, args);
	}
}
