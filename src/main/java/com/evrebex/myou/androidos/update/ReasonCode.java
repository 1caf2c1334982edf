package com.evrebex.myou.androidos.update;

/**
 * 错误码
 */
public class ReasonCode {

	/**
	 * 已经在下载了，此时不应再启动下载
	 */
	public final static int ALREADY_DOWNLOADING = 1;

	/**
	 * 下载好的文件md5比对失败，应删除本地下载的文件，并重新启动下载
	 */
	public final static int MD5_NOT_MATCH = 2;

}
