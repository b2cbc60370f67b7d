// Stand-in for the PullToRefreshSwipeMenuListView RefreshTime helper: the last refresh time, kept in SharedPreferences.
package edu.swu.pulltorefreshswipemenulistview.library.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RefreshTime {
	private static final String PREFS = "refresh_time";
	private static final String KEY = "refresh_time";

	/** The stored refresh time; when none was stored yet, the current time. */
	public static String getRefreshTime(Context context) {
		String time = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
		return time != null ? time : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}

	public static void setRefreshTime(Context context, String time) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, time).apply();
	}
}
