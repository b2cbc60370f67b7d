// Stand-in for the Hyphenate (Easemob) chat SDK's EMOptions: settings kept by the in-memory client.
package com.hyphenate.chat;

public class EMOptions {
	private boolean requireDeliveryAck;

	public void setRequireDeliveryAck(boolean requireDeliveryAck) {
		this.requireDeliveryAck = requireDeliveryAck;
	}

	public boolean getRequireDeliveryAck() {
		return requireDeliveryAck;
	}
}
