package com.hyphenate.easeui.domain;

/**
 * The name and avatar shown for a chat user (the app's cached profile of an IM user id).
 */
public class EaseUserBean {
	private String name;
	private String avatar;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
