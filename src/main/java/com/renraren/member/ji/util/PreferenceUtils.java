package com.renraren.member.ji.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static getters and setters on the app's default SharedPreferences (the same file ChatActivity
 * reads).
 */
public class PreferenceUtils {

	private static SharedPreferences prefs(Context context) {
		// A screen object made only to send a request (UpdateTokenHelper) has no context of its own: the app's is used.
		if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null)
			context = com.renraren.member.MyApplication.applicationContext;
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getPrefString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static int getPrefInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void setPrefInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static long getPrefLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void setPrefLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).apply();
	}
}
