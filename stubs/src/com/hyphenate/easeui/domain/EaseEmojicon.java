// Stand-in for EaseUI's EaseEmojicon: a big expression (picture) that can be sent in a chat.
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
	private final int icon;
	private final String name;

	public EaseEmojicon(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}

	/** Drawable resource of the expression. */
	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}
}
