/*
 * Gathers a vote page: title, background file, vote id, a page-level vote flag and the list of
 * sides, added to whatever ShareInfoBean carries.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** A two-sided vote page. */
public class NewsVoteDetailBean extends ShareInfoBean {
	private String background_file;
	private int is_vote;
	private String title;
	/**
	 * The setter keeps the list reference it is given, without a copy. The field stays null until
	 * set, so callers must check it before iterating.
	 */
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
