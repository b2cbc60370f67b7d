/*
 * Holds one row of the referee ranking as six Strings with plain getters and setters: avatar,
 * name, level, number, average score and score_diff.
 */
package com.renraren.member.bean;

/** A referee of the ranking. */
public class RefereeRankingBean {
	private String avatar;
	private String avg_score;
	private String level;
	private String name;
	private String number;
	/**
	 * Kept as text; the bean does not compute it from avg_score.
	 */
	private String score_diff;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvg_score() {
		return avg_score;
	}

	public void setAvg_score(String avg_score) {
		this.avg_score = avg_score;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getScore_diff() {
		return score_diff;
	}

	public void setScore_diff(String score_diff) {
		this.score_diff = score_diff;
	}
}
