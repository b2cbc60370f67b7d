// Stand-in for Ali mobile analytics (MAN): no analytics service here; hits go to the device log (tag "MAN").
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MANAnalytics {
	static boolean debug;
	private String appKey, channel, appVersion;
	private final MANTracker tracker = new MANTracker(this);

	public void turnOnDebug() {
		debug = true;
	}

	/**
	 * Ignores app and appSecret, which the SDK needs in order to start; only appKey is kept, for
	 * the log lines.
	 */
	public void init(Application app, Context context, String appKey, String appSecret) {
		this.appKey = appKey;
	}

	public void turnOffCrashHandler() {
		if (debug) Log.d("MAN", "crash handler off");
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setAppVersion(String version) {
		appVersion = version;
	}

	public void userRegister(String userName) {
		Log.d("MAN", "register " + userName);
	}

	public MANTracker getDefaultTracker() {
		return tracker;
	}

	String describe() {
		return appKey + "/" + channel + "/" + appVersion;
	}
}
