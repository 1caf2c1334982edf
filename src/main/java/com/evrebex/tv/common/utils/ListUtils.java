/*
 * Treats a null list the same as an empty one, so callers need only one check before using it.
 */
package com.evrebex.tv.common.utils;

import java.util.List;

/**
 * List 工具类
 */
public final class ListUtils {

	private ListUtils() {
		throw new AssertionError();
	}

	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
