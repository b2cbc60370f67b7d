package com.renraren.member.bean;

/** Head of a post detail page. */
public class CommunityDetailsBean {
	private long comment_total;
	private String id;
	private int is_comment_total;
	private int is_like_total;
	private int like_total;
	private String share_desc;
	private String share_desc_weibo;
	private String share_pic;
	private String share_title;
	private String share_url;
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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
