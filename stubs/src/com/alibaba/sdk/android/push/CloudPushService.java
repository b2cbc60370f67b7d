// Stand-in for the Ali cloud push service: no push server here. register() hands out a device id
// (a UUID kept in SharedPreferences "cloud_push") through onSuccess on the main thread.
package com.alibaba.sdk.android.push;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class CloudPushService {
	private Context context;
	private String deviceId;

	public void attach(Context context) {
		this.context = context;
	}

	public void register(Context ctx, final CommonCallback callback) {
		if (context == null) context = ctx.getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
		String id = sp.getString("device_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device_id", id).commit();
		}
		deviceId = id;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback != null) callback.onSuccess("success");
			}
		});
	}

	/** The id handed out by register(), or null before it. */
	public String getDeviceId() {
		return deviceId;
	}
}
