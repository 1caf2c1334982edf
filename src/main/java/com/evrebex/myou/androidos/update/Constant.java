/*
 * Holds the fixed scheme and path of the update URL built in MengYouOSUpdateAgent, plus prefixes
 * for request and response log text.
 */
package com.evrebex.myou.androidos.update;

/**
 * 常量
 */
public class Constant {

	/**
	 * 服务器协议类型
	 */
	public static final String SERVER_SCHEMA = "http";
	
	public static final String SERVER_PATH_UPDATE = "/api/v1/update/";
	
	/** 服务器返回的数据 */
	public static final String TAG_RESPONSE = "response : \n ";
	
	/** 向服务器发送的数据 */
	public static final String TAG_REQUEST = "request : \n ";
	
}
