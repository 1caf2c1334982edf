/*
 * Checks a file against an expected MD5. getFileMD5 streams the file through MessageDigest in
 * 8192-byte chunks and writes the 16-byte digest as 32 lowercase hex digits. checkMD5 then
 * compares that text with the trimmed expected value, ignoring case.
 */
package com.evrebex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * 比对文件的 md5 值，不区分大小写
	 * @param md5 期望的 md5（32位十六进制）
	 * @param file 要校验的文件
	 * @return 一致时返回 true；md5 为空、文件不存在或读取失败时返回 false
	 */
	public static boolean checkMD5(String md5, File file) {
		// A blank expected value, a directory or a missing file fails before anything is read.
		if (md5 == null || md5.trim().length() == 0 || file == null || !file.isFile()) {
			return false;
		}
		String fileMd5 = getFileMD5(file);
		LogUtil.d("checkMD5 expected=" + md5 + ", file=" + fileMd5);
		// Trimming and the case-insensitive compare let an upper-case value with spaces around it
		// match; a null from a failed read never matches.
		return fileMd5 != null && fileMd5.equalsIgnoreCase(md5.trim());
	}

	private static String getFileMD5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			LogUtil.e("getFileMD5 : " + e.getMessage());
		} catch (IOException e) {
			LogUtil.e("getFileMD5 : " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an exception, since the try block returns on success.
		return null;
	}
}
