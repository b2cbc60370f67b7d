package com.hyphenate.easeui.utils;

/** Called when the peer's avatar in the chat is tapped. */
public interface MessageOnclickCallBack {
	void onclickCallBack();
}
