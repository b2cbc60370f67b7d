// Stand-in for EaseUI's EaseUI controller: there is no chat server here; init sets up the in-memory chat client.
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class EaseUI {
	private static final EaseUI INSTANCE = new EaseUI();
	private Context appContext;

	public static EaseUI getInstance() {
		return INSTANCE;
	}

	/** Returns false when it was already set up in this process. */
	public synchronized boolean init(Context context, EMOptions options) {
		if (appContext != null) {
			return false;
		}
		appContext = context.getApplicationContext();
		EMClient.getInstance().init(appContext, options);
		return true;
	}

	public Context getContext() {
		return appContext;
	}
}
