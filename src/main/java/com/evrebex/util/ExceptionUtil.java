/*
 * Turns a throwable's whole printed stack trace, including its causes, into a String.
 */
package com.evrebex.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
	/**
	 * 将异常的堆栈转换为字符串
	 * @param _throwable 异常
	 * @return 堆栈字符串
	 */
	public static String ExceptionToStr(Throwable _throwable){
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		_throwable.printStackTrace(pw);
		return sw.getBuffer().toString();
	}
	
}
