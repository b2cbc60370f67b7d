/*
 * Holds one reply as five String fields, each with a plain getter and setter. Setters store the
 * value as given, null included, and getters return null for any field never set. Every field is a
 * String, so Java serialization of the bean needs nothing further.
 */
package com.renraren.member.bean;

import java.io.Serializable;

/** A second-level reply shown under a comment (NewsReplyBean.reply). */
public class NewsReplyItemBean implements Serializable {
	private String comment_id;
	private String content;
	private String exp_icon;
	private String name;
	private String user_id;

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExp_icon() {
		return exp_icon;
	}

	public void setExp_icon(String exp_icon) {
		this.exp_icon = exp_icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
