// Stand-in for the Xiaomi push channel registration: no vendor channel here, logged only.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class MiPushRegister {
	public static void register(Context context, String appId, String appKey) {
		Log.i("MiPushRegister", "Xiaomi push channel not available, app " + appId);
	}
}
