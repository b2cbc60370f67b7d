package com.hyphenate.easeui.utils;

/**
 * Asks the app's server about the chat: "0" push the sent message to the peer, "1" check again whether messages
 * may be sent, "2" record a sent message.
 */
public interface EasePushCallBack {
	void setSendPush(String type);
}
