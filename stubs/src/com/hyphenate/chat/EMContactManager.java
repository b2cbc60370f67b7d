// Stand-in for the Hyphenate (Easemob) chat SDK's EMContactManager: there is no chat server here, so the black list
// of the logged-in user is kept in memory. Changing it needs a logged-in user.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private final List<String> blackList = new ArrayList<String>();

	EMContactManager() {
	}

	public synchronized List<String> getBlackListUsernames() {
		return new ArrayList<String>(blackList);
	}

	/** both: also stop sending to the user (the in-memory list does not tell the two apart). */
	public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
		checkLoggedIn();
		if (!blackList.contains(username)) {
			blackList.add(username);
		}
	}

	public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
		checkLoggedIn();
		blackList.remove(username);
	}

	private static void checkLoggedIn() throws HyphenateException {
		if (!EMClient.getInstance().isLoggedInBefore()) {
			throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "User is not logged in");
		}
	}

	synchronized void clear() {
		blackList.clear();
	}
}
