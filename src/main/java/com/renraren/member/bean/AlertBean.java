package com.renraren.member.bean;

import java.util.ArrayList;

/** One notice of the alert lists (likes, comments, system messages). */
public class AlertBean {
	private IntentBean app_extras;
	private Comment comment;
	private String comment_id;
	private String content;
	private String created_at;
	private AlertExtendBean extend;
	private String ignore;
	private String info;
	private String message_id;
	private String parameter;
	private Comment reply;
	private String share_desc;
	private String share_desc_weibo;
	private String share_pic;
	private String share_title;
	private String share_url;
	private String type;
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

	public String getShare_desc() {
		return share_desc;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}

	public String getShare_desc_weibo() {
		return share_desc_weibo;
	}

	public void setShare_desc_weibo(String share_desc_weibo) {
		this.share_desc_weibo = share_desc_weibo;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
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
