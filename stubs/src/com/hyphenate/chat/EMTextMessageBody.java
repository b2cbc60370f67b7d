// Stand-in for the Hyphenate (Easemob) chat SDK's EMTextMessageBody: the text of a message.
package com.hyphenate.chat;

public class EMTextMessageBody {
	private final String message;

	public EMTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
