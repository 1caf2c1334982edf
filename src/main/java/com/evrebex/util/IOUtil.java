/*
 * Reads a stream to its end into memory, then decodes it once with Constant.DEFAULT_CHARSET;
 * closing the stream is left to the caller.
 */
package com.evrebex.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtil {

	private static final int BUFFER_SIZE = 4096;

	/**
	 * 把输入流全部读取为字符串（UTF-8）。流由调用者关闭
	 * @param in 输入流，为 null 时返回空字符串
	 * @return 读取到的字符串
	 * @throws IOException 读取失败
	 */
	public static String readStream(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		// All the bytes are collected before decoding, so a multi-byte character split across two
		// 4096-byte reads still decodes as one character.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return new String(out.toByteArray(), Constant.DEFAULT_CHARSET);
	}
}
