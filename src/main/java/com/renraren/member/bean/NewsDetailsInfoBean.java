/*
 * Holds a news detail page: title, body, source, input time, id, wap url and the like and comment
 * totals. It extends ShareInfoBean, so an instance can be passed wherever that type is expected.
 * The nested Comment gives the titles of the hot and all comment blocks and the hot count. Every
 * field passes through a plain getter and setter.
 */
package com.renraren.member.bean;

/** A news detail page. */
public class NewsDetailsInfoBean extends ShareInfoBean {
	private String body;
	private Comment comment;
	/**
	 * Each total has a partner: the String comment_total sits beside the int is_comment_total, and
	 * like_total beside is_like_total. They are separate fields, so updating one leaves its
	 * partner as it was.
	 */
	private String comment_total;
	private String copyfrom;
	private String id;
	private String input_time;
	private int is_comment_total;
	private int is_like_total;
	private String like_total;
	/**
	 * share_pic_weibo is declared here, not in ShareInfoBean, so code holding the object as the
	 * parent type needs a cast to reach it.
	 */
	private String share_pic_weibo;
	private String title;
	private String wapurl;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public String getComment_total() {
		return comment_total;
	}

	public void setComment_total(String comment_total) {
		this.comment_total = comment_total;
	}

	public String getCopyfrom() {
		return copyfrom;
	}

	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInput_time() {
		return input_time;
	}

	public void setInput_time(String input_time) {
		this.input_time = input_time;
	}

	public int getIs_comment_total() {
		return is_comment_total;
	}

	public void setIs_comment_total(int is_comment_total) {
		this.is_comment_total = is_comment_total;
	}

	public int getIs_like_total() {
		return is_like_total;
	}

	public void setIs_like_total(int is_like_total) {
		this.is_like_total = is_like_total;
	}

	public String getLike_total() {
		return like_total;
	}

	public void setLike_total(String like_total) {
		this.like_total = like_total;
	}

	public String getShare_pic_weibo() {
		return share_pic_weibo;
	}

	public void setShare_pic_weibo(String share_pic_weibo) {
		this.share_pic_weibo = share_pic_weibo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getWapurl() {
		return wapurl;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

	/** Titles of the comment blocks. */
	public static class Comment {
		private String all_title;
		/**
		 * hot_count is an int that reads 0 when absent, so a caller can test it against 0 before
		 * showing the hot block.
		 */
		private int hot_count;
		private String hot_title;

		public String getAll_title() {
			return all_title;
		}

		public void setAll_title(String all_title) {
			this.all_title = all_title;
		}

		public int getHot_count() {
			return hot_count;
		}

		public void setHot_count(int hot_count) {
			this.hot_count = hot_count;
		}

		public String getHot_title() {
			return hot_title;
		}

		public void setHot_title(String hot_title) {
			this.hot_title = hot_title;
		}
	}
}
