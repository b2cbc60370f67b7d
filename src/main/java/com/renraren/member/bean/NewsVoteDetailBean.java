package com.renraren.member.bean;

import java.util.ArrayList;

/** A two-sided vote page. */
public class NewsVoteDetailBean {
	private String background_file;
	private int is_vote;
	private String share_desc;
	private String share_desc_weibo;
	private String share_pic;
	private String share_title;
	private String share_url;
	private String title;
	private ArrayList<NewsVoteBean> vote;
	private String vote_id;

	public String getBackground_file() {
		return background_file;
	}

	public void setBackground_file(String background_file) {
		this.background_file = background_file;
	}

	public int getIs_vote() {
		return is_vote;
	}

	public void setIs_vote(int is_vote) {
		this.is_vote = is_vote;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<NewsVoteBean> getVote() {
		return vote;
	}

	public void setVote(ArrayList<NewsVoteBean> vote) {
		this.vote = vote;
	}

	public String getVote_id() {
		return vote_id;
	}

	public void setVote_id(String vote_id) {
		this.vote_id = vote_id;
	}
}
