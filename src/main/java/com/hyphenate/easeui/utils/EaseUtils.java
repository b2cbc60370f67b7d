package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUserBean;

/**
 * Where the app hooks into the chat module: the screens register their callbacks here and the module's chat and
 * conversation list call them. The latest registration of each kind wins.
 */
public class EaseUtils {

	/** Redraws the rows of one user once that user's profile has been fetched. */
	public interface UpdataMessageUI {
		void UpdataMessageUIBack(String id);
	}

	/** Set by the conversation list. */
	public static UpdataMessageUI updateCall;
	private static MessageCallBack messageCallBack;
	private static MessageOnclickCallBack messageOnclickCallBack;
	private static EasePushCallBack easePushCallBack;
	private static EaseAlertRefreshCallBack easeAlertRefreshCallBack;

	public void startChild(MessageCallBack callBack) {
		messageCallBack = callBack;
	}

	public static void setMessageOnclickCallBack(MessageOnclickCallBack callBack) {
		messageOnclickCallBack = callBack;
	}

	public static void setEasePushCallBack(EasePushCallBack callBack) {
		easePushCallBack = callBack;
	}

	public static void setEaseAlertRefreshCallBack(EaseAlertRefreshCallBack callBack) {
		easeAlertRefreshCallBack = callBack;
	}

	/** The profile for an IM user id, or null when none is registered or known yet. */
	public static EaseUserBean getUserInfo(String id) {
		return messageCallBack == null ? null : messageCallBack.setMessageID(id);
	}

	public static void onMessageClick() {
		if (messageOnclickCallBack != null) {
			messageOnclickCallBack.onclickCallBack();
		}
	}

	public static void sendPush(String type) {
		if (easePushCallBack != null) {
			easePushCallBack.setSendPush(type);
		}
	}

	public static void alertRefresh() {
		if (easeAlertRefreshCallBack != null) {
			easeAlertRefreshCallBack.setAlertRefresh();
		}
	}
}
