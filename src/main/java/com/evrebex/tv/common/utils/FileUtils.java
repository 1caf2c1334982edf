/*
 * Small file helpers: a recursive delete, a whole-file text read and an overwriting write. Each
 * one logs an IOException and returns a failure value instead of throwing, and closes its stream
 * in finally through close.
 */
package com.evrebex.tv.common.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 文件工具类
 */
public final class FileUtils {

	private FileUtils() {
		throw new AssertionError();
	}

	/**
	 * 删除文件；目录连同其内容一起删除
	 * 
	 * @return 删除后路径不存在时为 true
	 */
	public static boolean deleteFile(String path) {
		// A null or empty path counts as already deleted.
		if (StringUtils.isEmpty(path))
			return true;
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		// listFiles is null for plain files and missing paths, which ends the recursion. Children
		// go first because File.delete fails on a non-empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// A failed delete still returns true when the path is gone, for example when it never
		// existed.
		return file.delete() || !file.exists();
	}

	/**
	 * 读取文本文件
	 * 
	 * @return 文件内容（行之间用 \n 连接），失败时为 null
	 */
	public static StringBuilder readFile(String path, String charsetName) {
		File file = new File(path);
		if (!file.isFile())
			return null;
		StringBuilder content = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charsetName));
			String line;
			// readLine drops line endings, so "a\r\nb\n" reads back as "a\nb": the final newline
			// is lost and CRLF becomes LF.
			while ((line = reader.readLine()) != null) {
				if (content.length() > 0)
					content.append('\n');
				content.append(line);
			}
			return content;
		} catch (IOException e) {
			CLog.e(e);
			return null;
		} finally {
			close(reader);
		}
	}

	/**
	 * 写入文本文件（UTF-8，覆盖原有内容，按需创建父目录）
	 */
	public static boolean writeFile(String path, String content) {
		if (StringUtils.isEmpty(path) || content == null)
			return false;
		File file = new File(path);
		File parent = file.getParentFile();
		// Missing parent directories are created first; a bare file name has no parent and is
		// opened relative to the working directory.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs())
			return false;
		Writer writer = null;
		try {
			// Opening with append false truncates the file, so empty content leaves an empty file.
			writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
			writer.write(content);
			return true;
		} catch (IOException e) {
			CLog.e(e);
			return false;
		} finally {
			close(writer);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			CLog.e(e);
		}
	}
}
