/*
 * Plain holder of one notice, extending ShareInfoBean, whose accessors only read or replace
 * fields; the nested Comment type carries a quoted comment or reply, and extend points at what the
 * notice concerns.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** One notice of the alert lists (likes, comments, system messages). */
public class AlertBean extends ShareInfoBean {
	private IntentBean app_extras;
	/**
	 * comment and reply share the Comment type, so both carry a writer, content and message.
	 */
	private Comment comment;
	private String comment_id;
	private String content;
	private String created_at;
	/**
	 * extend holds the AlertExtendBean that gives the kind and id of the notice's subject.
	 */
	private AlertExtendBean extend;
	private String ignore;
	private String info;
	private String message_id;
	private String parameter;
	private Comment reply;
	private String type;
	/**
	 * user is a list, so one notice can name several users, and getUser returns the stored list
	 * itself rather than a copy, so changes to it change this notice.
	 */
	private ArrayList<AlertUserBean> user;

	public IntentBean getApp_extras() {
		return app_extras;
	}

	public void setApp_extras(IntentBean app_extras) {
		this.app_extras = app_extras;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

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

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public AlertExtendBean getExtend() {
		return extend;
	}

	public void setExtend(AlertExtendBean extend) {
		this.extend = extend;
	}

	public String getIgnore() {
		return ignore;
	}

	public void setIgnore(String ignore) {
		this.ignore = ignore;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public Comment getReply() {
		return reply;
	}

	public void setReply(Comment reply) {
		this.reply = reply;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<AlertUserBean> getUser() {
		return user;
	}

	public void setUser(ArrayList<AlertUserBean> user) {
		this.user = user;
	}

	/** The comment or reply a notice quotes, with its writer. */
	public static class Comment {
		/**
		 * A quoted comment has a single writer, unlike the user list of the outer notice.
		 */
		private AlertUserBean user;
		private String content;
		private String message;

		public AlertUserBean getUser() {
			return user;
		}

		public void setUser(AlertUserBean user) {
			this.user = user;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
