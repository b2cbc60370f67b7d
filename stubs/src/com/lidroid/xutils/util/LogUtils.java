// Stand-in for the xUtils 2 LogUtils: switchable logging through android.util.Log, tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;

	private LogUtils() {
	}

	/** Tag of the caller's class (simple name), as xUtils builds it from the stack. */
	private static String tag() {
		StackTraceElement[] st = Thread.currentThread().getStackTrace();
		for (StackTraceElement e : st) {
			String c = e.getClassName();
			if (!c.equals(LogUtils.class.getName()) && !c.startsWith("java.lang.Thread") && !c.startsWith("dalvik.")) {
				String s = c.substring(c.lastIndexOf('.') + 1);
				return s + "." + e.getMethodName() + "(L:" + e.getLineNumber() + ")";
			}
		}
		return "LogUtils";
	}

	public static void d(String content) {
		if (allowD) Log.d(tag(), content);
	}

	public static void i(String content) {
		if (allowI) Log.i(tag(), content);
	}

	public static void e(String content) {
		if (allowE) Log.e(tag(), content);
	}

	public static void e(String content, Throwable tr) {
		if (allowE) Log.e(tag(), content, tr);
	}
}
