// Stand-in for the Hyphenate (Easemob) chat SDK's EMContactManager: there is no chat server here, so each user's black
// list is kept in memory. Changing it needs a logged-in user.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
	private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

	EMContactManager() {
	}

	public synchronized List<String> getBlackListUsernames() {
		return new ArrayList<String>(blackList(EMClient.getInstance().getCurrentUser()));
	}

	/** both: also stop sending to the user (the in-memory list does not tell the two apart). */
	public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
		checkLoggedIn();
		List<String> blackList = blackList(EMClient.getInstance().getCurrentUser());
		if (!blackList.contains(username)) {
			blackList.add(username);
		}
	}

	public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
		checkLoggedIn();
		blackList(EMClient.getInstance().getCurrentUser()).remove(username);
	}

	/** Whether user has other on their black list. */
	synchronized boolean blocks(String user, String other) {
		return blackList(user).contains(other);
	}

	private List<String> blackList(String user) {
		List<String> blackList = blackLists.get(user);
		if (blackList == null) {
			blackList = new ArrayList<String>();
			blackLists.put(user, blackList);
		}
		return blackList;
	}

	private static void checkLoggedIn() throws HyphenateException {
		if (!EMClient.getInstance().isLoggedInBefore()) {
			throw new HyphenateException(EMClient.ERROR_USER_NOT_LOGIN, "User is not logged in");
		}
	}

	synchronized void clear() {
		blackLists.clear();
	}
}
