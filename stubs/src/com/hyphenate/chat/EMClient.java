// Stand-in for the Hyphenate (Easemob) chat SDK's EMClient: there is no chat server here, so the client lives in
// memory, with every user's conversations and black list, from init (the app's start) on. login remembers the user
// and succeeds (callbacks run on the calling thread), logout forgets the user.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
	public static final int ERROR_INVALID_USER_NAME = 101;
	public static final int ERROR_INVALID_PASSWORD = 102;
	public static final int ERROR_USER_ALREADY_LOGIN = 200;
	public static final int ERROR_USER_NOT_LOGIN = 201;

	private static final EMClient INSTANCE = new EMClient();
	private final EMChatManager chatManager = new EMChatManager();
	private final EMContactManager contactManager = new EMContactManager();
	private Context context;
	private EMOptions options = new EMOptions();
	private volatile String currentUser;

	public static EMClient getInstance() {
		return INSTANCE;
	}

	public void init(Context context, EMOptions options) {
		this.context = context.getApplicationContext();
		this.options = options != null ? options : new EMOptions();
		chatManager.clear();
		contactManager.clear();
	}

	public Context getContext() {
		return context;
	}

	public EMOptions getOptions() {
		return options;
	}

	public boolean isLoggedInBefore() {
		return currentUser != null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void login(String username, String password, EMCallBack callback) {
		int error = 0;
		String message = null;
		synchronized (this) {
			if (TextUtils.isEmpty(username)) {
				error = ERROR_INVALID_USER_NAME;
				message = "invalid user name";
			} else if (TextUtils.isEmpty(password)) {
				error = ERROR_INVALID_PASSWORD;
				message = "invalid password";
			} else if (currentUser != null && !currentUser.equals(username)) {
				error = ERROR_USER_ALREADY_LOGIN;
				message = "another user is logged in";
			} else {
				currentUser = username;
			}
		}
		if (callback != null) {
			if (error == 0) {
				callback.onSuccess();
			} else {
				callback.onError(error, message);
			}
		}
	}

	public void logout(boolean unbindToken, EMCallBack callback) {
		synchronized (this) {
			currentUser = null;
		}
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMContactManager contactManager() {
		return contactManager;
	}
}
