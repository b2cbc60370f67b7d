package com.renraren.member.bean.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.renraren.member.fragment.EntityBase;

/** Caches the name and avatar of a chat user, by user_id. */
@Table(name = "ChatUserInfoJSON")
public class ChatUserInfoJSON extends EntityBase {
	@Column(column = "user_id")
	private String user_id;
	@Column(column = "name")
	private String name;
	@Column(column = "avatar")
	private String avatar;

	public ChatUserInfoJSON() {
	}

	/**
	 * Sets all columns; the empty constructor is kept for the database library, which builds rows
	 * by reflection.
	 */
	public ChatUserInfoJSON(String user_id, String name, String avatar) {
		this.user_id = user_id;
		this.name = name;
		this.avatar = avatar;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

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
