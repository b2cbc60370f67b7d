/*
 * On a connectivity change it stores the new network state in MyApplication, calls every
 * registered handler, then makes sure NewTopicService is running. Time ticks, boot completion and
 * shutdown only run that service check. Handlers are kept in a static list shared by all receiver
 * instances.
 */
package com.renraren.member.ji.broadcastreceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renraren.member.MyApplication;
import com.renraren.member.ji.service.NewTopicService;
import com.renraren.member.ji.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class TPBroadcastReceiver extends BroadcastReceiver {
	public interface netEventHandler {
		public void onNetChange();
	};

	/**
	 * Registered and removed by other code; it is iterated with for-each, so a handler must not
	 * add or remove entries from inside onNetChange.
	 */
	public static ArrayList<netEventHandler> mListeners = new ArrayList<netEventHandler>();
	private static String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	boolean isServiceRunning = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (NET_CHANGE_ACTION.equals(action)) {
			MyApplication.mNetWorkState = NetUtil.getNetworkState(context);
			if (mListeners.size() > 0) {
				for (netEventHandler handle : mListeners) {
					handle.onNetChange();
				}
			}
			checkService(context);
		} else if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)
				||  Intent.ACTION_SHUTDOWN.equals(action)){
			checkService(context);
		}

	}


	/**
	 * Scans all running services for NewTopicService by its literal class name and starts it when
	 * none matches; renaming the service means updating this string.
	 */
	public void checkService(Context context) {
		ActivityManager myManager = (ActivityManager) MyApplication
				.getInstance().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		isServiceRunning = false;
		for (int i = 0; i < runningService.size(); i++) {
			if ("com.renraren.member.ji.service.NewTopicService"
					.equals(runningService.get(i).service.getClassName())) {
				// Once set to true, the flag stays true until the next check resets it.
				isServiceRunning = true;
			}
		}
		if (!isServiceRunning) {
			Intent i = new Intent(context, NewTopicService.class);
			context.startService(i);
		}
	}

}
