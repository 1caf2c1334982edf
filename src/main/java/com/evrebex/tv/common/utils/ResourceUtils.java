package com.evrebex.tv.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源工具类（所有获取方式都需要 init 后才能使用） init 请用非 Activity 的 Context
 */
public final class ResourceUtils {

	private ResourceUtils() {
		throw new AssertionError();
	}

	/**
	 * 资源持有者，务必使用非 Activity 的 Context
	 */
	private static Context mContext;

	/**
	 * After this call, getString and the resTo* methods return null until init is called again.
	 */
	public static void dispose() {
		mContext = null;
	}

	/**
	 * 获取 Raw 中的文件
	 * 
	 * @param context
	 *            上下文
	 * @param sourceID
	 *            资源 ID
	 * @return 结果
	 */
	public static String getFileFromRaw(final Context context, final int sourceID) {

		// A null context throws here, while getFileToListFromRaw returns null for the same input.
		if (context == null)
			throw new NullPointerException("Context null pointer exception!");

		String res = null;
		StringBuilder builder = new StringBuilder();
		try {
			InputStream is = context.getResources().openRawResource(sourceID);
			// 用流方式读取这个文件
			InputStreamReader isr = new InputStreamReader(is, Charset.forName("UTF-8"));
			BufferedReader lineReader = new BufferedReader(isr);
			String lineStr;
			while ((lineStr = lineReader.readLine()) != null) {
				// readLine strips line terminators, so lines are joined with no separator: "a\nb"
				// becomes "ab".
				builder.append(lineStr);
			}
			isr.close();
			res = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 从 Assets 中读取文件全部内容
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return 结果
	 */
	public static String getFileRawFromAssets(final Context context, final String fileName) {

		// An empty file name also throws NullPointerException, with the same context message.
		if (context == null || TextUtils.isEmpty(fileName)) {
			throw new NullPointerException("Context null pointer exception!");
		}
		String result = null;
		try {
			InputStream inputStream = context.getAssets().open(fileName);
			// The buffer is sized from available() and filled by reading until it is full. The bytes
			// are then decoded as UTF-8.
			int length = inputStream.available();
			byte[] buffer = new byte[length];
			new DataInputStream(inputStream).readFully(buffer);
			inputStream.close();
			result = new String(buffer, 0, buffer.length, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 从 Assets 中按照行读取文件到 List
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return 结果
	 */
	public static List<String> getFileToListFromAssets(final Context context, final String fileName) {

		// Unlike the String readers, bad input returns null instead of throwing. An IOException
		// also returns null, so a null result cannot tell these cases apart. An empty file gives
		// an empty list.
		if (context == null || StringUtils.isEmpty(fileName)) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		try {

			InputStream is = (context.getResources().getAssets().open(fileName));
			// 用流方式读取这个文件
			InputStreamReader isr = new InputStreamReader(is, Charset.forName("UTF-8"));
			BufferedReader lineReader = new BufferedReader(isr);
			String lineStr;
			while ((lineStr = lineReader.readLine()) != null) {
				list.add(lineStr);
			}
			lineReader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * 从 Raw 中按照行读取文件到 List
	 * 
	 * @param context
	 *            上下文
	 * @param sourceID
	 *            资源 ID
	 * @return 结果
	 */
	public static List<String> getFileToListFromRaw(final Context context, final int sourceID) {

		if (context == null)
			return null;

		List<String> list = new ArrayList<String>();
		try {
			InputStream is = context.getResources().openRawResource(sourceID);
			// 用流方式读取这个文件
			InputStreamReader isr = new InputStreamReader(is, Charset.forName("UTF-8"));
			BufferedReader lineReader = new BufferedReader(isr);
			String lineStr;
			while ((lineStr = lineReader.readLine()) != null) {
				list.add(lineStr);
			}
			lineReader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	/**
	 * 从 Assets 中读取特定文件内容
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            文件名
	 * @return 结果
	 */
	public static String getFileTrimFromAssets(final Context context, final String fileName) {

		if (context == null || TextUtils.isEmpty(fileName)) {
			throw new NullPointerException("Context null pointer exception!");
		}

		// Lines are concatenated without separators, just as in getFileFromRaw.
		StringBuilder builder = new StringBuilder("");
		try {

			InputStream is = (context.getResources().getAssets().open(fileName));
			// 用流方式读取这个文件
			InputStreamReader isr = new InputStreamReader(is, Charset.forName("UTF-8"));
			BufferedReader lineReader = new BufferedReader(isr);
			String lineStr;
			while ((lineStr = lineReader.readLine()) != null) {
				builder.append(lineStr);
			}
			lineReader.close();
			isr.close();
			return builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获得 Assets 输入流
	 * 
	 * @param context
	 *            上下文
	 * @param fileName
	 *            File 的名称
	 * @return 输入流
	 */
	public static InputStream getInputStreamFromAssets(final Context context, final String fileName) {

		if (context == null || TextUtils.isEmpty(fileName)) {
			throw new NullPointerException("Context null pointer exception!");
		}

		// The caller owns the returned stream and must close it. Null means the asset could not be
		// opened.
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return inputStream;
	}

	/**
	 * 通过资源名 String 获取 resource ID 属于 Integer
	 * 
	 * @param context
	 *            上下文
	 * @param resource
	 *            String 资源名
	 * @param type
	 *            RES Type
	 * @return Integer 资源 ID
	 */
	public static int getResourceId(final Context context, final String resource, final String type) {
		if (context == null) {
			throw new NullPointerException("Context null pointer exception!");
		}
		final Resources resources = context.getResources();
		// getIdentifier returns 0 when no resource matches, and it does not throw.
		return resources.getIdentifier(resource, type, context.getPackageName());
	}

	/**
	 * 获取 String 根据 Res
	 *
	 */
	public static final String getString(final String name) {

		String result = null;
		if (mContext == null) {
			return null;
		}
		if (StringUtils.isEmpty(name)) {
			return null;
		}
		try {
			// An unknown name yields id 0. getString(0) then throws NotFoundException, which is
			// caught, so the result is null.
			int resId = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
			result = mContext.getResources().getString(resId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 持有资源 Context
	 * 
	 * @param con
	 *            持有 Context（建议使用非 Activity Context）
	 */
	public static void init(Context con) {
		// The Context is kept in a static field until dispose. An Activity passed here would stay
		// referenced after it finishes.
		mContext = con;
	}

	/**
	 * 资源转 Drawable
	 * 
	 * @param resId
	 *            资源 ID
	 * @return Drawable
	 */
	public static Drawable resToDrawable(final int resId) {
		Drawable result = null;
		if (mContext == null) {
			return null;
		}
		// Generated resource ids are positive, and 0 is the "not found" id from getIdentifier, so
		// both are rejected before the lookup.
		if (resId <= 0) {
			return null;
		}
		try {
			result = mContext.getResources().getDrawable(resId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 资源转 String
	 * 
	 * @param resId
	 *            资源 ID
	 * @return 转 String
	 */
	public static String resToString(final int resId) {
		String result = null;

		if (mContext == null) {
			return null;
		}

		if (resId <= 0) {
			return null;
		}
		try {
			// getText can return styled text, and toString drops any spans.
			result = mContext.getText(resId).toString();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取 String[]
	 * 
	 * @return string List
	 */
	public static final String[] resToStrings(final int resId) {
		String[] result = null;

		if (mContext == null) {
			return null;
		}

		if (resId <= 0) {
			return null;
		}
		try {
			result = mContext.getResources().getStringArray(resId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return result;
	}
}
