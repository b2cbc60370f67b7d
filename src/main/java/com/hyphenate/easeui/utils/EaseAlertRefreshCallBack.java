package com.hyphenate.easeui.utils;

/** Called after the conversation list has been reloaded. */
public interface EaseAlertRefreshCallBack {
	void setAlertRefresh();
}
