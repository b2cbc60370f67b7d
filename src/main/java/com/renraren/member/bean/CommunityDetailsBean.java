/*
 * Plain holder of a post detail head, extending ShareInfoBean, whose accessors only read or
 * replace fields.
 */
package com.renraren.member.bean;

/** Head of a post detail page. */
public class CommunityDetailsBean extends ShareInfoBean {
	/**
	 * comment_total is a long but like_total an int here, whereas CommunityBean keeps like_total
	 * as text, so copying between the two needs a conversion.
	 */
	private long comment_total;
	private String id;
	/**
	 * The int counts read 0 when never set.
	 */
	private int is_comment_total;
	private int is_like_total;
	private int like_total;
	private String user_id;

	public long getComment_total() {
		return comment_total;
	}

	public void setComment_total(long comment_total) {
		this.comment_total = comment_total;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public int getLike_total() {
		return like_total;
	}

	public void setLike_total(int like_total) {
		this.like_total = like_total;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
