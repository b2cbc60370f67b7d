// Stand-in for the Hyphenate (Easemob) chat SDK's EMChatManager: there is no chat server here, so each user's
// conversations are kept in memory, keyed by peer, and a sent message is put at once, unread, in the receiver's
// conversation with the sender (unless the receiver blocked the sender). Listeners are called on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private final Map<String, Map<String, EMConversation>> mailboxes = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

	EMChatManager() {
	}

	public void addMessageListener(EMMessageListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeMessageListener(EMMessageListener listener) {
		listeners.remove(listener);
	}

	/** A snapshot of the logged-in user's conversations, keyed by peer user name. */
	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(mailbox(EMClient.getInstance().getCurrentUser()));
	}

	/** The logged-in user's conversation with username, or null when there has been none. */
	public synchronized EMConversation getConversation(String username) {
		return mailbox(EMClient.getInstance().getCurrentUser()).get(username);
	}

	public synchronized int getUnreadMsgsCount() {
		int n = 0;
		for (EMConversation c : mailbox(EMClient.getInstance().getCurrentUser()).values()) {
			n += c.getUnreadMsgCount();
		}
		return n;
	}

	/** Stores the message in the sender's and the receiver's conversations and tells the listeners it changed (was sent). */
	public void sendMessage(EMMessage message) {
		synchronized (this) {
			store(message.getFrom(), message);
			if (!EMClient.getInstance().contactManager().blocks(message.getTo(), message.getFrom())) {
				store(message.getTo(), message.received());
			}
		}
		for (EMMessageListener l : listeners) {
			l.onMessageChanged(message, message.direct());
		}
	}

	private void store(String user, EMMessage message) {
		Map<String, EMConversation> mailbox = mailbox(user);
		EMConversation c = mailbox.get(message.getUserName());
		if (c == null) {
			c = new EMConversation(message.getUserName());
			mailbox.put(message.getUserName(), c);
		}
		c.appendMessage(message);
	}

	private Map<String, EMConversation> mailbox(String user) {
		Map<String, EMConversation> mailbox = mailboxes.get(user);
		if (mailbox == null) {
			mailbox = new LinkedHashMap<String, EMConversation>();
			mailboxes.put(user, mailbox);
		}
		return mailbox;
	}

	synchronized void clear() {
		mailboxes.clear();
	}
}
