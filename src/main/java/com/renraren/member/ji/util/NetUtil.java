/*
 * Reads the system's active network and reduces it to one of three codes; a missing context, a
 * missing connectivity service or no active network all count as none.
 */
package com.renraren.member.ji.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current network: 0 none, 1 wifi, 2 any other connected network (mobile data etc.).
 */
public class NetUtil {

	private static final int NONE = 0;
	private static final int WIFI = 1;
	private static final int MOBILE = 2;

	public static int getNetworkState(Context context) {
		if (context == null) {
			return NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected, such as one still connecting, also counts as
		// none.
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		// Every connected type other than wifi reports MOBILE.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
	}
}
