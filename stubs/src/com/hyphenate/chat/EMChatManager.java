// Stand-in for the Hyphenate (Easemob) chat SDK's EMChatManager: there is no chat server here, so conversations are
// kept in memory, keyed by peer. Sent messages are stored at once; receiveMessages is where a transport would hand in
// what arrives. Listeners are called on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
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

	/** A snapshot of the conversations, keyed by peer user name. */
	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(conversations);
	}

	/** The conversation with username, or null when there has been none. */
	public synchronized EMConversation getConversation(String username) {
		return conversations.get(username);
	}

	public synchronized int getUnreadMsgsCount() {
		int n = 0;
		for (EMConversation c : conversations.values()) {
			n += c.getUnreadMsgCount();
		}
		return n;
	}

	/** Stores the message in the conversation with its receiver and tells the listeners it changed (was sent). */
	public void sendMessage(EMMessage message) {
		store(message);
		for (EMMessageListener l : listeners) {
			l.onMessageChanged(message, message.direct());
		}
	}

	/** Stores incoming messages (unread) in the conversations with their senders and tells the listeners. */
	public void receiveMessages(List<EMMessage> messages) {
		for (EMMessage m : messages) {
			store(m);
		}
		List<EMMessage> copy = new ArrayList<EMMessage>(messages);
		for (EMMessageListener l : listeners) {
			l.onMessageReceived(copy);
		}
	}

	private synchronized void store(EMMessage message) {
		String peer = message.getUserName();
		EMConversation c = conversations.get(peer);
		if (c == null) {
			c = new EMConversation(peer);
			conversations.put(peer, c);
		}
		c.appendMessage(message);
	}

	synchronized void clear() {
		conversations.clear();
	}
}
