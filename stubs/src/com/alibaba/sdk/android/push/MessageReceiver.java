// Stand-in for the Ali push message receiver: turns the push broadcasts (extras "title", "summary",
// "extraMap" JSON) into onNotification / onNotificationOpened calls.
package com.alibaba.sdk.android.push;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class MessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
	public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String summary = intent.getStringExtra("summary");
		String extra = intent.getStringExtra("extraMap");
		// Only these two actions are handled and any other broadcast is dropped, whereas the SDK's
		// receiver also reports plain messages (onMessage) and removed or clicked notifications.
		if (ACTION_OPENED.equals(intent.getAction())) {
			onNotificationOpened(context, title, summary, extra);
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			Map<String, String> map = new HashMap<String, String>();
			if (extra != null) {
				try {
					JSONObject o = new JSONObject(extra);
					for (Iterator<String> it = o.keys(); it.hasNext();) {
						String k = it.next();
						map.put(k, o.optString(k));
					}
				} catch (JSONException e) {
					Log.w("MessageReceiver", "bad extraMap " + extra, e);
				}
			}
			onNotification(context, title, summary, map);
		}
	}

	protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

	protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
		Log.d("MessageReceiver", "opened " + title);
	}
}
