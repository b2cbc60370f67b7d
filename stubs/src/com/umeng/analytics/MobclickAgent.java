// Stand-in for Umeng analytics: no analytics service here; events go to the device log (tag "MobclickAgent").
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;
import android.util.Log;

/**
 * Both switches only gate log lines here: catchExceptions silences reportError, and activityTrack
 * silences onResume and onPause; nothing is sent or installed.
 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean catchExceptions = true, activityTrack = true;

	public enum EScenarioType {
		E_UM_NORMAL, E_UM_GAME
	}

	public static void setScenarioType(Context context, EScenarioType type) {
		Log.d(TAG, "scenario " + type);
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
		catchExceptions = enabled;
	}

	public static void openActivityDurationTrack(boolean enabled) {
		activityTrack = enabled;
	}

	public static void onResume(Context context) {
		if (activityTrack) Log.d(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		if (activityTrack) Log.d(TAG, "pause " + context.getClass().getName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onEvent(Context context, String id, Map<String, String> values) {
		Log.d(TAG, "event " + id + " " + values);
	}

	public static void reportError(Context context, Throwable t) {
		if (catchExceptions) Log.e(TAG, "error", t);
	}
}
