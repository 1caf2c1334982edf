/*
 * Shared names of the default charset and the AES cipher settings used by EncryptUtil.
 */
package com.evrebex.util;

public class Constant {
	
	//获取字符集
	public static String DEFAULT_CHARSET = "UTF-8";
	
	//加密算法参数
	public static String SECRET_KEY = "AES";
	
	//加密算法
	public static String SECRET_KEY_CLASS = "AES/ECB/PKCS5Padding";
}
