// Stand-in for Umeng common configuration: no analytics service here; it only records the settings.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
	public static final int DEVICE_TYPE_PHONE = 1;
	private static boolean logEnabled, encryptEnabled;

	public static void init(Context context, int deviceType, String pushSecret) {
		if (logEnabled) Log.d("UMConfigure", "init device type " + deviceType + ", encrypt " + encryptEnabled);
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static void setEncryptEnabled(boolean enabled) {
		encryptEnabled = enabled;
	}
}
