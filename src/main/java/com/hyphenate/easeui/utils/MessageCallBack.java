package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUserBean;

/**
 * Looks up the profile shown for an IM user id; null while it is not known yet (the app then fetches it and calls
 * EaseUtils.updateCall).
 */
public interface MessageCallBack {
	EaseUserBean setMessageID(String id);
}
