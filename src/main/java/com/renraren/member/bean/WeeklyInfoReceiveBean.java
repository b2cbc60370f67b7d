/*
 * Reports a reward result: experience and score are strings, so they display as given but need
 * parsing for arithmetic, and share is a ShareBean that may carry either share_* or unprefixed
 * texts.
 */
package com.renraren.member.bean;

/** What a weekly reward gave, with the texts to share it. */
public class WeeklyInfoReceiveBean {
	private String experience;
	private String score;
	private ShareBean share;
	private String user_name;

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public ShareBean getShare() {
		return share;
	}

	public void setShare(ShareBean share) {
		this.share = share;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
}
