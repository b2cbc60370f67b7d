// Stand-in for the Huawei push channel registration: no vendor channel here, logged only.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
	public static void register(Context context) {
		Log.i("HuaWeiRegister", "Huawei push channel not available for " + context.getPackageName());
	}
}
