// Stand-in for the Hyphenate (Easemob) chat SDK's EMConversation: the messages with one peer, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public synchronized int getAllMsgCount() {
		return messages.size();
	}

	public synchronized int getUnreadMsgCount() {
		int n = 0;
		for (EMMessage m : messages) {
			if (m.isUnread()) {
				n++;
			}
		}
		return n;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage m : messages) {
			m.setUnread(false);
		}
	}

	synchronized void appendMessage(EMMessage message) {
		messages.add(message);
	}
}
