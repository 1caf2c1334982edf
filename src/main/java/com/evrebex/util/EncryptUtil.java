/*
 * Encrypts a string with AES, using a key joined from three separately set parts, and returns the
 * result as Base64 text.
 */
package com.evrebex.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil{
	/**
	 * Set all three parts before calling encrypt; their joined UTF-8 bytes must be 16, 24 or 32
	 * long, or init throws.
	 */
	private static String key1 = "";
	private static String key2 = "";
	private static String key3 = "";
	
	public static String encrypt(String data) {
		Cipher cipher;
		String str = null;
		try {
			cipher = Cipher.getInstance(Constant.SECRET_KEY_CLASS);
			//配置为加密模式，密钥由三段拼接而成
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey(key1,key2,key3),Constant.SECRET_KEY));
			//加密数据
			byte[] cipherBytes = cipher.doFinal(data.getBytes());
			//转换为base64
			str = Base64.encodeToString(cipherBytes, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception is printed and null is returned; Base64.DEFAULT also inserts line breaks.
		return str;
	}
	
	private static byte[] getKey(String key1, String key2, String key3){
		return (key1+key2+key3).getBytes(Charset.forName(Constant.DEFAULT_CHARSET));
	}
	
	public static void setKey1(String _key1){
		key1 = _key1;
	}
	
	public static void setKey2(String _key2){
		key2 = _key2;
	}
	
	public static void setKey3(String _key3){
		key3 = _key3;
	}

}
