// Stand-in for the Hyphenate (Easemob) chat SDK's EMMessage: a text message kept in memory (no chat server here).
package com.hyphenate.chat;

public class EMMessage {
	public enum Direct {
		SEND, RECEIVE
	}

	private final Direct direct;
	private final String from;
	private final String to;
	private final EMTextMessageBody body;
	private final long msgTime = System.currentTimeMillis();
	private boolean unread;

	private EMMessage(Direct direct, String from, String to, EMTextMessageBody body) {
		this.direct = direct;
		this.from = from;
		this.to = to;
		this.body = body;
		this.unread = direct == Direct.RECEIVE;
	}

	/** A text message from the logged-in user to username. */
	public static EMMessage createTxtSendMessage(String content, String username) {
		return new EMMessage(Direct.SEND, EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content));
	}

	/** This message as its receiver gets it (unread). */
	EMMessage received() {
		return new EMMessage(Direct.RECEIVE, from, to, body);
	}

	public Direct direct() {
		return direct;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	/** The other side of the conversation this message belongs to. */
	public String getUserName() {
		return direct == Direct.SEND ? to : from;
	}

	public EMTextMessageBody getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}
}
