// Stand-in for the xUtils 2 HttpCache: GET replies kept in memory for a short time, keyed by URL.
package com.lidroid.xutils.http;

import android.os.SystemClock;

import java.util.HashMap;

public class HttpCache {
	/** How long a GET reply is reused, as the library's default (60 s). */
	public static final long DEFAULT_EXPIRY = 60 * 1000;
	private final HashMap<String, String> bodies = new HashMap<String, String>();
	private final HashMap<String, Long> expiries = new HashMap<String, Long>();

	public synchronized void put(String url, String body) {
		bodies.put(url, body);
		expiries.put(url, SystemClock.uptimeMillis() + DEFAULT_EXPIRY);
	}

	/** The cached body, or null when there is none or it has expired. */
	public synchronized String get(String url) {
		Long expiry = expiries.get(url);
		if (expiry == null) return null;
		if (expiry < SystemClock.uptimeMillis()) {
			bodies.remove(url);
			expiries.remove(url);
			return null;
		}
		return bodies.get(url);
	}

	public synchronized void clear() {
		bodies.clear();
		expiries.clear();
	}
}
