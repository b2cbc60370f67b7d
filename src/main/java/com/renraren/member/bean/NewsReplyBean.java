/*
 * Holds one comment with its author's data, like state, nested replies and a score. It derives one
 * display value, getScoreShow, from that score. The class is Serializable, but writing an instance
 * by Java serialization succeeds only if the NewsReplyItemBean objects in reply are serializable
 * too.
 */
package com.renraren.member.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment (reply) on news, a post, a match or a vote. isHot and isHotReply are set locally to
 * mark rows of the hot list.
 */
public class NewsReplyBean implements Serializable {
	private String avatar;
	private String comment_id;
	private String content;
	private String created_at;
	/**
	 * ctime is a long, unlike the text created_at, so it can be compared or sorted on directly.
	 */
	private long ctime;
	private String exp_icon;
	/**
	 * isHot is an int and isHotReply a String, so the two marks are tested in different ways; they
	 * read 0 and null when unset.
	 */
	private int isHot;
	private String isHotReply;
	private String is_like;
	private String is_my;
	private String like_total;
	private String name;
	/**
	 * reply is held by reference, so replies added to the returned list appear in this comment.
	 */
	private ArrayList<NewsReplyItemBean> reply;
	private String score;
	private String support_id;
	private String team_logo;
	private String user_auth_name;
	private String user_id;

	/**
	 * The score the writer gave, without a useless ".0": "8.0" shows as "8", "7.50" as "7.5"; text
	 * that is no number is shown as it is.
	 */
	public String getScoreShow() {
		// A null score gives an empty string, so the result can be shown without a null check.
		if (score == null)
			return "";
		try {
			// trim drops surrounding spaces before parsing, and stripTrailingZeros removes zeros
			// after the point. toPlainString matters because toString would print "80" as "8E+1"
			// after stripping, while toPlainString gives "80". Example: " 7.50 " becomes "7.5".
			return new java.math.BigDecimal(score.trim()).stripTrailingZeros().toPlainString();
		} catch (NumberFormatException e) {
			// The untrimmed original is returned, so input such as "8 pts" fails parsing and comes
			// back unchanged, spaces included.
			return score;
		}
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getExp_icon() {
		return exp_icon;
	}

	public void setExp_icon(String exp_icon) {
		this.exp_icon = exp_icon;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public String getIsHotReply() {
		return isHotReply;
	}

	public void setIsHotReply(String isHotReply) {
		this.isHotReply = isHotReply;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getIs_my() {
		return is_my;
	}

	public void setIs_my(String is_my) {
		this.is_my = is_my;
	}

	public String getLike_total() {
		return like_total;
	}

	public void setLike_total(String like_total) {
		this.like_total = like_total;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<NewsReplyItemBean> getReply() {
		return reply;
	}

	public void setReply(ArrayList<NewsReplyItemBean> reply) {
		this.reply = reply;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSupport_id() {
		return support_id;
	}

	public void setSupport_id(String support_id) {
		this.support_id = support_id;
	}

	public String getTeam_logo() {
		return team_logo;
	}

	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}

	public String getUser_auth_name() {
		return user_auth_name;
	}

	public void setUser_auth_name(String user_auth_name) {
		this.user_auth_name = user_auth_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
