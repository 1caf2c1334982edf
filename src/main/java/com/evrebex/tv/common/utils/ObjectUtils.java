package com.evrebex.tv.common.utils;

/**
 * 和 Object 相关的工具类
 * 
 */
public class ObjectUtils {

	private ObjectUtils() {
		throw new AssertionError();
	}

	/**
	 * 进行比较
	 * 
	 * @param o1
	 *            对象 1
	 * @param o2
	 *            对象 2
	 * @return 0 都为空, -1 o1 为空，1 o2 为空，否则为 compareTo 的结果
	 */
	public static <V> int compare(V o1, V o2) {
		// Nulls order before any non-null value, and two nulls compare equal.
		if (o1 == null) {
			return (o2 == null) ? 0 : -1;
		} else {
			if (o2 == null) {
				return 1;
			}
		}
		// A non-null o1 must implement Comparable. Otherwise the cast throws ClassCastException.
		Comparable<V> c1 = (Comparable<V>) o1;
		return c1.compareTo(o2);
	}

	/**
	 * 检测两个对象是否相等
	 *
	 * @param actual
	 *            对象 1
	 * @param expected
	 *            对象 2
	 * @return 结果
	 */
	public static boolean isEquals(Object actual, Object expected) {
		// The identity check handles the same instance and both-null cases. After that, equals is
		// called only on a non-null actual.
		return actual == expected || (actual == null ? expected == null : actual.equals(expected));
	}

	/**
	 * Integer 数组转换为 int 数组
	 *
	 * @param intArrays
	 *            Integer 数组
	 */
	public static int[] transformIntArray(Integer[] intArrays) {
		int[] newIntegers = new int[intArrays.length];
		for (int i = 0; i < intArrays.length; i++) {
			// Unboxing a null element throws NullPointerException. A null array throws as well.
			newIntegers[i] = intArrays[i];
		}
		return newIntegers;
	}

	/**
	 * int 数组转换为 Integer 数组
	 *
	 * @param integers
	 *            int 数组
	 */
	public static Integer[] transformIntArray(int[] integers) {
		Integer[] newIntegers = new Integer[integers.length];
		for (int i = 0; i < integers.length; i++) {
			newIntegers[i] = integers[i];
		}
		return newIntegers;
	}

	/**
	 * Long 数组转换为 long 数组
	 *
	 * @param longArrays
	 *            Long 数组
	 */
	public static long[] transformLongArray(Long[] longArrays) {
		long[] newLongArrays = new long[longArrays.length];
		for (int i = 0; i < longArrays.length; i++) {
			newLongArrays[i] = longArrays[i];
		}
		return newLongArrays;
	}

	/**
	 * long 数组转换为 Long 数组
	 *
	 * @param longs
	 *            long 数组
	 */
	public static Long[] transformLongArray(long[] longs) {
		Long[] newLongs = new Long[longs.length];
		for (int i = 0; i < longs.length; i++) {
			newLongs[i] = longs[i];
		}
		return newLongs;
	}
}
