package com.renraren.member.bean;

/** One line of the coin history: what (name), how many (score, signed) and when. */
public class MyCoinsListBean {
	private String name;
	private String score;
	private String created_at;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
}
